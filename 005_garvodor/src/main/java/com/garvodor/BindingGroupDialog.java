/*
 * Modal editor for a new or an existing binding group. create picks a Dialog or Frame owner from
 * the window containing a component, and initialize computes the code-generation defaults from the
 * form root, builds the UI, sets the title, attaches the name validator and loads the group's
 * values. saveToGroup writes the fields back with the same defaults used for loading. When the
 * group has no root yet, saveToGroup also inserts it at groupIndex. Saving happens on accept and
 * on button 8, and only while the designer is editable.
 */
package com.garvodor;

import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormRoot;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import net.miginfocom.swing.MigLayout;

/** Dialog where binding group properties are edited.
 */
public class BindingGroupDialog
	extends BasicDialog
{
	public static BindingGroupDialog create( Component c, DesignContext designer, FormBindingGroup bindingGroup, int groupIndex ) {
		// The owner type decides the constructor: a Dialog window uses the Dialog constructor, and
		// every other window is passed as a Frame.
		Window window = windowOf( c );
		if( window instanceof Dialog )
			return new BindingGroupDialog( (Dialog) window, designer, bindingGroup, groupIndex );
		else
			return new BindingGroupDialog( (Frame) window, designer, bindingGroup, groupIndex );
	}

	protected BindingGroupDialog( Frame owner, DesignContext designer, FormBindingGroup bindingGroup, int groupIndex ) {
		super( owner );
		initialize( designer, bindingGroup, groupIndex );
	}

	protected BindingGroupDialog( Dialog owner, DesignContext designer, FormBindingGroup bindingGroup, int groupIndex ) {
		super( owner );
		initialize( designer, bindingGroup, groupIndex );
	}

	// the designer
	DesignContext designer;

	// the binding group being edited/created
	FormBindingGroup bindingGroup;

	// if group is not saved yet, then index where it should be inserted
	private int groupIndex;

	// code generation defaults
	private int variableModifiers;
	/**
	 * Both defaults are computed once per dialog and serve as the fallback when loading and as the
	 * default when saving.
	 */
	private boolean variableLocal;

	private void initialize( DesignContext designer, FormBindingGroup bindingGroup, int groupIndex ) {
		this.designer = designer;
		this.bindingGroup = bindingGroup;
		this.groupIndex = groupIndex;

		FormRoot root = designer.getModel().getRoot();

		variableModifiers = ModelUtil.getVariableModifiers( root, designer.getProject() );
		variableLocal = ModelUtil.isVariableLocal( root );

		// Must run before the validator is attached and before loadFromGroup, because nameField
		// and the other fields are created here.
		buildUI();

		// A group without a root has not been inserted yet; saveToGroup uses the same test to
		// decide whether to add it.
		setTitle( BindingResources.getString( (bindingGroup.getRoot() == null) ? 2304 : 2305 ) );

		setHelpTopic( "ui.binding.binding_group" );

		// add name validator
		nameField.setValidator( new BindingGroupNameValidator( this ) );

		loadFromGroup();
	}

	private void loadFromGroup() {
		nameField.setText( bindingGroup.getName() );
		// A group without a "bound" property shows as bound, matching the default true passed when
		// saving.
		boundCheckBox.setSelected( bindingGroup.getPropertyBoolean( "bound", true ) );
		modifiersField.setModifiers( bindingGroup.getPropertyInt( "JavaCodeGenerator.variableModifiers", variableModifiers ) );
		localVariableCheckBox.setSelected( bindingGroup.getPropertyBoolean( "JavaCodeGenerator.variableLocal", variableLocal ) );
	}

	private void saveToGroup() {
		ComponentCreator.setProperty( bindingGroup, "name", nameField.getText() );
		bindingGroup.setPropertyBoolean( "bound", boundCheckBox.isSelected(), true );
		bindingGroup.setPropertyInt( "JavaCodeGenerator.variableModifiers", modifiersField.getModifiers(), variableModifiers );
		bindingGroup.setPropertyBoolean( "JavaCodeGenerator.variableLocal", localVariableCheckBox.isSelected(), variableLocal );

		// insert group if it is new
		if( bindingGroup.getRoot() == null )
			designer.getModel().getRoot().addBindingGroup( bindingGroup, groupIndex );
	}

	//---- class BasicDialog -----------

	@Override
	protected void fillButtonBar( ButtonBar buttonBar ) {
		fillStandardButtons( buttonBar );
	}

	@Override
	protected void dispatchButton( int buttonID ) {
		// Button 8 stores the edits into the group only while the form is editable. All other
		// buttons are handled by the base class.
		if( buttonID == 8 ) {
			// In a read-only designer button 8 does nothing.
			if( !designer.isEditable() )
				return;

			saveToGroup();
		} else
			super.dispatchButton( buttonID );
	}

	@Override
	public void accept() {
		// Read-only designers return before saveToGroup and super.accept, so nothing is stored and
		// the base accept handling is skipped.
		if( !designer.isEditable() )
			return;

		saveToGroup();

		super.accept();
	}

	//---- UI Creation ---------------

	private void buildUI() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		StatefulPanel panel1 = new StatefulPanel();
		SectionHeader sectionHeader1 = new SectionHeader();
		MnemonicLabel nameLabel = new MnemonicLabel();
		nameField = new TextField();
		SectionHeader sectionHeader2 = new SectionHeader();
		boundCheckBox = new CheckBox();
		SectionHeader codeGenerationHeader = new SectionHeader();
		MnemonicLabel modifiersLabel = new MnemonicLabel();
		modifiersField = new ModifiersPanel();
		localVariableCheckBox = new CheckBox();
		SeparatorComponent separator1 = new SeparatorComponent();

		//======== this ========
		Container contentPane = getContentContainer();
		contentPane.setLayout( new BorderLayout() );

		//======== panel1 ========
		{
			// Three columns: indent, label (at least 100) and a growing field column (300). The
			// eight rows are numbered 0 to 7. The "unrel:push" gap pushes row 7, the separator
			// with at least 16 pixels, to the bottom. Headers span all three columns, and
			// checkboxes span columns 1 and 2.
			panel1.setLayout( new MigLayout(
				"insets 0",
				// columns
				"[indent!,fill]0[100:n][300,grow,fill]",
				// rows
				"[center]" +
				"[center]" +
				"unrel" +
				"[center]" +
				"[center]" +
				"unrel" +
				"[center]" +
				"[center]" +
				"[center]" +
				"unrel:push" +
				"[16:n,fill]" ) );

			//---- sectionHeader1 ----
			sectionHeader1.setTitle( "Identification" );
			panel1.add( sectionHeader1, "cell 0 0 3 1" );

			//---- nameLabel ----
			nameLabel.setTextWithMnemonic( "&Name:" );
			nameLabel.setLabelFor( nameField );
			panel1.add( nameLabel, "cell 1 1" );

			//---- nameField ----
			nameField.setColumns( 20 );
			// An empty name is rejected by the field itself; BindingGroupNameValidator checks
			// non-empty names.
			nameField.setRequired( true );
			panel1.add( nameField, "cell 2 1" );

			//---- sectionHeader2 ----
			sectionHeader2.setTitle( "Miscellaneous" );
			panel1.add( sectionHeader2, "cell 0 2 3 1" );

			//---- boundCheckBox ----
			boundCheckBox.setTextWithMnemonic( "&Bound" );
			panel1.add( boundCheckBox, "cell 1 3 2 1" );

			//---- codeGenerationHeader ----
			codeGenerationHeader.setTitle( "Code Generation" );
			panel1.add( codeGenerationHeader, "cell 0 4 3 1" );

			//---- modifiersLabel ----
			modifiersLabel.setText( "Variable modifiers:" );
			panel1.add( modifiersLabel, "cell 1 5" );

			//---- modifiersField ----
			modifiersField.setName( "Variable Modifiers" );
			panel1.add( modifiersField, "cell 2 5" );

			//---- localVariableCheckBox ----
			localVariableCheckBox.setTextWithMnemonic( "&Use local variable" );
			panel1.add( localVariableCheckBox, "cell 1 6 2 1" );
			panel1.add( separator1, "cell 0 7 3 1" );
		}
		contentPane.add( panel1, BorderLayout.CENTER );
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private TextField nameField;
	private CheckBox boundCheckBox;
	private ModifiersPanel modifiersField;
	private CheckBox localVariableCheckBox;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
}

/*
 * Edits a form component's name and, when code is generated for the design context, its generated
 * variable name and whether that variable is local. The constructor records the original values
 * and fills the fields. Change listeners keep the variable field copying the name field for as
 * long as the two texts are equal. apply() validates on button 0, shows any error and refocuses
 * the failing field, then writes back only the values that differ from the originals.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormRoot;

import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

class ComponentNamePanel
	extends JPanel
	implements Applicable, ChangeListener
{
	private final DesignContext context;
	private final FormComponent component;

	private final String originalName;
	/**
	 * Holds the explicitly stored variable name, or null when none is stored; it is read only when
	 * code generation applies.
	 */
	private String originalVariableName;

	private boolean originalLocal;
	/**
	 * Holds the form root's default-variable-local option, falling back to the class-based
	 * default; it is passed along as the default whenever the local flag is written.
	 */
	private boolean defaultLocal;
	/**
	 * True while the name and variable fields hold equal text; only then are edits in the name
	 * field copied into the variable field.
	 */
	private boolean nameSynced;

	/**
	 * Creates the panel to edit the name of the given component.
	 *
	 * @param context a design context; must not be null
	 * @param component a form component; must not be null
	 */
	ComponentNamePanel( DesignContext context, FormComponent component ) {
		// Must run first, because it creates the fields that the following lines fill.
		initComponents();

		this.context = context;
		this.component = component;

		originalName = component.getName();
		nameField2.setText( originalName );
		nameField2.selectAll();

		classField.setText( component.getClassName() );

		if( CodeGenOptions.isGenerateCodeFor( context ) ) {
			originalVariableName = component.getAuxiliaryPropertyString( "JavaCodeGenerator.variableName", null );

			defaultLocal = context.getFormModel().getRoot().getAuxiliaryPropertyBoolean(
				"JavaCodeGenerator.defaultVariableLocal",
				BindingUtils2.isLocalByDefault( component.getClassName(), context.getProject() ) );
			originalLocal = component.getAuxiliaryPropertyBoolean( "JavaCodeGenerator.variableLocal", defaultLocal );

			// Without a stored variable name the field shows the component name, so both fields
			// start equal and synced.
			variableField.setText( (originalVariableName != null) ? originalVariableName : originalName );
			localCheckBox.setSelected( originalLocal );
			// Computes the starting sync state before the listeners are attached.
			updateSynced();
			nameField2.addChangeListener( this );
			variableField.addChangeListener( this );
		} else {
			// Hides the code-generation controls; apply() skips that part as well.
			codeGenHeader.setVisible( false );
			variableLabel.setVisible( false );
			variableField.setVisible( false );
			localCheckBox.setVisible( false );
		}
	}

	@Override
	public void stateChanged( ChangeEvent e ) {
		Object src = e.getSource();

		// Example: name and variable both "button1", so typing "button2" in the name copies it
		// over. After the variable is edited to "okButton", name edits stop being copied until the
		// two texts match again.
		if( src == nameField2 ) {
			// keep variable field synced with name field as long as variable name and component name are equal
			if( nameSynced )
				variableField.setText( nameField2.getText() );
			else
				updateSynced();

		} else if( src == variableField )
			updateSynced();
	}

	private void updateSynced() {
		nameSynced = (nameField2.getText().equals( variableField.getText() ));
	}

	@Override
	public boolean apply( BasicDialog dialog, int button ) {
		// Any button other than index 0 returns true without validating or writing; false is
		// returned only when validation fails.
		if( button != 0 )
			return true;

		String compName = nameField2.getText();
		// When variableName is null, the variable check below is skipped and the stored name is
		// cleared unless it was already unset.
		String variableName = StringUtils.emptyToNull( variableField.getText() );

		Component errorComponent = null;

		// validate name
		try {
			// Only a changed name is passed to the name checker.
			if( !compName.equals( originalName ) ) {
				// Set before each check so that the catch block knows which field to focus.
				errorComponent = nameField2;

				boolean isTopLevel = (component.getParent() instanceof FormRoot);
				context.getNameChecker().checkName( compName, isTopLevel );
			}

			if( CodeGenOptions.isGenerateCodeFor( context ) && variableName != null ) {
				errorComponent = variableField;

				ComponentCreator.validateVariableName( variableField.getText() );
			}
		} catch( IllegalArgumentException ex ) {
			// Nothing has been written yet at this point, so a rejected name leaves the component
			// unchanged.
			MessageDialog.showInfoMessage( nameField2, Messages4.getString( 9223 ), ex.getMessage() );
			if( errorComponent != null )
				errorComponent.requestFocus();
			return false;
		}

		// apply component name
		if( !compName.equals( originalName ) )
			component.setName( compName );

		// apply code generation options
		if( CodeGenOptions.isGenerateCodeFor( context ) ) {
			// A variable name equal to the component name is stored as null. Example: name
			// "label1" with variable "label1" becomes null, and if the original was also null
			// nothing is written.
			if( compName.equals( variableName ) )
				variableName = null;
			// Writing only on a difference means confirming an unchanged dialog leaves the
			// auxiliary properties untouched.
			if( !StringUtils.isEqual( variableName, originalVariableName ) )
				component.auxiliary().setPropertyString( "JavaCodeGenerator.variableName", variableName );

			boolean local = localCheckBox.isSelected();
			if( local != originalLocal )
				component.auxiliary().setPropertyBoolean( "JavaCodeGenerator.variableLocal", local, defaultLocal );
		}

		return true;
	}

	/**
	 * Two columns: labels at least 75 wide and fields at least 200 and growing. The section header
	 * in row 2 and the checkbox in row 4 each span both columns.
	 */
	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		nameLabel = new MnemonicLabel();
		nameField2 = new TextField();
		classLabel = new MnemonicLabel();
		classField = new TextField();
		codeGenHeader = new SectionHeader();
		variableLabel = new MnemonicLabel();
		variableField = new TextField();
		localCheckBox = new CheckBox();

		//======== this ========
		setLayout(new MigLayout(
			"insets 0",
			// columns
			"[75:n,fill]" +
			"[200:n,grow,fill]",
			// rows
			"[center]" +
			"[center]" +
			"para" +
			"[]" +
			"[center]" +
			"[]"));

		//---- nameLabel ----
		nameLabel.setTextWithMnemonic( "&Name:" );
		nameLabel.setLabelFor( nameField2 );
		add(nameLabel, "cell 0 0");

		//---- nameField2 ----
		nameField2.setSelectAllOnFocus( true );
		nameField2.setColumns(30);
		add(nameField2, "cell 1 0");

		//---- classLabel ----
		classLabel.setTextWithMnemonic( "Class:" );
		add(classLabel, "cell 0 1");

		//---- classField ----
		classField.setEditable(false);
		classField.setColumns(30);
		add(classField, "cell 1 1");

		//---- codeGenHeader ----
		codeGenHeader.setTitle( "Code generation" );
		add(codeGenHeader, "cell 0 2 2 1");

		//---- variableLabel ----
		variableLabel.setTextWithMnemonic( "&Variable name:" );
		variableLabel.setLabelFor(variableField);
		add(variableLabel, "cell 0 3");

		//---- variableField ----
		variableField.setColumns(30);
		add(variableField, "cell 1 3");

		//---- localCheckBox ----
		localCheckBox.setTextWithMnemonic( "&Use local variable" );
		add(localCheckBox, "cell 0 4 2 1,alignx left,growx 0");
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private MnemonicLabel nameLabel;
	private TextField nameField2;
	private MnemonicLabel classLabel;
	private TextField classField;
	private SectionHeader codeGenHeader;
	private MnemonicLabel variableLabel;
	private TextField variableField;
	private CheckBox localCheckBox;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
}

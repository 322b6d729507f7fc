/*
 * Shows Java modifiers as four exclusive access radio buttons and four check boxes, and converts
 * between them and a Modifier bit mask. The constructor's mask decides which controls start
 * enabled. getModifiers and setModifiers read and write the selection. Every click on any control
 * applies conflict rules, refreshes the class-only abstract state, then calls onModifiersChanged
 * for subclasses. The kind value alters behavior only when it equals KIND_CLASS.
 */
package com.garvodor;

import java.awt.event.ActionEvent;
import java.lang.reflect.Modifier;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * Panel with check boxes/radio buttons for Java modifiers.
 *
 */
@SuppressWarnings("serial")
class ModifierPanel extends JPanel {

	/**
	 * Only KIND_CLASS is tested in this class; the other kinds behave alike.
	 */
	static final int KIND_METHOD = 0;
	static final int KIND_CLASS = 1;
	static final int KIND_INTERFACE = 2;

	/**
	 * Masks for the constructor's modifiers argument; a bit missing from the mask disables its
	 * control.
	 */
	static final int CLASS_MODIFIERS =
			Modifier.PUBLIC |
			Modifier.FINAL |
			Modifier.ABSTRACT;

	static final int FIELD_MODIFIERS =
			Modifier.PUBLIC |
			Modifier.PROTECTED |
			Modifier.PRIVATE |
			Modifier.FINAL |
			Modifier.STATIC |
			Modifier.TRANSIENT;

	static final int METHOD_MODIFIERS =
			Modifier.PUBLIC |
			Modifier.PROTECTED |
			Modifier.PRIVATE |
			Modifier.ABSTRACT |
			Modifier.STATIC |
			Modifier.FINAL;

	static final int DEFAULT_MODIFIERS =
			Modifier.PUBLIC |
			Modifier.PROTECTED |
			Modifier.PRIVATE |
			Modifier.STATIC |
			Modifier.FINAL |
			Modifier.ABSTRACT;

	private final int kind;

	ModifierPanel( int kind, int modifiers ) {
		this.kind = kind;
		initComponents();

		// The default radio is never disabled here, since default access has no bit to test.
		if( (modifiers & Modifier.PUBLIC) == 0 )
			publicRadio.setEnabled( false );
		if( (modifiers & Modifier.PROTECTED) == 0 )
			protectedRadio.setEnabled( false );
		if( (modifiers & Modifier.PRIVATE) == 0 )
			privateRadio.setEnabled( false );
		if( (modifiers & Modifier.ABSTRACT) == 0 )
			abstractCheck.setEnabled( false );
		if( (modifiers & Modifier.FINAL) == 0 )
			finalCheck.setEnabled( false );
		if( (modifiers & Modifier.STATIC) == 0 )
			staticCheck.setEnabled( false );
		if( (modifiers & Modifier.TRANSIENT) == 0 )
			transientCheck.setEnabled( false );

		// For KIND_CLASS this enables abstractCheck exactly when private is not selected,
		// overriding the mask test above.
		updateEnabledState();

		publicRadio.addActionListener( this::onItemAction );
		defaultRadio.addActionListener( this::onItemAction );
		protectedRadio.addActionListener( this::onItemAction );
		privateRadio.addActionListener( this::onItemAction );

		abstractCheck.addActionListener( this::onItemAction );
		finalCheck.addActionListener( this::onItemAction );
		staticCheck.addActionListener( this::onItemAction );
		transientCheck.addActionListener( this::onItemAction );
	}

	/**
	 * Access bits follow the order public, protected, private, and default adds none. Example:
	 * protected plus static checked gives PROTECTED | STATIC.
	 */
	int getModifiers() {
		int modifiers = 0;
		if( publicRadio.isSelected() )
			modifiers |= Modifier.PUBLIC;
		else if( protectedRadio.isSelected() )
			modifiers |= Modifier.PROTECTED;
		else if( privateRadio.isSelected() )
			modifiers |= Modifier.PRIVATE;
		if( abstractCheck.isSelected() )
			modifiers |= Modifier.ABSTRACT;
		if( finalCheck.isSelected() )
			modifiers |= Modifier.FINAL;
		if( staticCheck.isSelected() )
			modifiers |= Modifier.STATIC;
		if( transientCheck.isSelected() )
			modifiers |= Modifier.TRANSIENT;
		return modifiers;
	}

	void setModifiers( int modifiers ) {
		// Takes the first access bit present in that order, so a mask holding both PUBLIC and
		// PRIVATE selects public. A mask with none selects default.
		if( (modifiers & Modifier.PUBLIC) != 0 )
			publicRadio.setSelected( true );
		else if( (modifiers & Modifier.PROTECTED) != 0 )
			protectedRadio.setSelected( true );
		else if( (modifiers & Modifier.PRIVATE) != 0 )
			privateRadio.setSelected( true );
		else
			defaultRadio.setSelected( true );
		abstractCheck.setSelected( (modifiers & Modifier.ABSTRACT) != 0 );
		finalCheck.setSelected( (modifiers & Modifier.FINAL) != 0 );
		staticCheck.setSelected( (modifiers & Modifier.STATIC) != 0 );
		transientCheck.setSelected( (modifiers & Modifier.TRANSIENT) != 0 );

		updateEnabledState();
	}

	private void onItemAction( ActionEvent e ) {
		Object source = e.getSource();
		// Rules fire only when the clicked control becomes selected: abstract clears final, and
		// final clears abstract. For KIND_CLASS, abstract also clears static, and static or
		// private clears abstract.
		if( source == abstractCheck && abstractCheck.isSelected() ) {
			finalCheck.setSelected( false );
			if( kind == KIND_CLASS )
				staticCheck.setSelected( false );
		} else if( source == finalCheck && finalCheck.isSelected() )
			abstractCheck.setSelected( false );
		else if( source == staticCheck && staticCheck.isSelected() ) {
			if( kind == KIND_CLASS )
				abstractCheck.setSelected( false );
		} else if( source == privateRadio && privateRadio.isSelected() ) {
			if( kind == KIND_CLASS )
				abstractCheck.setSelected( false );
		}

		updateEnabledState();
		// Runs after the rules so the subclass reads the already adjusted state.
		onModifiersChanged();
	}

	/** notifies the subclass ModifierEditorPanel */
	protected void onModifiersChanged() {
	}

	private void updateEnabledState() {
		// For classes, abstract is unavailable while private is selected, matching the private
		// rule in onItemAction.
		if( kind == KIND_CLASS )
			abstractCheck.setEnabled( !privateRadio.isSelected() );
	}

	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		publicRadio = new RadioButton();
		abstractCheck = new CheckBox();
		defaultRadio = new RadioButton();
		finalCheck = new CheckBox();
		protectedRadio = new RadioButton();
		staticCheck = new CheckBox();
		privateRadio = new RadioButton();
		transientCheck = new CheckBox();

		//======== this ========
		setLayout(new MigLayout(
			"insets 0 0 0 40",
			"[]para[]",
			"[][][][]"));

		//---- publicRadio ----
		publicRadio.setMnemonicText("&public");
		add(publicRadio, "cell 0 0");

		//---- abstractCheck ----
		abstractCheck.setMnemonicText("&abstract");
		add(abstractCheck, "cell 1 0");

		//---- defaultRadio ----
		defaultRadio.setMnemonicText("&default");
		add(defaultRadio, "cell 0 1");

		//---- finalCheck ----
		finalCheck.setMnemonicText("&final");
		add(finalCheck, "cell 1 1");

		//---- protectedRadio ----
		protectedRadio.setMnemonicText("pr&otected");
		add(protectedRadio, "cell 0 2");

		//---- staticCheck ----
		staticCheck.setMnemonicText("&static");
		add(staticCheck, "cell 1 2");

		//---- privateRadio ----
		privateRadio.setMnemonicText("pri&vate");
		add(privateRadio, "cell 0 3");

		//---- transientCheck ----
		transientCheck.setMnemonicText("&transient");
		add(transientCheck, "cell 1 3");
		// JFormDesigner - End of component initialization  //GEN-END:initComponents

		ButtonGroup buttonGroup = new ButtonGroup();
		// Makes the four access radios mutually exclusive; it is kept outside the marked DO NOT
		// MODIFY region.
		buttonGroup.add( publicRadio );
		buttonGroup.add( defaultRadio );
		buttonGroup.add( protectedRadio );
		buttonGroup.add( privateRadio );
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private RadioButton publicRadio;
	private CheckBox abstractCheck;
	private RadioButton defaultRadio;
	private CheckBox finalCheck;
	private RadioButton protectedRadio;
	private CheckBox staticCheck;
	private RadioButton privateRadio;
	private CheckBox transientCheck;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
}

/*
 * Edits a compound border by keeping its outside and inside borders separately, each shown as
 * read-only text beside an edit button, plus a swap button. loadBorder splits an existing border
 * into the two parts. The edit buttons open a nested border editor dialog and store its result.
 * createBorder joins the current pair again. Every user change ends in fireBorderChanged. Swapping
 * exchanges the stored borders and the on-screen positions of fields and buttons, then exchanges
 * the field variables so each name still points at the component in its own row.
 */
package com.garvodor;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;

import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

import net.miginfocom.swing.MigLayout;

/**
 * Editor for properties of type {@link CompoundBorder}.
 */
class CompoundBorderEditor
	extends BorderEditorPanel
{
	/**
	 * Supplies the editor context that the nested border editors need, both for the text display
	 * and for the edit dialogs.
	 */
	final BorderPropertyEditor owner;

	/**
	 * Current parts of the border being built; they stay null until loadBorder, initOutsideBorder
	 * or an edit sets them.
	 */
	Border outsideBorder;
	Border insideBorder;

	CompoundBorderEditor( BorderPropertyEditor owner ) {
		this.owner = owner;

		// Must run before the listeners are added, because it creates the buttons they attach to.
		initComponents();

		LayoutHelper.prepare( this );

		// Both edit buttons share one handler, which tells them apart by comparing the event
		// source with outsideEditButton.
		outsideEditButton.addActionListener( this::editBorder );
		insideEditButton.addActionListener( this::editBorder );
		swapButton.addActionListener( this::swapBorders );
	}

	@Override
	public String toString() {
		return "CompoundBorder";
	}

	@Override
	public Class<? extends Border> getBorderClass() {
		return CompoundBorder.class;
	}

	@Override
	public Border createBorder() {
		return new CompoundBorder( outsideBorder, insideBorder );
	}

	@Override
	public void loadBorder( Border border ) {
		// Any border that is not a CompoundBorder fails this cast with a ClassCastException.
		CompoundBorder compound = (CompoundBorder) border;
		setOutsideBorder( compound.getOutsideBorder() );
		setInsideBorder( compound.getInsideBorder() );
	}

	private void setOutsideBorder( Border outsideBorder ) {
		this.outsideBorder = outsideBorder;
		showBorderText( outsideField, outsideBorder );
	}

	private void setInsideBorder( Border insideBorder ) {
		this.insideBorder = insideBorder;
		showBorderText( insideField, insideBorder );
	}

	private void showBorderText( JTextField field, Border border ) {
		// A throwaway editor turns the border into its tooltip text, so the field shows the same
		// description as that editor's tooltip.
		BorderPropertyEditor editor = new BorderPropertyEditor();
		editor.setEditorContext( owner.getEditorContext() );
		editor.setValue( border );
		field.setText( editor.getToolTipText() );
		field.select( 0, 0 ); // show beginning of text
	}

	/**
	 * Fills in the outside border only when none is set yet and the given one is non-null, so a
	 * border already loaded or edited is never overwritten.
	 */
	final void initOutsideBorder( Border outsideBorder ) {
		if( this.outsideBorder == null && outsideBorder != null )
			setOutsideBorder( outsideBorder );
	}

	private void editBorder( ActionEvent e ) {
		BorderPropertyEditor editor = new BorderPropertyEditor();
		editor.setEditorContext( owner.getEditorContext() );
		// After a swap the button variables have been exchanged, so the button now in the outside
		// row is the one that counts as outside here.
		boolean outside = (e.getSource() == outsideEditButton);
		String title;
		if( outside ) {
			editor.setValue( outsideBorder );
			title = Se.a( 1286 );
		} else {
			editor.setValue( insideBorder );
			title = Se.a( 1287 );
		}
		// A cancelled dialog leaves both borders unchanged.
		if( !Dialogs.showDialog( this, title, editor.getCustomEditor() ) )
			return;

		// The new border is read and stored on a later turn of the event queue, after the dialog
		// call has returned, and only then is the change fired.
		EventQueue.invokeLater( () -> {
			Border newBorder = editor.getEditedBorder();
			if( outside )
				setOutsideBorder( newBorder );
			else
				setInsideBorder( newBorder );
			fireBorderChanged();
		} );
	}

	private void swapBorders( ActionEvent e ) {
		// swap borders
		Border temp = outsideBorder;
		outsideBorder = insideBorder;
		insideBorder = temp;
		// Listeners are notified before the visible components are moved; the borders are already
		// in their swapped state at that point.
		fireBorderChanged();

		// swap components
		LayoutHelper.swapComponents( this, outsideField, insideField );
		LayoutHelper.swapComponents( this, outsideEditButton, insideEditButton );
		LayoutHelper.relayout( this );

		// swap variables
		PlaceholderTextField tempField = outsideField; outsideField = insideField; insideField = tempField;
		IconButton tempButton = outsideEditButton; outsideEditButton = insideEditButton; insideEditButton = tempButton;
	}

	private void initComponents() {
		outsideLabel = new MnemonicLabel();
		outsideField = new PlaceholderTextField();
		outsideEditButton = new IconButton();
		insideLabel = new MnemonicLabel();
		insideField = new PlaceholderTextField();
		insideEditButton = new IconButton();
		swapButton = new IconButton();

		//======== this ========
		setLayout( new MigLayout(
			"insets 0",
			"[100:n][grow,fill][fill]",
			"[center][center][center]" ) );

		//---- outsideLabel ----
		outsideLabel.setTextWithMnemonic( "Outside border:" );
		add( outsideLabel, "cell 0 0" );

		//---- outsideField ----
		outsideField.setEditable( false );
		outsideField.setColumns( 20 );
		add( outsideField, "cell 1 0" );

		//---- outsideEditButton ----
		outsideEditButton.setTextWithMnemonic( "&Edit..." );
		add( outsideEditButton, "cell 2 0" );

		//---- insideLabel ----
		insideLabel.setTextWithMnemonic( "Inside border:" );
		add( insideLabel, "cell 0 1" );

		//---- insideField ----
		insideField.setEditable( false );
		insideField.setColumns( 20 );
		add( insideField, "cell 1 1" );

		//---- insideEditButton ----
		insideEditButton.setTextWithMnemonic( "E&dit..." );
		add( insideEditButton, "cell 2 1" );

		//---- swapButton ----
		swapButton.setTextWithMnemonic( "&Swap" );
		add( swapButton, "cell 2 2" );
	}

	/**
	 * These are assigned in initComponents and are not final, because swapBorders exchanges the
	 * field and button pairs.
	 */
	private MnemonicLabel outsideLabel;
	private PlaceholderTextField outsideField;
	private IconButton outsideEditButton;
	private MnemonicLabel insideLabel;
	private PlaceholderTextField insideField;
	private IconButton insideEditButton;
	private IconButton swapButton;
}

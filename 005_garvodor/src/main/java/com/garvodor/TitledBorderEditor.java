/*
 * Panel that edits a TitledBorder part by part: title with optional message key, justification,
 * position, color, font and inner border. setEditedBorder loads a border into the controls and
 * into the titleFont and innerBorder fields, and getBorder2 builds a new border from them. Each
 * control change ends in fireBorderChanged, which publishes that new border as a borderChanged
 * property event. Font and inner border are chosen in dialogs whose apply tasks, FontChooserApply
 * and BorderChooserApply, write titleFont, innerBorder and the font or border text field directly.
 */
package com.garvodor;

import com.garvodor.model.FormMessage;
import com.garvodor.runtime.RuntimeUtils;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

/**
 * Panel to edit TitledBorders.
 *
 */
class TitledBorderEditor
	extends JPanel
	implements BorderEditor, ActionListener, PropertyChangeListener, ChangeListener
{
	final BorderPropertyEditor owner;
	/**
	 * Null means none was chosen; the edit dialogs then start from the UI defaults.
	 */
	Font titleFont;
	Border innerBorder;

	private I18nTextField titleField;
	private ValueComboBox justificationCombo;
	private ValueComboBox positionCombo;
	private MnemonicLabel colorLabel;
	private ColorButton colorButton;
	private MnemonicLabel fontLabel;
	TextField fontField;
	private EditButton fontEditButton;
	private MnemonicLabel borderLabel;
	TextField borderField;
	private EditButton borderEditButton;

	TitledBorderEditor( BorderPropertyEditor owner ) {
		this.owner = owner;
		buildUI();

		// The owner's fill options supply the selection model and form data for the title field,
		// the color button and the helper editors created later.
		PropertyEditContext context = owner.getFillOptions();

		titleField.initialize( context.getSelectionModel(), null );
		// The message key is shown only when a form object is being edited.
		if( context.getFormObject() != null )
			titleField.showKeyFor( context.getFormObject(), context.getName() );
		justificationCombo.setItems( BorderPropertyEditor.justificationChoices );
		positionCombo.setItems( BorderPropertyEditor.positionChoices );
		colorButton.setEditable( true );
		colorButton.setNullText( ChoiceUtils.EMPTY_TEXT );
		colorButton.setContext( context );

		// The default border is loaded before any listener is attached, so loading it does not
		// reach this panel's handlers.
		setEditedBorder( BorderPropertyEditor.defaultTitledBorder );

		titleField.addChangeListener( this );
		justificationCombo.addActionListener( this );
		positionCombo.addActionListener( this );
		fontEditButton.addActionListener( this );
		colorButton.addPropertyChangeListener( "color", this );
		borderEditButton.addActionListener( this );
	}

	@Override
	public String toString() {
		return "TitledBorder";
	}

	@Override
	public Class<? extends Border> getBorderClass() {
		return TitledBorder.class;
	}

	/**
	 * Builds a fresh border from the controls on each call. An I18nMessage title keeps its key in
	 * a KeyedTitledBorder; any other title is read as plain text.
	 */
	@Override
	public Border getBorder2() {
		Object title = titleField.getEditedValue();
		if( title instanceof I18nMessage ) {
			I18nMessage bundleTitle = (I18nMessage) title;
			return new KeyedTitledBorder( innerBorder,
				bundleTitle.getText(),
				justificationCombo.getSelectedIntValue(),
				positionCombo.getSelectedIntValue(),
				titleFont, colorButton.getColor(),
				bundleTitle.getKey() );
		} else
			return new TitledBorder( innerBorder,
				titleField.getText(),
				justificationCombo.getSelectedIntValue(),
				positionCombo.getSelectedIntValue(),
				titleFont, colorButton.getColor() );
	}

	@Override
	public void setEditedBorder( Border inBorder ) {
		// A border that is not a TitledBorder throws ClassCastException here.
		TitledBorder border = (TitledBorder) inBorder;

		// get data from border
		titleFont = RuntimeUtils.getRawTitledBorderFont( border );
		innerBorder = RuntimeUtils.getRawTitledBorderBorder( border );

		// the title is localized if the border is a KeyedTitledBorder
		// or if the title has the form "i18nKey=<key>" (translated here)
		String title = border.getTitle();
		String key = null;
		boolean keyed = false;
		if( border instanceof KeyedTitledBorder ) {
			key = ((KeyedTitledBorder) border).getKey();
			keyed = true;
		} else if( title != null && title.startsWith( "i18nKey=" ) ) {
			key = title.substring( "i18nKey=".length() );
			title = owner.getFillOptions().getSelectionModel().getMessageText( new FormMessage( null, key ) );
			keyed = true;
		}

		// set data in UI
		titleField.setValue( keyed ?
			(Object) new I18nMessage( null, key, title, null, null ) : (Object) title );
		justificationCombo.setSelectedValue( border.getTitleJustification() );
		positionCombo.setSelectedValue( border.getTitlePosition() );

		// The font text comes from a temporary FontPropertyEditor using the owner's context; a
		// null font shows the empty text.
		if( titleFont != null ) {
			FontPropertyEditor fontEditor = new FontPropertyEditor();
			fontEditor.setContext( owner.getFillOptions() );
			fontEditor.setValue( titleFont );
			fontField.setText( fontEditor.getAsText() );
		} else
			fontField.setText( ChoiceUtils.EMPTY_TEXT );

		colorButton.setColor( RuntimeUtils.getRawTitledBorderColor( border ) );

		// set border
		if( innerBorder != null ) {
			BorderPropertyEditor borderEditor = new BorderPropertyEditor();
			borderEditor.setFillOptions( owner.getFillOptions() );
			borderEditor.setValue( innerBorder );
			borderField.setText( borderEditor.getAsText() );
			// Puts the caret at the start of the border text.
			borderField.select( 0, 0 );
		} else
			borderField.setText( ChoiceUtils.EMPTY_TEXT );
	}


	@Override
	public void stateChanged( ChangeEvent e ) {
		fireBorderChanged();
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		// The font and border buttons open dialogs; any other source, such as the justification or
		// position combo, fires a change at once.
		Object source = e.getSource();
		if( source == fontEditButton ) {
			FontPropertyEditor fontEditor = new FontPropertyEditor();
			PropertyEditContext context = owner.getFillOptions();
			// The FontChooserAction context makes the dialog report the UI-defaults title font as
			// its default.
			fontEditor.setContext( new FontChooserAction( this, context.getFormModel(), context.getSelectionModel(), null, null, null, false, true ) );
			// An unset font opens the dialog on that default font.
			fontEditor.setValue( (titleFont != null) ? titleFont : getDefaultFont() );
			Component fontEditorComp = fontEditor.getCustomEditor();
			boolean canceled = !ChoiceUtils.showDialog( this,
				Messages.lookup( 1284 ),
				fontEditorComp, true, new FontChooserApply( this, fontEditor ) );
			// When showDialog returns false, the title font is cleared to null and listeners are
			// told.
			if( canceled ) {
				titleFont = null;
				fontField.setText( ChoiceUtils.EMPTY_TEXT );
				fireBorderChanged();
			}
		} else if( source == borderEditButton ) {
			BorderPropertyEditor borderEditor = new BorderPropertyEditor();
			borderEditor.setFillOptions( owner.getFillOptions() );
			// The border dialog starts from the inner border or the UI-defaults border, and its
			// list loses the none item before it is shown.
			borderEditor.setValue( (innerBorder != null) ? innerBorder : getDefaultBorder() );
			Component borderEditorComp = borderEditor.getCustomEditor();
			((BorderPropertyPanel)borderEditorComp).removeNoneItem();
			boolean canceled = !ChoiceUtils.showDialog( this,
				Messages.lookup( 1285 ),
				borderEditorComp, true,
				new BorderChooserApply( this, borderEditor ) );
			// As with the font, a false result clears the inner border.
			if( canceled ) {
				innerBorder = null;
				borderField.setText( ChoiceUtils.EMPTY_TEXT );
				fireBorderChanged();
			}
		} else
			fireBorderChanged();
	}

	@Override
	public void propertyChange( PropertyChangeEvent e ) {
		// Only color changes from the color button trigger a new border.
		if( "color".equals( e.getPropertyName() ) )
			fireBorderChanged();
	}

	final void fireBorderChanged() {
		// No event is fired while the panel is not showing, so building and loading it stay
		// silent.
		if( isShowing() )
			firePropertyChange( "borderChanged", null, getBorder2() );
	}

	final Font getDefaultFont() {
		return owner.getUIDefaults().getFont( "TitledBorder.font" );
	}

	final Border getDefaultBorder() {
		return owner.getUIDefaults().getBorder( "TitledBorder.border" );
	}

	private void buildUI() {
		MnemonicLabel titleLabel = new MnemonicLabel();
		titleField = new I18nTextField();
		MnemonicLabel justificationLabel = new MnemonicLabel();
		justificationCombo = new ValueComboBox();
		MnemonicLabel positionLabel = new MnemonicLabel();
		positionCombo = new ValueComboBox();
		colorLabel = new MnemonicLabel();
		colorButton = new ColorButton();
		fontLabel = new MnemonicLabel();
		fontField = new TextField();
		fontEditButton = new EditButton();
		borderLabel = new MnemonicLabel();
		borderField = new TextField();
		borderEditButton = new EditButton();

		// The columns are labels at least 100 wide, fields at least 150 wide that grow and fill,
		// then the edit buttons, over six centered rows.
		setLayout( new MigLayout( "insets 0", "[100:n][150:n,grow,fill][fill]",
			"[center][center][center][center][center][center]" ) );

		// title
		titleLabel.setTextWithMnemonic( "&Title:" );
		titleLabel.setLabelFor( titleField );
		add( titleLabel, "cell 0 0" );
		titleField.setColumns( 20 );
		add( titleField, "cell 1 0" );

		// justification
		justificationLabel.setTextWithMnemonic( "Title &justification:" );
		justificationLabel.setLabelFor( justificationCombo );
		add( justificationLabel, "cell 0 1" );
		add( justificationCombo, "cell 1 1" );

		// position
		positionLabel.setTextWithMnemonic( "Title &position:" );
		positionLabel.setLabelFor( positionCombo );
		add( positionLabel, "cell 0 2" );
		add( positionCombo, "cell 1 2" );

		// color
		colorLabel.setTextWithMnemonic( "Title &color:" );
		colorLabel.setLabelFor( colorButton );
		add( colorLabel, "cell 0 3" );
		colorButton.setDialogTitle( "Title color" );
		add( colorButton, "cell 1 3" );

		// font
		fontLabel.setTextWithMnemonic( "Title font:" );
		add( fontLabel, "cell 0 4" );
		fontField.setEditable( false );
		fontField.setColumns( 20 );
		add( fontField, "cell 1 4" );
		fontEditButton.setTextWithMnemonic( "&Edit..." );
		add( fontEditButton, "cell 2 4" );

		// inner border
		borderLabel.setTextWithMnemonic( "Border:" );
		add( borderLabel, "cell 0 5" );
		borderField.setEditable( false );
		borderField.setColumns( 20 );
		add( borderField, "cell 1 5" );
		borderEditButton.setTextWithMnemonic( "E&dit..." );
		add( borderEditButton, "cell 2 5" );
	}
}

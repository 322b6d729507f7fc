/*
 * Panel that edits a TitledBorder: title (plain or localized key), justification, position, color,
 * font and inner border. setEditedBorder spreads a border over the widgets and the titleFont and
 * border fields. getEditedBorder rebuilds a TitledBorder, or an I18nTitledBorder for a localized
 * title, from them. Font and inner border are edited in modal dialogs through temporary property
 * editors, and each accepted or cleared value calls notifyChanged.
 */
package com.garvodor;

import com.garvodor.model.FormMessage;
import com.garvodor.runtime.RuntimeUtils;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;

import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

/**
 * Titled border property editor.
 */
class TitledBorderEditor
	extends BorderEditorBase
{
	final BorderPropertyEditor parentEditor;

	/**
	 * Null means no explicit font, and the built border then uses the look-and-feel title font.
	 */
	private Font titleFont;
	/**
	 * Inner border; null when none is set.
	 */
	private Border border;
	private ColumnNameField titleField;
	private ValueComboBox justificationCombo;
	private ValueComboBox positionCombo;
	private StyledLabel colorLabel;
	private ColorButton colorChooser;
	private StyledLabel fontLabel;
	private HintTextField fontField;
	private ChooseButton fontEditButton;
	private StyledLabel borderLabel;
	private HintTextField borderField;
	private ChooseButton borderEditButton;

	TitledBorderEditor( BorderPropertyEditor parentEditor ) {
		this.parentEditor = parentEditor;

		initComponents();

		PropertyEditContext context = parentEditor.getDesignContext();
		// The property binding is set only when the context has a target.
		titleField.setResolver( context.getMessages(), null );
		if( context.getPropertyTarget() != null )
			titleField.setPropertyBinding( context.getPropertyTarget(), context.getName() );

		justificationCombo.setItems( BorderPropertyEditor.justificationChoices );
		positionCombo.setItems( BorderPropertyEditor.positionChoices );
		colorChooser.setEditable( true );
		colorChooser.setNullText( ChoiceUtils.EMPTY_TEXT );
		colorChooser.setContext( context );

		// Loaded before listeners are registered, so the initial values fire no change callbacks.
		setEditedBorder( BorderPropertyEditor.defaultTitledBorder );

		titleField.addChangeListener( (ChangeListener) this::onChange );
		justificationCombo.addActionListener( this::onAlignmentChanged );
		positionCombo.addActionListener( this::onAlignmentChanged );
		fontEditButton.addActionListener( this::onFontEdit );
		colorChooser.addPropertyChangeListener( "color", this::onColorChange );
		borderEditButton.addActionListener( this::onBorderEdit );
	}

	@Override
	public String toString() {
		return "TitledBorder";
	}

	@Override
	public Class<? extends Border> getBorderClass() {
		return TitledBorder.class;
	}

	@Override
	public Border getEditedBorder() {
		// A localized title arrives as an I18nTitle; anything else is read as plain text.
		Object title = titleField.getValue();
		if( title instanceof I18nTitle ) {
			I18nTitle i18nTitle = (I18nTitle) title;
			return new I18nTitledBorder( border, i18nTitle.getTitleText(),
				justificationCombo.getSelectedAlignment(), positionCombo.getSelectedAlignment(),
				titleFont, colorChooser.getColor(), i18nTitle.getKey() );
		} else {
			return new TitledBorder( border, titleField.getText(),
				justificationCombo.getSelectedAlignment(), positionCombo.getSelectedAlignment(),
				titleFont, colorChooser.getColor() );
		}
	}

	@Override
	public void setEditedBorder( Border border ) {
		// A border that is not a TitledBorder throws ClassCastException here.
		TitledBorder titledBorder = (TitledBorder) border;

		titleFont = RuntimeUtils.getRawTitledBorderFont( titledBorder );
		this.border = RuntimeUtils.getRawTitledBorderBorder( titledBorder );

		String title = titledBorder.getTitle();
		boolean i18n = false;
		String i18nKey = null;
		if( titledBorder instanceof I18nTitledBorder ) {
			i18nKey = ((I18nTitledBorder) titledBorder).getKey();
			i18n = true;
		} else if( title != null && title.startsWith( "i18nKey=" ) ) {
			i18nKey = title.substring( "i18nKey=".length() );
			title = parentEditor.getDesignContext().getMessages().resolveMessage(
				new FormMessage( null, i18nKey ) );
			i18n = true;
		}

		titleField.setValue( i18n ? new I18nTitle( null, i18nKey, title, null, null ) : title );
		justificationCombo.setAlignment( titledBorder.getTitleJustification() );
		positionCombo.setAlignment( titledBorder.getTitlePosition() );

		// A temporary FontPropertyEditor turns the font into display text.
		if( titleFont != null ) {
			FontPropertyEditor fontPropertyEditor = new FontPropertyEditor();
			fontPropertyEditor.setContext( parentEditor.getDesignContext() );
			fontPropertyEditor.setValue( titleFont );
			fontField.setText( fontPropertyEditor.getAsText() );
		} else
			fontField.setText( ChoiceUtils.EMPTY_TEXT );

		colorChooser.setColor( RuntimeUtils.getRawTitledBorderColor( titledBorder ) );

		if( this.border != null ) {
			BorderPropertyEditor borderPropertyEditor = new BorderPropertyEditor();
			borderPropertyEditor.setContext( parentEditor.getDesignContext() );
			borderPropertyEditor.setValue( this.border );
			borderField.setText( borderPropertyEditor.getToolTipText() );
			// Moves the caret to the start so the beginning of a long description is visible.
			borderField.select( 0, 0 );
		} else
			borderField.setText( ChoiceUtils.EMPTY_TEXT );
	}

	/**
	 * The dialog opens on the current font, or the UI default when none is set. When showDialog
	 * returns false, the title font is cleared.
	 */
	private void onFontEdit( ActionEvent e ) {
		FontPropertyEditor fontPropertyEditor = new FontPropertyEditor();
		PropertyEditContext context = parentEditor.getDesignContext();
		fontPropertyEditor.setContext( new FontEditorContext(
			this, context.getModel(), context.getMessages(),
			null, null,
			null, false, true ) );
		fontPropertyEditor.setValue( (titleFont != null) ? titleFont : defaultFont() );
		Component customEditor = fontPropertyEditor.getCustomEditor();

		if( !ChoiceUtils.showDialog( TitledBorderEditor.this, Messages.lookup( 1284 ),
			customEditor, true, () ->
			{
				Font font = (Font) fontPropertyEditor.getValue();
				// An identity match with the default font is not stored, so titleFont stays null.
				if( font == defaultFont() )
					return;
				titleFont = font;
				fontField.setText( fontPropertyEditor.getAsText() );
				notifyChanged();
			} ) )
		{
			titleFont = null;
			fontField.setText( ChoiceUtils.EMPTY_TEXT );
			notifyChanged();
		}
	}

	/**
	 * Mirrors onFontEdit for the inner border; NO_VALUE from the editor is stored as null.
	 */
	private void onBorderEdit( ActionEvent e ) {
		BorderPropertyEditor borderPropertyEditor = new BorderPropertyEditor();
		borderPropertyEditor.setContext( parentEditor.getDesignContext() );
		borderPropertyEditor.setValue( (border != null) ? border : defaultBorder() );
		Component customEditor = borderPropertyEditor.getCustomEditor();
		((BorderEditorPanel) customEditor).refreshPreview();

		if( !ChoiceUtils.showDialog( TitledBorderEditor.this, Messages.lookup( 1285 ),
			customEditor, true, () ->
			{
				Object border = borderPropertyEditor.getValue();
				if( border == defaultBorder() )
					return;
				if( border == HelpProvider.NO_VALUE )
					border = null;
				this.border = (Border) border;
				borderField.setText( (border != null) ? borderPropertyEditor.getToolTipText() : ChoiceUtils.EMPTY_TEXT );
				borderField.select( 0, 0 );
				notifyChanged();
			} ) )
		{
			// Here border is the field, since the lambda's local of the same name exists only
			// inside the lambda.
			border = null;
			borderField.setText( ChoiceUtils.EMPTY_TEXT );
			notifyChanged();
		}
	}

	/**
	 * Reads the font from the parent editor's UI defaults, the same source the font dialog uses
	 * for its identity comparison.
	 */
	Font defaultFont() {
		return parentEditor.getUIDefaults().getFont( "TitledBorder.font" );
	}

	private Border defaultBorder() {
		return parentEditor.getUIDefaults().getBorder( "TitledBorder.border" );
	}

	/**
	 * The MigLayout grid has three columns: labels at least 100 wide, a growing field column at
	 * least 150 wide, and edit buttons. Its six rows hold one property each, and "cell x y" is
	 * column then row.
	 */
	private void initComponents() {
		StyledLabel titleLabel = new StyledLabel();
		titleField = new ColumnNameField();
		StyledLabel justificationLabel = new StyledLabel();
		justificationCombo = new ValueComboBox();
		StyledLabel positionLabel = new StyledLabel();
		positionCombo = new ValueComboBox();
		colorLabel = new StyledLabel();
		colorChooser = new ColorButton();
		fontLabel = new StyledLabel();
		fontField = new HintTextField();
		fontEditButton = new ChooseButton();
		borderLabel = new StyledLabel();
		borderField = new HintTextField();
		borderEditButton = new ChooseButton();

		//======== this ========
		setLayout(new MigLayout(
			"insets fw",
			// columns
			"[100:n]" +
			"[150:n,grow,fill]" +
			"[fill]",
			// rows
			"[center]" +
			"[center]" +
			"[center]" +
			"[center]" +
			"[center]" +
			"[center]"));

		//---- titleLabel ----
		titleLabel.setTextWithMnemonic("&Title:");
		// Links the label's mnemonic to the field so the key focuses it.
		titleLabel.setLabelFor(titleField);
		add(titleLabel, "cell 0 0");

		//---- titleField ----
		titleField.setColumns(20);
		add(titleField, "cell 1 0");

		//---- justificationLabel ----
		justificationLabel.setTextWithMnemonic("Title &justification:");
		justificationLabel.setLabelFor(justificationCombo);
		add(justificationLabel, "cell 0 1");
		add(justificationCombo, "cell 1 1");

		//---- positionLabel ----
		positionLabel.setTextWithMnemonic("Title &position:");
		positionLabel.setLabelFor(positionCombo);
		add(positionLabel, "cell 0 2");
		add(positionCombo, "cell 1 2");

		//---- colorLabel ----
		colorLabel.setTextWithMnemonic("Title &color:");
		colorLabel.setLabelFor(colorChooser);
		add(colorLabel, "cell 0 3");

		//---- colorChooser ----
		colorChooser.setDialogTitle("Title color");
		add(colorChooser, "cell 1 3");

		//---- fontLabel ----
		fontLabel.setTextWithMnemonic("Title font:");
		add(fontLabel, "cell 0 4");

		//---- fontField ----
		fontField.setEditable(false);
		fontField.setColumns(20);
		add(fontField, "cell 1 4");

		//---- fontEditButton ----
		fontEditButton.setTextWithMnemonic("&Edit...");
		add(fontEditButton, "cell 2 4");

		//---- borderLabel ----
		borderLabel.setTextWithMnemonic("Border:");
		add(borderLabel, "cell 0 5");

		//---- borderField ----
		borderField.setEditable(false);
		borderField.setColumns(20);
		add(borderField, "cell 1 5");

		//---- borderEditButton ----
		borderEditButton.setTextWithMnemonic("E&dit...");
		add(borderEditButton, "cell 2 5");
	}
}

/*
 * Dialog in which the user picks a locale and moves that locale's strings back into the form using
 * a string table. Construction builds the widgets, then fills the locale combo and sets up the
 * table from the I18nContext. Changing the combo selection switches the table's locale. The two
 * custom buttons act on the table, and closing the dialog commits the table and refreshes its
 * bundle before the dialog itself closes.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;

import net.miginfocom.swing.MigLayout;

/*
 * Dialog for internalizing already externalized strings.
 */
@SuppressWarnings("serial")
public class InternalizeStringsDialog
	extends HeaderDialog
	implements ActionListener
{
	/**
	 * Ids passed to createButton() and matched again in dispatchButton().
	 */
	private static final int ACTION_INTERNALIZE = 100;
	private static final int ACTION_RESET = 101;

	private LocaleComboBox2 localeCombo;
	private StringTable2 stringTable;

	/**
	 * Picks the constructor that matches the kind of window holding parent, so the dialog is owned
	 * by that window whether it is a dialog or a frame.
	 */
	public static InternalizeStringsDialog create( Component parent, I18nContext i18nContext )
	{
		Window parentWindow = windowOf( parent );
		if( parentWindow instanceof Dialog )
			return new InternalizeStringsDialog( (Dialog) parentWindow, i18nContext );
		else
			return new InternalizeStringsDialog( (Frame) parentWindow, i18nContext );
	}

	InternalizeStringsDialog( Frame owner, I18nContext i18nContext )
	{
		super( owner );
		init( i18nContext );
	}

	InternalizeStringsDialog( Dialog owner, I18nContext i18nContext )
	{
		super( owner );
		init( i18nContext );
	}

	/**
	 * buildUi() must run first because it creates localeCombo and stringTable. The combo listener
	 * is added last, so filling the combo cannot reach actionPerformed before the table is set up.
	 */
	private void init( I18nContext i18nContext )
	{
		buildUi();

		setHelpTopic( "ui.localization.internalize_strings" );
		localeCombo.populateFrom( i18nContext );
		stringTable.setup( false, i18nContext, null, i18nContext.getFormModel() );
		localeCombo.addActionListener( this );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		// An empty selection is ignored; otherwise the item's value is taken as a Locale and the
		// table is switched to it.
		LabeledValue item = (LabeledValue) localeCombo.getSelectedItem();
		if( item != null )
			stringTable.setLocale( (Locale) item.value );
	}

	@Override
	protected void fillButtonBar( ButtonBar buttons )
	{
		// Both custom buttons are placed before the buttons the superclass adds, with glue between
		// them.
		buttons.addButton( createButton( ACTION_INTERNALIZE, Messages5.getMessage( 768 ) ) );
		buttons.addGlue();
		buttons.addButton( createButton( ACTION_RESET, Messages5.getMessage( 769 ) ) );
		buttons.addGlue();
		super.fillButtonBar( buttons );
	}

	@Override
	protected void dispatchButton( int button )
	{
		// Ids other than the two custom ones go to the superclass, which handles its own buttons.
		if( button == ACTION_INTERNALIZE )
			stringTable.internalizeStrings();
		else if( button == ACTION_RESET )
			stringTable.resetStrings();
		else
			super.dispatchButton( button );
	}

	@Override
	public void onClose()
	{
		// The table is committed before its bundle is fetched and refreshed, and super.onClose()
		// runs only after both steps.
		stringTable.commit();

		final JavaBundle bundle = stringTable.getBundle();
		MessageUtils.refresh( bundle.refreshIfStale() );

		super.onClose();
	}

	private void buildUi()
	{
		MnemonicLabel localeLabel = new MnemonicLabel();
		localeCombo = new LocaleComboBox2();
		MnemonicLabel stringsLabel = new MnemonicLabel();
		CustomScrollPane scrollPane = new CustomScrollPane();
		stringTable = new StringTable2();

		setTitle( "Internalize Strings" );
		setHeaderTitle( "Internalize Strings to the form" );
		setHeaderDescription( "Move strings from a resource bundle into the form and remove the strings from the resource bundle." );

		Container content = getContentContainer();
		// Sets up two columns, the second of which grows, and three rows: an unrelated gap follows
		// the first row, and the last row grows to hold the table.
		content.setLayout( new MigLayout(
			"insets 0",
			"[fill][grow,fill]",
			"[center]unrel[center][grow,fill]" ) );

		// locale label and combo
		localeLabel.setTextWithMnemonic( "I&nternalize strings from locale:" );
		localeLabel.setLabelFor( localeCombo );
		content.add( localeLabel, "cell 0 0" );
		// growx 0 keeps the combo at its preferred width, left-aligned, instead of letting it fill
		// the growing column.
		content.add( localeCombo, "cell 1 0,alignx left,growx 0" );

		// label above table
		stringsLabel.setTextWithMnemonic( "&Strings to internalize:" );
		stringsLabel.setLabelFor( stringTable );
		// Spans both columns so the label sits above the full width of the table.
		content.add( stringsLabel, "cell 0 1 2 1" );

		// string table
		stringTable.setViewportSize( new Dimension( 650, 250 ) );
		scrollPane.setViewportView( stringTable );
		content.add( scrollPane, "cell 0 2 2 1" );
	}
}

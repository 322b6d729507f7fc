/*
 * Lets the user pick one non-default locale from the given list and confirms before closing with
 * acceptance. The static factory picks the Dialog or Frame constructor from the parent's window;
 * both constructors build the components, then fill the combo box with labeled locales in a sorted
 * model plus a placeholder entry first. accept keeps the dialog open while the placeholder is
 * selected and asks for confirmation otherwise.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Locale;

import javax.swing.JLabel;

import net.miginfocom.swing.MigLayout;

/**
 * A simple dialog for selecting a locale to delete.
 */
public class DeleteLocaleDialog
	extends HeaderDialog
{
	private ExtendedComboBox localeCombo;
	private JLabel noteLabel;

	public static DeleteLocaleDialog create( Component parent, Locale[] existingLocales ) {
		Window parentWindow = windowOf( parent );
		// Any window that is not a Dialog is cast to Frame, so the parent's window must be one of
		// the two.
		return (parentWindow instanceof Dialog)
			? new DeleteLocaleDialog( (Dialog) parentWindow, existingLocales )
			: new DeleteLocaleDialog( (Frame) parentWindow, existingLocales );
	}

	private DeleteLocaleDialog( Frame owner, Locale[] existingLocales ) {
		super( owner );
		populateLocales( existingLocales );
	}

	private DeleteLocaleDialog( Dialog owner, Locale[] existingLocales ) {
		super( owner );
		populateLocales( existingLocales );
	}

	private void populateLocales( Locale[] existingLocales ) {
		// The components must exist before the renderer and model are set below.
		initComponents();

		setHelpTopic( "ui.localization.delete_locale" );

		// Initialize the locale list
		localeCombo.setRenderer( new LocaleListCellRenderer( localeCombo ) );
		ArrayList elements = new ArrayList( existingLocales.length );
		// The default locale is skipped, so it is never offered for deletion.
		for( Locale l : existingLocales )
			if( !l.equals( BundleUtils.DEFAULT_LOCALE ) )
				elements.add( new LabeledValue( BundleUtils.getLocaleDisplayName( l ), l ) );
		SortedComboBoxModel model = new SortedComboBoxModel( elements.toArray() );

		// The placeholder carries a null value and is inserted at index 0 after sorting, so it
		// stays first and starts selected; getSelectedLocale maps it to null.
		LabeledValue noSelection = new LabeledValue( Messages5.getMessage( 512 ), null );
		model.insertElementAt( noSelection, 0 );
		model.setSelectedItem( noSelection );
		localeCombo.setModel( model );
	}

	public Locale getSelectedLocale() {
		LabeledValue item = (LabeledValue) localeCombo.getSelectedItem();
		return (item != null) ? (Locale) item.value : null;
	}

	@Override
	public void accept() {
		Locale locale = getSelectedLocale();
		// A null locale means the placeholder is still selected, so an info message is shown and
		// the dialog stays open.
		if( locale == null ) {
			MessageDialog.showInfoMessage( this,
				getTitle(),
				Messages5.getMessage( 513 ) );
			return;
		}

		if( !MessageDialog.confirmQuestion( this,
			getTitle(),
			Messages5.formatMessage( 514,
				new Object[] { BundleUtils.getLocaleDisplayName( locale ) } ) ) )
			return;

		super.accept();
	}

	private void initComponents() {
		MnemonicLabel label = new MnemonicLabel();
		localeCombo = new ExtendedComboBox();
		noteLabel = new JLabel();

		//======== this ========
		setTitle("Delete Locale");
		setHeaderDescription("Select the locale to delete.");
		setHeaderTitle("Delete a locale");
		Container contentPane = getContentContainer();
		contentPane.setLayout(new MigLayout(
			"insets 0",
			// columns
			"[75:n,fill][250,grow,fill]",
			// rows
			"[center]" +
			"para" +
			"[center]"));

		//---- label ----
		label.setTextWithMnemonic("&Locale:");
		label.setLabelFor(localeCombo);
		contentPane.add(label, "cell 0 0");
		contentPane.add(localeCombo, "cell 1 0");

		//---- noteLabel ----
		noteLabel.setText("<html>Note:<ul style=\"margin-top: 5; margin-left: 30\">\n<li>Deleting a locale deletes the properties file of the specified locale.</li>\n<li>If the properties file contains strings used in other forms, they are lost.</li>\n<li>Locale deletion can not be undone.</li>\n</ul>\n</html>");
		contentPane.add(noteLabel, "cell 0 1 2 1");
	}
}

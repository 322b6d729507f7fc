/*
 * Lets the user pick one locale to delete from a combo box and confirms the choice before the
 * dialog closes. The constructor fills the combo from the given locales, leaves out the default
 * locale, and puts an empty entry first that starts selected. okPressed rejects that empty entry
 * with an error, then asks for confirmation using the locale's display name before passing on to
 * the base dialog's OK handling. Callers read the result through getSelectedLocale once the dialog
 * has closed.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Locale;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;

import net.miginfocom.swing.MigLayout;

/**
 * Dialog for deleting a locale.
 */
public class DeleteLocaleDialog
	extends DesignerDialog
{
    private ExtendedComboBox<LabeledValue> localeCombo;
    private JLabel noteLabel;

    public DeleteLocaleDialog(Component owner, Locale[] locales) {
	super(owner);
	initComponents();

	setHelpId("ui.localization.delete_locale");

	localeCombo.setRenderer(new LocaleListCellRenderer(localeCombo));

	// populate locale combo with locales
	ArrayList<LabeledValue> localeList = new ArrayList<>(locales.length);
	// The default locale is skipped so it is never offered for deletion; if the array holds only
	// the default locale, the combo ends up with just the empty entry.
	for(Locale locale : locales) {
	    // do not add default locale
	    if(!locale.equals(BundleUtils.DEFAULT_LOCALE))
		localeList.add(new LabeledValue(BundleUtils.getDisplayName(locale), locale));
	}
	DefaultComboBoxModel<LabeledValue> localeComboModel = new DefaultComboBoxModel<>(
		localeList.toArray(new LabeledValue[localeList.size()]));

	// add empty selection
	LabeledValue emptySelection = new LabeledValue(BundleMessages.getText(512), null);
	// The empty entry carries a null value, so getSelectedLocale returns null for it and okPressed
	// treats that as no choice made.
	localeComboModel.insertElementAt(emptySelection, 0);
	localeComboModel.setSelectedItem(emptySelection);

	localeCombo.setModel(localeComboModel);
    }

    public Locale getSelectedLocale() {
	LabeledValue laf = localeCombo.getSelectedItem();
	// The cast relies on every combo item holding either a Locale or null as its value, which the
	// constructor ensures.
	return (laf != null) ? (Locale) laf.value : null;
    }

    @Override
    public void okPressed() {
	// check if locale is selected
	Locale locale = getSelectedLocale();
	if(locale == null) {
	    Dialogs.showError(this, getWindowTitle(), BundleMessages.getText(513));
	    return;
	}

	// get confirmation from user
	if(!Dialogs.showConfirmation(this, getWindowTitle(), BundleMessages.getFormattedText(
		514, new Object[]{BundleUtils.getDisplayName(locale)})))
	    return;

	// Reached only when a locale is chosen and the user confirmed; the earlier returns keep the
	// dialog open.
	super.okPressed();
    }

    private void initComponents() {
	// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
	MnemonicLabel localeLabel = new MnemonicLabel();
	localeCombo = new ExtendedComboBox<>();
	noteLabel = new JLabel();

	//======== this ========
	setWindowTitle("Delete Locale");
	setHeaderDescription("Select the locale to delete.");
	setHeaderTitle("Delete a locale");
	Container contentPane = getDialogContentPane();
	// Two columns, a label column at least 75 wide and a growing 250 column for the combo; the
	// note row spans both columns.
	contentPane.setLayout(new MigLayout(
		"insets 0",
		// columns
		"[75:n,fill]" +
		"[250,grow,fill]",
		// rows
		"[center]" +
		"para" +
		"[center]"));

	//---- localeLabel ----
	localeLabel.setTextWithMnemonic("&Locale:");
	localeLabel.setLabelFor(localeCombo);
	contentPane.add(localeLabel, "cell 0 0");
	contentPane.add(localeCombo, "cell 1 0");

	//---- noteLabel ----
	noteLabel.setText(
		"<html>" +
			"Note:" +
			"<ul style=\"margin-top: 5; margin-left: 30\">\n" +
			"<li>Deleting a locale deletes the properties file of the specified locale.</li>\n" +
			"<li>If the properties file contains strings used in other forms, they are lost.</li>\n" +
			"<li>Locale deletion can not be undone.</li>\n" +
			"</ul>\n" +
		"</html>");
	contentPane.add(noteLabel, "cell 0 1 2 1");
	// JFormDesigner - End of component initialization  //GEN-END:initComponents
    }
}

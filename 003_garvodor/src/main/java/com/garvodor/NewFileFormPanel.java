/*
 * Form shown in the new-file prompt of PropertiesFileChooser that asks for a name and a format,
 * either .properties or .xml. getFileName passes the typed name through removeExtension and
 * appends the extension of the selected radio button. The last chosen format is kept in
 * preferences under chooser.properties.format: loadFormatPreference selects xml when that value is
 * stored, and saveFormatPreference writes xml or removes the entry for properties. A note about
 * XML bundles is visible only while xml is selected.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.EventQueue;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

class NewFileFormPanel
		extends JPanel
{
	final PropertiesFileChooser owner;
	private TextField nameField;
	private RadioButton propertiesRadio;
	private RadioButton xmlRadio;
	private HtmlLabel xmlNote;

	NewFileFormPanel(PropertiesFileChooser owner)
	{
		this.owner = owner;

		initComponents();

		updateNoteVisibility();
	}

	String getFileName()
	{
		// Whatever removeExtension leaves of the typed text gets .xml or .properties appended,
		// according to which radio button is selected.
		return StringUtils.removeExtension(nameField.getText()).concat(xmlRadio.isSelected() ? ".xml" : ".properties");
	}

	private void updateNoteVisibility()
	{
		boolean visible = xmlRadio.isSelected();
		// Acting only when the visibility actually changes avoids resizing the dialog on every
		// radio click.
		if(visible != xmlNote.isVisible())
		{
			xmlNote.setVisible(visible);

			// Only showing the note resizes the dialog, while hiding it leaves the size alone; the
			// resize is deferred to the event queue so it runs after the note becomes visible.
			if(visible)
			{
				// pack dialog
				EventQueue.invokeLater(() -> StandardDialog.adjustSize((Component) this));
			}
		}
	}

	void loadFormatPreference()
	{
		if("xml".equals(AppContext.getPreferences().get("chooser.properties.format", null)))
		{
			xmlRadio.setSelected(true);
			// Selecting the button in code fires no action event, so the note is updated by hand
			// here.
			updateNoteVisibility();
		}
	}

	void saveFormatPreference()
	{
		// Passing null for the properties format removes the key, so properties is the default
		// whenever nothing is stored.
		PreferencesUtils.putStringOrRemove(AppContext.getPreferences(),
				"chooser.properties.format", xmlRadio.isSelected() ? "xml" : null, null);
	}

	private void initComponents()
	{
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		MnemonicLabel nameLabel = new MnemonicLabel();
		nameField = new TextField();
		JLabel label1 = new JLabel();
		propertiesRadio = new RadioButton();
		xmlRadio = new RadioButton();
		xmlNote = new HtmlLabel();

		//======== this ========
		setLayout(new MigLayout(
				"insets 0,hidemode 3",
				// columns
				"[fill]" +
						"[320,grow]",
				// rows
				"[center]" +
						"[center]" +
						"[center]para" +
						"[center]"));

		//---- nameLabel ----
		nameLabel.setTextWithMnemonic("Properties &name:");
		nameLabel.setLabelFor(nameField);
		add(nameLabel, "cell 0 0 2 1");

		//---- nameField ----
		nameField.setSelectAllOnFocus(true);
		nameField.setColumns(30);
		add(nameField, "cell 0 1 2 1");

		//---- label1 ----
		label1.setText("Format:");
		add(label1, "cell 0 2");

		//---- propertiesRadio ----
		propertiesRadio.setTextWithMnemonic(".&properties");
		propertiesRadio.setSelected(true);
		propertiesRadio.addActionListener(e -> updateNoteVisibility());
		add(propertiesRadio, "cell 1 2");

		//---- xmlRadio ----
		xmlRadio.setTextWithMnemonic(".&xml");
		xmlRadio.addActionListener(e -> updateNoteVisibility());
		add(xmlRadio, "cell 1 2,alignx left,growx 0");

		//---- xmlNote ----
		xmlNote.setText("<html><b>Note</b>: Java does not directly support XML resource bundles. " +
				"Since Java 6 you can use them by implementing a custom " +
				"ResourceBundle.Control class. See Example 2 in " +
				"<a href=\"https://docs.oracle.com/javase/8/docs/api/java/util/ResourceBundle.Control.html\">ResourceBundle.Control</a> " +
				"for details. You also have to adjust the " +
				"<a href=\"https://www.vendor.example/designer/doc/ui/preferences/#code_gen_localization\">'getBundle' template</a> option." +
				"</html>");
		add(xmlNote, "cell 0 3 2 1,width 300");

		//---- buttonGroup1 ----
		ButtonGroup buttonGroup1 = new ButtonGroup();
		buttonGroup1.add(propertiesRadio);
		buttonGroup1.add(xmlRadio);
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}
}

/*
 * Collects the name and format for a new bundle file: getFileName returns the typed text with
 * StringUtils.removeExtension applied, plus .xml or .properties according to the selected radio
 * button. The chosen format persists in the application preferences under FORMAT_PREF_KEY.
 * NewBundleFileDialog calls loadFormatPreference after construction, and NewFileValidator calls
 * saveFormatPreference only once the input passes. A hint label is shown only while the XML format
 * is selected.
 */
package com.garvodor;

import java.awt.EventQueue;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * Panel inside {@link NewBundleFileDialog} that contains inputs to specifiy properties
 * file name and format.
 */
@SuppressWarnings("serial")
class NewFilePanel
	extends JPanel
{
	private TextField nameField;
	private RadioButton propertiesRadio;
	private RadioButton xmlRadio;
	private HintLabel2 noteLabel;

	final NewBundleFileDialog dialog;

	NewFilePanel( NewBundleFileDialog dialog ) {
		this.dialog = dialog;
		initComponents();

		// Must run after initComponents: noteLabel starts visible while .properties is
		// preselected, so this first call hides it.
		updateNoteVisibility();
	}

	String getFileName() {
		String baseName = StringUtils.removeExtension( nameField.getText() );
		return baseName.concat( xmlRadio.isSelected() ? ".xml" : ".properties" ); 
	}

	final void updateNoteVisibility() {
		boolean visible = xmlRadio.isSelected();
		// Acts only on a real change, so repeated calls neither toggle the label nor queue another
		// RepaintRunnable2.
		if( visible != noteLabel.isVisible() ) {
			noteLabel.setVisible( visible );
			if( visible )
				EventQueue.invokeLater( new RepaintRunnable2( this ) );
		}
	}

	void loadFormatPreference() {
		String format = AppContext.getPreferences().get( FORMAT_PREF_KEY, null );
		// Any other stored value, or none at all, keeps the preselected .properties format.
		if( "xml".equals( format ) ) {
			xmlRadio.setSelected( true );
			updateNoteVisibility();
		}
	}

	void saveFormatPreference() {
		// Stores "xml" only for the XML choice and passes null otherwise, so loadFormatPreference
		// treats every other case as .properties.
		PreferencesUtils.putStringOrRemove( AppContext.getPreferences(), FORMAT_PREF_KEY,
			xmlRadio.isSelected() ? "xml" : null, null );
	}

	private void initComponents() {
		MnemonicLabel nameLabel = new MnemonicLabel();
		nameField = new TextField();
		JLabel formatLabel = new JLabel();
		propertiesRadio = new RadioButton();
		xmlRadio = new RadioButton();
		noteLabel = new HintLabel2();

		// hidemode 3 lets the hidden noteLabel take no space; the layout has two columns, and four
		// rows with a paragraph gap before the note row.
		setLayout( new MigLayout(
			"insets 0,hidemode 3",
			// columns
			"[fill][320,grow]",
			// rows
			"[center]" +
			"[center]" +
			"[center]para" +
			"[center]"
		) );

		//---- nameLabel ----
		nameLabel.setTextWithMnemonic( "Properties &name:" );
		nameLabel.setLabelFor( nameField );
		add( nameLabel, "cell 0 0 2 1" );

		//---- nameField ----
		nameField.setRequired( true );
		nameField.setColumns( 30 );
		add( nameField, "cell 0 1 2 1" );

		//---- formatLabel ----
		formatLabel.setText( "Format:" );
		add( formatLabel, "cell 0 2" );

		//---- propertiesRadio ----
		propertiesRadio.setTextWithMnemonic( ".&properties" );
		propertiesRadio.setSelected( true );
		propertiesRadio.addActionListener( new DialogConfirmListener( this ) );
		add( propertiesRadio, "cell 1 2" );

		//---- xmlRadio ----
		xmlRadio.setTextWithMnemonic( ".&xml" );
		xmlRadio.addActionListener( new DialogConfirmActionListener( this ) );
		// Both radio buttons share cell 1 2 beside the format label; growx 0 keeps the XML radio
		// at its preferred width.
		add( xmlRadio, "cell 1 2,alignx left,growx 0" );

		//---- noteLabel ----
		noteLabel.setText( "<html>" +
			"<b>Note</b>: Java does not directly support XML resource bundles. " +
			"Since Java 6 you can use them by implementing a custom ResourceBundle.Control class. " +
			"See Example 2 in <a href=\"http://docs.oracle.com/javase/7/docs/api/java/util/ResourceBundle.Control.html\">ResourceBundle.Control</a> for details. " +
			"You also have to adjust the <a href=\"http://www.vendor.example/doc/ui/preferences/#code_gen_localization\">'getBundle' template</a> option." +
			"</html>" );
		add( noteLabel, "cell 0 3 2 1,width 300" );

		//---- buttonGroup ----
		ButtonGroup buttonGroup = new ButtonGroup();
		// The group makes the two radio buttons mutually exclusive, so exactly one format stays
		// selected.
		buttonGroup.add( propertiesRadio );
		buttonGroup.add( xmlRadio );
	}

	private static final String FORMAT_PREF_KEY = "chooser.properties.format";
}

/*
 * A pair of equal-width buttons for importing and exporting preferences. Each click builds a new
 * PreferencesTransfer from this panel, the activation context, the form source and both preference
 * nodes, so no transfer state is kept between clicks.
 */
package com.garvodor;

import java.util.prefs.Preferences;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class ImportExportPanel
	extends JPanel
{
	private final ActivationListener context;
	private final FormSource formSource;
	private final Preferences userPrefs;
	private final Preferences systemPrefs;
	private ChooseButton importButton;
	private ChooseButton exportButton;

	public ImportExportPanel( ActivationListener context, FormSource formSource, Preferences userPrefs, Preferences systemPrefs ) {
		this.context = context;
		this.formSource = formSource;
		this.userPrefs = userPrefs;
		this.systemPrefs = systemPrefs;

		initComponents();

		importButton.addActionListener( e -> onImport() );
		exportButton.addActionListener( e -> onExport() );
	}

	/**
	 * Public, so import and export can also be started without the buttons.
	 */
	public void onImport() {
		PreferencesTransfer transfer = new PreferencesTransfer( this, this.context, this.formSource, this.userPrefs, this.systemPrefs );
		transfer.importPreferences();
	}

	public void onExport() {
		PreferencesTransfer transfer = new PreferencesTransfer( this, this.context, this.formSource, this.userPrefs, this.systemPrefs );
		transfer.exportPreferences();
	}

	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		importButton = new ChooseButton();
		exportButton = new ChooseButton();

		//======== this ========
		setLayout(new MigLayout(
			"insets 0",
			// columns
			"[sizegroup 1,fill]" +
			"[sizegroup 1,fill]",
			// rows
			"[center]"));

		//---- importButton ----
		importButton.setText("text");
		// The mnemonic text replaces the "text" placeholder set on the line before.
		importButton.setTextWithMnemonic("Import...");
		add(importButton, "cell 0 0");

		//---- exportButton ----
		exportButton.setText("text");
		exportButton.setTextWithMnemonic("Export...");
		add(exportButton, "cell 1 0");
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}
}

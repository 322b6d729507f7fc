/*
 * Shows an Import and an Export button side by side, and each click starts a fresh
 * PreferencesTransfer built from the panel's listener, settings and two preference nodes. The
 * panel is both the parent component for the transfer dialogs and the single action listener for
 * both buttons.
 */
package com.garvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.prefs.Preferences;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class PreferencesPanel
	extends JPanel
	implements ActionListener
{
	private final TransferListener listener;
	private final FilterModel settings;
	private final Preferences prefs;
	private final Preferences storePrefs;

	public PreferencesPanel( TransferListener listener, FilterModel settings, Preferences prefs, Preferences storePrefs )
	{
		this.listener = listener;
		this.settings = settings;
		this.prefs = prefs;
		this.storePrefs = storePrefs;

		// The buttons are created inside buildUi, so it must run before the listeners are
		// attached.
		buildUi();

		importButton.addActionListener( this );
		exportButton.addActionListener( this );
	}

	@Override
	public void actionPerformed( ActionEvent e )
	{
		Object source = e.getSource();
		if( source == importButton )
			runImport();
		else if( source == exportButton )
			runExport();
	}

	/**
	 * Each run uses a new transfer object, so no transfer state carries over from one click to the
	 * next.
	 */
	public void runImport() {
		new PreferencesTransfer( this, listener, settings, prefs, storePrefs ).importPreferences();
	}

	public void runExport() {
		new PreferencesTransfer( this, listener, settings, prefs, storePrefs ).exportPreferences();
	}

	private void buildUi()
	{
		importButton = new EditButton();
		exportButton = new EditButton();

		// Zero insets and one shared size group make both columns, and so both buttons, equally
		// wide.
		this.setLayout(
				new MigLayout( "insets 0",
								"[sizegroup 1,fill][sizegroup 1,fill]",
								"[center]" ) );

		importButton.setText( "text" );
		importButton.setTextWithMnemonic( "Import..." );
		add( importButton, "cell 0 0" );

		exportButton.setText( "text" );
		exportButton.setTextWithMnemonic( "Export..." );
		add( exportButton, "cell 1 0" );
	}

    private EditButton importButton;
    private EditButton exportButton;
}

/*
 * Options page that edits a list of array lines against a snapshot loaded from preferences.
 * loadOptions must run before the compare, reset and store methods, because each of them reads
 * storedPrefs. Changes are found by comparing the panel with that snapshot.
 */
package com.garvodor;

import java.awt.Container;
import java.util.Arrays;

import net.miginfocom.swing.MigLayout;

//---- class ArrayOptionsDialog -------------------------------------------

/**
 * Options page for array properties.
 *
 */
public class ArrayOptionsDialog
	extends OptionsPage
	implements OptionsChangeTracker
{
	private ArrayOptions storedPrefs; // initial stored preferences for canceling
	private ArrayOptionsPanel editorPanel;

	public ArrayOptionsDialog() {
		initLayout();
	}

	@Override
	protected void loadOptions( OptionsNode prefs ) {
		storedPrefs = ArrayOptions.load( prefs );
	}

	@Override
	protected boolean isSyncEnabled( OptionsNode prefs ) {
		return ArrayOptions.isSyncEnabled( prefs );
	}

	@Override
	protected void setSyncEnabled( OptionsNode prefs, boolean synced ) {
		ArrayOptions.setSyncEnabled( synced, prefs );
	}

	/**
	 * Arrays.equals compares element by element, so a new array with the same lines counts as
	 * unchanged.
	 */
	@Override
	protected boolean valuesChanged() {
		// compare lines
		return !Arrays.equals( editorPanel.getLines(), storedPrefs.getLines() );
	}

	@Override
	public boolean isModified() {
		return isAnyModified();
	}

	@Override
	protected void updateOptions() {
		// do nothing
	}

	@Override
	protected void resetValues() {
		editorPanel.setLines( storedPrefs.getLines() );
	}

	@Override
	protected void storeValues() {
		// store lines
		storedPrefs.setLines( editorPanel.getLines() );
		// After setLines the snapshot holds the panel's lines, so valuesChanged returns false
		// until the panel is edited again.
		storedPrefs.flush();
	}

	@Override
	protected void setEditorsEnabled( boolean syncEnabled ) {
		editorPanel.setEnabled( syncEnabled );
	}

	//--- initialize component ---------------------------------------------

	private void initLayout() {
		// create components
		editorPanel = new ArrayOptionsPanel();

		// layout dialog contentPane
		Container contentPane = getContentPane();
		// One growing, filling column and row with no insets let the single panel fill the whole
		// page.
		contentPane.setLayout( new MigLayout(
			"insets 0",
			// columns
			"[grow,fill]",
			// rows
			"[grow,fill]"
		));

		contentPane.add( editorPanel, "cell 0 0" );
	}
}

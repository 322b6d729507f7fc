/*
 * Project settings page that edits client property definitions in a ClientPropertiesPanel and
 * stores them in the project's DesignerPreferences. applyModel fetches the preferences holder,
 * updateState copies its definitions into the editor, and saveUnlinkedSettings writes the editor's
 * definitions back and flushes them. The page's enabled state is read and written separately
 * through the properties-view setting.
 */
package com.garvodor;

import java.awt.Container;
import java.util.Arrays;

import net.miginfocom.swing.MigLayout;

/**
 * Panel for editing client property definitions.
 */
public class StringArrayPropertyPanel
	extends ProjectSettingsPanel
	implements ResourceStatus
{
	/**
	 * Set only by applyModel, so the methods that read or write definitions depend on it having
	 * run first.
	 */
	private DesignerPreferences valueHolder;

	private ClientPropertiesPanel editor;

	public StringArrayPropertyPanel() {
		initComponents();
	}

	@Override
	protected void applyModel( ProjectContext model ) {
		valueHolder = DesignerPreferences.getInstance( model );
	}

	@Override
	protected boolean isModelEnabled( ProjectContext model ) {
		return DesignerPreferences.isPropertiesViewEnabled( model );
	}

	@Override
	protected void setModelEnabled( ProjectContext model, boolean enabled ) {
		DesignerPreferences.setPropertiesViewEnabled( enabled, model );
	}

	@Override
	protected boolean hasUnlinkedChanges() {
		// Arrays.equals compares element by element with equals, so a reordered list also counts
		// as changed.
		return !Arrays.equals( editor.getProperties(), valueHolder.getClientProperties() );
	}

	@Override
	public boolean isLoaded() {
		return hasModel();
	}

	@Override
	protected void loadUnlinkedSettings() {
		// nothing to do here
	}

	@Override
	protected void updateState() {
		editor.setProperties( valueHolder.getClientProperties() );
	}

	@Override
	protected void saveUnlinkedSettings() {
		valueHolder.setClientProperties( editor.getProperties() );
		valueHolder.flushSettings();
	}

	@Override
	protected void setOverridesEnabled( boolean enabled ) {
		editor.setEnabled( enabled );
	}

	private void initComponents() {
		editor = new ClientPropertiesPanel();

		Container contentPane = getContentPane();
		contentPane.setLayout( new MigLayout(
			"insets 0",
			"[grow,fill]",
			"[grow,fill]" ) );
		contentPane.add( editor, "cell 0 0" );
	}
}

/*
 * Edits the project's binding settings through a single check box inside the ProjectSettingsPanel
 * framework. The base class calls applyModel to fetch the BindingSettings for the chosen project,
 * updateState to copy its value into the box and saveUnlinkedSettings to write the box back, and
 * hasUnlinkedChanges compares the two. The enable hooks forward to the static settings-enabled
 * flag that BindingSettings keeps per project.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;

import net.miginfocom.swing.MigLayout;

/**
 * Binding settings panel.
 */
public class BindingSettingsPanel
	extends ProjectSettingsPanel
	implements ResourceStatus
{
	private BindingSettings settings;

	public BindingSettingsPanel()
	{
		buildLayout();
	}

	//---- Property panel ------------------------------------------------------

	@Override
	protected void applyModel( ProjectContext projectContext )
	{
		settings = BindingSettings.getSettings( projectContext );
	}

	@Override
	protected boolean isModelEnabled( ProjectContext projectContext )
	{
		return BindingSettings.isSettingsEnabled( projectContext );
	}

	@Override
	protected void setModelEnabled( ProjectContext projectContext, boolean enabled )
	{
		BindingSettings.setSettingsEnabled( enabled, projectContext );
	}

	@Override
	protected boolean hasUnlinkedChanges()
	{
		// Requires applyModel to have run first, because settings stays null until then.
		return (checkBox.isSelected() != settings.isUseInitMethod());
	}

	@Override
	protected void loadUnlinkedSettings()
	{
		// Resets the box to false, the same default that BindingSettings uses when the init-method
		// preference is absent.
		checkBox.setSelected( false );
	}

	@Override
	protected void updateState()
	{
		checkBox.setSelected( settings.isUseInitMethod() );
	}

	@Override
	protected void saveUnlinkedSettings()
	{
		settings.setUseInitMethod( checkBox.isSelected() );
	}

	@Override
	protected void setOverridesEnabled( boolean enabled )
	{
		LookAndFeelUtils.setComponentsEnabled( enabled, new Component[] { checkBox } );
	}

	//---- GUI -----------------------------------------------------------------

	private void buildLayout()
	{
		SectionHeader sectionHeader = new SectionHeader();
		checkBox = new CheckBox();

		// Whether the settings are visible follows the BindingSettings.ENABLED constant.
		setSettingsVisible( BindingSettings.ENABLED );

		//======== this ========
		Container contentPane = getContentPane();
		contentPane.setLayout(new MigLayout("insets 0", "[indent!,fill]0[grow]", "[][]"));

		//---- sectionHeader ----
		sectionHeader.setTitle("Initialization");
		contentPane.add(sectionHeader, "cell 0 0 2 1");

		//---- checkBox ----
		checkBox.setTextWithMnemonic("&Generate initComponentBindings() method");
		contentPane.add(checkBox, "cell 1 1");
	}

	/**
	 * Assigned in buildLayout, which the constructor runs, and read by the override methods above.
	 */
	private CheckBox checkBox;
}

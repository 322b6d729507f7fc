/*
 * Settings page with a single check box that mirrors the use-init-method flag of the
 * BindingSettings fetched from a data source. loadSettings fetches that model, loadComponents
 * copies the flag into the check box, saveComponents writes it back, and isModified compares the
 * two. buildLayout runs in the constructor, so the check box exists before any of these methods
 * touch it.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;

import net.miginfocom.swing.MigLayout;

/**
 * The panel that allows to set component init settings
 */
public class ComponentInitPanel
	extends AbstractEditorPanel
	implements SettingsPage
{
	/**
	 * Set only by loadSettings; isModified, loadComponents and saveComponents dereference it, so
	 * they must not run before a data source has been loaded.
	 */
	private BindingSettings initModel;

	private MnemonicCheckBox generateInitCheckBox;

	public
	ComponentInitPanel() {
		buildLayout();
	}

	@Override
	protected void loadSettings( DataSource dataSource ) {
		this.initModel = BindingSettings.get( dataSource );
	}

	@Override
	protected boolean hasSettings( DataSource dataSource ) {
		return BindingSettings.isJavaSettingsEnabled( dataSource );
	}

	@Override
	protected void setSettingsEnabled( DataSource dataSource, boolean enabled ) {
		BindingSettings.setJavaSettingsEnabled( enabled, dataSource );
	}

	@Override
	protected boolean isModified() {
		return generateInitCheckBox.isSelected() != initModel.isUseInitMethod();
	}

	@Override
	protected void resetToDefaults() {
		generateInitCheckBox.setSelected( false );
	}

	@Override
	protected void loadComponents() {
		generateInitCheckBox.setSelected( initModel.isUseInitMethod() );
	}

	@Override
	protected void saveComponents() {
		initModel.setUseInitMethod( generateInitCheckBox.isSelected() );
	}

	@Override
	protected void setComponentsEnabled( boolean enabled ) {
		SwingHelper.setEnabledAll( enabled, new Component[] { generateInitCheckBox } );
	}

	private void buildLayout() {
		//---- Component init ----------------------------------------------
		TitleLabel componentInitLabel = new TitleLabel();
		generateInitCheckBox = new MnemonicCheckBox();

		setModified( false );

		//======== this ========
		Container panel4 = getContentPane();
		// Two columns, a fixed indent column and a growing one: the title spans both cells of row
		// 0, while the check box sits in column 1 of row 1 and so appears indented.
		panel4.setLayout( new MigLayout( "insets 0", "[indent!,fill]0[grow]", "[][]" ) );

		//---- Component init settings ----------------------------------------------
		componentInitLabel.setText( "Initialization" );
		panel4.add( componentInitLabel, "cell 0 0 2 1" );

		//---- generateInitCheckBox ----------------------------------------------
		generateInitCheckBox.setTextWithMnemonic( "&Generate initComponentBindings() method" );
		panel4.add( generateInitCheckBox, "cell 1 1" );
	}
}

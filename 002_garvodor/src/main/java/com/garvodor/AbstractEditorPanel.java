package com.garvodor;

import java.awt.BorderLayout;
import java.awt.Container;
import java.util.Map;
import java.util.prefs.Preferences;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Base of the settings panels that stand both on a preference page (global settings) and on a
 * project's property page. On a project, a check box switches between the project's own settings
 * and the global ones; the controls are enabled only while the shown settings can be edited.
 * <p>
 * A subclass puts its controls into {@link #getContentPane()} and implements the hooks: select
 * the settings of a data source, move them into the controls and back, reset the controls to the
 * defaults, enable or disable the controls.
 */
public abstract class AbstractEditorPanel
	extends JPanel
{
	private final JPanel contentPane = new JPanel();
	private final MnemonicCheckBox projectSettingsCheckBox = new MnemonicCheckBox();

	private DataSource dataSource;
	private boolean projectPage;
	private boolean modified;

	protected AbstractEditorPanel() {
		super( new BorderLayout() );

		projectSettingsCheckBox.setTextWithMnemonic( "Enable pro&ject specific settings" );
		projectSettingsCheckBox.setBorder( new EmptyBorder( 0, 0, UIScaler.scale( 8 ), 0 ) );
		projectSettingsCheckBox.setVisible( false );
		projectSettingsCheckBox.addActionListener( e -> {
			setComponentsEnabled( isSettingsEnabled() );
			setModified( true );
		} );

		add( projectSettingsCheckBox, BorderLayout.NORTH );
		add( contentPane, BorderLayout.CENTER );
	}

	/**
	 * The panel of the subclass's controls.
	 */
	public Container getContentPane() {
		return contentPane;
	}

	/**
	 * Shows the settings of the given context: the project's (a {@link FormProject}, or the
	 * project's {@link DataSource} in the IDE) on a property page, the global ones if the context is null.
	 */
	public void initialize( String pageID, Object context, Map<String,Object> options ) {
		FormProject project = (context instanceof FormProject) ? (FormProject) context : null;
		dataSource = (context instanceof DataSource) ? (DataSource) context : createDataSource( project );
		projectPage = (dataSource.getParent() != null);

		loadSettings( dataSource );
		projectSettingsCheckBox.setVisible( projectPage );
		projectSettingsCheckBox.setSelected( projectPage && hasSettings( dataSource ) );

		loadComponents();
		setComponentsEnabled( isSettingsEnabled() );
		setModified( false );
	}

	static DataSource createDataSource( FormProject project ) {
		DataSource global = new DataSource() {
			@Override
			public DataSource getParent() {
				return null;
			}

			@Override
			public Preferences getPreferences() {
				return AppContext.getPreferences();
			}
		};
		if( project == null )
			return global;

		return new DataSource() {
			@Override
			public DataSource getParent() {
				return global;
			}

			@Override
			public Preferences getPreferences() {
				return project.getPreferences();
			}
		};
	}

	/**
	 * Whether the shown settings can be edited: always on a preference page, on a project only
	 * while it uses its own settings.
	 */
	public boolean isSettingsEnabled() {
		return !projectPage || projectSettingsCheckBox.isSelected();
	}

	protected void setModified( boolean modified ) {
		this.modified = modified;
	}

	/** The data source that {@link #initialize} selected (a project's or the global one). */
	DataSource getDataSource() {
		return dataSource;
	}

	//---- hooks ----

	/** Selects the settings of the data source that the other hooks read and write. */
	protected abstract void loadSettings( DataSource dataSource );
	/** Whether the data source (a project) has its own settings. */
	protected abstract boolean hasSettings( DataSource dataSource );
	/** Switches the data source's own settings on or off. */
	protected abstract void setSettingsEnabled( DataSource dataSource, boolean enabled );
	/** Whether the controls differ from the settings. */
	protected abstract boolean isModified();
	/** Puts the default values into the controls. */
	protected abstract void resetToDefaults();
	/** Moves the settings into the controls. */
	protected abstract void loadComponents();
	/** Moves the controls into the settings. */
	protected abstract void saveComponents();
	/** Enables or disables the controls. */
	protected abstract void setComponentsEnabled( boolean enabled );
}

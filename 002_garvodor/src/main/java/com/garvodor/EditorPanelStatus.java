package com.garvodor;

import java.awt.BorderLayout;
import java.lang.reflect.Constructor;
import java.util.Map;

import javax.swing.JPanel;

/**
 * The form panel of a preference or property page ({@link JFormPreferencePage}) whose settings
 * panel is an {@link AbstractEditorPanel}: the page drives the panel's hooks through
 * {@link ResourceStatus}. A {@link ConfigurablePage} panel gets a {@link ConfigurablePageStatus}.
 */
class EditorPanelStatus
	extends JPanel
	implements ResourceStatus
{
	private final AbstractEditorPanel panel;

	EditorPanelStatus( AbstractEditorPanel panel ) {
		super( new BorderLayout() );
		this.panel = panel;
		add( panel, BorderLayout.CENTER );
	}

	/**
	 * Creates the form panel of a page: an instance of the panel class, showing the settings of the
	 * project, or the global settings if the project is null.
	 */
	static Object createFormPanel( Class<?> panelClass, String pageID, ProjectContext project, Map<String,Object> options )
		throws Exception
	{
		Constructor<?> constructor = panelClass.getDeclaredConstructor();
		constructor.setAccessible( true );
		Object panel = constructor.newInstance();
		// a project settings panel of the standalone's generation is set up as its dialogs do it
		if( panel instanceof ConfigurableComponent )
			((ConfigurableComponent) panel).configure( pageID, project, options );
		if( panel instanceof ConfigurablePage )
			return new ConfigurablePageStatus( (ConfigurablePage) panel );
		if( !(panel instanceof AbstractEditorPanel) )
			return panel;

		((AbstractEditorPanel) panel).initialize( pageID, project, options );
		return new EditorPanelStatus( (AbstractEditorPanel) panel );
	}

	/**
	 * Stores the controls into the settings; on a project page also whether the project uses
	 * its own settings.
	 */
	@Override
	public boolean exists() {
		DataSource dataSource = panel.getDataSource();
		if( dataSource.getParent() != null ) {
			panel.setSettingsEnabled( dataSource, panel.isSettingsEnabled() );
			// saved into the project's own settings once they are enabled, not those loaded before
			panel.loadSettings( dataSource );
		}
		if( panel.isSettingsEnabled() )
			panel.saveComponents();
		panel.setModified( false );
		return true;
	}

	@Override
	public boolean canRead() {
		return true;
	}

	@Override
	public boolean isModified() {
		return panel.isModified();
	}

	@Override
	public boolean isLoaded() {
		return true;
	}

	@Override
	public void reload() {
		panel.resetToDefaults();
	}

	@Override
	public void release() {
		panel.loadComponents();
	}
}

/*
 * A settings page backed by a SettingsNode. createComponent builds a form panel for the node's
 * component class and wraps it in a StatefulPanel. apply, reset and isModified then forward to
 * that panel, treated as a ResourceStatus. A static one-time setup registers the component
 * library, link handler, settings and searchable options. Pages with a page context get
 * project-prefixed ids, and the import and export callbacks recurse into child pages when the
 * instance is also a parent group.
 */
package com.garvodor;

import com.intellij.ide.ui.search.SearchableOptionsRegistrar;
import com.intellij.openapi.options.BaseConfigurable;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.SearchableConfigurable;
import com.intellij.openapi.util.JDOMUtil;

import java.net.URL;
import java.util.List;

import javax.swing.JComponent;

import org.jdom.Element;

class FormConfigurable
	extends BaseConfigurable
	implements SearchableConfigurable, TransferListener
{
	private static boolean initialized;
	/**
	 * Passed to StringUtils.dispatch together with each deferred help runnable created in
	 * getHelpTopic.
	 */
	private static BooleanHolder helpDispatcher = new BooleanHolder();

	static void ensureInitialized() {
		if( initialized )
			return;
		// The flag is set before the work runs, so a re-entrant call, or a failure partway
		// through, never repeats the setup.
		initialized = true;

		ComponentLibrary.initialize();
		ProjectSettingsPanel.setLinkHandler( new ConfigurableNavigator() );
		SettingsInitializer.register( SettingsRegistry.getInstance() );

		registerSearchableOptions();
	}

	private static void registerSearchableOptions() {
		// load file that contains searchable options
		URL url = FormConfigurable.class.getResource( "/com/garvodor/idea/resources/searchableOptions.xml" );
		if( url == null )
			return; // not found 

		SearchableOptionsRegistrar optionsRegistrar = SearchableOptionsRegistrar.getInstance();
		try {
			Element root = JDOMUtil.loadDocument( url ).getRootElement();
			// The id and display name of each configurable element apply to all of its option
			// children.
			for( Element configurableElement : (List<Element>) root.getChildren( "configurable" ) ) {
				String id = configurableElement.getAttributeValue( "id" );
				String name = configurableElement.getAttributeValue( "configurable_name" );
				for( Element optionElement : (List<Element>) configurableElement.getChildren( "option" ) ) {
					String hit = optionElement.getAttributeValue( "name" );		// sic
					String path = optionElement.getAttributeValue( "path" );	// sic
					String strings = optionElement.getAttributeValue( "hit" );	// sic
					// The arguments are passed as the name attribute, the path attribute and the
					// hit attribute, followed by the id and name of the enclosing configurable.
					optionsRegistrar.addOption( hit, path, strings, id, name );
				}			}
		} catch( Exception ex ) {
			// Any load or parse failure is logged and ends registration; options added before the
			// failure stay registered.
			IdeaUtil.LOG.error( ex );
		}
	}

	private final SettingsNode pageSpec;
	private final DataSource pageContext;
	private ResourceStatus pageComponent;
	private StatefulPanel wrapperPanel;

	FormConfigurable( SettingsNode pageSpec, DataSource pageContext ) {
		this.pageSpec = pageSpec;
		this.pageContext = pageContext;
	}

	SettingsNode getPageSpec() {
		return pageSpec;
	}

	DataSource getPageContext() {
		return pageContext;
	}

	public String getDisplayName() {
		return getPageSpec().getDescription();
	}

	@Override
	public String getHelpTopic() {
		String helpId = getPageSpec().getTitle();
		// With no title, the fallback gives "jformdesigner.ui.preferences" on the normal path.
		if( helpId == null )
			helpId = "ui.preferences";

		// when invoked from the help action, show the help topic later instead of returning it
		if( !ThreadUtil.isMethodOnStack( "doHelpAction" ) || !HelpTopicHandler.isHelpAvailable() )
			return "jformdesigner." + helpId;

		// The platform receives null and shows no topic itself; the dispatcher shows the plain
		// topic id later.
		String topic = helpId;
		StringUtils.dispatch( helpDispatcher, () -> HelpHandler.getInstance().showHelpTopic( topic ) );
		return null;
	}

	@Override
	public JComponent createComponent() {
		SettingsNode pageSpec = getPageSpec();
		DataSource pageContext = getPageContext();
		// Only the locals are swapped here; the preferences-panel check below still reads the
		// original context through getPageContext.
		if( pageSpec.getParent() == null ) {
			// DesignerPage for the root page
			pageSpec = new SettingsNode( "", "", DesignerPage.class );
			pageContext = null;
		}

		try {
			// create page component
			JComponent component = (JComponent) EditorPanelStatus.createFormPanel( pageSpec.getComponentClass(), pageSpec.getKey(), pageContext, null );

			// initialize services
			if( component instanceof PreferencesHolder )
				((PreferencesHolder)component).setPreferences( ApplicationAccess.getContext().getStoredPreferences() );

			// create preferences panel
			if( component instanceof DesignerPage && getPageContext() == null ) {
				AbstractPlatform ctx = ApplicationAccess.getContext();
				PreferencesPanel preferencesPanel = new PreferencesPanel(
					this,
					FilterModel.getInstance(),
					ctx.getPreferences(),
					ctx.getStoredPreferences() );

				((DesignerPage)component).setPreferencesPanel( preferencesPanel );
			}

			// A component that isn't a ResourceStatus throws here; the catch below then returns
			// an error label and leaves pageComponent unassigned.
			pageComponent = (ResourceStatus) component;
			// apply consults this wrapper's state manager before it touches the page.
			wrapperPanel = new StatefulPanel( component );

			return wrapperPanel;

		} catch( Exception ex ) {
			// Example: a page described as General that fails with an IllegalStateException shows
			// Failed to create page "General", followed by the exception text.
			String message = "Failed to create page \"" + pageSpec.getDescription() + "\".\n\nReason: " + ex.toString();
			IdeaUtil.LOG.error( message, ex );

			// Returning the error text as the page keeps the settings dialog usable; while
			// pageComponent is null, apply, reset and isModified do nothing.
			return new ReadOnlyTextArea( message );
		}
	}

	@Override
	public void apply()
		throws ConfigurationException
	{
		// Nothing is saved when no page component was created.
		if( pageComponent != null ) {
			// An active state manager makes apply fail with "Invalid input." instead of calling
			// exists on the page.
			if( wrapperPanel.getStateManager().isActive() )
				throw new ConfigurationException( "Invalid input." );

			pageComponent.exists();
		}
	}

	@Override
	public void reset() {
		if( pageComponent != null )
			pageComponent.release();
	}

	@Override
	public void disposeUIResources() {
		// clear reference to wrapper panel
		wrapperPanel = null;
	}

	@Override
	public boolean isModified() {
		return (pageComponent != null)
			? pageComponent.isModified()
			: false;
	}

	//---- interface SearchableConfigurable -----------------------------------

	@Override
	public String getId() {
		// Example: key "layout" with a page context gives "project.jformdesigner.layout", and an
		// empty key without a context gives just "jformdesigner".
		StringBuilder id = new StringBuilder( 32 );

		if( getPageContext() != null )
			id.append( "project." );

		id.append( "jformdesigner" );

		String pageKey = getPageSpec().getKey();
		// An empty key adds no trailing dot.
		if( !pageKey.isEmpty() )
			id.append( '.' ).append( pageKey );

		return id.toString();
	}

	@Override
	public Runnable enableSearch( String option ) {
		// Returns null, so no runnable is offered for option search.
		return null;
	}

	//---- interface TransferListener ----------------------------------------

	@Override
	public void onImported() {
		// reset GUI
		reset();
		// Recursion reaches ConfigurableGroup children; getConfigurables may create them on this
		// first call.
		if( this instanceof SearchableConfigurable.Parent ) {
			for( Configurable child : ((SearchableConfigurable.Parent)this).getConfigurables() ) {
				if( child instanceof FormConfigurable )
					((FormConfigurable)child).onImported();
			}
		}
	}

	@Override
	public void onExported() {
		// apply preferences before saving
		try {
			// Only modified pages are applied; a ConfigurationException is logged and the export
			// still continues into the children.
			if( isModified() )
				apply();
		} catch( ConfigurationException ex ) {
			// log and ignore error
			IdeaUtil.LOG.info( ex );
		}
		if( this instanceof SearchableConfigurable.Parent ) {
			for( Configurable child : ((SearchableConfigurable.Parent)this).getConfigurables() ) {
				if( child instanceof FormConfigurable )
					((FormConfigurable)child).onExported();
			}
		}
	}
}

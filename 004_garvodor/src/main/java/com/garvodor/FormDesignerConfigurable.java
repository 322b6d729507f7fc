/*
 * Exposes one settings node as an IDE settings page, either for a project when a ProjectContext is
 * present or globally when it is null. createComponent builds the page, falling back to a dummy
 * page when the node has no component class. It keeps the page as panel and its wrapper, and
 * apply, reset and isModified delegate to them. beforeUpdate discards pending changes and
 * afterUpdate saves them, and both recurse into child configurables of the same class.
 * initializeOnce runs the one-time plugin setup under a static flag.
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

/**
 * Wrapper class around {@link SettingsNode}+{@link ProjectContext} for the configuration.
 */
class FormDesignerConfigurable
	extends BaseConfigurable
	implements SearchableConfigurable, UpdateListener
{
	private final SettingsNode node;
	private final ProjectContext settings;

	private PreferencesPanel panel;
	private PageWrapper wrapper;

	private static boolean initialized;

	/**
	 * Initializes this plugin once.
	 */
	static synchronized void initializeOnce() {
		// The flag is checked and set under the class lock, so concurrent callers run the setup at
		// most once, and a setup that throws is not retried.
		if( initialized )
			return;
		initialized = true;

		DefaultPreferences.initialize();

		ExtensionPoints.register( new IdeaExtension() );

		registerSearchableOptions();
	}

	/** Register options that can be found using the search box. */
	private static void registerSearchableOptions() {
		URL optionsURL = FormDesignerConfigurable.class.getResource( "/com/garvodor/idea/resources/searchableOptions.xml" );
		// When the resource is missing, no options are registered and nothing is reported.
		if( optionsURL == null )
			return;

		SearchableOptionsRegistrar optionsRegistrar = SearchableOptionsRegistrar.getInstance();
		try {
			Element root = JDOMUtil.loadDocument( optionsURL ).getRootElement();
			//noinspection unchecked
			List<Element> configurables = root.getChildren( "configurable" );
			for( Element configurable : configurables ) {
				String id = configurable.getAttributeValue( "id" );
				String configurableName = configurable.getAttributeValue( "configurable_name" );

				//noinspection unchecked
				List<Element> options = configurable.getChildren( "option" );
				for( Element option : options ) {
					String name = option.getAttributeValue( "name" );
					String path = option.getAttributeValue( "path" );
					String hit = option.getAttributeValue( "hit" );
					// Each option element is registered under the id and name of the configurable
					// element that contains it.
					optionsRegistrar.addOption( name, path, hit, id, configurableName );
				}
			}
		} catch( Exception ex ) {
			// Any failure, such as malformed XML, is logged and stops registration of the
			// remaining options.
			IdeUtils.LOG.error( ex );
		}
	}

	FormDesignerConfigurable( SettingsNode node, ProjectContext settings ) {
		this.node = node;
		this.settings = settings;
	}

	SettingsNode getNode() {
		return node;
	}

	ProjectContext getSettings() {
		return settings;
	}

	@Override
	public String getDisplayName() {
		return getNode().getTitle();
	}

	private final static BooleanHolder helpLock = new BooleanHolder();

	@Override
	public String getHelpTopic() {
		String id = getNode().getHelpId();
		if( id == null )
			id = "ui.preferences";

		// Only when there is no web help provider, the call comes from doHelpAction and help is
		// available, the topic opens in the plugin's own help browser on a later event turn,
		// guarded by helpLock. Returning null then keeps the IDE from showing help as well.
		if( !IdeaCompat.hasWebHelpProvider() &&
			IdeaCompat.isMethodOnStack( "doHelpAction" ) &&
			HelpTopicHandler.isHelpAvailable() )
		{
			final String finalId = id;
			StringUtils.invokeLaterOnce( helpLock, () -> {
				HelpBrowser.getInstance().showTopic( finalId );
			} );
			return null;
		}

		// return a help set qualified id
		return "jformdesigner" + '.' + id;
	}

	@Override
	public JComponent createComponent() {
		SettingsNode node = getNode();
		ProjectContext settings = getSettings();
		// The dummy node has empty strings and a null context, so it builds a bare
		// PreferencesPage.
		if( node.getComponentClass() == null ) {
			// use dummy if page class not available
			node = new SettingsNode( "", "", PreferencesPage.class );
			settings = null;
		}

		try {
			// create new instance
			JComponent component = node.createComponent( settings );

			// set preferences
			if( component instanceof PreferencesHolder )
				((PreferencesHolder)component).setPreferences( ViewRegistry.getServices().getPreferences() );

			// in global pages, set the page context
			if( component instanceof PreferencesPage && getSettings() == null ) {
				IdeServices services = ViewRegistry.getServices();
				PageContext context =
					new PageContext( this, ServiceLocator.getInstance(), services.getEnvironment(), services.getPreferences() );
				((PreferencesPage)component).setPageContext( context );
			}

			// create wrapper panel
			panel = (PreferencesPanel) component;
			wrapper = new PageWrapper( component );

			return wrapper;

		} catch( Exception ex ) {
			String message = "Failed to create page \"" + node.getTitle() + "\"." +
							 "\n\nReason: " + ex.toString();
			IdeUtils.LOG.error( message, ex );
			return new ReadOnlyTextArea( message );
		}
	}

	@Override
	public void apply() throws ConfigurationException {
		if( panel != null ) {
			// Validation errors block saving with a ConfigurationException, and the panel's
			// changes stay unapplied.
			if( wrapper.getValidationPanel().hasErrors() )
				throw new ConfigurationException( ValidationMessages.getInvalidInputMessage() );

			panel.applyChanges();
		}
	}

	@Override
	public void reset() {
		if( panel != null )
			panel.resetChanges();
	}

	@Override
	public void disposeUIResources() {
		wrapper = null;
	}

	@Override
	public boolean isModified() {
		return panel != null ? panel.isChanged() : false;
	}

	@Override
	public synchronized String getId() {
		// For example, a project page with key "general" gives "project.jformdesigner.general",
		// and a global page with an empty key gives just "jformdesigner".
		StringBuilder id = new StringBuilder( 32 );

		ProjectContext settings = getSettings();
		if( settings != null )
			id.append( "project." );
		id.append( "jformdesigner" );
		String nodeId = getNode().getKey();
		if( !nodeId.isEmpty() )
			id.append( '.' ).append( nodeId );
		return id.toString();
	}

	@Override
	public Runnable enableSearch( String option ) {
		return null;
	}

	@Override
	public void beforeUpdate() {
		// discard changes
		this.reset();

		// recurse into children
		if( this instanceof SearchableConfigurable.Parent ) {
			for( Configurable configurable : ((SearchableConfigurable.Parent)this).getConfigurables() ) {
				if( (Object) configurable instanceof FormDesignerConfigurable )
					((FormDesignerConfigurable)(Object)configurable).beforeUpdate();
			}
		}
	}

	@Override
	public void afterUpdate() {
		// save changes
		try {
			// A failed apply is logged at info level, so saving still goes on for the child
			// configurables.
			if( isModified() )
				apply();
		} catch( ConfigurationException ex ) {
			IdeUtils.LOG.info( ex );
		}

		// recurse into children
		if( this instanceof SearchableConfigurable.Parent ) {
			for( Configurable configurable : ((SearchableConfigurable.Parent)this).getConfigurables() ) {
				if( (Object) configurable instanceof FormDesignerConfigurable )
					((FormDesignerConfigurable)(Object)configurable).afterUpdate();
			}
		}
	}
}

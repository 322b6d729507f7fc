package com.garvodor;

import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManager;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.application.ApplicationInfo;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.ApplicationComponent;
import com.intellij.openapi.extensions.PluginId;
import com.intellij.openapi.util.NamedJDOMExternalizable;
import com.intellij.util.ui.UIUtil;

import java.awt.Color;
import java.beans.Beans;
import java.util.prefs.Preferences;
import java.util.stream.Stream;

import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalBorders;

import net.miginfocom.layout.PlatformDefaults;

import org.jdom.Element;

/**
 * Application component that installs the designer into the IDE and persists its settings through
 * the state file named by getExternalFileName.
 */
public abstract class IdeaPluginBase implements ApplicationComponent, NamedJDOMExternalizable
{
	static final String PLUGIN_NAME = "JFormDesigner";
	static final String MARKETPLACE_PLUGIN_NAME = "JFormDesigner-Marketplace-Edition";
	public static boolean marketplaceEdition;

	public static boolean isMarketplaceEdition() {
		return marketplaceEdition;
	}

	/**
	 * Picks mpClassName instead of className in the marketplace edition. A missing class surfaces
	 * as NoClassDefFoundError, an unchecked error, so callers need no catch clause.
	 */
	static <T> Class<T> loadPluginClass( String className, String mpClassName ) {
		if( marketplaceEdition )
			className = mpClassName;

		try {
			return (Class<T>) Class.forName( className );
		} catch( ClassNotFoundException ex ) {
			throw new NoClassDefFoundError( className );
		}
	}


	/** 
	 * Unique name of the component. 
	 */
	private String componentName;

	/**
	 * Computed once and cached. In the marketplace edition the name gets the
	 * "-Marketplace-Edition" suffix when a component already answers to the plain name, so both
	 * editions can be registered side by side.
	 */
	public String getComponentName() {
		if( componentName == null ) {
			componentName = PLUGIN_NAME;
			if( marketplaceEdition ) {
				// use a different component name if a component with the plain name is already registered
				if( ApplicationManager.getApplication().getComponent( componentName ) != null )
					componentName += "-Marketplace-Edition";
			}
		}
		return componentName;
	}

	@Override
	public void initComponent() {
		// check for conflicting plugins
		checkConflictingPlugins();

		// Action registration uses this edition-specific plugin id, while the default dialog
		// title below is always PLUGIN_NAME.
		String pluginName = marketplaceEdition ? MARKETPLACE_PLUGIN_NAME : PLUGIN_NAME;

		IdeaCompat.install();

		// set design time state
		Beans.setDesignTime( true );

		// the MigLayout unit "fw" of the designer's panels ("insets fw")
		FocusWidthUnitConverter.ensureLoaded();

		// scale UI in HiDPI displays
		if( !MigLayoutSettings.hiDpiDisabled && IdeaCompat.isHiDpiEnabled() )
			PlatformDefaults.setLogicalPixelBase( 102 );

		// register IntelliJ implementations for core services and singletons
		DialogDefaults.setDefaultTitle( PLUGIN_NAME );
		DialogDefaults.setInterceptor( new JFormModalHandler() );
		ApplicationAccess.setPlatform( IdeaPlatform.getInstance() );
		Clock.touch();

		DesktopLinkOpener.setUrlHandler( url ->
			IdeaPlatform.getInstance().openUrl( url ) );
		IconLoader.setResourceLoader( new IconLoaderAdapter() );

		// do not modify UIManager if one of these plugins is enabled
		String[] lookAndFeelPluginsWithOwnThemeSupport = {
			"com.chrisrm.idea.MaterialThemeUI",
		};
		// True only when none of the listed plugins is both installed and enabled.
		boolean modifyUIManager = Stream.of( lookAndFeelPluginsWithOwnThemeSupport )
			.map( id -> PluginManager.getPlugin( PluginId.getId( id ) ) )
			.noneMatch( plugin -> plugin != null && plugin.isEnabled() );
		DesignerLookAndFeels.PREF_LAF_KEY = "lookandfeel.idea";
		DesignerLookAndFeels.initialize( modifyUIManager );

		// Applied now for the current look and feel.
		fixLookAndFeelColors();
		
		// Reapplied after every look-and-feel switch, because a switch installs fresh defaults.
		// Skipped while LookAndFeelManager has switched the look and feel.
		UIManager.addPropertyChangeListener( e -> {
			if( "lookAndFeel".equals( e.getPropertyName() ) && !LookAndFeelManager.isSwitched() )
				fixLookAndFeelColors();
		} );

		// register actions
		if( ApplicationInfo.getInstance().getBuild().getBaselineVersion() >= 201 ) {
			// register actions later on newer platform builds
			ApplicationManager.getApplication().invokeLater( () -> {
				// On baseline 201 and later, registration waits for the event queue and then for a
				// non-urgent run, so the actions may not exist yet when initComponent returns.
				IdeaCompat.executeNonUrgently( (Runnable) () -> {
					FormActions.registerActions( ActionManager.getInstance(), PluginId.getId( pluginName ) );
				} );
			} );
		} else
			FormActions.registerActions( ActionManager.getInstance(), PluginId.getId( pluginName ) );

		// register help topic provider
		HelpHandler.install( new HelpTopicHandler() );

		// run startup tasks
		Bootstrap.start();

		// register license checker
		LicenseChecker.register();

		// schedule initialization task
		HintPreferenceHandler.schedule( new LayeredPaneProvider( this ), 10000 );
	}

	@Override
	public void disposeComponent() {
		// nothing to do
	}

	/**
	 * Resolution is needed only when the plain and the marketplace edition are enabled at the same
	 * time.
	 */
	private void checkConflictingPlugins() {
		if( isPluginEnabled( PLUGIN_NAME ) &&
			isPluginEnabled( MARKETPLACE_PLUGIN_NAME ) )
		  PluginUpdater.showPluginDisableDialog();
	}

	/**
	 * An unknown id or a missing descriptor counts as disabled.
	 */
	private boolean isPluginEnabled( String pluginIdString ) {
		PluginId pluginId = PluginId.findId( pluginIdString );
		if( pluginId == null )
			return false;

		IdeaPluginDescriptor plugin = PluginManager.getPlugin( pluginId );
		return (plugin != null) ? plugin.isEnabled() : false;
	}

	/**
	 * JFormColorResource marks values put here. Entries from an earlier call are removed first, so each
	 * call starts from the look and feel's own defaults, and other values are left untouched.
	 */
	private void fixLookAndFeelColors() {
		// reset background colors that were set here before
		if( UIManager.getColor( "EditorPane.background" ) instanceof JFormColorResource )
			UIManager.put( "EditorPane.background", null );
		if( UIManager.getColor( "TextPane.background" ) instanceof JFormColorResource )
			UIManager.put( "TextPane.background", null );

		if( UIUtil.isUnderDarcula() ) {
			// fix scroll pane border
			if( UIManager.getBorder( "Table.scrollPaneBorder" ) instanceof MetalBorders.ScrollPaneBorder )
				UIManager.put( "Table.scrollPaneBorder", UIManager.getBorder( "ScrollPane.border" ) );

			// brighten title color
			Color titledBorderTitleColor = UIManager.getColor( "TitledBorder.titleColor" );
			// Only this exact default title color is brightened, so running again after it was
			// brightened changes nothing.
			if( new Color( 10, 36, 106 ).equals( titledBorderTitleColor ) )
				UIManager.put( "TitledBorder.titleColor", SwingHelper.lighten( titledBorderTitleColor, 70 ) );

			// set background color
			if( new Color( 60, 63, 65 ).equals( UIManager.getColor( "EditorPane.background" ) ) )
				UIManager.put( "EditorPane.background", new JFormColorResource( UIManager.getColor( "TextField.background" ) ) );
			// Each background is replaced only while it still holds the exact look-and-feel
			// default, and it then takes TextField.background's color.
			if( new Color( 60, 63, 65 ).equals( UIManager.getColor( "TextPane.background" ) ) )
				UIManager.put( "TextPane.background", new JFormColorResource( UIManager.getColor( "TextField.background" ) ) );
		} else if( UIUtil.isUnderIntelliJLaF() ) {
			// set background color
			if( new Color( 232, 232, 232 ).equals( UIManager.getColor( "TextPane.background" ) ) )
				UIManager.put( "TextPane.background", new JFormColorResource( UIManager.getColor( "TextField.background" ) ) );
		}
	}

	/**
	 * External name to store settings in file "jformdesigner.state".
	 * 
	 * @return name to use in the state file
	 */
	public String getExternalFileName() {
		return "jformdesigner.state";
	}

	/**
	 * Read settings from element.
	 * 
	 * @param element  settings
	 */
	public void readExternal( Element element ) {
		// Replaces the platform preferences with a fresh instance filled from the element.
		Preferences preferences = ElementPreferencesIO.getRootPrefs();
		ElementPreferencesIO.importPreferences( element, preferences );
		IdeaPlatform.getInstance().setPreferences( preferences );
	}

	/**
	 * Write settings to element.
	 * 
	 * @param element  settings
	 */
	public void writeExternal( Element element ) {
		// Writes the platform's default preferences.
		ElementPreferencesIO.exportPreferences( IdeaPlatform.getInstance().getStoredPreferences(), element );
	}
}

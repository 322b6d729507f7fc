package com.garvodor;

import com.jgoodies.looks.LookSwitchUtils;

import java.awt.Color;
import java.awt.Font;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import javax.swing.LookAndFeel;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.metal.MetalTheme;

//---- class LookAndFeelSupport -------------------------------------------

/*
 * Look and Feel support.
 */
public class LookAndFeelSupport
{
	private static final String METAL_LAF_CLASS = "javax.swing.plaf.metal.MetalLookAndFeel";
	private static final String WINDOWS_LAF_CLASS = "com.sun.java.swing.plaf.windows.WindowsLookAndFeel";
	private static final String WINDOWS_CLASSIC_LAF_CLASS = "com.sun.java.swing.plaf.windows.WindowsClassicLookAndFeel";
	private static final String MOTIF_LAF_CLASS = "com.sun.java.swing.plaf.motif.MotifLookAndFeel";
	private static final String GTK_LAF_CLASS = "com.sun.java.swing.plaf.gtk.GTKLookAndFeel";
	private static final String ALLOY_LAF_CLASS = "com.incors.plaf.alloy.AlloyLookAndFeel";
	private static final String DARCULA_LAF_CLASS = "com.bulenkov.darcula.DarculaLaf";

	/** Key for root preferences. */
	public static String LAF_PREFERENCE_KEY = "lookandfeel";


	private static boolean initialized;

	/** true if LaF plugins are enabled */
	private static boolean pluginsEnabled;

	/** true if JGoodies is available */
	static boolean jgoodiesAvailable;

	/** false to exclude the GTK+ LaF */
	public static boolean gtkAllowed = true;

	/** initial (system default) LaF name */
	static String initialLafName;

	/**
	 * Fallback whenever a LaF cannot be loaded. It is replaced by LafUiListener when the UIManager
	 * LaF is changed from outside.
	 */
	static LookAndFeel initialLookAndFeel;


	/** current LaF */
	private static LookAndFeel currentLookAndFeel;

	/** HashMap<String, String> (className, lafName) of installed Look and Feels */
	private static HashMap<String, String> installedLafNames;

	/** HashMap<String, ComponentRef> (className, LafInfo) LaF plugins available */
	private static HashMap<String, ComponentRef> pluginLafs;

	/** known LaF class names; to remember deleted LaFs */
	static HashSet<String> knownLafNames;

	/** class loader to load LaFs from plugins */
	private static ClassLoader classLoader;

	private static ActionChangeListenerList changeListeners =
		new ActionChangeListenerList( null );

	private LookAndFeelSupport() {
	}


	/*
	 * Initialize Swing Look and Feel support
	 */
	public static void init() {
		initLookAndFeels( true );
	}

	/*
	 * @param usePlugins true to use LaF plugins
	 */
	public static void initLookAndFeels( boolean usePlugins ) {
		// Runs once. Later calls return at once, even with a different usePlugins.
		if( initialized )
			return;
		initialized = true;

		ProjectClassLoaders.addListener( new JideExtensionsInstaller() );

		// disable plugins if not enabled
		if( !LafPreferences.isEnabled() )
			usePlugins = false;
		pluginsEnabled = usePlugins;

		// On Java 9 and later JGoodies is never probed, so jgoodiesAvailable stays false. Below
		// that, touching the class literal fails with an Error if the library is absent, hence
		// Throwable is caught.
		if( SystemFlags.getJavaVersion() < SystemFlags.JAVA_9 ) {
			// check for availability of JGoodiesLooks
			try {
				LookSwitchUtils.class.getName();
				jgoodiesAvailable = true;
			} catch( Throwable ex ) {
				jgoodiesAvailable = false;
			}
		}

		// remember initial Look and Feel of UIManager
		initialLookAndFeel = UIManager.getLookAndFeel();
		// Captured before any plugin LaF is applied, so the fallback is the LaF active at startup.
		initialLafName = initialLookAndFeel.getClass().getName();
		knownLafNames = new HashSet<String>();
		knownLafNames.add( initialLafName );

		// tell JGoodies Looks the default LaF
		if( jgoodiesAvailable )
			LookSwitchUtils.setDefaultLookAndFeel( initialLookAndFeel );

		// install special class loader for LaFs if plugins are used
		if( usePlugins ) {
			classLoader = new PluginClassLoader();
			// UIDefaults loads UI delegate classes through the "ClassLoader" entry, so delegates
			// of plugin LaFs resolve from the plugin files.
			UIManager.put( "ClassLoader", classLoader );
		} else
			classLoader = LookAndFeelSupport.class.getClassLoader();

		LookAndFeelManager.ensureLayoutStyle();

		// remember LaFs
		loadInstalledLafs();
		// Both maps must be filled before restoreSavedLaf, which checks the saved name against
		// them.
		loadPluginLafs();

		// restore LaF
		restoreSavedLaf();

		// react on LaF list changes
		LafPreferences.addChangeListener( new LafListListener() );

		// react on LaF changes by UIManager
		UIManager.addPropertyChangeListener( new LafUiListener() );

		if( !usePlugins )
			LookAndFeelManager.setEnabled( false );
	}

	/*
	 * Returns system default Look and Feel (without plugin Look and Feels).
	 */
	public static String getSystemLafName() {
		String systemLafName = UIManager.getSystemLookAndFeelClassName();
		// Metal, Motif, and GTK when gtkAllowed is false, are replaced by Plastic XP below Java 9
		// and by Metal otherwise.
		if( systemLafName.equals( METAL_LAF_CLASS ) ||
			systemLafName.equals( MOTIF_LAF_CLASS ) ||
			(!gtkAllowed && systemLafName.equals( GTK_LAF_CLASS ))
		) {
			if( SystemFlags.getJavaVersion() < SystemFlags.JAVA_9 )
				systemLafName = "com.jgoodies.looks.plastic.PlasticXPLookAndFeel";
			else
				systemLafName = METAL_LAF_CLASS;
		}
		return systemLafName;
	}

	/*
	 * Apply system Look and Feel (without plugin Look and Feels).
	 */
	public static void applySystemLookAndFeel() {
		String systemLafName = getSystemLafName();
		try {
			// A failed switch is only printed; the tweaks and font size still apply to whatever
			// LaF is active.
			UIManager.setLookAndFeel( systemLafName );
		} catch( Exception ex ) {
			ex.printStackTrace();
		}

		applyLafTweaks();
		applyFontSize();
	}

	public static void applyLafTweaks() {
		String lafName = UIManager.getLookAndFeel().getClass().getName();
		if( lafName.equals( WINDOWS_LAF_CLASS ) ) {
			UIManager.put( "Button.showMnemonics", Boolean.TRUE );

			if( SystemFlags.getJavaVersion() < SystemFlags.JAVA_1_6 && !SystemFlags.IS_WINDOWS_VISTA_OR_LATER ) {
				UIManager.put( "RadioButtonMenuItem.checkIcon", new RadioCheckIcon() );
			}

			// fix colors if window background is (nearly) black
			Color backgroundColor = UIManager.getColor( "window" );
			// "Nearly black" means every channel below 10 of 255: (8, 8, 8) qualifies, (10, 0, 0)
			// does not.
			if( backgroundColor.getRed() < 10 && backgroundColor.getGreen() < 10 && backgroundColor.getBlue() < 10 ) {
				UIManager.put( "Table.foreground", UIManager.getColor( "textText" ) );

				UIManager.put( "CheckBox.interiorBackground", UIManager.getColor( "controlLtHighlight" ) );
				UIManager.put( "RadioButton.interiorBackground", UIManager.getColor( "controlLtHighlight" ) );
			}
		} else if( lafName.equals( DARCULA_LAF_CLASS ) ) {
			UIManager.put( "ToggleButton.select", new Color( 85, 90, 92 ) );
		}

		UIManager.put( "Button.disabledText", MetalLookAndFeel.getInactiveControlTextColor() );
	}

	/**
	 * Changes font size (if jformdesigner.fontsize system property is set).
	 */
	private static void applyFontSize() {
		String fontSizeStr = System.getProperty( "jformdesigner.fontsize" );
		if( fontSizeStr == null )
			return;

		UIDefaults defaults = UIManager.getLookAndFeelDefaults();
		// A value that is not an integer throws NumberFormatException. Example: a property of 14
		// with a 12-point label font gives a factor of 14 / 12 ≈ 1.17, so an 11-point font becomes
		// about 12.8.
		float fontSize = Integer.parseInt( fontSizeStr );
		float factor = fontSize / defaults.getFont( "Label.font" ).getSize();

		HashMap<Font, Font> oldToNewFonts = new HashMap<Font, Font>();
		ArrayList<Object> newDefaults = new ArrayList<Object>();
		for( Object key : Collections.list( defaults.keys() ) ) {
			Object value = defaults.getFont( key );
			if( value instanceof Font ) {
				Font oldFont = (Font) value;
				// Fonts shared by many keys are derived once and reused.
				Font newFont = oldToNewFonts.get( oldFont );
				if( newFont == null ) {
					newFont = oldFont.deriveFont( oldFont.getSize() * factor );
					oldToNewFonts.put( oldFont, newFont );
				}

				newDefaults.add( key );
				newDefaults.add( newFont );
			}
		}

		defaults.putDefaults( newDefaults.toArray( new Object[ newDefaults.size() ] ) );
	}

	/*
	 * Fill installedLafNames.
	 * Takes Look and Feels from UIManager and JGoodies.
	 */
	private static void loadInstalledLafs() {
		installedLafNames = new HashMap<String, String>();

		// first: add Look and Feels from UIManager
		for( UIManager.LookAndFeelInfo lafInfo : UIManager.getInstalledLookAndFeels() ) {
			installedLafNames.put( lafInfo.getClassName(), lafInfo.getName() );
		}

		// remove unused Look and Feels
		installedLafNames.remove( MOTIF_LAF_CLASS );
		installedLafNames.remove( WINDOWS_CLASSIC_LAF_CLASS );

		// remove Windows Look and Feel if not on Windows
		boolean isWindowsOS = System.getProperty( "os.name" ).startsWith( "Windows" );
		if( !isWindowsOS )
			installedLafNames.remove( WINDOWS_LAF_CLASS );

		if( !gtkAllowed )
			installedLafNames.remove( GTK_LAF_CLASS );

		// second: add Look and Feels from JGoodies (if available)
		if( jgoodiesAvailable ) {
			if( isWindowsOS )
				installedLafNames.put( "com.jgoodies.looks.windows.WindowsLookAndFeel", "JGoodies Windows" );
			installedLafNames.put( "com.jgoodies.looks.plastic.PlasticLookAndFeel", "JGoodies Plastic" );
			installedLafNames.put( "com.jgoodies.looks.plastic.Plastic3DLookAndFeel", "JGoodies Plastic 3D" );
			installedLafNames.put( "com.jgoodies.looks.plastic.PlasticXPLookAndFeel", "JGoodies Plastic XP" );
		}
	}

	/*
	 * Fill pluginLafs from LaF preferences.
	 */
	private static void loadPluginLafs() {
		pluginLafs = new HashMap<String, ComponentRef>();

		// disable plugins if not enabled
		if( !pluginsEnabled )
			return;

		// Keyed by type, the LaF class name; a later entry with the same type replaces an earlier
		// one.
		for( ComponentRef lafInfo : LafPreferences.getLookAndFeels() )
			pluginLafs.put( lafInfo.type, lafInfo );
	}


	/*
	 * Restore Look and Feel.
	 */
	private static void restoreSavedLaf() {
		// get name of saved LaF class
		String className = LafPreferences.getRootPreferences().get( LAF_PREFERENCE_KEY, null );

		// fall back to initial LaF
		if( className == null || !pluginsEnabled ||
			!(installedLafNames.containsKey( className ) || pluginLafs.containsKey( className )) ||
			(Version.isPreRelease() && DARCULA_LAF_CLASS.equals( initialLafName ))
		) {
			// With plugins disabled this always falls back, ignoring the saved name.
			className = initialLafName;
		}

		// use saved LaF
		setCurrentLaf( className );
	}

	public static boolean isPluginsEnabled() {
		return pluginsEnabled;
	}

	/*
	 * Check whether a Look and Feel with given class name is installed.
	 */
	public static boolean isInstalled( String className ) {
		return installedLafNames.containsKey( className );
	}

	/*
	 * Returns LabeledValue[] with class names and Look and Feel names
	 * of installed Look and Feels.
	 */
	public static LabeledValue[] getInstalledLafs() {
		LabeledValue[] lafInfos = new LabeledValue[ installedLafNames.size() ];
		int i = 0;
		for( Map.Entry<String, String> e : installedLafNames.entrySet() )
			lafInfos[ i++ ] = new LabeledValue( e.getValue(), e.getKey() );
		return lafInfos;
	}

	/*
	 * Returns LabeledValue[] with class names and Look and Feel names
	 * of plugin Look and Feels.
	 */
	static LabeledValue[] getPluginLafs() {
		if( pluginLafs.size() == 0 )
			return new LabeledValue[ 0 ];

		LabeledValue[] lafInfos = new LabeledValue[ pluginLafs.size() ];
		int i = 0;
		for( Map.Entry<String, ComponentRef> e : pluginLafs.entrySet() ) {
			ComponentRef ref = e.getValue();
			lafInfos[ i++ ] = new LabeledValue( ref.name, e.getKey() );
		}
		return lafInfos;
	}


	/*
	 * Returns name of initial LaF.
	 */
	static String getInitialLafName() {
		return initialLafName;
	}

	/*
	 * Returns currently used Look and Feel.
	 */
	public static LookAndFeel getCurrentLookAndFeel() {
		return currentLookAndFeel;
	}

	/*
	 * Returns class name of currently used Look and Feel.
	 */
	static String getCurrentLafName() {
		// Valid only once a current LaF is set; before init it throws NullPointerException.
		return currentLookAndFeel.getClass().getName();
	}

	/*
	 * Set current Look and Feel.
	 */
	static void setCurrentLaf( String className ) {
		// avoid to set LaF if unchanged
		if( currentLookAndFeel != null && currentLookAndFeel.getClass().getName().equals( className ) )
			return;

		// try to load new Look and Feel
		currentLookAndFeel = pluginsEnabled ? loadLookAndFeel( className ) : null;

		// fall back to initial Look and Feel if plugin is not available
		if( currentLookAndFeel == null ) {
			// The fallback also rewrites className, so the initial LaF name, not the failed one,
			// is saved below. Only the LaF is recorded and listeners notified; UIManager itself is
			// not switched here.
			currentLookAndFeel = initialLookAndFeel;
			className = initialLafName;
		}

		if( jgoodiesAvailable )
			LookSwitchUtils.setActiveLookAndFeel( currentLookAndFeel );

		// store name of current Look and Feel in root preferences
		LafPreferences.getRootPreferences().put( LAF_PREFERENCE_KEY, className );

		// Fires whenever the early return was not taken, even if the fallback leaves the same LaF
		// in place.
		fireChange();
	}

	/*
	 * Loads LaF with specified class name.
	 * If LaF class can not be loaded, then null is returned.
	 */
	private static LookAndFeel loadLookAndFeel( String className ) {
		LookAndFeel currentLaf = UIManager.getLookAndFeel(); // remember LaF to reset afterwards
		// lafInfo is non-null only for plugin LaFs, which exist only when plugins are enabled, so
		// classLoader is then the PluginClassLoader cast below.
		ComponentRef lafInfo = pluginLafs.get( className );

		try {
			// add URL of LaF plugin
			if( lafInfo != null ) {
				// The plugin's className field holds a file path. A missing file shows a message
				// and yields null, so the caller falls back.
				File file = new File( lafInfo.className );
				if( !file.exists() ) {
					MessageDialog.showInfoMessage(
						null, LafMessages.getMessage( 0 ), LafMessages.formatMessage( 1, lafInfo.className, lafInfo.name ) );
					return null;
				}

				URL url = file.toURI().toURL();
				((PluginClassLoader)classLoader).addURL( url );
			}

			// load LaF class
			Class<?> lafClass = classLoader.loadClass( className );

			// If UIManager already uses this class, its existing instance is returned instead of a
			// new one.
			if( lafClass != currentLaf.getClass() ) {
				// set Alloy license code
				if( lafInfo != null && lafInfo.title != null )
					setAlloyLicense( lafClass, lafInfo.title );

				// keep the current Metal theme for the new Look and Feel
				if( MetalLookAndFeel.class.isAssignableFrom( lafClass ) ) {
					// Instantiating a Metal LaF can change the current Metal theme; if it did,
					// that theme is saved for the new LaF.
					MetalTheme oldMetalTheme = LookAndFeelManager.getCurrentMetalTheme();

					LookAndFeel newLaf = (LookAndFeel) lafClass.newInstance();
					MetalTheme metalTheme = LookAndFeelManager.getCurrentMetalTheme();
					if( metalTheme != oldMetalTheme ) {
						LookAndFeelManager.saveTheme( newLaf, metalTheme );
					}

					return newLaf;
				} else
					return (LookAndFeel) lafClass.newInstance();
			} else {
				// re-set Alloy Look and Feel
				if( isAlloy( lafClass ) ) {
					// Order matters: a fresh Alloy instance is set, then the previous instance
					// again, so the previous LaF ends up active.
					UIManager.setLookAndFeel( (LookAndFeel) lafClass.newInstance() );
					UIManager.setLookAndFeel( currentLaf );
				}

				return currentLaf;
			}
		} catch( Exception ex ) {
			// The stack trace goes into the message. Returning null makes setCurrentLaf fall back
			// to the initial LaF.
			StringWriter w = new StringWriter( 200 );
			ex.printStackTrace( new PrintWriter( w ) );
			MessageDialog.showInfoMessage(
				null, LafMessages.getMessage( 0 ), LafMessages.formatMessage( 2, (lafInfo != null) ? lafInfo.name : className, w.toString() ) );
			return null;
		}
	}

	private static void setAlloyLicense( Class<?> lafClass, String licenseCode ) {
		if( isAlloy( lafClass ) ) {
			try {
				// Invoked reflectively as a static method with a null receiver; failures are only
				// printed.
				lafClass.getMethod( "setProperty", String.class, String.class )
					.invoke( null, "alloy.licenseCode", licenseCode );
			} catch( Exception ex ) {
				ex.printStackTrace();
			}
		}
	}

	private static boolean isAlloy( Class<?> lafClass ) {
		while( lafClass != null ) {
			// Compares names up the superclass chain, so subclasses count regardless of class
			// loader.
			if( lafClass.getName().equals( ALLOY_LAF_CLASS ) )
				return true;
			lafClass = lafClass.getSuperclass();
		}
		return false;
	}

	/*
	 * Update LaF plugins to be available.
	 * Called by LafPreferences if plugins are added or removed.
	 */
	static void updatePluginLafs( ComponentRef[] lafInfos ) {
		// Only a changed file path of an existing plugin, or the return of a known class name,
		// triggers the message; a plugin added for the first time does not.
		boolean lafsChanged = false;

		// remember previous LaF set to determine removed LaFs
		HashMap<String, ComponentRef> lafsToRemove = new HashMap<String, ComponentRef>( pluginLafs );

		// add new LaFs and update existing ones
		for( ComponentRef lafInfo : lafInfos ) {
			// remember LaF
			lafsToRemove.remove( lafInfo.type );
			ComponentRef removed = pluginLafs.put( lafInfo.type, lafInfo );

			if( removed != null ) {
				// plugin changed (ignore if only name changed)
				if( !removed.className.equals( lafInfo.className ) )
					lafsChanged = true;
			} else {
				// new plugin (or new instance of removed plugin)
				if( knownLafNames.contains( lafInfo.type ) )
					lafsChanged = true;
			}
		}

		// remove LaF if plugin was removed
		if( lafsToRemove.size() > 0 ) {
			for( String lafClass : lafsToRemove.keySet() )
				pluginLafs.remove( lafClass );
		}

		// select initial LaF if current is no longer available
		String currentLafClassName = getCurrentLafName();
		// Runs after removal, so a LaF whose plugin was just removed is replaced by the initial
		// LaF.
		if( !installedLafNames.containsKey( currentLafClassName ) && !pluginLafs.containsKey( currentLafClassName ) )
			setCurrentLaf( getInitialLafName() );

		// tell user that plugins have changed
		if( lafsChanged )
			MessageDialog.showInfoMessage( null, LafMessages.getMessage( 0 ), LafMessages.getMessage( 3 ) );
	}


	//---- listeners ----

	public static void addChangeListener( ChangeListener listener ) {
		changeListeners.addChangeListener( listener );
	}

	public static void removeChangeListener( ChangeListener listener ) {
		changeListeners.removeChangeListener( listener );
	}

	private static void fireChange() {
		ActionChangeListenerList.fireChangeEvent( changeListeners, new LookAndFeelSupport() );
	}
}

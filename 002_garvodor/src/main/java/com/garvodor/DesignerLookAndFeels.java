package com.garvodor;

import com.formdev.flatlaf.FlatDarculaLaf;
import com.formdev.flatlaf.FlatDarkLaf;
import com.formdev.flatlaf.FlatIntelliJLaf;
import com.formdev.flatlaf.FlatLaf;
import com.formdev.flatlaf.FlatLightLaf;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import javax.swing.LookAndFeel;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.metal.MetalTheme;

/**
 * Manages the available Swing Look and Feels and the selected one,
 * and notifies listeners when the selected Look and Feel changes.
 */
public class DesignerLookAndFeels
{
	private static final String WINDOWS_LAF = "com.sun.java.swing.plaf.windows.WindowsLookAndFeel";
	private static final String WINDOWS_CLASSIC_LAF = "com.sun.java.swing.plaf.windows.WindowsClassicLookAndFeel";
	private static final String MOTIF_LAF = "com.sun.java.swing.plaf.motif.MotifLookAndFeel";
	private static final String GTK_LAF = "com.sun.java.swing.plaf.gtk.GTKLookAndFeel";

	static final String FLAT_MAC_LIGHT_LAF = "com.formdev.flatlaf.themes.FlatMacLightLaf";
	static final String FLAT_MAC_DARK_LAF = "com.formdev.flatlaf.themes.FlatMacDarkLaf";

	public static String PREF_LAF_KEY = "lookandfeel.v2";

	private static boolean initialized;
	private static boolean customLafsEnabled;
	private static boolean extraLafsEnabled;
	private static boolean themeSupportEnabled;

	/**
	 * Whether the dark FlatLaf theme is used as default if no allowed
	 * Look and Feel is stored in the preferences.
	 */
	public static boolean darkThemeDefault;

	/** Whether the GTK Look and Feel is listed. */
	public static boolean gtkLafAllowed = true;

	private static String currentLafClassName;
	private static LookAndFeel currentLaf;
	private static LookAndFeel selectedLaf;
	private static LookAndFeel previousLaf;
	private static HashMap<String,String> lafNames;
	private static HashMap<String,ComponentRef> remoteLafs;
	private static HashSet<String> seenLafClassNames;
	private static HashSet<String> allowedLafClassNames;

	private static ChangeNotifier changeListeners = new ChangeNotifier( null );

	private static UIManager.LookAndFeelInfo[] extraLafInfos;

	private DesignerLookAndFeels() {}


	public static void initialize() {
		initialize( true );
	}

	public static void initialize( boolean allowSwitchTheme ) {
		if( initialized )
			return;
		initialized = true;

		ProjectClassLoaders.addListener( new JideExtensionsInstaller() );

		// Theme switching needs FlatLaf to be active. Extra and remote Look and Feels additionally
		// need the preferences store.
		if( allowSwitchTheme && !LookAndFeelUtils.isFlatLaf() )
			allowSwitchTheme = false;
		themeSupportEnabled = allowSwitchTheme;

		// remote look and feels are only available, if prefs store is available
		if( !LafPreferences.isEnabled() )
			allowSwitchTheme = false;
		extraLafsEnabled = allowSwitchTheme;

		currentLaf = UIManager.getLookAndFeel();
		currentLafClassName = currentLaf.getClass().getName();
		seenLafClassNames = new HashSet<>();
		seenLafClassNames.add( currentLafClassName );

		// initialize look and feels
		loadLafNames();
		loadRemoteLafs();

		// select initial Look and Feel
		selectInitialLaf();

		// listen for changes in remote Look And Feels
		LafPreferences.addChangeListener( e -> {
			if( "lookandfeels".equals( e.getPropertyName() ) )
				updateRemoteLafs( (ComponentRef[]) e.getNewValue() );
		} );

		// track Look and Feel changes made outside of this class
		UIManager.addPropertyChangeListener( e -> {
			if( !"lookAndFeel".equals( e.getPropertyName() ) )
				return;
			if( LookAndFeelManager.isSwitched() )
				return;

			currentLaf = UIManager.getLookAndFeel();
			currentLafClassName = currentLaf.getClass().getName();
			seenLafClassNames.add( currentLafClassName );

			// remember Look and Feel that is selected in the deferred block below
			previousLaf = null;
			// If the selection followed the old Look and Feel, the new current one becomes the
			// selection. Otherwise the previous selection is restored.
			if( selectedLaf == e.getOldValue() ) {
				previousLaf = currentLaf;
			} else {
				previousLaf = selectedLaf;
			}

			// restore Look and Feel after other event handlers finished
			EventQueue.invokeLater( () -> EventQueue.invokeLater( () -> EventQueue.invokeLater( () -> {
				LookAndFeel saveLafPrev = previousLaf;
				previousLaf = null;

				// do not restore if null
				if( saveLafPrev == null )
					return;

				// Selecting currentLaf first makes the next call differ from selectedLaf. This way
				// listeners are notified and the preference is rewritten even when saveLafPrev was
				// already selected.
				if( saveLafPrev != currentLaf )
					setSelectedLaf( currentLaf );
				setSelectedLaf( saveLafPrev );
			} ) ) );
		} );

		if( !allowSwitchTheme )
			LookAndFeelManager.setEnabled( false );
	}

	/**
	 * Get the class name of the Look and Feel that should be applied at application start.
	 */
	public static String getDefaultLafName() {
		if( customLafsEnabled ) {
			// get Look and Feel from preferences
			String prefsLafName = LafPreferences.getPreferences().get( PREF_LAF_KEY, null );
			// A stored value counts only if applyLaf(true) put it into the allowed set. Otherwise
			// the FlatLaf light or dark default is returned.
			if( prefsLafName != null &&
				(allowedLafClassNames != null && allowedLafClassNames.contains( prefsLafName )) )
			  return prefsLafName;
		}

		// if no Look and Feel preference exists, then use current default
		return darkThemeDefault
			? FlatDarkLaf.class.getName()
			: FlatLightLaf.class.getName();
	}

	/**
	 * Get the Look and Feel that should be applied at application start
	 * based on darkThemeDefault and apply it to the UIManager.
	 */
	public static void applyDefaultLaf() {
		applyLaf( false );
	}

	/**
	 * Get the Look and Feel that should be applied at application start
	 * from preferences or based on darkThemeDefault and apply it to the UIManager.
	 *
	 * @param customLafsEnabled whether preferences Look and Feels are allowed
	 */
	public static void applyLaf( boolean customLafsEnabled ) {
		DesignerLookAndFeels.customLafsEnabled = customLafsEnabled;

		// The allowed set is rebuilt only here. With customLafsEnabled false it keeps its earlier
		// value, or null if never built.
		if( customLafsEnabled ) {
			allowedLafClassNames = new HashSet<>();

			allowedLafClassNames.add( FlatLightLaf.class.getName() );
			allowedLafClassNames.add( FlatDarkLaf.class.getName() );
			allowedLafClassNames.add( FlatIntelliJLaf.class.getName() );
			allowedLafClassNames.add( FlatDarculaLaf.class.getName() );
			if( isClassAvailable( FLAT_MAC_LIGHT_LAF ) ) {
				allowedLafClassNames.add( FLAT_MAC_LIGHT_LAF );
				allowedLafClassNames.add( FLAT_MAC_DARK_LAF );
			}

			// add look and feels defined by the application
			if( extraLafInfos != null ) {
				for( UIManager.LookAndFeelInfo laf : extraLafInfos ) {
					if( isExcludedLaf( laf ) )
						continue;
					allowedLafClassNames.add( laf.getClassName() );
				}
			}
		}

		String lafName = getDefaultLafName();
		try {
			UIManager.setLookAndFeel( lafName );
		} catch( Exception ex ) {
			// e.g. if the class is not on the classpath
			Logger2.DEFAULT.info( "Failed to set look and feel '" + lafName + "'", ex );
		}

		// Tweaks and font override apply to whatever Look and Feel is active, even if setting the
		// requested one failed.
		applyWindowsTweaks();

		applyFontSizeOverride();
	}

	public static void applyWindowsTweaks() {
		switch( UIManager.getLookAndFeel().getClass().getName() ) {
			case WINDOWS_LAF:
				UIManager.put( "Button.showMnemonics", Boolean.TRUE );

				// adjust some colors if the window background is (almost) black
				Color window = UIManager.getColor( "window" );
				// Only the Windows Look and Feel is tweaked. "Almost black" means every channel is
				// below 10.
				if( window.getRed() < 10 && window.getGreen() < 10 && window.getBlue() < 10 ) {
					UIManager.put( "Table.foreground", UIManager.getColor( "textText" ) );
					UIManager.put( "CheckBox.interiorBackground", UIManager.getColor( "controlLtHighlight" ) );
					UIManager.put( "RadioButton.interiorBackground", UIManager.getColor( "controlLtHighlight" ) );
				}
				break;
		}
	}

	private static void applyFontSizeOverride() {
		String sizeStr = System.getProperty( "jformdesigner.fontsize" );
		if( sizeStr == null )
			return;

		UIDefaults defaults = UIManager.getLookAndFeelDefaults();
		// A non-numeric property throws NumberFormatException. Example: size 15 with a 12pt
		// Label.font gives a factor of 1.25, so an 11pt font becomes 13.75pt.
		int fontSize = Integer.parseInt( sizeStr );
		float factor = (float) fontSize / defaults.getFont( "Label.font" ).getSize();

		// Keys sharing one Font also share one derived Font.
		HashMap<Font,Font> fontMap = new HashMap<>();
		ArrayList<Object> fontValues = new ArrayList<>();
		for( Object key : Collections.list( defaults.keys() ) ) {
			Font font = defaults.getFont( key );
			if( font == null )
				continue;

			Font newFont = fontMap.get( font );
			if( newFont == null ) {
				newFont = font.deriveFont( font.getSize() * factor  );
				fontMap.put( font, newFont );
			}

			fontValues.add( key );
			fontValues.add( newFont );
		}
		// putDefaults takes alternating key and value entries.
		defaults.putDefaults( fontValues.toArray( new Object[fontValues.size()] ) );
	}

	private static void loadLafNames()
	{
		lafNames = new HashMap<>();
		for( UIManager.LookAndFeelInfo laf : UIManager.getInstalledLookAndFeels() )
			lafNames.put( laf.getClassName(), laf.getName() );

		// remove motif
		lafNames.remove( MOTIF_LAF );

		// remove Windows classic, and Windows if not running on Windows
		lafNames.remove( WINDOWS_CLASSIC_LAF );
		if( !PlatformInfo.IS_WINDOWS )
			lafNames.remove( WINDOWS_LAF );

		// remove GTK if not allowed
		if( !gtkLafAllowed )
			lafNames.remove( GTK_LAF );

		// remove look and feels not available
		for( Iterator<String> i = lafNames.keySet().iterator(); i.hasNext();  ) {
			String name = i.next();
			// Entries whose class cannot be loaded by this class loader are dropped, so only
			// loadable Look and Feels are listed.
			if( !isClassAvailable( name ) )
				i.remove();
		}

		// add FlatLaf Look and Feels
		lafNames.put( FlatLightLaf.class.getName(), "FlatLaf Light" );
		lafNames.put( FlatDarkLaf.class.getName(), "FlatLaf Dark" );
		lafNames.put( FlatIntelliJLaf.class.getName(), "FlatLaf IntelliJ" );
		lafNames.put( FlatDarculaLaf.class.getName(), "FlatLaf Darcula" );
		if( isClassAvailable( FLAT_MAC_LIGHT_LAF ) ) {
			lafNames.put( FLAT_MAC_LIGHT_LAF, "FlatLaf macOS Light" );
			lafNames.put( FLAT_MAC_DARK_LAF, "FlatLaf macOS Dark" );
		}

		// add look and feels defined by the application
		if( extraLafInfos != null ) {
			for( UIManager.LookAndFeelInfo laf : extraLafInfos ) {
				if( isExcludedLaf( laf ) )
					continue;
				lafNames.put( laf.getClassName(), laf.getName() );
			}
		}
	}

	private static boolean isClassAvailable( String className ) {
		try {
			DesignerLookAndFeels.class.getClassLoader().loadClass( className );
			return true;
		} catch( Exception ex ) {
			// nothing to do
		}
		return false;
	}

	/** load remote Look And Feels */
	private static void loadRemoteLafs()
	{
		remoteLafs = new HashMap<>();
		if( !extraLafsEnabled )
			return;

		// Remote entries never shadow a locally known class name.
		for( ComponentRef remoteLaf : LafPreferences.getLookAndFeels() ) {
			// skip Look And Feels that are already known
			if( lafNames.containsKey( remoteLaf.type ) )
				continue;

			remoteLafs.put( remoteLaf.type, remoteLaf );
		}
	}

	/** select initial Look And Feel */
	private static void selectInitialLaf() {
		// get Look and Feel from preferences
		String lafClassName = LafPreferences.getPreferences().get( PREF_LAF_KEY, null );

		// use current Look and Feel if no known Look and Feel preference exists
		if( lafClassName == null || !extraLafsEnabled ||
			(!lafNames.containsKey( lafClassName ) && !remoteLafs.containsKey( lafClassName )) )
			lafClassName = currentLafClassName;

		// select Look And Feel
		selectLaf( lafClassName );
	}

	public static boolean isExtraLafsEnabled() {
		return extraLafsEnabled;
	}

	public static boolean isThemeSupportEnabled() {
		return themeSupportEnabled;
	}

	public static boolean isKnownLaf( String className ) {
		return lafNames.containsKey( className );
	}

	public static LabeledValue[] getLafInfos() {
		LabeledValue[] infos = new LabeledValue[lafNames.size()];

		int i = 0;
		// Array order follows HashMap iteration and is therefore unspecified.
		for( Map.Entry<String,String> e : lafNames.entrySet() )
			infos[i++] = new LabeledValue( e.getValue(), e.getKey() );
		return infos;
	}

	/** list remote Look And Feels */
	static LabeledValue[] getRemoteLafInfos() {
		if( remoteLafs.size() == 0 )
			return new LabeledValue[] {};

		LabeledValue[] infos = new LabeledValue[remoteLafs.size()];

		int i = 0;
		for( Map.Entry<String,ComponentRef> e : remoteLafs.entrySet() )
			infos[i++] = new LabeledValue( e.getValue().name, e.getKey() );
		return infos;
	}

	static String getCurrentLafClassName() {
		return currentLafClassName;
	}

	/** get currently selected Look And Feel */
	public static LookAndFeel getSelectedLaf() {
		return selectedLaf;
	}

	/** get class name of currently selected Look And Feel */
	static String getSelectedLafClassName() {
		return selectedLaf.getClass().getName();
	}

	static boolean selectLaf( String className )  {
		// don't select if already selected
		if( selectedLaf != null && selectedLaf.getClass().getName().equals( className ) )
			return true;

		if( customLafsEnabled ) {
			// switch the look and feel if the selected Look and Feel is one of the allowed Look and Feels,
			// except if it is already the current Look and Feel
			if( allowedLafClassNames != null && allowedLafClassNames.contains( className ) &&
				!className.equals( UIManager.getLookAndFeel().getClass().getName() ) )
			{
				switchLaf( className );
				// UIManager.setLookAndFeel fires the property listener synchronously, which sets
				// previousLaf. Clearing it afterwards cancels the deferred restore.
				previousLaf = null; // if switched, then no need to restore LaF
			}
		}

		LookAndFeel laf = null;
		// Returns false when Look and Feel switching is disabled. The selection then stays
		// unchanged but is made non-null.
		if( extraLafsEnabled ) {
			laf = createLaf( className );
			if( !LookAndFeelManager.getEnabled() ) {
				// be sure that selectedLaf is initialized
				if( selectedLaf == null )
					setSelectedLaf( currentLaf );
				return false;
			}
		}

		setSelectedLaf( laf != null ? laf : currentLaf );
		return true;
	}

	/** switch the look and feel */
	public static void switchLaf( String className ) {
		try {
			UIManager.setLookAndFeel( className );

			// update component UIs
			FlatLaf.updateUI();
		} catch( Exception ex ) {
			Logger2.DEFAULT.info( "Failed to switch look and feel to '" + className + "'", ex );
		}
	}

	/** set selected look and feel; this does <b>not</b> change the under-lying UI defaults */
	private static void setSelectedLaf( LookAndFeel laf )  {
		// Identity comparison: the same instance causes no preference write and no event.
		if( laf == selectedLaf )
			return;

		selectedLaf = laf;

		// set preference with class name of currently selected look and feel
		LafPreferences.getPreferences().put( PREF_LAF_KEY, selectedLaf.getClass().getName() );

		// inform listeners
		fireChangeEvent();
	}

	/** creates an instance of the look and feel */
	private static LookAndFeel createLaf( String className )
	{
		LookAndFeel currentLaf = UIManager.getLookAndFeel();
		// Looked up before the try block so the error dialog can show the remote display name.
		ComponentRef remoteLaf = remoteLafs.get( className );
		try {
			// do not create new instance of currently active look and feel
			if( className.equals( currentLaf.getClass().getName() ) )
				return currentLaf;

			// load and instantiate Look And Feel
			Class<?> lafClass = Class.forName( className );

			if( MetalLookAndFeel.class.isAssignableFrom( lafClass ) ) {
				MetalTheme theme = LookAndFeelManager.getCurrentMetalTheme();
				LookAndFeel newLaf = (LookAndFeel) lafClass.getDeclaredConstructor().newInstance();

				// if constructing the new instance changed the current Metal theme,
				// then set that theme to the new Look and Feel
				MetalTheme newTheme = LookAndFeelManager.getCurrentMetalTheme();
				if( newTheme != theme )
					LookAndFeelManager.saveTheme( newLaf, newTheme );

				return newLaf;
			} else
				return (LookAndFeel) lafClass.getDeclaredConstructor().newInstance();

		} catch( Exception ex ) {
			// Only an IllegalAccessException triggers the fallback through
			// UIManager.createLookAndFeel by installed name. Otherwise, or if the fallback fails,
			// an error is shown and null returned.
			if( ex instanceof IllegalAccessException ) {
				// if LaF class is not accessible, then try the installed LookAndFeelInfo
				for( UIManager.LookAndFeelInfo lafInfo : UIManager.getInstalledLookAndFeels() ) {
					if( className.equals( lafInfo.getClassName() ) ) {
						try {
							return UIManager.createLookAndFeel( lafInfo.getName() );
						} catch( Exception ex2 ) {
							ex = ex2;
						}
					}
				}
			}
			Dialogs.showErrorDialog( null,
				LookAndFeelMessages.getMessage( 0 ),
				LookAndFeelMessages.formatMessage( 2,
					new Object[] { (remoteLaf != null ? remoteLaf.name : className) } ),
				ex );
			return null;
		}
	}

	/**
	 * Updates remote Look And Feel infos while the application is running.
	 */
	private static void updateRemoteLafs( ComponentRef[] newRemoteLafs ) {
		boolean showWarning = false;

		// After the loop, this copy holds only the entries missing from the new list.
		HashMap<String,ComponentRef> oldRemoteLafs = new HashMap<>( remoteLafs );
		for( ComponentRef laf : newRemoteLafs ) {
			// remove current Look and Feel from old Look and Feels list
			oldRemoteLafs.remove( laf.type );

			ComponentRef oldInfo = remoteLafs.put( laf.type, laf );
			if( oldInfo != null ) {
				// Look and Feel already exists in remote Look and Feels list:
				// warn if version has been changed
				if( !oldInfo.className.equals( laf.className ) )
					showWarning = true;
			} else {
				// New Look and Feel in remote Look and Feels list:
				// warn if Look and Feel has been used before
				if( seenLafClassNames.contains( laf.type ) )
					showWarning = true;
			}
		}

		// remove Look and Feels that are not longer in remote Look and Feel list
		if( oldRemoteLafs.size() > 0 ) {
			for( String className : oldRemoteLafs.keySet() )
				remoteLafs.remove( className );
		}

		// if selected Look And Feel is not longer available, then use current Look And Feel
		String selectedLafClassName = getSelectedLafClassName();
		if( !lafNames.containsKey( selectedLafClassName ) &&
			!remoteLafs.containsKey( selectedLafClassName ) )
		{
			selectLaf( getCurrentLafClassName() );
		}

		// warn that already used remote Look And Feels may have changed
		if( showWarning ) {
			Dialogs.showWarning( null,
				LookAndFeelMessages.getMessage( 0 ),
				LookAndFeelMessages.getMessage( 3 ) );
		}
	}

	public static void addChangeListener( ChangeListener listener ) {
		changeListeners.addChangeListener( listener );
	}

	public static void removeChangeListener( ChangeListener listener ) {
		changeListeners.removeChangeListener( listener );
	}

	private static void fireChangeEvent() {
		// A fresh instance serves as event source, since all state of this class is static.
		ChangeNotifier.fireStateChanged( changeListeners, new DesignerLookAndFeels() );
	}

	public static void setExtraLafInfos( UIManager.LookAndFeelInfo[] lafs ) {
		extraLafInfos = lafs;
	}

	private static boolean isExcludedLaf( UIManager.LookAndFeelInfo laf ) {
		return false;
	}
}

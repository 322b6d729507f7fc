// Stand-in for the maker's look and feel base class com.formdev.flatlaf.FlatLaf (not taken from a
// registry). A plain look and feel on top of Metal with the members the designer calls: the
// disabled icon hook and the UI defaults getters that another look and feel may supply.
package com.formdev.flatlaf;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Function;

import javax.swing.Icon;
import javax.swing.SwingUtilities;
import javax.swing.UIDefaults;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Base class of the flat look and feels.
 */
public abstract class FlatLaf
	extends MetalLookAndFeel
{
	private final List<Function<Object, Object>> uiDefaultsGetters = new ArrayList<>();

	/**
	 * Whether this look and feel has a dark theme.
	 */
	public abstract boolean isDark();

	@Override
	public String getID() {
		return getName();
	}

	@Override
	public String getDescription() {
		return getName();
	}

	@Override
	public boolean isNativeLookAndFeel() {
		return false;
	}

	@Override
	public UIDefaults getDefaults() {
		UIDefaults base = super.getDefaults();
		UIDefaults defaults = new UIDefaults() {
			@Override
			public Object get( Object key ) {
				return get( key, null );
			}

			@Override
			public Object get( Object key, Locale l ) {
				// the getters registered last are asked first; null means "not answered"
				for( int i = uiDefaultsGetters.size() - 1; i >= 0; i-- ) {
					Object value = uiDefaultsGetters.get( i ).apply( key );
					if( value != null )
						return value;
				}
				// the localized texts (e.g. "OptionPane.okButtonText") stay in the base table's
				// resource bundles, which putAll does not copy
				Object value = super.get( key, l );
				return (value != null) ? value : base.get( key, l );
			}
		};
		defaults.putAll( base );
		if( isDark() ) {
			// the dark variants: dark backgrounds with light text
			ColorUIResource background = new ColorUIResource( 0x3c3f41 );
			ColorUIResource foreground = new ColorUIResource( 0xbbbbbb );
			for( String key : new String[] { "control", "Panel.background", "window", "menu", "Button.background" } )
				defaults.put( key, background );
			for( String key : new String[] { "controlText", "text", "textText", "Label.foreground", "Button.foreground", "windowText", "menuText" } )
				defaults.put( key, foreground );
			defaults.put( "TextField.background", new ColorUIResource( 0x45494a ) );
			defaults.put( "TextField.foreground", foreground );
		}
		return defaults;
	}

	/**
	 * Registers a function that answers UI default values before this look and feel's own ones.
	 */
	public void registerUIDefaultsGetter( Function<Object, Object> uiDefaultsGetter ) {
		uiDefaultsGetters.add( uiDefaultsGetter );
	}

	public void unregisterUIDefaultsGetter( Function<Object, Object> uiDefaultsGetter ) {
		uiDefaultsGetters.remove( uiDefaultsGetter );
	}

	/**
	 * Updates the UI of all windows after the look and feel has been changed.
	 */
	public static void updateUI() {
		for( Window w : Window.getWindows() )
			SwingUtilities.updateComponentTreeUI( w );
	}

	//---- interface DisabledIconProvider ------------------------------------

	/**
	 * Implemented by icons that create their own disabled variant.
	 */
	public interface DisabledIconProvider
	{
		Icon getDisabledIcon();
	}
}

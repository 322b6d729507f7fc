package com.garvodor;

import com.jgoodies.forms.util.FormUtils;
import com.jgoodies.looks.plastic.PlasticLookAndFeel;
import com.jgoodies.looks.plastic.PlasticTheme;

import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JSpinner;
import javax.swing.JToolBar;
import javax.swing.LookAndFeel;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.metal.MetalTheme;

/**
 * Helper class to switch/restore look and feels.
 */
public class LookAndFeelManager
{
	/**
	 * Checked first by every public switch, restore, install and refresh method; when false they
	 * do nothing and installDefaults returns null.
	 */
	private static boolean enabled = true;

	/** LookAndFeel -> MetalTheme */
	private static WeakHashMap<LookAndFeel, MetalTheme> themes;

	/**
	 * The look and feel active before the first switch. It is only set while null, so repeated
	 * switches keep the original. restoreLookAndFeel clears it, and isSwitched reports whether it
	 * is set.
	 */
	private static LookAndFeel savedLookAndFeel;
	/** LookAndFeel -> UIDefaults (may be null) */
	private static WeakHashMap<LookAndFeel, UIDefaults> defaultsCache = new WeakHashMap<LookAndFeel, UIDefaults>();
	/**
	 * The UIManager listeners captured on the first switch, or null. restoreLookAndFeel re-adds
	 * them and then clears this field.
	 */
	private static PropertyChangeListener[] savedListeners;

	/**
	 * Entries overwritten with theme values when restoring to a Metal look and feel with an Ocean
	 * theme. The next switch puts the previous values back.
	 */
	private static final String[] gradientKeys = {
		// keys from OceanTheme
		"Button.gradient",
		"CheckBox.gradient",
		"CheckBoxMenuItem.gradient",
		"MenuBar.gradient",
		"InternalFrame.activeTitleGradient",
		"RadioButton.gradient",
		"RadioButtonMenuItem.gradient",
		"ScrollBar.gradient",
		"Slider.gradient",
		"Slider.focusGradient",
		"ToggleButton.gradient",
	};

	/**
	 * Filled by addThemeEntries each time loadDefaultTheme creates an OceanTheme.
	 */
	private static UIDefaults themeDefaults;
	/**
	 * Non-null together with savedGradients, only from applyGradientOverrides until
	 * restoreGradientOverrides.
	 */
	private static UIDefaults savedDefaults;
	private static HashMap<String, Object> savedGradients;
	/**
	 * Held from saveFontOverrides until restoreFontOverrides; while it is non-null, no new fonts
	 * are saved.
	 */
	private static HashMap<Object, Object> savedFonts;

	static {
		themes = new WeakHashMap<LookAndFeel, MetalTheme>();

		// save theme of current look and feel
		LookAndFeel lookAndFeel = UIManager.getLookAndFeel();
		// The listener only sees later changes, so a Metal theme that is already active is
		// recorded here.
		if (lookAndFeel instanceof MetalLookAndFeel)
			saveTheme(lookAndFeel, getCurrentMetalTheme());

		// add a property listener that saves the current theme
		// whenever look and feel of UIManager changes
		UIManager.addPropertyChangeListener(new MetalThemeUpdater());
	}

	private LookAndFeelManager() {
	}

	/**
	 * Returns whether switching Look and Feels is enabled.
	 */
	public static boolean getEnabled() {
		return enabled;
	}

	/**
	 * Enable/disable switching Look and Feels.
	 */
	public static void setEnabled(boolean enabled) {
		LookAndFeelManager.enabled = enabled;
	}

	/**
	 * Returns the theme saved for the specified look and feel, or null.
	 */
	public static MetalTheme getThemeFor(LookAndFeel lookAndFeel) {
		return themes.get(lookAndFeel);
	}

	/**
	 * Save the theme for the specified look and feel.
	 */
	public static void saveTheme(LookAndFeel lookAndFeel, MetalTheme theme) {
		themes.put(lookAndFeel, theme);
	}

	/**
	 * Switches the UIManager to the given look and feel if its class differs from the current one.
	 * Component UI classes are purged and layout style entries are checked in every case.
	 */
	public static void switchLookAndFeel(LookAndFeel lookAndFeel) {
		if (!enabled)
			return;

		// restore gradients overridden by restoreLookAndFeel()
		restoreGradientOverrides();

		// get current LAF
		LookAndFeel oldLaf = UIManager.getLookAndFeel();

		// switch look and feel if different
		if (lookAndFeel.getClass() != oldLaf.getClass()) {
			// save current LAF
			if (savedLookAndFeel == null)
				savedLookAndFeel = oldLaf;

			// save & remove current listeners
			if (savedListeners == null) {
				// Captured before any look and feel change, so these listeners do not react to
				// temporary switches. LafPropertyListener instances stay registered.
				savedListeners = UIManager.getPropertyChangeListeners();
				for (PropertyChangeListener l : savedListeners) {
					if (!(l instanceof LafPropertyListener))
						UIManager.removePropertyChangeListener(l);
				}
			}

			// Must run before applyLookAndFeel, because it reads the outgoing look and feel and
			// its defaults.
			saveFontOverrides();

			// set theme and look and feel
			applyLookAndFeel(lookAndFeel, getThemeFor(lookAndFeel));

			// UIDefaults uses the "ClassLoader" entry to load UI delegate classes. It is only set
			// for loaders whose class is in the com.garvodor package.
			ClassLoader lafLoader = lookAndFeel.getClass().getClassLoader();
			if (lafLoader != null &&
				lafLoader.getClass().getName().startsWith("com.garvodor."))
			{
				// remember look and feel class loader
				UIManager.getLookAndFeelDefaults().put("ClassLoader", lafLoader);
			}

			// cache UI defaults for later
			if (!defaultsCache.containsKey(lookAndFeel))
				defaultsCache.put(lookAndFeel, UIManager.getLookAndFeelDefaults());
		}

		// remove all constants that contain component UIs
		removeComponentUIClasses();

		ensureLayoutStyle();
	}

	/**
	 * Switches back to the look and feel saved by the first switch. The saved look and feel is
	 * cleared even when no switch is needed.
	 */
	public static void restoreLookAndFeel() {
		if (!enabled)
			return;

		// get current LAF
		LookAndFeel lookAndFeel = UIManager.getLookAndFeel();

		// restore saved look and feel
		if (savedLookAndFeel != null && savedLookAndFeel.getClass() != lookAndFeel.getClass()) {
			// restore saved look and feel
			applyLookAndFeel(savedLookAndFeel, getThemeFor(savedLookAndFeel));

			// The look and feel being left: if it was Metal with an Ocean theme, its gradients are
			// written into the restored defaults.
			if (lookAndFeel instanceof MetalLookAndFeel) {
				MetalTheme theme = getThemeFor(lookAndFeel);
				if (theme != null &&
					"javax.swing.plaf.metal.OceanTheme".equals(theme.getClass().getName()))
					applyGradientOverrides();
			}

			// Must come after applyLookAndFeel, which replaces the defaults the fonts are written
			// into.
			restoreFontOverrides();

			// restore saved listeners
			if (savedListeners != null) {
				for (PropertyChangeListener l : savedListeners) {
					if (!(l instanceof LafPropertyListener))
						UIManager.addPropertyChangeListener(l);
				}
				savedListeners = null;
			}
		}
		savedLookAndFeel = null;
	}

	/**
	 * The theme is set before setLookAndFeel so that Metal builds its defaults from it. An
	 * unsupported look and feel leaves UIManager unchanged.
	 */
	private static void applyLookAndFeel(LookAndFeel lookAndFeel, MetalTheme theme) {
		applyTheme(lookAndFeel, theme);

		// set the look and feel
		try {
			UIManager.setLookAndFeel(lookAndFeel);
		} catch (UnsupportedLookAndFeelException ex) {
			// ignore it
		}
	}

	/**
	 * Installs the defaults for the specified look and feel.
	 * But it does not actually change the look and feel.
	 *
	 * @param lookAndFeel The look and feel whose defaults should be installed.
	 * @return Previous defaults or null if failed.
	 */
	public static Object installDefaults(LookAndFeel lookAndFeel) {
		// Returns null when disabled, when the class is already current, when no defaults are
		// cached, or when the swap fails. restoreDefaults ignores null.
		if (!enabled)
			return null;

		if (lookAndFeel.getClass() == UIManager.getLookAndFeel().getClass())
			return null;

		UIDefaults uiDefaults = defaultsCache.get(lookAndFeel);
		if (uiDefaults == null)
			return null;

		// get current LAF defaults
		UIDefaults oldDefaults = getLafDefaults();

		// replace LAF defaults
		if (!setLafStateDefaults(uiDefaults))
			return null;

		// These caches derive from the defaults just replaced.
		FormUtils.clearLookAndFeelBasedCaches();
		return oldDefaults;
	}

	/**
	 * Restores the defaults.
	 *
	 * @param oldDefaults The defaults returned by #installDefaults.
	 */
	public static void restoreDefaults(Object oldDefaults) {
		if (!enabled)
			return;

		if (oldDefaults == null)
			return;

		setLafStateDefaults((UIDefaults)oldDefaults);
		FormUtils.clearLookAndFeelBasedCaches();
	}

	private static UIDefaults getLafDefaults() {
		return UIManager.getLookAndFeelDefaults();
	}

	/**
	 * Replaces the look and feel defaults through UIManager's non-public LAF state, without
	 * installing the look and feel. Any failure returns false. The defaults only change on the
	 * last call.
	 */
	private static boolean setLafStateDefaults(UIDefaults uiDefaults) {
		try {
			Method getLafStateMethod = UIManager.class.getDeclaredMethod("getLAFState");
			getLafStateMethod.setAccessible(true);
			Object lafState = getLafStateMethod.invoke(null);

			Method setLafDefaultsMethod = lafState.getClass().getDeclaredMethod("setLookAndFeelDefaults", UIDefaults.class);
			setLafDefaultsMethod.setAccessible(true);
			setLafDefaultsMethod.invoke(lafState, uiDefaults);
			return true;
		} catch (Exception ex) {
			// ignore
			return false;
		}
	}

	/**
	 * Applies the theme for the specified look and feel again.
	 */
	public static void refreshTheme(LookAndFeel lookAndFeel) {
		if (!enabled)
			return;

		applyTheme(lookAndFeel, getThemeFor(lookAndFeel));
	}

	/**
	 * Applies the theme for the current look and feel again.
	 */
	public static void refreshCurrentTheme() {
		if (!enabled)
			return;

		LookAndFeel lookAndFeel = UIManager.getLookAndFeel();
		applyTheme(lookAndFeel, getThemeFor(lookAndFeel));
	}

	public static MetalTheme getCurrentMetalTheme() {
		return MetalLookAndFeel.getCurrentTheme();
	}

	/**
	 * Does nothing for non-Metal look and feels. A null theme means the look and feel's default
	 * theme.
	 */
	private static void applyTheme(LookAndFeel lookAndFeel, MetalTheme theme) {
		// if we have a MetalLookAndFeel, set the corresponding theme
		if (!(lookAndFeel instanceof MetalLookAndFeel))
			return;

		if (theme == null) {
			// no saved theme: use the default theme of the look and feel
			if (lookAndFeel instanceof PlasticLookAndFeel)
				theme = PlasticLookAndFeel.createMyDefaultTheme();
			else
				theme = loadDefaultTheme();
		}

		// a PlasticTheme is set using PlasticLookAndFeel.setPlasticTheme()
		// instead of MetalLookAndFeel.setCurrentTheme()
		if (theme instanceof PlasticTheme)
			PlasticLookAndFeel.setPlasticTheme((PlasticTheme) theme);
		else
			MetalLookAndFeel.setCurrentTheme(theme);
	}

	/**
	 * Falls back to DefaultMetalTheme when swing.metalTheme is "steel", or when OceanTheme cannot
	 * be loaded or created.
	 */
	private static MetalTheme loadDefaultTheme() {
		// create OceanTheme, or DefaultMetalTheme if OceanTheme is not available
		// or the "steel" theme is requested
		try {
			Class<?> oceanThemeClass = Class.forName("javax.swing.plaf.metal.OceanTheme");
			if ("steel".equals(System.getProperty("swing.metalTheme")))
				return new DefaultMetalTheme();

			MetalTheme oceanTheme = (MetalTheme) oceanThemeClass.newInstance();
			addThemeEntries(oceanTheme);
			return oceanTheme;
		} catch (Exception ex) {
			return new DefaultMetalTheme();
		}
	}

	private static void addThemeEntries(MetalTheme theme) {
		themeDefaults = new UIDefaults();
		theme.addCustomEntriesToTable(themeDefaults);
	}

	/**
	 * Override the gradient UIManager defaults with those of the ocean theme.
	 */
	private static void applyGradientOverrides() {
		if (themeDefaults == null)
			return;

		// Keeps this table instance so the restore writes back into the same table. A null
		// previous value means the key was absent.
		savedDefaults = UIManager.getDefaults();
		savedGradients = new HashMap<String, Object>();
		for (String key : gradientKeys)
			savedGradients.put(key, savedDefaults.put(key, themeDefaults.get(key)));
	}

	/**
	 * Restore overridden UIManager gradient defaults.
	 */
	private static void restoreGradientOverrides() {
		if (savedDefaults == null)
			return;

		for (String key : gradientKeys)
			savedDefaults.put(key, savedGradients.get(key));
		savedDefaults = null;
		savedGradients = null;
	}

	/**
	 * Save the fonts of the current defaults if the IDEA LAF is active.
	 */
	private static void saveFontOverrides() {
		// Only the first IntelliJ IDEA look and feel switch saves fonts. Only String keys ending
		// in ".font" or ".acceleratorFont" with non-null values are saved.
		LookAndFeel lookAndFeel = UIManager.getLookAndFeel();
		if (savedFonts == null && isIdeaLaf(lookAndFeel)) {
			// save default font settings
			savedFonts = new HashMap<Object, Object>();
			UIDefaults defaults = UIManager.getDefaults();
			for (Enumeration e = defaults.keys(); e.hasMoreElements(); ) {
				Object key = e.nextElement();
				if (!(key instanceof String))
					continue;
				String keyString = (String) key;
				if (!keyString.endsWith(".font") && !keyString.endsWith(".acceleratorFont"))
					continue;

				Object value = defaults.get(key);
				if (value != null)
					savedFonts.put(key, value);
			}
		}
	}

	/**
	 * Restore saved fonts after switching to original LAF.
	 */
	private static void restoreFontOverrides() {
		if (savedFonts == null)
			return;

		// restore previously saved fonts
		UIDefaults defaults = UIManager.getDefaults();
		for (Map.Entry entry : savedFonts.entrySet())
			defaults.put(entry.getKey(), entry.getValue());
		savedFonts = null;
	}

	/**
	 * Whether look and feel is LookAndFeel of IntelliJ IDEA.
	 */
	public static boolean isIdeaLaf(LookAndFeel lookAndFeel) {
		// Matched by exact class name only.
		String lafClassName = lookAndFeel.getClass().getName();
		return "com.intellij.ide.ui.LafManager$IdeaLaf".equals(lafClassName) ||
			   "com.intellij.ide.ui.LafManagerImpl$IdeaLaf".equals(lafClassName) ||
			   "com.intellij.ide.ui.laf.IdeaLaf".equals(lafClassName);
	}

	/**
	 * Returns whether a Look and Feel is currently switched.
	 */
	public static boolean isSwitched() {
		return savedLookAndFeel != null;
	}

	/**
	 * Update UI of component and its children.
	 */
	public static void refreshComponent(Component comp) {
		updateComponentUI(comp);

		comp.invalidate();
		comp.validate();
		comp.repaint();
	}

	/**
	 * Update UI of component and its children.
	 * Menu components of menus are updated too.
	 */
	private static void updateComponentUI(Component comp) {
		// JSpinner and JToolBar get updateUI but their children are skipped. Menu items are
		// reached through getMenuComponents, because they are not children of the JMenu.
		if (comp instanceof JComponent)
			((JComponent)comp).updateUI();

		// do not descend into spinners
		if (comp instanceof JSpinner)
			return;

		// do not descend into tool bars
		if (comp instanceof JToolBar)
			return;

		Component[] children = null;
		if (comp instanceof JMenu)
			children = ((JMenu)comp).getMenuComponents();
		else if (comp instanceof Container)
			children = ((Container)comp).getComponents();

		if (children != null) {
			for (Component child : children)
				updateComponentUI(child);
		}
	}

	/**
	 * Remove all UIDefaults entries that are component UI classes
	 * loaded by a dynamic class loader.
	 */
    public static void removeComponentUIClasses() {
		// Removes only entries whose key equals the value's class name and whose value is a
		// ComponentUI subclass from a dynamic class loader.
		UIDefaults defaults = UIManager.getDefaults();
		for (Iterator<Map.Entry<Object, Object>> i = defaults.entrySet().iterator(); i.hasNext(); ) {
			Map.Entry<Object, Object> entry = i.next();
			Object key = entry.getKey();
			Object value = entry.getValue();
			if (value instanceof Class &&
				key instanceof String &&
				ProjectClassLoaders.isProjectLoader(((Class)value).getClassLoader()) &&
				((String)key).equals(((Class)value).getName()) &&
				ComponentUI.class.isAssignableFrom((Class)value))
			{
				i.remove();
			}
		}
	}

	public static UIDefaults getDefaultsFor(LookAndFeel lookAndFeel) {
		// get defaults from cache
		UIDefaults defaults = defaultsCache.get(lookAndFeel);
		if (defaults != null)
			return defaults;

		// if LAF is the current one, defaults are simple to get from UIManager
		if (lookAndFeel.getClass() == UIManager.getLookAndFeel().getClass()) {
			defaults = UIManager.getLookAndFeelDefaults();
			defaultsCache.put(lookAndFeel, defaults);
			return defaults;
		}

		// for look and feels that had not been switched before, switch to them now
		try {
			// restoreLookAndFeel runs in finally, so a failed switch cannot leave the look and
			// feel switched.
			switchLookAndFeel(lookAndFeel);
		} finally {
			restoreLookAndFeel();
		}

		// get defaults from cache
		defaults = defaultsCache.get(lookAndFeel);
		// When disabled, the switch does nothing and caches nothing, so the look and feel's own
		// getDefaults is used.
		if (defaults == null) {
			// may be null if LAF was not switched
			defaults = lookAndFeel.getDefaults();
			defaultsCache.put(lookAndFeel, defaults);
		}

		return defaults;
	}

	/**
	 * Returns the insets of the specified container for the specified look and feel.
	 */
	public static Insets getInsetsFor(Container container, LookAndFeel lookAndFeel) {
		// installDefaults may return null; restoreDefaults then does nothing.
		Object defaults = installDefaults(lookAndFeel);
		try {
			return container.getInsets();
		} finally {
			restoreDefaults(defaults);
		}
	}

	public static void validateWith(Container container, LookAndFeel lookAndFeel) {
		// A valid container needs no defaults swap.
		if (container.isValid())
			return;

		Object defaults = installDefaults(lookAndFeel);
		try {
			container.validate();
		} finally {
			restoreDefaults(defaults);
		}
	}

	public static void ensureLayoutStyle() {
		// get defaults
		UIDefaults defaults = UIManager.getLookAndFeelDefaults();

		// try to fetch LayoutStyle
		try {
			// A lazy entry may fail to resolve. Null entries then replace both keys.
			defaults.get("LayoutStyle.instance");
			defaults.get("Baseline.instance");
		} catch (Throwable ex) {
			// add "LayoutStyle.instance" as null to defaults to force
			// using the default LayoutStyle implementation
			defaults.put("LayoutStyle.instance", null);
			defaults.put("Baseline.instance", null);
		}
	}
}

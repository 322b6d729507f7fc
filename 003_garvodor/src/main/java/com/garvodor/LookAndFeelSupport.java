package com.garvodor;

import com.jgoodies.forms.util.FormUtils;
import com.jgoodies.looks.plastic.PlasticLookAndFeel;
import com.jgoodies.looks.plastic.PlasticTheme;

import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Method;
import java.util.ConcurrentModificationException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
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
 * Looks and Feels require special handling.
 * Also handles MetalTheme for Metal L&F.
 */
public class LookAndFeelSupport {
	private static boolean enabled = true;

	/**
	 * Weak keys let a discarded L&F instance release its cached defaults. Lookup is per instance,
	 * not per class.
	 */
	private static WeakHashMap<LookAndFeel, UIDefaults> defaultsByLaf = new WeakHashMap<>();
	private static WeakHashMap<LookAndFeel, MetalTheme> themesByLaf = new WeakHashMap<>();

	/**
	 * L&F that was active before the first switch. Non-null means a switch is waiting for
	 * restoreLookAndFeel; further switches keep the first value.
	 */
	private static LookAndFeel previousLaf;
	/**
	 * Non-null while all UIManager listeners except LafChangeListeners are detached.
	 */
	private static PropertyChangeListener[] savedListeners;
	/**
	 * Reset on every install attempt, so it only describes the latest one. An
	 * UnsupportedLookAndFeelException never lands here.
	 */
	public static Throwable lastError;

	/**
	 * For these keys saveGradients installs the Ocean values and restoreGradients puts the
	 * replaced ones back.
	 */
	private static final String[] gradientKeys = {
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
		"ToggleButton.gradient"
	};
	private static UIDefaults customDefaults;
	private static UIDefaults savedDefaults;
	private static HashMap<String, Object> savedGradients;
	private static HashMap<Object, Object> savedFonts;

	static {
		// store theme of current L&F
		LookAndFeel curLaf = UIManager.getLookAndFeel();
		// Records the theme active at class load, so switching back to this L&F can reapply it.
		if (curLaf instanceof MetalLookAndFeel)
			storeTheme(curLaf, currentTheme());

		// store the theme object also whenever a Metal based L&F becomes installed,
		// so that it is possible to restore the theme object
		UIManager.addPropertyChangeListener((LafChangeListener) e -> {
			// This listener is a LafChangeListener, so switchLookAndFeel leaves it attached and
			// themes are still recorded during temporary switches.
			if ("lookAndFeel".equals(e.getPropertyName())) {
				LookAndFeel lafNew = (LookAndFeel) e.getNewValue();
				if (lafNew instanceof MetalLookAndFeel)
					storeTheme(lafNew, currentTheme());
			}
		});
	}

	private LookAndFeelSupport() {
	}

	/**
	 * @return Returns whether any Look and Feel related actions are done.
	 *         If <code>false</code>, L&F is basically not supported.
	 */
	public static boolean isEnabled() {
		return enabled;
	}

	/**
	 * Sets whether any Look and Feel related actions are done.
	 * If <code>false</code>, then L&F is basically not supported.
	 */
	public static void setEnabled(boolean enabled) {
		LookAndFeelSupport.enabled = enabled;
	}

	public static MetalTheme getThemeFor(LookAndFeel laf) {
		return themesByLaf.get(laf);
	}

	public static void storeTheme(LookAndFeel laf, MetalTheme theme) {
		themesByLaf.put(laf, theme);
	}

	/**
	 * Pair every call with restoreLookAndFeel. Before the class check, gradients left in place by
	 * the last restore are undone. Entries of project UI classes and layout instances are reset
	 * even when no switch happens.
	 */
	public static void switchLookAndFeel(LookAndFeel laf) {
		if (!enabled)
			return;

		// restore old gradients (if not default)
		restoreGradients();

		LookAndFeel curLaf = UIManager.getLookAndFeel();
		// Classes are compared, not instances: another instance of the active L&F class is never
		// installed.
		if (laf.getClass() != curLaf.getClass()) {
			// remember current L&F
			if (previousLaf == null)
				previousLaf = curLaf;

			// remove listeners (and remember them) so that setLookAndFeel() don't trigger listeners
			if (savedListeners == null) {
				savedListeners = UIManager.getPropertyChangeListeners();
				for (PropertyChangeListener l : savedListeners) {
					// we must keep our own listeners
					if (!(l instanceof LafChangeListener))
						UIManager.removePropertyChangeListener(l);
				}
			}

			// remember fonts of IDEA L&F
			saveFonts();

			// Installs the theme stored for this instance, or a default theme when none is stored.
			applyLookAndFeel(laf, getThemeFor(laf));

			// set L&F class loader
			ClassLoader classLoader = laf.getClass().getClassLoader();
			// Only a class loader whose own class is in this package is stored as the
			// "ClassLoader" default, which Swing uses to load UI delegate classes.
			if (classLoader != null && classLoader.getClass().getName().startsWith("com.garvodor."))
				UIManager.getLookAndFeelDefaults().put("ClassLoader", classLoader);

			// for new L&F: remember LAF defaults
			if (!defaultsByLaf.containsKey(laf))
				defaultsByLaf.put(laf, UIManager.getLookAndFeelDefaults());
		}

		// always remove custom UI classes of component beans
		removeComponentUiEntries();

		// make sure that layout instances are re-created for new L&F
		resetLayoutInstances();
	}

	/**
	 * Clears previousLaf in every case, even when nothing was switched.
	 */
	public static void restoreLookAndFeel() {
		if (!enabled)
			return;

		LookAndFeel curLaf = UIManager.getLookAndFeel();
		if (previousLaf != null && previousLaf.getClass() != curLaf.getClass()) {
			applyLookAndFeel(previousLaf, getThemeFor(previousLaf));

			// remember current gradients and install Ocean gradients
			if (curLaf instanceof MetalLookAndFeel) {
				MetalTheme curTheme = getThemeFor(curLaf);
				// Only when the L&F being left uses OceanTheme are its gradients copied into the
				// restored defaults. The next switchLookAndFeel undoes this.
				if (curTheme != null && "javax.swing.plaf.metal.OceanTheme".equals(curTheme.getClass().getName()))
					saveGradients();
			}

			// After setLookAndFeel, because installing the L&F overwrote the fonts saved before
			// the switch.
			restoreFonts();

			// restore listeners
			if (savedListeners != null) {
				for (PropertyChangeListener l : savedListeners) {
					// we saved not our own listeners (see switchLookAndFeel())
					if (!(l instanceof LafChangeListener))
						UIManager.addPropertyChangeListener(l);
				}
				// Cleared so the next switch captures the listeners again.
				savedListeners = null;
			}
		}
		previousLaf = null;
	}

	private static void applyLookAndFeel(LookAndFeel laf, MetalTheme theme) {
		// apply theme before installing the L&F
		applyTheme(laf, theme);

		lastError = null;
		try {
			UIManager.setLookAndFeel(laf);
		} catch (final UnsupportedLookAndFeelException ex) {
			// ignore
		} catch (final Throwable t) {
			lastError = t;
		}
	}

	/**
	 * Returns the replaced defaults, or null when nothing was swapped: disabled, same class, no
	 * defaults cached for laf, or reflection failed. restoreDefaults ignores null, so the pair
	 * fits try/finally.
	 */
	public static Object swapDefaults(LookAndFeel laf) {
		if (!enabled)
			return null;

		// do not swap if same L&F
		if (laf.getClass() == UIManager.getLookAndFeel().getClass())
			return null;

		UIDefaults newDefaults = defaultsByLaf.get(laf);
		if (newDefaults == null)
			return null;

		UIDefaults oldDefaults = currentDefaults();
		if (!installDefaults(newDefaults))
			return null;

		// Drops FormUtils values computed from the defaults that were active before.
		FormUtils.clearLookAndFeelBasedCaches();
		return oldDefaults;
	}

	public static void restoreDefaults(Object oldDefaults) {
		if (!enabled)
			return;

		if (oldDefaults == null)
			return;
		installDefaults((UIDefaults) oldDefaults);
		FormUtils.clearLookAndFeelBasedCaches();
	}

	private static UIDefaults currentDefaults() {
		return UIManager.getLookAndFeelDefaults();
	}

	/**
	 * Replaces the L&F defaults without installing the L&F, through non-public UIManager members.
	 * Any exception yields false.
	 */
	private static boolean installDefaults(UIDefaults defaults) {
		try {
			// invoke UIManager.getLAFState().setLookAndFeelDefaults(defaults)
			Method m = UIManager.class.getDeclaredMethod("getLAFState");
			m.setAccessible(true);
			Object /*LAFState*/ state = m.invoke(null);

			m = state.getClass().getDeclaredMethod("setLookAndFeelDefaults", UIDefaults.class);
			m.setAccessible(true);
			m.invoke(state, defaults);
			return true;
		} catch (Exception ex) {
			return false;
		}
	}

	public static void refreshTheme(LookAndFeel laf) {
		if (!enabled)
			return;

		applyTheme(laf, getThemeFor(laf));
	}

	public static void refreshCurrentTheme() {
		if (!enabled)
			return;

		LookAndFeel curLaf = UIManager.getLookAndFeel();
		applyTheme(curLaf, getThemeFor(curLaf));
	}

	public static MetalTheme currentTheme() {
		return MetalLookAndFeel.getCurrentTheme();
	}

	/**
	 * Non-Metal L&Fs are ignored. A null theme becomes Plastic's own default for Plastic L&Fs,
	 * otherwise createDefaultTheme.
	 */
	private static void applyTheme(LookAndFeel laf, MetalTheme theme) {
		// theme only for Metal L&F
		if (!(laf instanceof MetalLookAndFeel))
			return;

		if (theme == null) {
			theme = laf instanceof PlasticLookAndFeel
				? PlasticLookAndFeel.createMyDefaultTheme()
				: createDefaultTheme();
		}

		// A PlasticTheme is handed to Plastic's own setter; every other theme goes to Metal.
		if (theme instanceof PlasticTheme)
			PlasticLookAndFeel.setPlasticTheme((PlasticTheme) theme);
		else
			MetalLookAndFeel.setCurrentTheme(theme);
	}

	/**
	 * "steel" in swing.metalTheme, or any failure loading OceanTheme, yields DefaultMetalTheme.
	 */
	private static MetalTheme createDefaultTheme() {
		try {
			// load OceanTheme by name
			Class clazz = Class.forName("javax.swing.plaf.metal.OceanTheme");

			// respect "swing.metalTheme" system property
			if ("steel".equals(System.getProperty("swing.metalTheme")))
				return new DefaultMetalTheme();

			MetalTheme theme = (MetalTheme) clazz.newInstance();
			// Keeps Ocean's custom table, gradients included, for saveGradients.
			loadCustomEntries(theme);
			return theme;
		} catch (Exception ex) {
			// ignore
		}
		return new DefaultMetalTheme();
	}

	private static void loadCustomEntries(MetalTheme theme) {
		customDefaults = new UIDefaults();
		theme.addCustomEntriesToTable(customDefaults);
	}

	/**
	 * UIDefaults.put returns the old value and removes the key when given null. Example: a key
	 * absent from both tables maps to null, and restoring it removes it again.
	 */
	private static void saveGradients() {
		// without stored custom Ocean gradients there is nothing to install
		if (customDefaults == null)
			return;

		// Keeps the table that was changed, so restoreGradients writes back into that same table.
		savedDefaults = UIManager.getDefaults();
		savedGradients = new HashMap<>();
		for (String key : gradientKeys)
			savedGradients.put(key, savedDefaults.put(key, customDefaults.get(key)));
	}

	private static void restoreGradients() {
		if (savedDefaults == null)
			return;

		for (String key : gradientKeys)
			savedDefaults.put(key, savedGradients.get(key));
		savedDefaults = null;
		savedGradients = null;
	}

	private static void saveFonts() {
		LookAndFeel curLaf = UIManager.getLookAndFeel();
		// Only for the IDEA L&F, and only once per switch cycle: a second switch keeps the first
		// snapshot.
		if (savedFonts != null || !isIdeaLaf(curLaf))
			return;

		savedFonts = new HashMap<>();

		// remember all fonts so that installing
		// new L&F does not change them
		UIDefaults defaults = UIManager.getDefaults();
		for (Enumeration e = defaults.keys(); e.hasMoreElements();) {
			Object key = e.nextElement();
			if (!(key instanceof String))
				continue;

			String skey = (String) key;
			// Matches "Label.font" or "MenuItem.acceleratorFont", not "Label.fontColor".
			if (!skey.endsWith(".font") && !skey.endsWith(".acceleratorFont"))
				continue;

			Object value = defaults.get(key);
			// Null values are skipped; putting null back on restore would remove the key.
			if (value == null)
				continue;

			savedFonts.put(key, value);
		}
	}

	private static void restoreFonts() {
		if (savedFonts == null)
			return;

		// restore old fonts
		UIDefaults defaults = UIManager.getDefaults();
		// Goes into the defaults of the L&F just restored.
		for (Map.Entry<Object, Object> entry : savedFonts.entrySet())
			defaults.put(entry.getKey(), entry.getValue());
		savedFonts = null;
	}

	/**
	 * Exact class names only; subclasses do not match.
	 */
	public static boolean isIdeaLaf(LookAndFeel laf) {
		String lafName = laf.getClass().getName();
		return "com.intellij.ide.ui.LafManager$IdeaLaf".equals(lafName) ||
			"com.intellij.ide.ui.LafManagerImpl$IdeaLaf".equals(lafName) ||
			"com.intellij.ide.ui.laf.IdeaLaf".equals(lafName);
	}

	public static boolean hasSavedLaf() {
		return previousLaf != null;
	}

	public static void revalidateComponent(Component c) {
		updateUiTree(c);

		c.invalidate();
		c.validate();
		c.repaint();
	}

	/**
	 * Children of JSpinner and JToolBar are not visited. For a JMenu the items of its popup are
	 * visited, since they are not children of the menu itself.
	 */
	private static void updateUiTree(Component c) {
		// update UI
		if (c instanceof JComponent)
			((JComponent) c).updateUI();

		// recursively update UI of child components
		if (c instanceof JSpinner)
			return;
		if (c instanceof JToolBar)
			return;

		Component[] children = null;
		if (c instanceof JMenu)
			children = ((JMenu) c).getMenuComponents();
		else if (c instanceof Container)
			children = ((Container) c).getComponents();
		if (children != null) {
			for (Component cchild : children)
				updateUiTree(cchild);
		}
	}

	/**
	 * Removes an entry only when its key equals the name of its value, a ComponentUI subclass
	 * loaded by a project class loader.
	 */
	public static void removeComponentUiEntries() {
		for (Iterator i = entrySetSafe(UIManager.getDefaults()).iterator(); i.hasNext();) {
			Map.Entry e = (Map.Entry) i.next();
			Object key = e.getKey();
			Object value = e.getValue();
			if (value instanceof Class &&
				key instanceof String &&
				ProjectClassLoaders.isProjectLoader(((Class) value).getClassLoader()) &&
				key.equals(((Class) value).getName()) &&
				ComponentUI.class.isAssignableFrom((Class) value))
			{
				i.remove();
			}
		}
	}

	/**
	 * Order: cached entry, then current defaults for the active class, then a temporary switch. If
	 * the switch captured nothing, laf.getDefaults() is used and cached.
	 */
	public static UIDefaults getDefaultsFor(LookAndFeel laf) {
		UIDefaults defaults = defaultsByLaf.get(laf);
		if (defaults != null)
			return defaults;

		// install L&F if not already installed
		if (laf.getClass() == UIManager.getLookAndFeel().getClass()) {
			// for same class we can not install L&F
			// because previous and new L&Fs have same class
			defaults = UIManager.getLookAndFeelDefaults();
			defaultsByLaf.put(laf, defaults);
		} else {
			try {
				switchLookAndFeel(laf);
			} finally {
				// Restores even when the switch throws.
				restoreLookAndFeel();
			}

			// get defaults (may be installed now)
			defaults = defaultsByLaf.get(laf);
			if (defaults == null) {
				defaults = laf.getDefaults();
				defaultsByLaf.put(laf, defaults);
			}
		}
		return defaults;
	}

	public static Insets getInsetsFor(Container container, LookAndFeel laf) {
		// Has an effect only if defaults for laf were cached earlier, e.g. by getDefaultsFor.
		Object oldDefaults = swapDefaults(laf);
		try {
			return container.getInsets();
		} finally {
			restoreDefaults(oldDefaults);
		}
	}

	public static void validateFor(Container container, LookAndFeel laf) {
		// A valid container is left alone, without swapping defaults.
		if (container.isValid())
			return;

		Object oldDefaults = swapDefaults(laf);
		try {
			container.validate();
		} finally {
			restoreDefaults(oldDefaults);
		}
	}

	/**
	 * If resolving either entry throws, both are removed (put with null), so a later lookup does
	 * not return a stale value.
	 */
	public static void resetLayoutInstances() {
		UIDefaults defaults = UIManager.getLookAndFeelDefaults();
		try {
			defaults.get("LayoutStyle.instance");
			defaults.get("Baseline.instance");
		} catch (Throwable ex) {
			defaults.put("LayoutStyle.instance", null);
			defaults.put("Baseline.instance", null);
		}
	}

	/**
	 * Retries up to 1000 times; the final call is unguarded and may throw.
	 */
	private static Set<Map.Entry<Object, Object>> entrySetSafe(UIDefaults defaults) {
		// avoid ConcurrentModificationException
		int count = 0;
		while (count < 1000) {
			try {
				return defaults.entrySet();
			} catch (ConcurrentModificationException e) {
				count++;
			}
		}
		return defaults.entrySet();
	}
}

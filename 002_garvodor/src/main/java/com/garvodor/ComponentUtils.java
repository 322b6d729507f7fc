package com.garvodor;

import com.formdev.flatlaf.FlatLaf;
import com.jgoodies.forms.util.FormUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeListenerProxy;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.function.Function;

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
import javax.swing.plaf.metal.OceanTheme;

/**
 * Switches the look and feel used for components.
 *
 * If FlatLaf is installed and the target LaF is compatible, the target LaF's defaults
 * are supplied to FlatLaf via a UIDefaults getter. Otherwise the private LaF state of
 * the UIManager is replaced using reflection.
 *
 * The defaults of each LaF are cached in a WeakHashMap and reused later.
 */
public class ComponentUtils
{
    private static boolean enabled = true; // if not enabled, nothing is switched
    /**
     * Weak keys, so a LaF instance that is no longer referenced elsewhere drops its theme entry.
     */
    private static WeakHashMap<LookAndFeel, MetalTheme> themeByLaf = new WeakHashMap<LookAndFeel, MetalTheme>();

    private static LookAndFeel savedLaf; // saved when replacing original defaults
    private static UIDefaults savedLafDefaults; // saved when replacing original defaults
    private static PropertyChangeListener[] savedListeners; // saved when removing original listeners
    private static UIDefaults savedUiDefaults; // gradient entries overwritten using savedGradients
    private static HashMap<String, Object> savedGradients; // saved when replacing gradients for MetalLookAndFeel
    /**
     * Non-null only while the FlatLaf getter path is active; deactivate() uses this to decide
     * which kind of switch to undo.
     */
    private static UIDefaults currentDefaults;
    /**
     * Keyed by LaF instance, not class, so two instances of one LaF class are cached separately.
     */
    private static WeakHashMap<LookAndFeel, UIDefaults> defaultsByLaf = new WeakHashMap<LookAndFeel, UIDefaults>();

    /**
     * Cleared before each UIManager.setLookAndFeel() call; holds any failure except
     * UnsupportedLookAndFeelException.
     */
    public static Throwable lastError;

    // remember the current Metal theme, also whenever a Metal LaF gets installed
    static {
        LookAndFeel lookAndFeel = UIManager.getLookAndFeel();
        if( lookAndFeel instanceof MetalLookAndFeel )
            setTheme(lookAndFeel, currentMetalTheme());

        // This is a FormPropertyListener, so it stays registered when activate() removes the other
        // UIManager listeners. Metal themes keep being recorded during a switch.
        FormPropertyListener lafChangeListener = e -> {
            if("lookAndFeel".equals(e.getPropertyName())) {
                LookAndFeel newValue = (LookAndFeel) e.getNewValue();
                if( newValue instanceof MetalLookAndFeel )
                    setTheme(newValue, currentMetalTheme());
            }
        };
        UIManager.addPropertyChangeListener(lafChangeListener);
    }

    // supplies the target LaF's defaults to FlatLaf while a compatible LaF is active
    private static final Function<Object, Object> defaultsGetter = ComponentUtils::lookupDefault;

    private static Object lookupDefault(Object key) {
        return (currentDefaults != null) ? currentDefaults.get(key) : null;
    }

    /**
     * null means not yet determined; both are computed once and never recomputed.
     */
    private static Boolean flatLafActive;
    private static Boolean reflectionReady;

    // reflection
    private static Method getLafStateMethod;
    private static Method getLafDefaultsMethod;
    private static Method setLafDefaultsMethod;
    private static Field lookAndFeelField;

    /** whether switching is possible (FlatLaf active or LaF state accessible) */
    static boolean isFlatLafActive() {
        // Also true when FlatLaf is not installed but the UIManager LaF state is reachable by
        // reflection. The result is fixed after the first call.
        initialize();
        return flatLafActive;
    }

    private static boolean hasLafStateAccess() {
        initReflection();
        return reflectionReady;
    }

    /** whether the given LaF can be activated */
    static boolean needsDefaultsSwap(LookAndFeel targetLaf) {
        return isFlatCompatible(UIManager.getLookAndFeel(), targetLaf)
            || hasLafStateAccess();
    }

    static boolean isEnabled() {
        return enabled;
    }

    static void setEnabled(boolean enabled) {
        ComponentUtils.enabled = enabled;
    }

    /** Use this to support multiple LaFs with different themes */
    static MetalTheme getTheme(LookAndFeel lookAndFeel) {
        return themeByLaf.get(lookAndFeel);
    }

    static void setTheme(LookAndFeel lookAndFeel, MetalTheme metalTheme) {
        themeByLaf.put(lookAndFeel, metalTheme);
    }

    /**
     * Switch to the target LaF according to the method we choose.
     *     Current  Target                 Method
     *     Flat     Flat/Metal/Windows     register UIDefaults getter at FlatLaf
     *     other    other                  replace LaF state of UIManager via reflection
     */
    public static void activate(LookAndFeel targetLaf) {
        if (!enabled || !isFlatLafActive())
            return;

        // Undo the Ocean gradient entries put by a previous deactivate() before the defaults
        // change again.
        restoreOverrides();
        LookAndFeel previousLaf = UIManager.getLookAndFeel();

        // same LaF: only purge classes and reset font
        if (targetLaf.getClass() == previousLaf.getClass()) {
            purgeLafClasses();
            LafFontHelper.resetDefaultFont();
            return;
        }

        if (isFlatCompatible(previousLaf, targetLaf)) {
            boolean initDefaults = false;

            // most efficient path - no temp LaF swap, and caches
            UIDefaults current = defaultsByLaf.get(targetLaf);
            if( current == null ) {
                current = targetLaf.getDefaults();
                defaultsByLaf.put(targetLaf, current);
                putClassLoader(targetLaf, current);
                initDefaults = true;
            }

            // Set before the getter is registered, so FlatLaf sees the target's values from the
            // first lookup.
            currentDefaults = current;
            ((FlatLaf) previousLaf).registerUIDefaultsGetter(defaultsGetter);

            // resolve all lazy values once
            if (initDefaults)
                touchAllKeys(current);

            applyMetalTheme(targetLaf);
            return;
        }

        if (!hasLafStateAccess())
            return;

        // save current LaF
        if (savedLaf == null) {
            savedLaf = previousLaf;
            savedLafDefaults = UIManager.getLookAndFeelDefaults();
        }

        // remove current property listeners while switched
        if (savedListeners == null) {
            // Only FormPropertyListener instances stay registered, so the other listeners don't
            // react to the temporary switch; deactivate() re-adds the removed ones.
            savedListeners = UIManager.getPropertyChangeListeners();
            for (PropertyChangeListener listener : savedListeners)
                if (!(listener instanceof FormPropertyListener))
                    UIManager.removePropertyChangeListener(listener);
        }

        // install the Metal theme of the target LaF
        applyMetalTheme(targetLaf);

        if (usesLafDefaults()) {

            // get & save default values
            UIDefaults prevDefaults = defaultsByLaf.get(targetLaf);

            if (prevDefaults != null) {
                // Cached defaults: only the LaF field and the defaults table are replaced, and
                // initialize() is not called again.
                swapLookAndFeel(targetLaf);
                replaceLafDefaults(prevDefaults);

            } else {
                swapLookAndFeel(targetLaf);

                // initialize() and the matching uninitialize() below are used only for LaFs other
                // than FlatLaf.
                if (!(targetLaf instanceof FlatLaf))
                    targetLaf.initialize();

                UIDefaults defaults = targetLaf.getDefaults();
                putClassLoader(targetLaf, defaults);
                replaceLafDefaults(defaults);

                // Fired by hand because the LaF field was set directly; listeners removed above
                // don't receive it.
                final PropertyChangeEvent e = new PropertyChangeEvent(
                    UIManager.class, "lookAndFeel",
                    previousLaf, targetLaf);

                // do what UIManager.setLookAndFeel() does
                for (PropertyChangeListener listener : UIManager.getPropertyChangeListeners()) {
                    // Named listeners get the event only when they are registered for
                    // "lookAndFeel".
                    if (!(listener instanceof PropertyChangeListenerProxy)
                        || e.getPropertyName().equals(((PropertyChangeListenerProxy) listener).getPropertyName())) {
                        listener.propertyChange(e);
                    }
                }

                // ensure all keys are touched (first full populate)
                touchAllKeys(defaults);

                if (!(targetLaf instanceof FlatLaf))
                    targetLaf.uninitialize();

                // cache defaults
                defaultsByLaf.put(targetLaf, defaults);
            }
        }
        else {
            // set the LaF into the UIManager
            setLookAndFeel(targetLaf);
            defaultsByLaf.put(targetLaf, UIManager.getLookAndFeelDefaults());
        }

        // some themes need to load classes from here!
        UIDefaults loaderDefaults = UIManager.getLookAndFeelDefaults();
        ClassLoader loader = targetLaf.getClass().getClassLoader();
        if (loader != null && loader.getClass().getName().startsWith("com.garvodor.")) {
            loaderDefaults.put("ClassLoader", loader);
        }

        // pick up chosen theme font
        Font font = loaderDefaults.getFont("defaultFont");
        if (font != null)
            LafFontHelper.setDefaultFont(targetLaf, font);
        else
            LafFontHelper.resetDefaultFont();

        // Installs a copy, so later puts into the LaF defaults leave the cached table unchanged.
        replaceLafDefaults(copyDefaults(loaderDefaults));

        // purge LaF's ComponentUIs
        purgeLafClasses();

        if (SwingHelper.isRunningInIntelliJ()) {
            // touch JBColor values in the defaults
            for (Object value : new ArrayList<>(UIManager.getDefaults().values()))
                if (value instanceof Color && value.getClass().getName().startsWith("com.intellij.ui.JBColor"))
                    value.hashCode();
        }
    }

    /** Restore saved LaF and swapped defaults */
    public static void deactivate() {
        if (!enabled || !isFlatLafActive())
            return;

        LookAndFeel currentLaf = UIManager.getLookAndFeel();

        // Getter path: nothing was saved or swapped, so unregistering the getter is the whole
        // undo. The current LaF is FlatLaf here, since that path requires it.
        if (currentDefaults != null) {
            currentDefaults = null;
            ((FlatLaf) currentLaf).unregisterUIDefaultsGetter(defaultsGetter);
            return;
        }

        // nothing saved or saved LaF still installed
        if (savedLaf == null || savedLaf.getClass() == currentLaf.getClass()) {
            savedLaf = null;
            savedLafDefaults = null;
            return;
        }

        if (!hasLafStateAccess())
            return;

        // reinstall the Metal theme of the saved LaF
        applyMetalTheme(savedLaf);

        if (usesLafDefaults()) {
            // restore LaF & defaults
            swapLookAndFeel(savedLaf);
            replaceLafDefaults(savedLafDefaults);

        } else
            setLookAndFeel(savedLaf);

        // Ocean theme: put its gradients into the current defaults
        if (currentLaf instanceof MetalLookAndFeel) {
            MetalTheme theme = getTheme(currentLaf);
            if (theme != null && "javax.swing.plaf.metal.OceanTheme".equals(theme.getClass().getName()))
                saveOverrides();
        }

        // re-add removed property change listeners
        if (savedListeners != null) {
            for (PropertyChangeListener listener : savedListeners)
                if (!(listener instanceof FormPropertyListener))
                    UIManager.addPropertyChangeListener(listener);
            // Reset so the next activate() saves the listeners again.
            savedListeners = null;
        }

        // clear saved LaF
        savedLaf = null;
        savedLafDefaults = null;
    }

    /** calls UIManager.setLookAndFeel() and remembers other errors */
    private static void setLookAndFeel(LookAndFeel lookAndFeel) {
        try {
            lastError = null;
            UIManager.setLookAndFeel(lookAndFeel);
        } catch (UnsupportedLookAndFeelException e) {
            // ignored
        } catch (Throwable t) {
            lastError = t;
        }
    }

    /** lets the defaults load classes from the LaF's class loader */
    private static void putClassLoader(LookAndFeel lookAndFeel, UIDefaults defaults) {
        // A null (bootstrap) loader or the system class loader is not recorded.
        ClassLoader loader = lookAndFeel.getClass().getClassLoader();
        if (loader != null && loader != ClassLoader.getSystemClassLoader())
            defaults.put("ClassLoader", loader);
    }

    /** resolves all lazy values of the defaults */
    private static void touchAllKeys(UIDefaults uiDefaults) {
        // copy keys because get() may modify the table
        HashSet<Object> keys = new HashSet<>(uiDefaults.keySet());
        for (Object key : keys)
            uiDefaults.get(key);
    }

    /** whether to replace the LaF state directly instead of calling UIManager.setLookAndFeel() */
    private static boolean usesLafDefaults() {
        // Always true, so activate() and deactivate() never go through UIManager.setLookAndFeel().
        return true;
    }

    /** Prepare uiDefaults supplier for switching to target LaF for a single operation */
    public static Object prepareSwitch(LookAndFeel targetLaf)
    {
        // Returns null whenever there is nothing to undo, and restoreSwitch(null) does nothing, so
        // callers may pass the result on unchecked. The state has two elements for the getter path
        // and four for the reflection path.
        if (!enabled || !isFlatLafActive())
            return null;

        LookAndFeel previousLaf = UIManager.getLookAndFeel();

        if (targetLaf.getClass() == previousLaf.getClass())
            return null;

        UIDefaults targetDefaults = defaultsByLaf.get(targetLaf);
        // The target must have been activated once before, since only activate() fills
        // defaultsByLaf.
        if (targetDefaults == null)
            return null; // specified LaF not yet activated

        if (isFlatCompatible(previousLaf, targetLaf)) {
            // The previous getter defaults are kept so that nested switches restore the outer
            // target's values.
            UIDefaults prevDefaults = currentDefaults;
            currentDefaults = targetDefaults;
            ((FlatLaf) previousLaf).registerUIDefaultsGetter(defaultsGetter);
            return new Object[]{ previousLaf, prevDefaults };
        }

        if (!hasLafStateAccess())
            return null;

        // A copy is installed so changes made during the operation stay out of the cache. A null
        // result means reflection failed and nothing has been changed yet.
        UIDefaults previousDefaults = replaceLafDefaults(copyDefaults(targetDefaults));
        if (previousDefaults == null)
            return null;

        // May be null when the field can't be accessed; restoreSwitch() then leaves the LaF field
        // alone.
        LookAndFeel previousLaf2 = swapLookAndFeel(targetLaf);

        // remember the names of properties put while switched, to remove them in restoreSwitch
        HashSet<Object> addedProperties = new HashSet<>();

        // Records the key of every value put into the UIManager defaults while switched.
        PropertyChangeListener listener = e -> {
            addedProperties.add(e.getPropertyName());
        };
        UIManager.getDefaults().addPropertyChangeListener(listener);

        // clear Look & Feel based caches in Form Layout
        FormUtils.clearLookAndFeelBasedCaches();

        return new Object[] { previousDefaults, previousLaf2, addedProperties, listener };
    }

    /** restore previous UIManager defaults after single operation */
    public static void restoreSwitch(Object state)
    {
        if (!enabled || !isFlatLafActive())
            return;

        if (state == null)
            return;

        Object[] stateArray = (Object[]) state;

        // Getter path: the getter is unregistered only when no outer switch had target defaults.
        if (stateArray.length == 2) {
            currentDefaults = (UIDefaults) stateArray[1];
            if (currentDefaults == null) {
                ((FlatLaf) stateArray[0]).unregisterUIDefaultsGetter(defaultsGetter);
            }
            return;
        }

        if (!hasLafStateAccess())
            return;

        UIDefaults defaults = (UIDefaults) stateArray[0];
        LookAndFeel lookAndFeel = (LookAndFeel) stateArray[1];
        Set<String> addedProperties = (Set<String>) stateArray[2];
        PropertyChangeListener listener = (PropertyChangeListener) stateArray[3];

        // remove listener
        UIManager.getDefaults().removePropertyChangeListener(listener);

        // install empty defaults while removing added properties
        UIDefaults dummy = new UIDefaults();
        // The saved defaults are reinstalled only after the recorded keys are cleared.
        replaceLafDefaults(dummy);

        // remove properties added to UIManager while switched
        for (String name : addedProperties)
            UIManager.put(name, null);

        // apply saved defaults (and LaF)
        replaceLafDefaults(defaults);
        if (lookAndFeel != null)
            swapLookAndFeel(lookAndFeel);

        FormUtils.clearLookAndFeelBasedCaches();
    }

    private static UIDefaults copyDefaults(UIDefaults uiDefaults) {
        // plain UIDefaults can be cloned; subclasses are copied into a new table
        if (uiDefaults.getClass() == UIDefaults.class)
            return (UIDefaults) uiDefaults.clone();

        // one and a half times the size to avoid rehashing
        int capacity = uiDefaults.size();
        // Example: 100 entries give capacity 150; with load factor 0.75 the table holds 112
        // entries before growing.
        int newCapacity = capacity + capacity / 2;
        UIDefaults newDefaults = new UIDefaults(newCapacity, 0.75f);
        newDefaults.putAll(uiDefaults);
        return newDefaults;
    }

    /** Check for known FlatLaf compatibility with targetLaf (dynamic uiDefaults swap) */
    private static boolean isFlatCompatible(LookAndFeel sourceLaf, LookAndFeel targetLaf) {
        // Only FlatLaf can serve another LaF's defaults through the getter. The Windows LaF is
        // matched by name, so its class need not be present.
        return  (sourceLaf instanceof FlatLaf) &&
                (  (targetLaf instanceof FlatLaf)
                    || (targetLaf instanceof MetalLookAndFeel)
                    || (targetLaf.getClass().getName().equals("com.sun.java.swing.plaf.windows.WindowsLookAndFeel"))
                );
    }

    /**
     * Replaces the defaults for the currently installed Look & Feel
     * (of the private UIManager.getLAFState().lookAndFeelDefaults field).
     *
     * @return the previously installed defaults.
     */
    private static UIDefaults replaceLafDefaults(UIDefaults uiDefaults) {
        // Returns null on any failure, including when reflection was never set up; callers treat
        // null as "nothing replaced".
        try {
            Object lafState = getLafState();
            UIDefaults previous = (UIDefaults) getLafDefaultsMethod.invoke(lafState);
            setLafDefaultsMethod.invoke(lafState, uiDefaults);
            return previous;
        } catch (Exception ex) {
            // cannot - just accept current defaults
        }
        return null;
    }

    /**
     * Replaces the currently installed Look & Feel
     * (of the private UIManager.getLAFState().lookAndFeel field).
     *
     * @return the previously installed Look & Feel
     */
    private static LookAndFeel swapLookAndFeel(LookAndFeel laf) {
        // Returns null on any failure, leaving the installed LaF unchanged.
        try {
            Object lafState = getLafState();
            LookAndFeel previous = (LookAndFeel) lookAndFeelField.get(lafState);
            lookAndFeelField.set(lafState, laf);
            return previous;
        } catch (Exception ex) {
            // cannot - just accept current LaF
        }
        return null;
    }

    private static Object getLafState() throws IllegalAccessException, InvocationTargetException {
        return getLafStateMethod.invoke(null);
    }

    private static void initialize() {
        if (flatLafActive != null)
            return;

        // is FlatLaf active?
        flatLafActive = false;
        // Checked once only: a LaF change after the first call doesn't update the result.
        if( UIManager.getLookAndFeel() instanceof FlatLaf ) {
            flatLafActive = true;
            return;
        }

        initReflection();

        flatLafActive = reflectionReady;
    }

    private static void initReflection() {
        if ( reflectionReady != null)
            return;

        // access the private LAFState of UIManager
        reflectionReady = false;
        // reflectionReady becomes true only after all four members are accessible; any exception
        // leaves it false.
        try {
            getLafStateMethod = UIManager.class.getDeclaredMethod("getLAFState");
            getLafStateMethod.setAccessible(true);

            Class getLafStateClass = Class.forName("javax.swing.UIManager$LAFState");
            getLafDefaultsMethod = getLafStateClass.getDeclaredMethod("getLookAndFeelDefaults");
            getLafDefaultsMethod.setAccessible(true);

            setLafDefaultsMethod = getLafStateClass.getDeclaredMethod("setLookAndFeelDefaults", UIDefaults.class);
            setLafDefaultsMethod.setAccessible(true);

            lookAndFeelField = getLafStateClass.getDeclaredField("lookAndFeel");
            lookAndFeelField.setAccessible(true);

            reflectionReady = true;
        } catch (Exception ex) {
            // cannot - unknown JDK
        }
    }

    /** installs the Metal theme of the given LaF */
    public static void refreshTheme(LookAndFeel targetLaf)
    {
        if (!enabled || !isFlatLafActive())
            return;

        applyMetalTheme(targetLaf);
    }

    /** installs the Metal theme of the current LaF */
    public static void refreshCurrentTheme() {
        if (!enabled || !isFlatLafActive())
            return;

        applyMetalTheme(UIManager.getLookAndFeel());
    }

    static MetalTheme currentMetalTheme() {
        return MetalLookAndFeel.getCurrentTheme();
    }

    private static MetalTheme createDefaultTheme() {
        // "steel" selects the default Metal theme; any other value, or none, selects Ocean.
        String theme = System.getProperty("swing.metalTheme");
        if ("steel".equals(theme))
            return new DefaultMetalTheme();

        OceanTheme oceanTheme = new OceanTheme();
        // Records Ocean's custom entries for saveOverrides().
        addThemeEntries( oceanTheme );
        return oceanTheme;
    }

    /**
     * Set only when createDefaultTheme() creates an Ocean theme; until then saveOverrides() does
     * nothing.
     */
    private static UIDefaults themeEntries;

    private static void addThemeEntries( MetalTheme theme ) {
        themeEntries = new UIDefaults();
        theme.addCustomEntriesToTable(themeEntries);
    }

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
        "ToggleButton.gradient",
    };

    private static void saveOverrides() {
        if (themeEntries == null)
            return;

        // gradient overwrites (metal)
        savedUiDefaults = UIManager.getDefaults();
        savedGradients = new HashMap<>();
        for (String key : gradientKeys) {
            // The previous value, possibly null, is kept for restoreOverrides().
            Object oldValue = savedUiDefaults.put(key, themeEntries.get(key));
            savedGradients.put(key, oldValue);
        }
    }

    private static void restoreOverrides() {
        if (savedUiDefaults == null)
            return;

        for (String key : gradientKeys) {
            Object oldValue = savedGradients.get(key);
            // A null old value removes the key again, since UIDefaults.put() with null removes the
            // entry.
            savedUiDefaults.put(key, oldValue);
        }
        savedUiDefaults = null;
        savedGradients = null;
    }

    private static void applyMetalTheme(LookAndFeel targetLaf) {
        // ensure MetalLookAndFeel has a theme
        if (!(targetLaf instanceof MetalLookAndFeel))
            return;

        MetalTheme metalTheme = getTheme(targetLaf);
        // A theme is created once per LaF instance and reused afterwards.
        if (metalTheme == null) {
            metalTheme = createDefaultTheme();
            setTheme(targetLaf, metalTheme);
        }

        MetalLookAndFeel.setCurrentTheme(metalTheme);
    }

    /**
     * Fully switched LaF
     */
    public static boolean isSwitched() {
        // True only between a reflection-path activate() and the matching deactivate(); the
        // FlatLaf getter path never sets savedLaf.
        return savedLaf != null;
    }

    /** update/refresh UI for the new theme */
    public static void refreshComponent(Component component)
    {
        updateUITree(component);

        component.invalidate();
        component.validate();
        component.repaint();
    }

    /**
     * Call updateUI() on component and its children.
     * Children of JSpinner and JToolBar are not updated.
     */
    private static void updateUITree(Component component) {
        if (component instanceof JComponent)
            ((JComponent)component).updateUI();

        if (component instanceof JSpinner)
            return;

        if (component instanceof JToolBar)
            return;

        Component[] children = null;

        // A JMenu's items sit in its popup menu, so getComponents() would not reach them.
        if( component instanceof JMenu )
            children = ((JMenu)component).getMenuComponents();
        else if( component instanceof Container )
            children = ((Container)component).getComponents();

        if( children != null ) {
            for( Component child : children )
                updateUITree( child );
        }
    }

    /**
     * Remove ComponentUI classes loaded by project class loaders from the UI defaults.
     */
    public static void purgeLafClasses() {
        removeComponentUIClasses(UIManager.getDefaults());
        removeComponentUIClasses(UIManager.getLookAndFeelDefaults());
    }

    /** loop over all defaults entries holding class values, and remove project ComponentUI classes */
    private static void removeComponentUIClasses(UIDefaults uiDefaults) {
        // Removing through the values iterator deletes the whole entry from the table.
        for (Iterator<Object> iter = uiDefaults.values().iterator(); iter.hasNext();) {
            Object value = iter.next();
            if (value instanceof Class && ProjectClassLoaders.isProjectLoader( ((Class<?>)value).getClassLoader() ))  {
                if (ComponentUI.class.isAssignableFrom((Class<?>)value))
                    iter.remove();
            }
        }
    }

    /** returns the defaults of the given LaF, activating it temporarily if necessary */
    public static UIDefaults getDefaultsFor(LookAndFeel lookAndFeel) {
        UIDefaults uiDefaults = defaultsByLaf.get(lookAndFeel);
        if (uiDefaults != null)
            return uiDefaults;

        // return existing default if same LaF
        if (lookAndFeel.getClass() == UIManager.getLookAndFeel().getClass())
            return UIManager.getLookAndFeelDefaults();

        // activate() may return early, for example when disabled; the fallback below then asks the
        // LaF for fresh defaults.
        try {
            activate(lookAndFeel);

        } finally {
            deactivate();
        }

        // fetch now (cached by activate)
        uiDefaults = defaultsByLaf.get(lookAndFeel);
        if( uiDefaults == null )
            uiDefaults = lookAndFeel.getDefaults();

        return uiDefaults;
    }

    /** gets the insets of the container using the defaults of the given LaF */
    public static Insets getInsetsWith(Container container, LookAndFeel targetLaf)
    {
        // state is null when no switch took place, and restoreSwitch() then does nothing.
        Object state = prepareSwitch(targetLaf);
        try {
            return container.getInsets();

        } finally {
            restoreSwitch(state);
        }
    }

    public static void validateWith(Container container, LookAndFeel targetLaf)
    {
        // A valid container would do nothing in validate(), so no switch is made.
        if (container.isValid())
            return;

        Object state = prepareSwitch(targetLaf);
        try {
            container.validate();

        } finally {
            restoreSwitch(state);
        }
    }

    /** two wrappers of one component count as the same; two nulls also match */
    public static boolean isSameComponent(ComponentWrapper2 c1, ComponentWrapper2 c2)
    {
        if (c1 == c2)
            return true;
        if (c1 == null || c2 == null)
            return false;
        return c1.getComponent() == c2.getComponent();
    }

    public static boolean isInstanceOf(ComponentWrapper2 c, Class<?> cls)
    {
        return (c != null) ? cls.isInstance(c.getComponent()) : false;
    }

}

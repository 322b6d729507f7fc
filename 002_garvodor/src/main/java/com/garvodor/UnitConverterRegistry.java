package com.garvodor;

import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

import net.miginfocom.layout.UnitValue;

/**
 * Manages the registration of the custom unit converter in MiG Layout.
 */
class UnitConverterRegistry {

    private static SettingsUnitConverter converter;

    static private EventListenerList listeners = new EventListenerList();

    /**
     * Registers the custom unit converter to MiG layout manager,
     * if we haven't registered it already
     */
    static synchronized void initialize() {
        // Synchronized and idempotent, so the converter is added to MiG Layout's global list only
        // once.
        if (converter != null)
            return;

        converter = new SettingsUnitConverter();
        UnitValue.addGlobalUnitConverter(converter);
    }

    /**
     * Sets the ready flag of the custom unit converter.
     *
     * @return previous value of the flag
     */
    static boolean swapReady(boolean ready) {
        // Requires initialize() to have run. Returns the old flag so callers can restore it, e.g.
        // old = swapReady(false), then swapReady(old).
        boolean r = converter.ready;
        converter.ready = ready;
        return r;
    }

    static void addChangeListener(ChangeListener l) {
        listeners.add(ChangeListener.class, new WeakChangeListener(l));
    }

    static void removeChangeListener(ChangeListener l) {
        listeners.remove(ChangeListener.class, l);
    }

    static void uninstall() {
        // Listeners receive the converter as event source.
        ChangeNotifier.fireStateChanged(listeners, converter);
    }
}

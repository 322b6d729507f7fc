package com.garvodor;

import java.awt.Component;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Manage the lists of listeners that want to hear about actions performed on
 * each component.
 */
public class ComponentListenerRegistry {
    /**
     * Created lazily and guarded by the class lock in getInstance.
     */
    private static ComponentListenerRegistry instance;

    // Listeners that accept every component.
    private Set listeners = new HashSet();

    // Classes each listener is interested in, keyed on the listener.
    private Map classFilters = new HashMap();

    /**
     * Obtain the registry for this virtual machine.
     */
    public static synchronized ComponentListenerRegistry getInstance() {
        if (instance == null)
            instance = new ComponentListenerRegistry();
        return instance;
    }

    private ComponentListenerRegistry() {}

    /**
     * Add a listener to this registry.
     *
     * @param listener The listener to add.
     */
    public synchronized void addListener(Animation listener) {
        // A listener in this set accepts every component, whatever class filters it has.
        listeners.add(listener);
    }

    /**
     * Add a single member to the set of classes that the given listener
     * currently supports.
     *
     * @param listener The listener we're adding a class of interest to.
     * @param cl       The class to add.
     */
    public synchronized void addClass(Animation listener, Class cl) {
        // Each listener's class set is created on the first addClass call.
        Set classes = (Set) classFilters.get(listener);
        if (classes == null) {
            classes = new HashSet();
            classFilters.put(listener, classes);
        }
        classes.add(cl);
    }

    /**
     * Add an array full of classes to the set currently supported by the
     * given listener.
     *
     * @param listener The listener we're adding classes to.
     * @param cl       The array of classes.
     */
    public synchronized void addClasses(Animation listener,
                                        Class[] cl) {
        // A null array throws NullPointerException.
        for(int c = 0; c < cl.length; c++)
            addClass(listener, cl[c]);
    }

    /**
     * Remove a listener from this registry.
     *
     * @param listener The listener to remove.
     */
    public synchronized void removeListener(Animation listener) {
        // Only the accept-all entry is removed. Any class filters for this listener remain and
        // still match.
        listeners.remove(listener);
    }

    /**
     * Remove a class from the list supported by this listener.
     *
     * @param listener The listener we're removing a class from.
     * @param cl       The class to remove.
     */
    public synchronized void removeClass(Animation listener, Class cl) {
        Set classes = (Set) classFilters.get(listener);
        if (classes == null)
            return;
        classes.remove(cl);
        // An emptied set is removed, which returns the listener to its never-registered state.
        if (classes.size() == 0)
            classFilters.remove(listener);
    }

    /**
     * Remove one or more classes from the list.
     *
     * @param listener The listener we're removing the class(es) from.
     * @param cl       The classes to remove.
     */
    public synchronized void removeClasses(Animation listener,
                                           Class[] cl) {
        for(int c = 0; c < cl.length; c++)
            removeClass(listener, cl[c]);
    }

    /**
     * @param listener The listener to check.
     * @param target   The component we're checking.
     *
     * @return True if the given listener should receive an update for the
     * component provided.
     */
    public synchronized boolean accepts(Animation listener, Component target) {
        // If this listener is known to be a listener, then it must have
        // been added via the addListener entry.
        if (listeners.contains(listener))
            return true;

        // No classes are registered for this listener.
        Set classes = (Set) classFilters.get(listener);
        // A null target is allowed only on these early-return paths.
        if (classes == null)
            return false;

        // Check the classes for a match.
        Class myClass = target.getClass();
        // Matching uses isAssignableFrom, so registering a superclass or interface also accepts
        // all of its subclasses.
        for(Iterator c = classes.iterator(); c.hasNext(); )
            if (((Class) c.next()).isAssignableFrom(myClass))
                return true;

        // Nope. Can't match anything, so we must not be interested in the
        // changed component.
        return false;
    }
}

package com.garvodor;

import java.awt.Component;
import java.awt.Window;
import java.util.ArrayList;

import javax.swing.event.ChangeListener;

/**
 * Tracks the state of components.
 * <p>
 * Components can use the static register/unregister methods for easier manual tracking.
 */
public class ComponentStateManager {
    /**
     * At most one entry per target and kind, because StateEntry.equals compares only those and
     * addEntry replaces matches.
     */
    private final ArrayList<StateEntry> handlers = new ArrayList<>();
    /**
     * Components whose enabled state follows isActive(). Created on the first addManagedComponent
     * call.
     */
    private ArrayList<Component> disabledComponents;
    /**
     * Created with the first listener. Until then, fireChanged does nothing.
     */
    private ActionChangeListenerList changeNotifier;
    // whether registrations propagate further to ancestor managers
    private boolean enabled = true;

    //---- statics ----------------------------------------------------------------

    /**
     * Registers the state with the {@link StateManagerOwner}s of the component and its ancestors,
     * up to the first one whose manager is not enabled.
     */
    public static void register(Component componentBeingTracked, int type, Status state) {
        // Starts at the tracked component itself, so a tracked owner gets its own entry. A manager
        // that is not enabled still records the entry but ends the walk.
        for (Component component = componentBeingTracked; component != null; component = parentOf(component)) {
            if (component instanceof StateManagerOwner) {
                ComponentStateManager stateManager = ((StateManagerOwner) component).getStateManager();
                stateManager.addEntry(componentBeingTracked, type, state);

                // stop searching at a manager that is not enabled
                if (!stateManager.enabled)
                    break;
            }
        }
    }

    /**
     * Unregisters the state from the {@link StateManagerOwner}s of the component and its ancestors,
     * up to the first one whose manager is not enabled.
     */
    public static void unregister(Component componentBeingTracked, int type) {
        // Same walk as register. Managers above a non-enabled one keep their entries.
        for (Component component = componentBeingTracked; component != null; component = parentOf(component)) {
            if (component instanceof StateManagerOwner) {
                ComponentStateManager stateManager = ((StateManagerOwner) component).getStateManager();
                stateManager.removeEntry(componentBeingTracked, type);

                // stop searching at a manager that is not enabled
                if (!stateManager.enabled)
                    break;
            }
        }
    }

    /**
     * Unregisters all states of the component from the {@link StateManagerOwner}s of the component
     * and its ancestors, up to the first one whose manager is not enabled.
     */
    public static void unregisterAll(Component componentBeingTracked) {
        // Same walk as register. Removes every kind for the component.
        for (Component component = componentBeingTracked; component != null; component = parentOf(component)) {
            if (component instanceof StateManagerOwner) {
                ComponentStateManager stateManager = ((StateManagerOwner) component).getStateManager();
                stateManager.removeEntriesFor(componentBeingTracked);

                // stop searching at a manager that is not enabled
                if (!stateManager.enabled)
                    break;
            }
        }
    }

    /**
     * Returns the {@link ComponentStateManager} of the first found (ancestor) parent with {@link StateManagerOwner}
     * or null if not found.
     */
    public static ComponentStateManager findManager(Component component) {
        // Includes the component itself. Never looks past its window.
        for (; component != null; component = parentOf(component)) {
            if (component instanceof StateManagerOwner)
                return ((StateManagerOwner) component).getStateManager();
        }
        return null;
    }

    /**
     * In AWT a Window's parent is its owner window. Stopping here keeps a dialog's states out of
     * the managers of its owner.
     */
    private static Component parentOf(Component component) {
        // do not go beyond it own window "parent"
        if (component instanceof Window)
            return null;

        return component.getParent();
    }

    //---- methods ----------------------------------------------------------------

    public boolean isActive() {
        // Active means some entry's state has status 4. Managed components are disabled while
        // active.
        return hasEntryOfKind(4);
    }

    /**
     * Matches on each entry's state status, not on the kind the entry was registered with.
     */
    public boolean hasEntryOfKind(int kind) {
        for (int i = 0, n = handlers.size(); i < n; i++) {
            StateEntry entry = handlers.get(i);
            if (entry.state.getCode() == kind)
                return true;
        }
        return false;
    }

    public StateEntry[] getEntries() {
        // Returns a copy, so callers may not modify the list through it.
        return handlers.toArray(new StateEntry[0]);
    }

    /**
     * state must be non-null because its status is read. An existing entry for the same target and
     * kind is replaced only when status, severity or message differ. Listeners fire only on an add
     * or a real replacement.
     */
    public void addEntry(Object target, int kind, Status state) {
        // Captured before the change so updateDisabledComponents can detect a flip of isActive.
        boolean wasActive = isActive();

        int size = handlers.size();
        boolean changed = false;

        // add or replace entry
        StateEntry newEntry = new StateEntry(target, kind, state);
        // Lookup by target identity and kind. The state is not compared here.
        int index = handlers.indexOf(newEntry);
        if (index < 0)
            handlers.add(newEntry);
        else {
            StateEntry oldEntry = handlers.get(index);
            if (newEntry.state.getCode() != oldEntry.state.getCode() ||
                newEntry.state.getSeverity() != oldEntry.state.getSeverity() ||
                !StringUtils.isEqual(newEntry.state.getMessage(), oldEntry.state.getMessage()))
            {
                handlers.set(index, newEntry);
                changed = true;
            }
        }

        // update disabled components
        updateDisabledComponents(wasActive);

        // notify listeners about change
        if (handlers.size() != size || changed) {
            fireChanged();
        }
    }

    /**
     * The probe entry has a null state, which works because StateEntry.equals ignores the state.
     */
    public void removeEntry(Object target, int kind) {
        boolean wasActive = isActive();

        int size = handlers.size();

        // remove entry
        handlers.remove(new StateEntry(target, kind, null));

        // update disabled components
        updateDisabledComponents(wasActive);

        // notify listeners about change
        if (handlers.size() != size) {
            fireChanged();
        }
    }

    public void removeEntriesFor(Object target) {
        boolean wasActive = isActive();

        // Entries are removed back to front, so a removal never shifts an index still to be
        // visited.
        int size = handlers.size();

        // remove entries
        for (int i = size - 1; i >= 0; i--) {
            StateEntry entry = handlers.get(i);
            // Matched by identity, not equals.
            if (entry.target == target)
                handlers.remove(i);
        }

        // update disabled components
        updateDisabledComponents(wasActive);

        // notify listeners about change
        if (handlers.size() != size) {
            fireChanged();
        }
    }

    /**
     * Touches components only when isActive flips. It then sets every managed component to
     * !active, overriding any enabled state set elsewhere.
     */
    private void updateDisabledComponents(boolean wasActive) {
        boolean nowActive = isActive();
        if (wasActive == nowActive)
            return; // no change

        if (disabledComponents != null) {
            for (int i = 0; i < disabledComponents.size(); i++)
                disabledComponents.get(i).setEnabled(!nowActive);
        }
    }

    /**
     * Null and duplicates are ignored. The component is disabled immediately if the manager is
     * already active.
     */
    public void addManagedComponent(Component c) {
        if (c == null)
            return;

        if (disabledComponents == null)
            disabledComponents = new ArrayList<>();

        if (!disabledComponents.contains(c))
            disabledComponents.add(c);

        if (isActive())
            c.setEnabled(false);
    }

    /**
     * Leaves the component's current enabled state as it is.
     */
    public void removeManagedComponent(Component c) {
        if (disabledComponents != null)
            disabledComponents.remove(c);
    }

    public void addChangeListener(ChangeListener l) {
        if (changeNotifier == null)
            changeNotifier = new ActionChangeListenerList(this);

        changeNotifier.addChangeListener(l);
    }

    public void removeChangeListener(ChangeListener l) {
        if (changeNotifier != null)
            changeNotifier.removeChangeListener(l);
    }

    private void fireChanged() {
        if (changeNotifier == null)
            return;

        changeNotifier.fireStateChanged();
    }

    /**
     * Controls only whether the static methods continue to ancestor managers. Entries are recorded
     * either way.
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Affects only later register/unregister walks. Entries already propagated upward stay where
     * they are.
     */
    public void setEnabled2(boolean enabled) {
        this.enabled = enabled;
    }
}

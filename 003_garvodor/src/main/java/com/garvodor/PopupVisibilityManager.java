package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Controls the current visibility state of popups
 * Go through selection hierarchy every time to open
 * popups via its menus.
 */
class PopupVisibilityManager implements FormChangesListener, PropertyChangeListener {
    /**
     * The designer where all popups designed
     */
    private final DesignContext designer;
    /**
     * Registry for managed menus. Enclosure doesn't impose any order
     */
    private final HashMap<FormContainer, PopupMenuSupport> containerToPopup = new HashMap<>();
    /**
     * List of items that currently installed inside designer
     * according to the selection state.
     */
    private HashSet<PopupMenuSupport> activePopups = new HashSet<>();
    /**
     * List of items that currently installed outside of
     * designer due to user interaction (typically {@link #show(PopupMenuSupport)}).
     *
     * These components reside in this list until visibility recycle
     * will be initiated by selection model.
     */
    private final HashSet<PopupMenuSupport> openPopups = new HashSet<>();
    /**
     * Client property under which the manager is stored in the design context
     */
    private static final String CLIENT_PROPERTY_KEY = "__PopupVisibilityManager__";

    /**
     * Returns the manager stored in the design context, creating it on first use.
     */
    static PopupVisibilityManager of(DesignContext2 componentSupport) {
        // There is one manager per design context, kept as a client property and created on first
        // use.
        DesignContext designContext = componentSupport.getDesigner();
        PopupVisibilityManager response = (PopupVisibilityManager) designContext.getClientProperty(CLIENT_PROPERTY_KEY);
        if (response == null) {
            response = new PopupVisibilityManager(designContext);
            designContext.putClientProperty(CLIENT_PROPERTY_KEY, response);
        }
        return response;
    }


    private PopupVisibilityManager(DesignContext less) {
        designer = less;
        // Selection changes and form changes both rebuild popup visibility.
        less.addPropertyChangeListener("selection", this);
        less.addFormChangesListener(this);
    }


    /**
     * should be called on lifecycle establish phase
     */
    void register(PopupMenuSupport jMenu) {
        // Entries are keyed by form container. Registering the same container again replaces the
        // earlier entry.
        containerToPopup.put(jMenu.getContainer(), jMenu);
    }

    /**
     * should be called on lifecycle destruction phase
     */
    void unregister(PopupMenuSupport jMenu) {
        // The popup is hidden before removal, so nothing stays shown after disposal.
        jMenu.hidePopup();
        activePopups.remove(jMenu);
        openPopups.remove(jMenu);
        containerToPopup.remove(jMenu.getContainer());
    }

    /**
     * Instructed to make a popup visible because of some user interaction with menu
     */
    void show(PopupMenuSupport support) {
        // A popup that is already active or open is only shown again, which refreshes its
        // position.
        if (!activePopups.contains(support) && !openPopups.contains(support)) {
            FormContainer container = support.getContainer();

            // close all popups which is not a parents to a target popup
            for (Iterator it = openPopups.iterator(); it.hasNext(); ) {
                PopupMenuSupport openPopup = (PopupMenuSupport) it.next();
                // Open popups that are not ancestors of the target are closed, so only the
                // target's chain stays open.
                if (!ComponentCreator.isContainedIn(container, new FormComponent[] { openPopup.getContainer() })) {
                    openPopup.hidePopup();
                    it.remove();
                }
            }

            support.showPopup();
            openPopups.add(support);
        } else {
            support.showPopup();
        }
    }

    /**
     * Interaction-opened popups always close on a selection change. An empty selection closes
     * everything.
     */
    private void updateSelection(FormComponent[] newSelection) {
        // popups opened via interaction must go away
        hideAll(openPopups);

        // check whether we have some popups in the selection
        if (newSelection.length == 0) {
            // also we don't have active popups anymore
            hideAll(activePopups);
            return;
        }


        // remember the old chain and clear
        HashSet<PopupMenuSupport> old = activePopups;
        activePopups = new HashSet<>();

        // find minimal popups chain needed to expose all selected components
        for (FormComponent component : newSelection) {
            // Finds the nearest registered menu, starting with the component itself and walking up
            // its parents.
            PopupMenuSupport support = findPopup(component);
            if (support != null)
                showWithParents(support);
        }

        // recycle hide the rest
        for (PopupMenuSupport support : old) {
            if (!activePopups.contains(support))
                support.hidePopup();
        }

    }

    private PopupMenuSupport findPopup(FormComponent component) {
        for (FormComponent c = component;
             c != null;
             c = c.getParent()
        ) {
            PopupMenuSupport menuSupport = containerToPopup.get(c);
            if (menuSupport != null)
                return menuSupport;
        }
        return null;
    }


    /**
     * Show the pop on component and install parent's popups if any
     */
    private void showWithParents(PopupMenuSupport support) {
        FormContainer container = support.getContainer();

        // check for parent within container tree
        PopupMenuSupport parent = containerToPopup.get(container.getParent());
        if (parent != null)
            showWithParents(parent);

        support.showPopup();

        activePopups.add(support);
        // The popup moves from the open set to the active set.
        openPopups.remove(support);
    }

    /**
     * Hides the popups within the gallery and clear the gallery
     */
    private void hideAll(HashSet<PopupMenuSupport> popups) {
        for (PopupMenuSupport support : popups) {
            support.hidePopup();
        }
        popups.clear();
    }


    /**
     * Updates the popups when the selection changes
     */
    public void propertyChange(PropertyChangeEvent evt) {
        // The new value must be a FormComponent array.
        updateSelection(designer.getSelectedComponents());
    }

    /**
     * When the model changes, the popups are re-evaluated against the current selection
     */
    public void onChanges2(FormChangeEvent[] events) {
        // Any form change re-evaluates popups against the current selection.
        updateSelection(designer.getSelectedComponents());
    }
}

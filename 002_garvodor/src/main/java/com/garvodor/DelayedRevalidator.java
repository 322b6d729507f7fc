/*
 * Keeps a floating host panel next to a component by listening to the component, its ancestors and
 * an action source. Moving or resizing the component, or moving an ancestor, repositions the host
 * through FloatingPopupHelper; resizing an ancestor does nothing. Hiding the component, or a
 * change in its showing state, closes the host later, while an action event closes it at once.
 */
package com.garvodor;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.HierarchyBoundsListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

import javax.swing.JComponent;

/**
 * Keeps a popup positioned at its component and hides it when the component
 * is hidden or no longer showing.
 */
class DelayedRevalidator
    extends ComponentAdapter
    implements ActionListener, HierarchyBoundsListener, HierarchyListener, Runnable
{
    private final CloseableTitledPanel host;
    final JComponent component;
    private final boolean adjustBounds;

    DelayedRevalidator(CloseableTitledPanel host, JComponent component, boolean adjustBounds) {
        this.host = host;
        this.component = component;
        this.adjustBounds = adjustBounds;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        FloatingPopupHelper.hidePopup(host);
    }

    @Override
    public void componentMoved(ComponentEvent e)     { updateLocation(); }

    @Override
    public void componentResized(ComponentEvent e)   { updateLocation(); }

    /**
     * Closing is posted with invokeLater using this object as the Runnable, so run() executes
     * after the current event has been dispatched.
     */
    @Override
    public void componentHidden(ComponentEvent e)    { EventQueue.invokeLater(this); }

    @Override
    public void hierarchyChanged(HierarchyEvent e) {
        // Reacts only when the component itself changes showing state, in either direction; such
        // events for other components in the hierarchy are ignored.
        if (e.getID() == HierarchyEvent.HIERARCHY_CHANGED &&
            (e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0 &&
            e.getChanged() == component)
        {
            EventQueue.invokeLater(this);
        }
    }

    @Override
    public void ancestorMoved(HierarchyEvent e)      { updateLocation(); }

    @Override
    public void ancestorResized(HierarchyEvent e)    {}

    private void updateLocation() {
        FloatingPopupHelper.positionPopup(host.getParent(), host, component, adjustBounds);
    }

    // close popup
    @Override
    public void run() {
        FloatingPopupHelper.hidePopup(host);
    }
}

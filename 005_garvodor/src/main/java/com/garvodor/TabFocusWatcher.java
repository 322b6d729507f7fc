package com.garvodor;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.KeyboardFocusManager;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingUtilities;

/**
 * Watches the permanent focus owner and updates the tabbed pane's focusWithin property
 * later on the event dispatch thread.
 *
 */
class TabFocusWatcher
    implements PropertyChangeListener, Runnable {

    final FlatTabbedPane tabbedPane;

    TabFocusWatcher(FlatTabbedPane tabbedPane) {
        this.tabbedPane = tabbedPane;
    }

    @Override
    public void propertyChange(PropertyChangeEvent e) {
        // Deferred to the event dispatch thread. The focus owner is read when the task runs, not
        // taken from the event.
        EventQueue.invokeLater(this);
    }

    @Override
    public void run() {
        Component focusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager()
            .getPermanentFocusOwner();
        // While no component owns focus, the previous focusWithin value is kept.
        if (focusOwner != null)
            tabbedPane.setFocusWithin(SwingUtilities.isDescendingFrom(focusOwner, tabbedPane));
    }
}

/*
 * Looks up an IDE action whose identifier comes from ProductStrings and, if the action manager
 * returns one, queues its execution on the AWT event thread with a synthetic mouse event on the
 * shared root frame.
 */
package com.garvodor;

import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;

import java.awt.EventQueue;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;

class ActionInvoker implements Runnable {

    @Override
    public void run() {
        ActionManager mgr = ActionManager.getInstance();
        AnAction action = mgr.getAction(ProductStrings.getString(0));
        // If the identifier is unknown, nothing is scheduled and the run ends quietly.
        if (action == null)
            return;

        // invoke action on the Event Dispatching Thread
        EventQueue.invokeLater(() ->
            mgr.tryToExecute(
                action,
                new MouseEvent(JOptionPane.getRootFrame(),
                               500, System.currentTimeMillis(), 0, 0, 0, 1, false),
                null, null, false)
        );
    }
}

/*
 * Re-sends a key release that TypeAheadKeyDispatcher queued for later. When it runs, it copies the
 * release, sets its modifiers to ALT and retargets it to the current focus owner, which may differ
 * from the original source.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

class KeyRedispatchTask implements Runnable {
    final KeyboardFocusManager manager;
    final KeyEvent event;
    final TypeAheadKeyDispatcher dispatcher;

    KeyRedispatchTask(TypeAheadKeyDispatcher dispatcher, KeyboardFocusManager manager, KeyEvent event) {
        this.dispatcher = dispatcher;
        this.manager = manager;
        this.event = event;
    }

    @Override
    public void run() {
        // get current focus owner
        Component c = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();

        // With no focus owner at run time, the release is dropped.
        if(c != null) {
            manager.redispatchEvent(c, dispatcher.copyEventTo(event, c, InputEvent.ALT_DOWN_MASK));
        }
    }
}

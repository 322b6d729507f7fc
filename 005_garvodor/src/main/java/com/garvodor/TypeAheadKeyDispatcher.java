package com.garvodor;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.KeyEventDispatcher;
import java.awt.KeyEventPostProcessor;
import java.awt.KeyboardFocusManager;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Turns plain printable key strokes inside a {@link BasicDialog} into key strokes with the ALT modifier,
 * so that they trigger mnemonics without holding ALT.
 */
class TypeAheadKeyDispatcher implements KeyEventDispatcher, KeyEventPostProcessor {
    /**
     * A plain key press held back until its release arrives. Any consumed, non-matching or
     * non-dialog event clears it.
     */
    private KeyEvent pendingKeyEvent;

    @Override
    public boolean postProcessKeyEvent(KeyEvent e) {
        // leave text components alone
        if(e.getSource() instanceof JTextComponent) {
            return false;
        }

        // Another handler already used the press, so any held press is dropped.
        if(e.isConsumed()) {
            pendingKeyEvent = null;
            return false;
        }

        // only handle plain key presses that produce a printable character, excluding dead keys
        if(e.getID() != KeyEvent.KEY_PRESSED
                || ((e.getKeyCode() >= KeyEvent.VK_DEAD_GRAVE) && (e.getKeyCode() <= KeyEvent.VK_DEAD_SEMIVOICED_SOUND))
                || e.getKeyChar() == KeyEvent.CHAR_UNDEFINED
                || e.getKeyChar() < 0x20
                || e.getModifiers() != 0
                || e.getModifiersEx() != 0) {
            return false;
        }

        // locate dialog
        Component c = e.getComponent();

        if(c instanceof BasicDialog || SwingUtilities.getAncestorOfClass(BasicDialog.class, c) != null) {
            // The press is swallowed and kept without modifiers, then replayed with ALT once its
            // release comes in.
            pendingKeyEvent = withModifiers(e, 0);
            e.consume();
            return true;
        }

        pendingKeyEvent = null;
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent e) {
        // leave text components alone
        if(e.getSource() instanceof JTextComponent) {
            return false;
        }

        // only handle plain key releases that follow a held key press
        if(pendingKeyEvent != null
                && !e.isConsumed()
                && e.getID() == KeyEvent.KEY_RELEASED
                && ((e.getKeyCode() < KeyEvent.VK_DEAD_GRAVE) || (e.getKeyCode() > KeyEvent.VK_DEAD_SEMIVOICED_SOUND))
                && e.getKeyChar() != KeyEvent.CHAR_UNDEFINED
                && e.getKeyChar() >= 0x20
                && e.getModifiers() == 0
                && e.getModifiersEx() == 0) {
            // locate dialog
            Component c = e.getComponent();

            if(c instanceof BasicDialog || SwingUtilities.getAncestorOfClass(BasicDialog.class, c) != null) {
                // redispatch the held key press with the ALT modifier
                KeyboardFocusManager km = KeyboardFocusManager.getCurrentKeyboardFocusManager();
                // The held press is replayed to its original component with ALT before the
                // release, so mnemonic handling sees a full press and release pair.
                km.redispatchEvent(pendingKeyEvent.getComponent(), withModifiers(pendingKeyEvent, InputEvent.ALT_DOWN_MASK));
                pendingKeyEvent = null;

                // copy key event and modify modifiers attribute to fake ALT pressed
                KeyEvent newE = withModifiers(e, InputEvent.ALT_DOWN_MASK);

                // redispatch the release later to the then focused component
                EventQueue.invokeLater(new KeyRedispatchTask(this, km, newE));

                e.consume();
                return true;
            }

            pendingKeyEvent = null;
            return false;
        } else if(e.getID() == KeyEvent.KEY_RELEASED) {
            // A release that does not qualify drops the held press, so a stale press is never
            // replayed later.
            pendingKeyEvent = null;
        }

        return false;
    }

    private KeyEvent withModifiers(KeyEvent e, int modifiers) {
        return copyEventTo(e, e.getComponent(), modifiers);
    }

    final KeyEvent copyEventTo(KeyEvent e, Component target, int modifiers) {
        // Only the target and the modifiers change. Time, key code, character and key location are
        // copied.
        return new KeyEvent(target, e.getID(), e.getWhen(), modifiers, e.getKeyCode(), e.getKeyChar(), e.getKeyLocation());
    }
}

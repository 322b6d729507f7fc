/*
 * Swing action that forwards every action event to the command handler given at construction,
 * ignoring the event itself.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Action that executes the command handler. */
class SetTargetAction extends AbstractAction {
    final CommandHandler target;

    SetTargetAction(CommandHandler target) { this.target = target; }

    @Override
    public void actionPerformed(ActionEvent e) {
        target.execute();
    }
}

/*
 * Clicks the owner's default action, if one is set, when the task is run later on the event queue.
 */
package com.garvodor;

class ButtonClickTask
    implements Runnable
{
    final FocusDelegatePanel panel;

    ButtonClickTask(FocusDelegatePanel panel) {
        this.panel = panel;
    }

    public @Override void run() {
        if (panel.owner.defaultAction != null)
            panel.owner.defaultAction.doClick();
    }
}

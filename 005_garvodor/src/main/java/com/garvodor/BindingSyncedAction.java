/*
 * A toggle action that keeps the "binding.synced" preference in step with its selected state and,
 * when switched on, makes the bindings controller sync with the source currently selected in its
 * source panel.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

class BindingSyncedAction extends ToggleAction2 {
    final BindingsController controller;

    BindingSyncedAction(BindingsController bc) {
        this.controller = bc;

        BindingResources.applyActionText(this, BindingResources.SYNCED_ACTION_ID);
        // The preference defaults to true when no value is stored.
        setSelected(AppContext.getPreferences().getBoolean("binding.synced", true));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        super.actionPerformed(e);
        PreferencesUtils.putBooleanOrRemove(AppContext.getPreferences(), "binding.synced", isSelected(), true);
        // Switching off only saves the preference; nothing is re-synced.
        if (isSelected()) {
            controller.syncWithSource(controller.sourcePanel.getSelectedSource());
        }
    }
}

package com.garvodor;

import com.garvodor.model.FormComponent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Collects property values that could not be assigned to components and
 * later asks the user how to handle each of them.
 */
class PendingPropertyUpdater {
    final DesignContext designer;

    /**
     * Null while nothing is queued. The first queued property creates the list and schedules one
     * applyPending run.
     */
    private ArrayList<PendingProperty> pendingProperties;

    PendingPropertyUpdater(DesignContext designer) {
        this.designer = designer;
    }

    void queueProperty(FormComponent component, String propertyName, Object cookedValue) {
        if (pendingProperties == null) {
            pendingProperties = new ArrayList<>();

            // Scheduled once per batch; properties queued later join the same list until it is
            // flushed.
            AppContext.get().runLater(this::applyPending);
        }

        PendingProperty pending = new PendingProperty();
        pending.component = component;
        pending.propertyName = propertyName;
        pending.value = cookedValue;

        pendingProperties.add(pending);
    }

    final void applyPending() {
        // The dialogs are shown only once the designer is on screen.
        if (designer.isShowing())
            flushQueue();
        else {
            // if not showing yet, wait until it is shown
            designer.addHierarchyListener(new ShowWaiter(this));
        }
    }

    private void flushQueue() {
        // The list is copied and reset first, so properties queued while the dialogs are open
        // start a new batch with its own scheduled run.
        PendingProperty[] pendings = pendingProperties.toArray(new PendingProperty[pendingProperties.size()]);
        pendingProperties = null;

        // create actions
        boolean[] removes = new boolean[pendings.length];
        String[] targets = new String[pendings.length];

        // remembered decisions per component class and property
        HashMap<String, String> rememberedTargets = new HashMap<>();

        String fileName = (designer.getFormFile() != null)
            ? Messages4.format(3584, new Object[] { designer.getFormFile().getName() })
            : Messages4.getString(3585);

        UnwritablePropertyPanel optionsPanel = new UnwritablePropertyPanel(this);

        // All decisions are collected first and applied in the second loop.
        for (int i = 0; i < pendings.length; i++) {
            PendingProperty pending = pendings[i];

            // check whether should be treated with the same options as a previous (same class and property)
            String rememberKey = pending.component.getClassName() + "#" + pending.propertyName;
            // containsKey is needed because a remembered removal is stored as a null target.
            if (rememberedTargets.containsKey(rememberKey)) {
                String target = rememberedTargets.get(rememberKey);
                if (target != null)
                    targets[i] = target;
                else
                    removes[i] = true;
                continue;
            }

            optionsPanel.setPendingProperty(pending);
            if (!Dialogs.showDialog(designer, fileName, optionsPanel)) {
                // on cancel, only report the property
                designer.reportError(
                    pending.component.getName(),
                    Messages4.getString(3586),
                    new Object[] { pending.propertyName, pending.value },
                    null);
                continue;
            }

            // get chosen option
            if (optionsPanel.removeButton.isSelected())
                removes[i] = true;
            else
                targets[i] = (String) optionsPanel.valueCombo.getSelectedItem();

            // if property should be remembered for the same classes
            if (optionsPanel.rememberCheckBox.isSelected())
                rememberedTargets.put(rememberKey, targets[i]);
        }

        // A property with neither removal nor target, as after a cancelled dialog, is left as it
        // is.
        for (int i = 0; i < pendings.length; i++) {
            PendingProperty pending = pendings[i];

            if (removes[i]) {
                // just remove property value
                pending.component.setProperty(pending.propertyName, null);
                designer.reportError(
                    pending.component.getName(),
                    Messages4.getString(3587),
                    new Object[] { pending.propertyName, pending.value },
                    null);
            } else if (removes[i] || targets[i] != null) {
                // remove pending property and let it have a different name
                Object value = pending.component.getProperty(pending.propertyName);
                // The current value moves from the old property name to the chosen target
                // property.
                pending.component.setProperty(pending.propertyName, null);
                pending.component.setProperty(targets[i], value);
                designer.reportError(
                    pending.component.getName(),
                    Messages4.getString(3588),
                    new Object[] { pending.propertyName, targets[i], pending.value },
                    null);
            }
        }
    }
}

/*
 * Creates a new palette through a dialog seeded with the active palette, records the creation with
 * the shared action recorder and then makes the new model the active palette. The dialog must end
 * with OK and also report confirmation before anything happens. Recording comes before activation,
 * with the editor set on the recorder first.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

//---- class NewPageAction ------------------------------------------------

class NewPageAction extends BaseAction {
    final FormEditor owner;

    public NewPageAction(FormEditor owner) {
        this.owner = owner;
        ActionKeys.setKeyStroke(this, 15360);
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        NewPageDialog dlg = new NewPageDialog(owner, owner.project);
        dlg.setSource(owner.getActivePalette());
        // Both checks must pass; an OK dialog that is not confirmed still creates nothing.
        if (dlg.getErrorCode() != JOptionPane.OK_OPTION)
            return;
        if (!dlg.isConfirmed())
            return;

        // get new palette
        FormModel model = dlg.getModel();

        // record new palette
        ActionRecorder recorder = ActionRecorder.getInstance();
        // The recorder is a shared instance, so the editor is set each time before recording.
        recorder.setEditor(owner);
        recorder.record(
            owner.project.getPrefix(),
            owner.project.getDesignRoot(), model);

        // and edit it
        owner.setActivePalette(model);
    }
}

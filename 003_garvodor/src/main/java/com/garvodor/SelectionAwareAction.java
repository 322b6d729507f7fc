/*
 * An action that is enabled only for a valid selection: one exists, and either its designer is
 * inactive or it has no active component. Running it calls processSelection on the designer.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

public class SelectionAwareAction extends SelectionAction {
    private final FileOpener designer;

    public SelectionAwareAction(FileOpener designer) {
        super();
        this.designer = designer;

        MenuStrings.configureAction(this, 1536);
        setEnabled(false); // selection aware
    }

    @Override
    public void setSelection(DesignContext selection) {
        super.setSelection(selection);
        // The enabled state is recomputed on every selection change, including a change to null.
        setEnabled(hasValidSelection());
    }

    @Override
    protected boolean hasValidSelection() {
        return selection != null && (!selection.getDesigner().isActive() || selection.getActiveComponent() == null);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        designer.processSelection();
    }
}

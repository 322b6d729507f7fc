/*
 * Pastes the choice items chosen in a paste dialog into the target container the dialog names,
 * appending each one. The tab group of the target is then expanded. The pasted pages are selected
 * last first and then first, so the first pasted page ends up selected. The action is enabled only
 * when a container to paste relative to is given.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

/**
 * Pastes item(s).
 *
 */
class PasteAction2 extends BaseAction {
    private final FormContainer rel;
    final FormEditor editor;

    public PasteAction2(FormEditor editor, FormContainer rel) {
        this.editor = editor;
        ActionKeys.setKeyStroke(this, 15872);
        this.rel = rel;
        // Without a container to paste relative to, the action stays disabled.
        setEnabled(rel != null);
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        PasteDialog dlg = new PasteDialog(editor, editor.project.getDesignRoot(), editor.getActivePalette(), rel);
        if (dlg.getErrorCode() != JOptionPane.OK_OPTION)
            return;

        ChoiceResult[] pasted = dlg.getPasted();
        FormContainer target = dlg.getTarget();

        // Index -1 appends, so the pasted items keep the dialog's order after existing children.
        for (ChoiceResult child : pasted)
            target.addChild(child, -1);

        // expand parent
        TabGroupPanel tg = TabLayout.findGroup(editor.tabs, target);
        // The target's group is expanded before selection so the pasted pages are visible.
        tg.setExpanded(true);

        // select last and then first page (i.e. the pasted ones)
        if (pasted.length > 1)
            FormEditor.selectPage(editor, tg.findPage(pasted[pasted.length - 1]));
        // Selecting the first one last leaves it as the current selection.
        FormEditor.selectPage(editor, tg.findPage(pasted[0]));

        // Editor state is updated once, after all additions and selections.
        editor.updateState();
    }
}

package com.garvodor;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;

//---- class EditorEventHandler -------------------------------------------

class EditorEventHandler
        extends MouseAdapter
        implements ModelListener, ItemListener, PropertyChangeListener {
    final FormEditor owner;

    EditorEventHandler(FormEditor owner) {
        this.owner = owner;
    }

    // ---- interface PropertyChangeListener -------------------------

    @Override
    public void propertyChange(PropertyChangeEvent e) {
        // Unknown property names are ignored.
        switch (e.getPropertyName()) {
            case "mode":
                int mode = owner.project.getMode();
                // Other mode values leave the selection unchanged.
                if (mode == 0) {
                    // unselect buttons
                    FormEditor.selectButton(owner, null);
                } else if (mode == 1) {
                    // select default choice
                    FormEditor.selectButton(owner, owner.defaultChoice);
                }
                break;

            case "model":
            case "project":
                // model or project changed, then reload
                owner.reload();
                break;

            case "activePalette":
                // change currently edited palette if active palette changed
                if (owner.getActivePalette() == e.getOldValue())
                    owner.setActivePalette((FormModel) e.getNewValue());
                break;
        }
    }

    // ---- interface ModelListener ----------------------------------

    @Override
    public void onModelChange(ModelChange change) {
        // Unknown change types are ignored; only additions notify the editor of a change.
        switch (change.getType()) {
            case 1:
                owner.tabs.addItem(change.getParent(), change.getItem());
                owner.notifyChanged();
                break;

            case 2:
                owner.tabs.refreshItem(change.getItem());
                break;

            case 3:
                owner.tabs.removeItem(change.getItem());
                break;

            case 4:
                owner.tabs.moveItem(change.getParent(), change.getIndex(), change.getItem());
                break;

            case 5:
                owner.tabs.updateItem(change.getParent(), change.getIndex());
                break;

            case 6:
                owner.tabs.changeItem(change.getParent(), change.getIndex());
                break;
        }
    }

    // ---- interface ItemListener -----------------------------------

    @Override
    public void itemStateChanged(ItemEvent e) {
        Object source = e.getSource();
        if (source instanceof JToggleButton) {
            JToggleButton button = (JToggleButton) source;
            // Only selection is forwarded; deselection events are dropped.
            if (button.isSelected())
                FormEditor.selectButton(owner, button);
        }
    }

    // ---- handling mouse clicks ------------------------------------

    @Override
    public void mousePressed(MouseEvent e) {
        // The popup trigger arrives on press on some platforms and on release on others, so both
        // are checked.
        showContextMenu(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        showContextMenu(e);
    }

    private void showContextMenu(MouseEvent e) {
        if (!e.isPopupTrigger())
            return;

        FormContainer item = null;
        ChoiceResult pageItem = null;
        FormContainer copyPasteItem;
        ActionGroup actions = new ActionGroup();

        Object source = e.getSource();
        // A click on a label inside a tab button counts as a click on the button.
        if (source instanceof JLabel && ((JLabel)source).getParent() instanceof PageTabButton)
            source = ((JLabel)source).getParent();

        if (source instanceof PageTabButton) {
            // Only a tab click sets item, so edit, delete and move act on the whole group.
            copyPasteItem = item = ((TabGroupPanel)((PageTabButton)source).getParent()).item;

        } else if (source instanceof ChoiceButton) {
            pageItem = ((ChoiceButton)source).choice;
            // For a page, copy and paste target its parent container; the page button is selected
            // so the menu's target is visible.
            copyPasteItem = pageItem.getParentContainer();
            FormEditor.selectButton(owner, (JToggleButton) source);

        } else if (source instanceof JScrollPane && ((JScrollPane)source).getParent() instanceof TabGroupPanel) {
            copyPasteItem = ((TabGroupPanel)((JScrollPane)source).getParent()).item;

        } else if (source == owner.tabs) {
            // click in empty area of FormEditor window (below existing pages)
            int nTabs = owner.rootItems.size();
            // An empty-area click uses the last root item as paste target, or none when there are
            // none, which disables paste.
            copyPasteItem = (nTabs > 0) ? owner.rootItems.get(nTabs - 1) : null;

        } else
            copyPasteItem = null;

        // copy, paste, edit, delete
        actions.addActions(
            new CopyAction(owner, copyPasteItem),
            new PasteAction2(owner, copyPasteItem),
            new EditItemAction(owner, item, pageItem),
            new DeleteAction(owner, item, pageItem));

        // move up, move down
        actions.addActions(
            new MoveItemAction(owner, true, item, pageItem),
            new MoveItemAction(owner, false, item, pageItem));

        // properties
        actions.addAction(new PropertiesAction(owner));

        actions.addAction(owner.toolbarAction);

        JPopupMenu popup = AppContext.getInstance().getDialogFactory()
            .createPopupMenu(actions);
        // Clears the button selection when the menu closes.
        popup.addPopupMenuListener(new PopupCloseListener(this));
        // Any other source leaves every target null, so the item actions are disabled.
        popup.show((Component)source, e.getX(), e.getY());
    }
}

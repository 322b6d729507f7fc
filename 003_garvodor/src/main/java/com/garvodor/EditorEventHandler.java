/*
 * Acts as the shared listener of the palette editor and forwards events to the ItemListOwner it
 * was built with. Property changes reset the selected tool, reload the palette or switch the
 * edited category. Palette change events are mapped onto add, remove and refresh calls on the
 * owner's item list. Toggle buttons that become selected become the current tool. Popup-trigger
 * mouse events build a context menu whose actions depend on which kind of component was clicked.
 */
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
        implements PaletteChangeListener, ItemListener, PropertyChangeListener {
    final ItemListOwner owner;

    EditorEventHandler(ItemListOwner owner) {
        this.owner = owner;
    }

    // ---- interface PropertyChangeListener -------------------------

    @Override
    public void propertyChange(PropertyChangeEvent e) {
        // Property names not listed here fall through the switch and are ignored.
        switch (e.getPropertyName()) {
            case "mode":
                int mode = owner.formEditor.getMode();
                // Only modes 0 and 1 change the tool selection; any other mode leaves the selected
                // tool as it is.
                if (mode == 0) {
                    // unselect buttons
                    owner.selectTool(null);
                } else if (mode == 1) {
                    // select default choice
                    owner.selectTool(owner.marqueeButton);
                }
                break;

            case "model":
            case "project":
                // model or project changed, then reload
                owner.refreshPalette();
                break;

            // The design pane is replaced only when it is the category that was active before, so
            // a pane showing some other category is left alone.
            case PaletteManager.activePaletteProperty:
                // change currently edited palette if active palette changed
                if (owner.getDesignPane() == e.getOldValue())
                    owner.setDesignPane((PaletteCategory) e.getNewValue());
                break;
        }
    }

    // ---- interface PaletteChangeListener ---------------------------

    @Override
    public void paletteChanged(PaletteEvent change) {
        // Unknown change types are ignored.
        switch (change.type) {
            // Each type number maps to exactly one item list call, passing the event's bean, item
            // and index through unchanged.
            case 1:
                owner.itemList.addCategory(change.bean, change.index);
                break;

            case 2:
                owner.itemList.removeCategory(change.bean);
                break;

            case 3:
                owner.itemList.refreshCategory(change.bean);
                break;

            case 4:
                owner.itemList.addItem(change.bean, change.item, change.index);
                break;

            case 5:
                owner.itemList.removeItem(change.bean, change.item);
                break;

            case 6:
                owner.itemList.refreshItem(change.bean, change.item);
                break;
        }
    }

    // ---- interface ItemListener -----------------------------------

    @Override
    public void itemStateChanged(ItemEvent e) {
        // Only a selection is acted on; deselection events are dropped, because tool selection is
        // driven by the newly selected button.
        Object source = e.getSource();
        if (source instanceof JToggleButton) {
            JToggleButton button = (JToggleButton) source;
            if (button.isSelected())
                owner.selectTool(button);
        }
    }

    // ---- handling mouse clicks ------------------------------------

    @Override
    public void mousePressed(MouseEvent e) {
        // The popup trigger flag is set on press on some platforms and on release on others, so
        // both events are checked.
        showContextMenu(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        showContextMenu(e);
    }

    private void showContextMenu(MouseEvent e) {
        // Ordinary clicks return at once and never build a menu.
        if (!e.isPopupTrigger())
            return;

        PaletteBean item = null;
        ChoiceResult pageItem = null;
        PaletteBean copyPasteItem;
        ActionGroup actions = new ActionGroup();

        Object source = e.getSource();
        // A click on the label inside a MenuToggleButton is treated as a click on the button
        // itself, and the menu is then shown relative to the button.
        if (source instanceof JLabel && ((JLabel)source).getParent() instanceof MenuToggleButton)
            source = ((JLabel)source).getParent();

        // A category button sets both the edited item and the copy/paste target to its bean;
        // pageItem stays null.
        if (source instanceof MenuToggleButton) {
            copyPasteItem = item = ((MenuToggleButton)source).item.data;

        } else if (source instanceof PaletteItemButton) {
            // For an item button the copy/paste target is the item's parent bean, and the button
            // is selected so the menu visibly belongs to it.
            pageItem = ((PaletteItemButton)source).getItem();
            copyPasteItem = pageItem.getParent();
            owner.selectTool((JToggleButton) source);

        } else if (source instanceof ItemListPanel && ((ItemListPanel)source).getParent() instanceof MenuItemModel) {
            // A click on the item panel inside a category targets that category for copy/paste
            // only, with nothing to edit, remove or move.
            copyPasteItem = ((MenuItemModel)((ItemListPanel)source).getParent()).data;

        } else if (source == owner.itemList) {
            // click in empty area of FormEditor window (below existing pages)
            int nTabs = owner.getDesignPane().getBeanCount();
            // The empty-area click targets the last bean, for example the bean at index 2 when
            // there are 3; with no beans the target is null.
            copyPasteItem = (nTabs > 0) ? owner.getDesignPane().getBean(nTabs - 1) : null;

        } else
            copyPasteItem = null;

        // copy, paste, edit, delete
        actions.addActions(
            new NewPaletteCategoryAction(owner, copyPasteItem),
            new SelectionCommandAction(owner, copyPasteItem),
            new PropertyEditAction(owner, item, pageItem),
            new RemoveCategoryAction(owner, item, pageItem));

        // move up, move down
        actions.addActions(
            new MoveItemAction(owner, true, item, pageItem),
            new MoveItemAction(owner, false, item, pageItem));

        // properties
        actions.addAction(new CheckBoxToggleAction(owner));

        // The owner's own palette action is appended last, shared across all menus rather than
        // created per click.
        actions.addAction(owner.paletteAction);

        JPopupMenu popup = AppContext.getInstance().getDialogFactory()
            .createPopupMenu(actions);
        // The close listener clears the tool selection again when the menu goes away, undoing the
        // selection made for item buttons above.
        popup.addPopupMenuListener(new PopupCloseListener(this));
        popup.show((Component)source, e.getX(), e.getY());
    }
}

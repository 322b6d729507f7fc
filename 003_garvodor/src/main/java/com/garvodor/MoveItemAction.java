/*
 * Moves either a palette bean within its category or a choice item within its parent bean, one
 * position up or down. Whether the action is enabled is worked out in the constructor from the
 * current position, and actionPerformed recomputes the position before moving. Beans are moved by
 * removing them and inserting them at the target index. The move skips hidden neighbours, and the
 * bean's expanded state is restored afterwards.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

/**
 * Moves an item up or down.
 *
 */
class MoveItemAction extends BaseAction {
    private final boolean up;
    private final PaletteBean page;
    private final ChoiceResult element;
    final ItemListOwner owner;

    public MoveItemAction(ItemListOwner owner, boolean up, PaletteBean page, ChoiceResult element) {
        this.owner = owner;
        MessageTable.applyActionText(this, up ? 16640 : 16896);
        this.up = up;
        this.page = page;
        this.element = element;

        // A bean takes precedence over an element; with neither, the action is disabled.
        if (page != null) {
            setEnabled(findTargetIndex() >= 0);

        } else if (element != null) {
            PaletteBean parent = element.getParent();
            int idx = parent.indexOfItem(element);
            // For example, with 3 items an item at index 0 can only move down and one at index 2
            // only up.
            setEnabled(up
                ? (idx > 0)
                : (idx < parent.getItemCount() - 1));

        } else
            setEnabled(false);
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        if (page != null) {
            int index = findTargetIndex();
            if (index >= 0) {
                // The expanded state is read before the remove/add, because the re-added bean may
                // get a new collapsed panel.
                boolean bPageExpanded = owner.itemList
                    .getCategoryPanel(page).isExpanded();

                PaletteCategory fm = page.getCategory();
                fm.removeBean(page);
                // The target index is inserted into the list after the removal; moving A down in
                // [A, hidden B, C] gives target 2 and the result [B, C, A].
                fm.addBean(page, index);

                if (bPageExpanded)
                    owner.itemList.getCategoryPanel(page).setExpanded(true);
            }

        } else if (element != null) {
            PaletteBean parent = element.getParent();
            int idx = parent.indexOfItem(element);
            // The element may no longer belong to its parent; then nothing is moved.
            if (idx < 0)
                return;

            parent.removeItem(element);
            parent.addItem(element, idx + (up ? -1 : 1));
        }
    }

    /**
     * Returns the neighbouring index past any hidden beans, or -1 when the bean is not in its
     * category or no visible neighbour exists in that direction.
     */
    private int findTargetIndex() {
        PaletteCategory palette = page.getCategory();
        int idx = palette.indexOfBean(page);
        if (idx < 0)
            return -1;

        int newIndex = up ? (idx - 1) : (idx + 1);

        // skip over invisible tabs
        if (up) {
            // Moving C up in [A, hidden B, C]: idx=2, newIndex=1 is hidden, so it steps to 0 and 0
            // is returned.
            while (newIndex >= 0 && palette.getBean(newIndex).isHidden())
                newIndex--;
        } else {
            while (newIndex < palette.getBeanCount() && palette.getBean(newIndex).isHidden())
                newIndex++;
        }

        return newIndex < 0 || newIndex >= palette.getBeanCount()
            ? -1
            : newIndex;
    }
}

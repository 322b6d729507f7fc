package com.garvodor;

import java.awt.event.ActionEvent;

/**
 * Moves an item up or down.
 *
 */
class MoveItemAction extends BaseAction {
    private final boolean up;
    private final FormContainer page;
    private final ChoiceResult element;
    final FormEditor owner;

    public MoveItemAction(FormEditor owner, boolean up, FormContainer page, ChoiceResult element) {
        this.owner = owner;
        ActionKeys.setKeyStroke(this, up ? 16640 : 16896);
        this.up = up;
        this.page = page;
        this.element = element;

        if (page != null) {
            // A root tab can move only when a visible neighbor exists in that direction.
            setEnabled(findTargetIndex() >= 0);

        } else if (element != null) {
            FormContainer parent = element.getParentContainer();
            // A page moves up unless first, down unless last.
            int idx = parent.indexOf(element);
            setEnabled(up
                ? (idx > 0)
                : (idx < parent.getChildCount() - 1));

        } else
            setEnabled(false);
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        if (page != null) {
            int index = findTargetIndex();
            if (index >= 0) {
                // The expanded state is read before the remove and insert and restored after,
                // looking the group up again.
                boolean bPageExpanded = TabLayout
                    .findGroup(owner.tabs, page).isExpanded();

                FormModel fm = page.getModel();
                fm.removeItem(page);
                fm.insertItem(page, index);

                if (bPageExpanded)
                    TabLayout.findGroup(owner.tabs, page).setExpanded(true);
            }

        } else if (element != null) {
            FormContainer parent = element.getParentContainer();
            int idx = parent.indexOf(element);
            // Nothing moves when the element is no longer in its parent.
            if (idx < 0)
                return;

            parent.removeChild(element);
            // Removed first, so idx ± 1 is the final position: moving index 2 down puts it at 3.
            parent.addChild(element, idx + (up ? -1 : 1));
        }
    }

    private int findTargetIndex() {
        int idx = owner.rootItems.indexOf(page);
        if (idx < 0)
            return -1;

        // Hidden tabs are skipped, e.g. moving up from 3 past hidden 2 lands on 1; -1 when no
        // visible tab remains that way.
        int newIndex = up ? (idx - 1) : (idx + 1);

        // skip over invisible tabs
        if (up) {
            while (newIndex >= 0 && owner.rootItems.get(newIndex).isHidden())
                newIndex--;
        } else {
            while (newIndex < owner.rootItems.size() && owner.rootItems.get(newIndex).isHidden())
                newIndex++;
        }

        return newIndex < 0 || newIndex >= owner.rootItems.size()
            ? -1
            : newIndex;
    }
}

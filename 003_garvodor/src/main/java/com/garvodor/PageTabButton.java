/*
 * Button heading a tab group: clicking it toggles the group's expansion, updates the editor state
 * and refreshes the tabs. It shows the container's label and tooltip and carries an active flag
 * that the arrow icon reads to choose its direction. Its UI is the editor's shared TabButtonUI,
 * recreated when the button font size changes.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.UIManager;

//---- class PageTabButton ------------------------------------------------

@SuppressWarnings("serial")
class PageTabButton extends JButton {
    final FormEditor owner;

    /**
     * The group is toggled on click and also read by the UI to paint the page count.
     */
    final TabGroupPanel group;
    /**
     * Set by the group's setExpanded; it only affects how the arrow icon is painted.
     */
    private boolean active;

    PageTabButton(final FormEditor owner, FormContainer item, final TabGroupPanel group) {
        this.owner = owner;
        this.group = group;

        setText(item.getLabel());
        setToolTipText(item.getTooltip());

        // The rollover is cleared after toggling, before the tabs are refreshed.
        addActionListener(e -> {
            group.setExpanded(!group.isExpanded());
            owner.updateState();

            // clear the rollover state after toggling
            getModel().setRollover(false);

            owner.tabs.refreshTabs();
        });
    }

    @Override
    public void updateUI() {
        // The shared UI caches its fonts, so it is dropped when the look-and-feel font size
        // differs, and getTabButtonUI can build a fresh one.
        if (owner.tabButtonUI != null &&
            owner.tabButtonUI.boldFont.getSize() != UIManager.getFont("Button.font").getSize())
          owner.tabButtonUI = null;

        setUI(owner.getTabButtonUI());
    }

    @Override
    public void addNotify() {
        super.addNotify();
        // The mouse handler is attached only while the button is displayable and removed in
        // removeNotify, so repeated add/remove cycles do not stack listeners.
        addMouseListener(owner.mouseHandler);
    }

    @Override
    public void removeNotify() {
        super.removeNotify();
        removeMouseListener(owner.mouseHandler);
    }

    void refreshFrom(FormContainer item) {
        setText(item.getLabel());
        setToolTipText(item.getTooltip());
    }

    boolean isActive() {
        return active;
    }

    void setActive(boolean active) {
        this.active = active;
    }
}

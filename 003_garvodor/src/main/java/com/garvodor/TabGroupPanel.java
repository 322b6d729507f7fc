/*
 * Panel for one tab group: a PageTabButton on top and, below it, a scroll pane holding the group's
 * PageListPanel. The expand state decides the preferred and minimum heights: collapsed, only the
 * button's size is reported, and expanded, the full panel height is reported. The group forwards
 * page adds, removes, lookups and refreshes to its page panel, and repaints the button whenever
 * the page count changes. It is hidden while its container is hidden.
 */
package com.garvodor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EmptyBorder;

//---- class TabGroupPanel ------------------------------------------------

@SuppressWarnings("serial")
class TabGroupPanel extends JPanel {
    final FormEditor owner;

    final FormContainer item;
    private final PageTabButton tabButton;
    final PageListPanel pagePanel;
    private final JScrollPane scrollPane;
    /**
     * Zero means collapsed and any other value means expanded; setExpanded stores -1, and
     * setExpandState can store any value.
     */
    private int expandState = 0;

    TabGroupPanel(FormEditor owner, FormContainer item) {
        super(new BorderLayout());
        this.owner = owner;
        this.item = item;

        tabButton = new PageTabButton(owner, item, this);
        pagePanel = new PageListPanel(owner, item);
        // Both scroll bars start as never shown; setExpanded resets the vertical one to never
        // again.
        scrollPane = new TabScrollPane(this, pagePanel,
            ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER,
            ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER,
            owner);
        scrollPane.setBorder(new EmptyBorder(1,0,0,0));
        scrollPane.setViewportBorder(BorderFactory.createEmptyBorder());
        // The scroll pane gets the editor's mouse handler too, so right-clicks on its edges open
        // the context menu.
        scrollPane.addMouseListener(owner.mouseHandler);

        // use the page panel background for the viewport
        scrollPane.getViewport().setBackground(LookAndFeelUtils.usesDarkBackground()
            ? new Color(pagePanel.getBackground().getRGB())
            : pagePanel.getBackground());

        // A hidden container still gets a group, only invisible; refresh shows it again once the
        // container is no longer hidden.
        if (item.isHidden())
            setVisible(false);

        add(tabButton, BorderLayout.NORTH);
        add(scrollPane, BorderLayout.CENTER);
    }

    void refresh() {
        tabButton.refreshFrom(item);
        setVisible(!item.isHidden());
    }

    void refreshContent() {
        pagePanel.refreshPages();
    }

    void refreshStates() {
        pagePanel.refreshPageStates();
    }

    ChoiceButton addPage(ChoiceResult choice, int index) {
        // The button paints the child count, so it is repainted whenever pages are added or
        // removed.
        tabButton.repaint(); // page count changed
        return pagePanel.addPage(choice, index);
    }

    void removePage(ChoiceButton cb) {
        pagePanel.removePage(cb);
        tabButton.repaint(); // page count changed
    }

    ChoiceButton findPage(ChoiceResult choice) {
        return pagePanel.findPage(choice);
    }

    int getPageCount() {
        return pagePanel.getPageCount();
    }

    boolean isExpanded() {
        return expandState != 0;
    }

    void setExpanded(boolean expanded) {
        // Also flips the button's active flag, which turns the arrow.
        expandState = expanded ? -1 : 0;
        tabButton.setActive(expanded);
        // Expanding or collapsing always turns the vertical scroll bar off; only hideScrollBar
        // allows it again.
        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
        revalidate();
    }

    void hideScrollBar() {
        // Lets the vertical scroll bar appear when the content needs it.
        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
    }

    /**
     * Returns a new size object, which is the panel size minus the button height, the space left
     * for the page list.
     */
    Dimension getListSize() {
        Dimension size = getSize();
        size.height -= tabButton.getHeight();
        return size;
    }

    int getExpandState() {
        return expandState;
    }

    void setExpandState(int state) {
        expandState = state;
        // Revalidating makes the new state show in the preferred and minimum sizes.
        revalidate();
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension tsize = tabButton.getPreferredSize();
        // Width always comes from the button, so the group's width does not depend on its pages.
        return isExpanded()
            ? new Dimension(tsize.width, super.getPreferredSize().height)
            : tsize;
    }

    @Override
    public Dimension getMinimumSize() {
        Dimension tsize = tabButton.getMinimumSize();
        return isExpanded()
            ? new Dimension(tsize.width, super.getMinimumSize().height)
            : tsize;
    }

    void setPagesEnabled(boolean enabled) {
        pagePanel.setPagesEnabled(enabled);
    }
}

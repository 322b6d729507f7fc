/*
 * Scroll pane holding a tab group's page list: it recomputes the page grid columns before each
 * layout and paints a separator line along its top edge in the shared tab button UI's separator
 * color.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Graphics;

//---- class TabScrollPane ------------------------------------------------

@SuppressWarnings("serial")
class TabScrollPane extends BorderlessScrollPane {
    final TabGroupPanel tabGroup;
    final FormEditor editor;

    TabScrollPane(TabGroupPanel tabGroup, Component view, int vsbPolicy,
                  int hsbPolicy, FormEditor editor) {
        super(view, vsbPolicy, hsbPolicy);
        this.tabGroup = tabGroup;
        this.editor = editor;
    }

    /**
     * The deprecated layout method is the one the container calls during layout, so overriding it
     * runs the column update first and then the normal layout.
     */
    @Deprecated
    @Override
    public void layout() {
        // update the page columns before laying out
        tabGroup.pagePanel.updateLayout();
        // Columns are set before the normal layout, so the viewport lays out the grid with the new
        // column count.
        super.layout();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);

        // separator
        g.setColor(tabGroup.owner.getTabButtonUI().separatorColor);
        // The line is drawn after the normal painting so the background does not cover it.
        g.drawLine(0, 0, getWidth()-1, 0);
    }
}

package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JViewport;

//---- class WrapGridLayout -----------------------------------------------

class WrapGridLayout extends GridLayout {

    final ItemListOwner owner;

    /**
     * Stays false until the first column computation; before that a column change only invalidates
     * instead of animating.
     */
    private boolean laidOut = false;

    public WrapGridLayout(ItemListOwner owner) {
        // Starts with one column; rows 0 lets GridLayout derive the row count from the column
        // count.
        super(0, 1);
        this.owner = owner;
    }

    @Override
    public Dimension preferredLayoutSize(Container parent) {
        // Columns are recomputed before every size query, so sizes match the current width.
        updateColumns(parent);
        return super.preferredLayoutSize(parent);
    }

    @Override
    public Dimension minimumLayoutSize(Container parent) {
        updateColumns(parent);
        return super.minimumLayoutSize(parent);
    }

    @Override
    public void layoutContainer(Container parent) {
        updateColumns(parent);

        // With item names the buttons fill plain GridLayout cells, all equal in size.
        if (owner.isShowItemNames()) {
            super.layoutContainer(parent);
            return;
        }

        // lay out the components row by row at their preferred sizes

        Insets insets = parent.getInsets();
        int ncomponents = parent.getComponentCount();
        int cols = getColumns();
        int hgap = getHgap();
        int vgap = getVgap();
        int x = insets.left;
        int y = insets.top;
        int h = 0;

        // Each component keeps its preferred size and each row is as tall as its tallest
        // component; the column count only decides where rows wrap.
        for (int c = 0; c < ncomponents; c++) {
            // wrap to new row
            if (c > 0 && c % cols == 0) {
                x = insets.left;
                y += h + vgap;
                h = 0;
            }

            Component comp = parent.getComponent(c);
            Dimension dim = comp.getPreferredSize();

            comp.setBounds(x, y, dim.width, dim.height);
            x += dim.width + hgap;
            h = Math.max(h, dim.height);
        }
    }

    final void updateColumns(Container parent) {
        // Without a width nothing can be computed, so the previous column count stays.
        if (parent.getWidth() <= 0)
            return;

        JScrollPane jsp = null;
        Dimension size;
        Container parent2 = parent.getParent();
        // Inside a scroll pane the available size comes from the tab layout or the scroll pane
        // rather than the panel itself.
        if (parent2 instanceof JViewport && parent2.getParent() instanceof JScrollPane) {
            jsp = (JScrollPane) parent2.getParent();
            // The scroll pane's parent is taken as a palette category; a collapsed category keeps
            // its columns.
            MenuItemModel tg = (MenuItemModel) jsp.getParent();
            if (tg != null && !tg.isExpanded())
                return;

            size = jsp.getSize();
            // A scroll pane with no height yet falls back to the palette's height.
            if (size.height == 0)
                size.height = owner.getHeight();
        } else
            size = parent.getSize();

        if (size.height <= 0)
            return;

        // find largest preferred component size
        int cw = 1;
        int ch = 1;
        int ncomponents = parent.getComponentCount();
        for (int i = 0; i < ncomponents; i++) {
            Component c = parent.getComponent(i);
            Dimension dim = c.getPreferredSize();
            cw = Math.max(cw, dim.width);
            ch = Math.max(ch, dim.height);
        }

        // calculate maximum number of columns that fit into width
        Insets insets = parent.getInsets();
        int maxCols = size.width - insets.left - insets.right;
        // Clamped to 1..ncomponents, e.g. width 300 and widest 80 gives 3 columns, but only 2 for
        // two components, and 1 for none.
        int newCols = Math.max(Math.min(maxCols / cw, ncomponents), 1);

        if (jsp != null) {
            // calculate how much space is needed for all components
            int rows = (ncomponents + newCols - 1) / newCols;
            int neededHeight = rows * ch;

            // When the rows overflow the height, the vertical scroll bar will take width, so
            // columns are recomputed without it.
            if (newCols > 1 && neededHeight > size.height) {
                // calculate number of maximum columns if vertical
                // scroll bar is visible (if needed)
                maxCols -= jsp.getVerticalScrollBar().getWidth();
                newCols = Math.max(Math.min(maxCols / cw, ncomponents), 1);
            }
        }

        if (newCols != getColumns()) {
            setColumns(newCols);

            // Before the first computation the change applies at once; otherwise the move to the
            // new columns is animated.
            if (!laidOut)
                parent.invalidate();
            else
                BorderBindings.enableAnimation((JComponent) parent);
        }

        laidOut = true;
    }
}

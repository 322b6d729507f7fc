/*
 * Drag support for a JTree. It supplies a tree-specific gesture recognizer and shows drag
 * highlighting by telling the tree's cell renderer, when that renderer is a StateListener, to
 * render as selected or not, then repainting the tree.
 */
package com.garvodor;

import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DragSource;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;

public class TreeDragSupport extends ComponentDragSupport {
    public TreeDragSupport(JTree componentArea, int actions, DragSourceHandler handler) {
        super(componentArea, actions, handler);
    }

    @Override
    protected DragGestureRecognizer createDragRecognizer(DragSource ds, JComponent c, int actions) {
        return new TreeDragGestureRecognizer(ds, c, actions, this);
    }

    @Override
    protected void setTreeHighlight(boolean highlight) {
        JTree tree = (JTree)this.getComponent();
        TreeCellRenderer renderer = tree.getCellRenderer();
        // Other renderers get no highlight, but the tree is still repainted.
        if (renderer instanceof StateListener) {
            ((StateListener)renderer).setSelected(highlight);
        }

        tree.repaint();
    }
}

/*
 * A cell editor delegate whose panel holds a popup component. A mouse press inside that popup,
 * while it is shown within the editor panel, clicks the owner's default action on the next
 * event-queue turn.
 */
package com.garvodor;

import java.awt.EventQueue;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.SwingUtilities;

class SelectorCellEditor
    extends DefaultCellEditor.EditorDelegate
    implements Runnable
{
    SelectorPanel selector = new SelectorPanel(new PanelLayout());
    ResourceRegistry popup = new ResourceRegistry();

    final CellEditorContext owner;

    SelectorCellEditor(CellEditorContext owner) {
        // The qualified superclass call binds this EditorDelegate, an inner class of
        // DefaultCellEditor, to the owner instance.
        owner.super();
        this.owner = owner;
    }

    @Override
    public boolean shouldSelectCell(EventObject eo) {
        // Only mouse events count, and only while the popup sits inside the owner's editor panel.
        if (SwingUtilities.isDescendingFrom(popup, owner.editorPanel) &&
            eo instanceof MouseEvent) {
            MouseEvent event = (MouseEvent)eo;
            // The point is converted from the event's component into popup coordinates, so that
            // contains tests it against the popup's own bounds.
            Point point = SwingUtilities.convertPoint(
                    event.getComponent(), event.getX(), event.getY(), popup);
            if (popup.contains(point))
                EventQueue.invokeLater(this);
        }
        // Cell selection itself is still decided by the superclass, whether or not the action was
        // scheduled.
        return super.shouldSelectCell(eo);
    }

    public @Override void run() {
        if (owner.defaultAction != null)
            owner.defaultAction.doClick();
    }
}

package com.garvodor;

import java.awt.EventQueue;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.SwingUtilities;

class ClickSelectDelegate
	extends DefaultCellEditor.EditorDelegate
{
	PopupTreePanel popupTree = new PopupTreePanel(new RowLayout());
	TableModelHolder popupList = new TableModelHolder();
	final PropertyCellEditor owner;

	ClickSelectDelegate(PropertyCellEditor owner) {
		owner.super();
		this.owner = owner;
	}

	@Override
	public boolean shouldSelectCell(EventObject anEvent) {
		// Only a mouse event landing inside popupList, while it sits in the editor panel, clicks
		// the default action after the current event. Cell selection still follows the default.
		if (SwingUtilities.isDescendingFrom(popupList, owner.editorPanel) && anEvent instanceof MouseEvent) {
			MouseEvent e = (MouseEvent)anEvent;
			Point p = SwingUtilities.convertPoint(e.getComponent(), e.getX(), e.getY(), popupList);
			if (popupList.contains(p))
				EventQueue.invokeLater( () -> {
					if (owner.defaultAction != null)
						owner.defaultAction.doClick();
				});
		}
		return super.shouldSelectCell(anEvent);
	}
}

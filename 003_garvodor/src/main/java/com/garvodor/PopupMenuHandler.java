package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormSelectable;

import java.awt.event.MouseEvent;

/**
 * Shows the context popup menu on the design canvas when a mouse event
 * is a popup trigger.
 *
 * <ul>
 *   <li><b>Popup trigger</b>: both mouse press and release events are checked
 *       with {@link MouseEvent#isPopupTrigger()}</li>
 *   <li><b>Component under cursor</b>: if no component is found at the click
 *       point, nothing happens. Otherwise the component is selected (via
 *       {@link DesignContext#select}) if it is not already selected, and the
 *       menu is shown</li>
 *   <li><b>Modifiers</b>: the mask passed to {@link DesignContext#showPopup}
 *       is the extended modifiers of the event with bit {@code 0x40000000} set</li>
 * </ul>
 *
 * @see DesignContext#showPopup
 */
class PopupMenuHandler extends AbstractMouseHandler {
	private final DesignContext designer;

	PopupMenuHandler(DesignContext designer, DesignCanvas canvas) {
		super(canvas);
		this.designer = designer;
	}

	@Override
	 public boolean isSelectionEnabled() { return false; }

	/**
	 * Shows the context popup menu at the event location.
	 *
	 * @param e the mouse event that triggered the popup
	 */
	public void showPopup(MouseEvent e) {
		// a grid header's cell shows the menu of its column (row)
		Figure header = canvas.getHandleLayer().findFigureAt(e.getX(), e.getY());
		if (header instanceof BaseCell) {
			((BaseCell) header).getContainer().showPopup((BaseCell) header, e);
			return;
		}

		FormComponent fc = designer.getDesignPane().getFormComponentAt(e.getPoint());
		if (fc == null)
			return;

		// An already selected component is not selected again, so the current selection is left
		// unchanged.
		if (!designer.isSelected((FormSelectable) fc))
			designer.select((FormSelectable) fc);

		// The mask is the extended modifiers with bit 0x40000000 added.
		designer.showPopup(designer.getDesignPane(), e.getPoint(),
				e.getModifiersEx() | 0x40000000);
	}

	@Override
	 public void mousePressed(MouseEvent e) {
		handlePopupTrigger(e);
	}

	@Override
	 public void mouseReleased(MouseEvent e) {
		handlePopupTrigger(e);
	}

	private void handlePopupTrigger(MouseEvent e) {
		// Both press and release are checked, because the popup trigger comes on press on some
		// platforms and on release on others.
		if (e.isPopupTrigger()) {
			showPopup(e);
			e.consume();
		}
	}
}

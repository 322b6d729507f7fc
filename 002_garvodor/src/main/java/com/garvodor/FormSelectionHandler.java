package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormRoot;

import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

class FormSelectionHandler
extends AbstractMouseHandler
{
	private final DesignContext editor;
	private FormComponent pressedComponent;
	private Point pressPoint;
	private boolean dragged;

	FormSelectionHandler(DesignContext editor, FormInputHandler ih) {
		super(ih);
		this.editor = editor;
	}

	@Override
	public boolean isExclusive() {
		return false;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		// Focus is requested for every button, before the left-button check, so keyboard
		// navigation works after any click.
		inputHandler.requestFocus();

		// handle only left mouse button
		if(!SwingUtilities.isLeftMouseButton(e) || e.isPopupTrigger())
			return;

		// reset drag and drop start point
		pressedComponent = null;
		pressPoint = e.getPoint();
		dragged = false;

		// ignore mouse pressed on a tool panel
		Backdrop layer = inputHandler.getHandleLayer().layerAt(e.getX(), e.getY());
		if(layer != null && layer instanceof AbstractToolPanel)
			return;

		// get component for the mouse location
		FormComponent c = editor.getElementHandle().componentAt(e.getPoint());
		// With a tool active, a press on empty space keeps the selection instead of clearing it.
		if(c == null && editor.getActiveTool() != null) {
			// ignore click on empty space if a tool is active
			return;
		}

		// handle selections
		if(c != null)
			c = ArrayHelper.resolveSelection(c);

		// A press on the form root clears the selection and forwards the press to
		// RootSelectionHandler if the chain has one; refreshSelection is skipped.
		if(c instanceof FormRoot) {
			// select form rather than component
			editor.clearSelection();
			editor.setSelectionLevel(1);

 			AbstractMouseHandler clickHandler = editor.getElementHandle().getHandler()
 				.getInputDispatcher().getHandlerOfClass(RootSelectionHandler.class);
			if(clickHandler != null)
				clickHandler.mousePressed(e);
			return;
		}

		if(e.getClickCount() > 1) {
			// double-click: always select component
			selectComponent(c);
		} else if((PlatformInfo.IS_MAC_OS_X ? !e.isMetaDown() : !e.isControlDown()) && !e.isShiftDown()) {
			if(e.isAltDown()) {
				// alt+click: select parent of the component or ancestor that is already selected
				if(c != null) {
					// Walks up from the clicked component to the first selected one, itself
					// included, and selects that one's parent. If the parent is the root or
					// nothing is selected, the clicked component is selected.
					for(FormComponent ch = c; ch != null && !(ch instanceof FormRoot); ch = ch.getParent())
						if(editor.isSelected(ch)) {
							FormComponent cc = ch.getParent();
							if(cc instanceof FormRoot)
								cc = null;
							if(cc != null)
								c = cc;
							break;
						}
				}

				selectComponent(c);
			} else {
				// normal click: replace selection with clicked component
				selectComponent(c);
			}
		} else if(c != null) {
			// control+click/shift+click: add/remove component to/from selection
			if(editor.isSelected(c))
				editor.removeFromSelection(c);
			else
				editor.addToSelection(c);
		}
		editor.refreshSelection();
	}

	/**
	 * Pressing an already selected component defers the replace to mouseReleased, so dragging a
	 * multi-selection keeps it intact.
	 */
	private void selectComponent(FormComponent c) {
		if(c != null) {
			if(!editor.isSelected(c))
				editor.replaceSelection(c);
			else {
				// delay replace selection until mouse is released
				// to allow drag and drop of the selection
				pressedComponent = c;
			}
		} else {
			// clear selection if the mouse clicked in the background
			editor.clearSelection();
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		// left click on component that should be selected on release
		if(!SwingUtilities.isLeftMouseButton(e))
			return;

		// The deferred replace happens only if the press did not turn into a drag.
		if(pressedComponent != null && !dragged)
			editor.replaceSelection(pressedComponent);
		pressedComponent = null;
		pressPoint = null;
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		// mark as dragged if mouse was moved more than 3 pixels
		if(pressPoint != null && pressPoint.distance(e.getPoint()) > 3)
			dragged = true;
	}

	@Override
	public void keyPressed(KeyEvent e) {
		// ignore if any modifier is pressed
		if(e.getModifiersEx() != 0)
			return;

		// handle only navigation keys (page up/down, end, home, arrows)
		int keyCode = e.getKeyCode();
		// VK_PAGE_UP to VK_DOWN are contiguous: page up, page down, end, home, left, up, right,
		// down.
		if(keyCode < KeyEvent.VK_PAGE_UP || keyCode > KeyEvent.VK_DOWN)
			return;

		// get focused component
		FormComponent c = editor.getFocusedComponent();
		if(c == null)
			return;

		// get traversal
		FormContainer parent = c.getParent();
		if(parent == null)
			return;
		ActionContext2 source = editor.getLayoutSources().getSourceFor(parent);
		if(source == null)
			return;
		ComponentTraversalBase traversal = source.getTraversal();
		// Layouts without their own traversal use DEFAULT; parents without a layout source get no
		// navigation.
		if(traversal == null)
			traversal = ComponentTraversalBase.DEFAULT;

		// get target
		FormComponent target = null;
		switch(keyCode)
		{
			case KeyEvent.VK_PAGE_UP:	target = traversal.getPageUpTarget(c); break;
			case KeyEvent.VK_PAGE_DOWN:	target = traversal.getPageDownTarget(c); break;
			case KeyEvent.VK_END:		target = traversal.getEndTarget(c); break;
			case KeyEvent.VK_HOME:		target = traversal.getHomeTarget(c); break;
			case KeyEvent.VK_LEFT:		target = traversal.getLeftTarget(c); break;
			case KeyEvent.VK_UP:		target = traversal.getUpTarget(c); break;
			case KeyEvent.VK_RIGHT:		target = traversal.getRightTarget(c); break;
			case KeyEvent.VK_DOWN:		target = traversal.getDownTarget(c); break;
			default: return;
		}


		// The key is consumed even when there is no target.
		e.consume();

		if(target != null) {
			editor.replaceSelection(target);
			editor.setSelection(new FormComponent[] { target });
		}
	}
}

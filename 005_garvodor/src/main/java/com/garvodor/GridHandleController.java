/*
 * A resize area inside a grid handle. It resolves each mouse event to the handle or side handle
 * under the pointer and forwards clicks, presses, releases, hover changes and action queries to
 * that figure. Dragging starts a resize tool whose cursor and direction depend on whether the
 * model resizes before or after. A double left click runs a forced resize edit for this one
 * handle, and if the model starts that edit the click goes no further. Tool tips use the side
 * handle's own tip when it asks for that.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.Action;
import javax.swing.SwingUtilities;

/**
 * Resize area of a {@link GridHandle}; forwards mouse events to the handle
 * or its side handle under the cursor.
 */
public class GridHandleController
	extends InteractiveFigure
	implements CellActions, ToolTipProvider, MouseListener, MouseMotionListener
{
	final GridHandle handle;

	/**
	 * Handle or side handle currently under the cursor.
	 */
	private Backdrop hoverTarget;

	public GridHandleController(GridHandle handle) {
		this.handle = handle;
		setInteractive(true);
	}

	void updateCursor() {
		// Columns use the east cursor when the model resizes before, else west; rows use south
		// when it resizes after, else north.
		setCursor(Cursor.getPredefinedCursor(handle.isColumnMode() ?
				canResizeBefore() ? Cursor.E_RESIZE_CURSOR : Cursor.W_RESIZE_CURSOR :
				canResizeAfter() ? Cursor.S_RESIZE_CURSOR : Cursor.N_RESIZE_CURSOR));
	}

	@Override
	public String getToolTipText() {
		// side-handle takes precedence when it advertises its own tip
		if (handle.sideHandle != null && handle.sideHandle.showOwnTip)
			return handle.sideHandle.getToolTipText();
		return handle.getToolTipText();
	}

	@Override
	public Tool createDragTool(MouseEvent e) {
		if (e.getID() != MouseEvent.MOUSE_DRAGGED)
			return null;

		// The direction code follows the same before/after choice as updateCursor, so the cursor
		// and the tool agree.
		LayerNames overlay = getDrawing().getOverlay();
		// last argument is the resize direction code
		return new ResizeTool(new ResizeDragAction(this), overlay, handle,
				new InteractiveFigure[] { handle },
				handle.isColumnMode() ?
						canResizeBefore() ? 3 : 7 :
						canResizeAfter() ? 5 : 1);
	}

	private boolean canResizeBefore() {
		return handle.getModel().isResizeBefore();
	}

	private boolean canResizeAfter() {
		return handle.getModel().isResizeAfter();
	}

	/**
	 * Ends a forced resize edit for the handle right away;
	 * returns false if the model starts no edit.
	 */
	private boolean requestResize(MouseEvent e) {
		GridView model = handle.getModel();
		String commandId = handle.isColumnMode() ?
				"resizeColumns" : "resizeRows";
		ResizeCommand command = new ResizeCommand(commandId);
		command.setHandles(new GridHandle[] { handle });
		command.setPrimary(handle);
		command.setForced(true);

		// A null edit means the model started none; the caller then forwards the click as usual.
		Edit edit = model.beginEdit(command);
		if (edit == null)
			return false;

		edit.end(command);
		return true;
	}

	private InteractiveFigure hitTest(MouseEvent e) {
		// The handle is tested before the side handle, so the handle wins where they overlap; null
		// means neither contains the point.
		if (containsPoint(handle, e))
			return handle;
		if (handle.sideHandle != null && containsPoint(handle.sideHandle, e))
			return handle.sideHandle;
		return null;
	}

	private boolean containsPoint(Backdrop d, MouseEvent e) {
		// Event coordinates are treated as root coordinates and shifted into the figure's local
		// space.
		Point origin = d.toRootPoint(new Point(0, 0));
		return d.contains(e.getX() - origin.x, e.getY() - origin.y);
	}

	private void updateHover(MouseEvent e) {
		InteractiveFigure target = hitTest(e);
		// Exit and enter are sent only when the target changes, and the exit goes out before the
		// new target is stored.
		if (target == hoverTarget)
			return;
		if (hoverTarget instanceof MouseListener)
			((MouseListener) hoverTarget).mouseExited(retarget(e, MouseEvent.MOUSE_ENTERED));
		hoverTarget = target;
		if (target instanceof MouseListener)
			((MouseListener) target).mouseEntered(retarget(e, MouseEvent.MOUSE_EXITED));
	}

	private MouseEvent retarget(MouseEvent e, int id) {
		// Copies the event with the given id, keeping the source, time, position, click count,
		// popup flag and button.
		return new MouseEvent(
				(Component) e.getSource(),
				id,
				e.getWhen(),
				e.getModifiers() | e.getModifiersEx(),
				e.getX(), e.getY(),
				e.getClickCount(),
				e.isPopupTrigger(),
				e.getButton());
	}

	@Override
	public ActionGroup getPressAction(MouseEvent e) {
		InteractiveFigure target = hitTest(e);
		return (target instanceof CellActions) ? ((CellActions) target).getPressAction(e) : null;
	}

	@Override
	public Action getMouseAction(MouseEvent e) {
		InteractiveFigure target = hitTest(e);
		return (target instanceof CellActions) ? ((CellActions) target).getMouseAction(e) : null;
	}

	/**
	 * Returns the handle or side handle under the cursor.
	 */
	@Override
	public InteractiveFigure getTargetAt(MouseEvent e) {
		// Null when the pointer is over neither figure.
		InteractiveFigure t = hitTest(e);
		return t;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		updateHover(e);
		// A double click that starts a resize edit is not forwarded, so the target never sees it.
		if (e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e) && requestResize(e))
			return;
		InteractiveFigure target = hitTest(e);
		if (target instanceof MouseListener)
			((MouseListener) target).mouseClicked(e);
	}

	@Override
	public void mousePressed(MouseEvent e) {
		updateHover(e);
		InteractiveFigure target = hitTest(e);
		if (target instanceof MouseListener)
			((MouseListener) target).mousePressed(e);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		updateHover(e);
		InteractiveFigure target = hitTest(e);
		if (target instanceof MouseListener)
			((MouseListener) target).mouseReleased(e);
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		// Clearing the stored target first makes the next step send an enter to whatever is under
		// the pointer, with no exit to the previous target.
		hoverTarget = null;
		updateHover(e);
	}

	@Override
	public void mouseExited(MouseEvent e) {
		updateHover(e);
	}

	@Override
	public void mouseDragged(MouseEvent e) {}

	@Override
	public void mouseMoved(MouseEvent e) {
		updateHover(e);
	}
}

/*
 * An interactive handle for one column or row index that gets its mouse actions and drag tools
 * from the grid model. On attach it adds a resize controller, when the model is resizable and the
 * handle is not selected, and a side handle from a subclass hook. Layout splits the handle's
 * length between the handle body and the controller, using a gap that depends on the grid offset
 * at this index. The side handle goes past the far edge or before the near edge, depending on
 * direction. The hover flag is set on enter and exit and pushed on through refreshState.
 */
package com.garvodor;

import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Action;
import javax.swing.Icon;

/**
 * Handle for a column or row.
 */
public abstract class GridHandle
	extends InteractiveFigure
	implements CellActions, MouseListener
{
	private static final int HANDLE_SIZE = 7;
	private static final int MIN_LENGTH = 7;
	/**
	 * With these values MIN_SIZE is 7 - 8 / 2 = 3, before scaling.
	 */
	private static final int MIN_SIZE = MIN_LENGTH - (HANDLE_SIZE + 1) / 2;
	private static final int MAX_GAP = 4;

	/**
	 * Stays -1 until the owning layer assigns an index.
	 */
	private int index = -1;
	private Selection selection;
	protected boolean hovered;
	private GridHandleController resizeController;
	DesignerCell sideHandle;

	protected GridHandle() {
		setInteractive(true);
	}

	abstract boolean isColumnMode();

	public int getIndex() {
		return index;
	}

	void setIndex(int index) {
		this.index = index;
	}

	public Selection getSelection() {
		return selection;
	}

	void setSelection(Selection selection) {
		this.selection = selection;
	}

	public boolean isSelected() {
		return selection != null ? selection.isActive() : false;
	}

	public GridEdgeLayer getOwner() {
		return (GridEdgeLayer)getParent();
	}

	public GridView getModel() {
		return getOwner().getModel();
	}

	@Override
	public ActionGroup getPressAction(MouseEvent e) {
		GridView model = getModel();
		return isColumnMode() ? model.getColumnPressAction(e, index) :
				model.getRowPressAction(e, index);
	}

	@Override
	public Action getMouseAction(MouseEvent e) {
		GridView model = getModel();
		return isColumnMode() ? model.getColumnMouseAction(e, index) :
				model.getRowMouseAction(e, index);
	}

	@Override
	public int getOrder() {
		return index;
	}

	@Override
	public Tool createDragTool(MouseEvent e) {
		// A move starts only for real drag events and only when the drawing's selection is not
		// empty; the last argument is 0 for columns and 1 for rows.
		if (e.getID() != MouseEvent.MOUSE_DRAGGED)
			return null;

		LayerNames overlay = getDrawing().getOverlay();
		InteractiveFigure[] selection = getDrawing().getSelectionModel().items();
		if (selection.length == 0)
			return null;
		return new MoveHandler(new MoveGridDrag(this), overlay, this, selection,
				isColumnMode() ? 0 : 1);
	}

	protected DesignerCell createSideHandle() {
		return null;
	}

	protected boolean isSideAllowed() {
		return true;
	}

	@Override
	protected void onAttach() {
		super.onAttach();

		// The controller exists only when, at attach time, the model is resizable and this handle
		// is not selected.
		if (getModel().isResizable() && !isSelected()) {
			resizeController = new GridHandleController(this);
			addChild(resizeController);
			resizeController.updateCursor();
		}

		sideHandle = createSideHandle();
		if (sideHandle != null)
			addChild(sideHandle);
	}

	@Override
	public void refresh() {
		super.refresh();

		if (resizeController != null)
			resizeController.updateCursor();
	}

	@Override
	protected void layoutHandles() {
		if (resizeController == null && sideHandle == null)
			return;

		// adjust resize controller
		int width = getWidth();
		int height = getHeight();

		CellGrid grid = getModel().getGridModel();

		if (resizeController != null) {
			if (isColumnMode()) {
				// Worked example at scale 1 with a gap of 0 and width 40: max(7 - 0, 3) = 7, so
				// handleSize is 33 and the controller is 7 wide, at x 33 left to right or at x 0
				// right to left. With width 5, handleSize is clamped to 5 and the controller
				// shrinks to the gap.
				int gap = index - grid.count + 1 < grid.totalWidth ?
						(isSideAllowed() ? Math.max(grid.getColumnOffset(index) - (sideHandle != null ? 0 : 1), 0) : 0) :
						Scaling.scale(MAX_GAP);
				int handleSize = Math.min(Math.max(width - Math.max(Scaling.scale(HANDLE_SIZE) - gap, Scaling.scale(MIN_SIZE)), Scaling.scale(MIN_LENGTH)), width);
				int controllerSize = width - handleSize + gap;
				int x = grid.leftToRight ? handleSize : width - handleSize - controllerSize;
				resizeController.setBounds(x, 0, controllerSize, height);
			} else {
				int gap = index - grid.count + 1 < grid.totalHeight ?
						(isSideAllowed() ? Math.max(grid.getRowOffset(index) - (sideHandle != null ? 0 : 1), 0) : 0) :
						Scaling.scale(MAX_GAP);
				int handleSize = Math.min(Math.max(height - Math.max(Scaling.scale(HANDLE_SIZE) - gap, Scaling.scale(MIN_SIZE)), Scaling.scale(MIN_LENGTH)), height);
				int controllerSize = height - handleSize + gap;
				int y = grid.topToBottom ? handleSize : height - handleSize - controllerSize;
				resizeController.setBounds(0, y, width, controllerSize);
			}
		}

		// adjust side handle
		if (sideHandle != null) {
			int offset;
			if (isColumnMode()) {
				offset = grid.getColumnOffset(getIndex());
				// A positive offset gets one extra pixel, and the side handle starts on the
				// handle's last pixel, so the two overlap by one pixel in either direction.
				if (offset > 0)
					offset++;

				int x = grid.leftToRight ? getWidth() - 1 : -offset + 1;
				sideHandle.setBounds(x, 0, offset, getHeight());
			} else {
				offset = grid.getRowOffset(getIndex());
				if (offset > 0)
					offset++;

				int y = grid.topToBottom ? getHeight() - 1 : -offset + 1;
				sideHandle.setBounds(0, y, getWidth(), offset);
			}
		}
	}

	protected void paintScaledIcon(Icon icon, Graphics g, int x, int y) {
		// Icons of handles that are in the drawing's selection are painted with the disabled tint.
		if (getDrawing().getSelectionModel().contains(this))
			icon = IconTint.tint(icon, ColorScheme.getDisabledTint());

		icon.paintIcon(null, g, x, y);
	}

	@Override
	public void mouseClicked(MouseEvent e) {}

	@Override
	public void mousePressed(MouseEvent e) {}

	@Override
	public void mouseReleased(MouseEvent e) {}

	@Override
	public void mouseEntered(MouseEvent e) {
		hovered = true;
		refreshState();
	}

	@Override
	public void mouseExited(MouseEvent e) {
		hovered = false;
		refreshState();
	}
}

/*
 * Drives a column or row move. start builds a move command for the dragged grid handles and asks
 * the model for an edit, and each later step recomputes the command and passes it to that edit. A
 * highlight figure marks the target slot in the overlay during the drag and is removed on drop. If
 * the model returns no edit, the command is never updated and the figure is never shown.
 */
package com.garvodor;

import java.awt.Point;
import java.awt.Rectangle;

/**
 * Implements the move interaction of a grid handle.
 */
class MoveGridDrag extends DragAction
{
	private SnapHelper snapper;
	private MoveCommand command;
	private Edit edit;
	private LayerNames overlay;
	private Backdrop dragFigure;

	final GridHandle handle;

	MoveGridDrag(GridHandle handle) {
		this.handle = handle;
	}

	@Override
	public void start(DragEvent e) {
		super.start(e);

		// prepare snapper
		GridView model = handle.getModel();
		if (model.isSnapEnabled())
			snapper = new SnapHelper(model, handle.isColumnMode());

		dragFigure = new AltHighlight();

		// start edit
		MoveDragEvent moveEvent = (MoveDragEvent) e;
		String commandId = handle.isColumnMode() ?
				MoveCommand.MOVE_COLUMNS : MoveCommand.MOVE_ROWS;
		command = new MoveCommand(commandId);
		command.setHandles(Utils.ofType(moveEvent.getHandles(), GridHandle.class));
		command.setPrimary(moveEvent.getPrimary());

		// updateMove runs before edit.begin so the command already holds a location and insert
		// index when the edit starts.
		edit = model.beginEdit(command);
		if (edit != null) {
			overlay = model.getFormPanel().getCanvas().getOverlay();
			updateMove(e);
			edit.begin(command);
		}
	}

	@Override
	public void dragTo(DragEvent e, LayerNames overlay) {
		super.dragTo(e, overlay);

		if (edit != null) {
			updateMove(e);
			edit.update(command, this.overlay);

			// The figure is added lazily, on the first drag step that has an edit.
			if (dragFigure.getParent() == null)
				overlay.add(dragFigure);
		}
	}

	@Override
	public void drop(DragEvent e, LayerNames overlay) {
		super.drop(e, overlay);

		overlay.remove(dragFigure);

		if (edit != null) {
			updateMove(e);
			edit.drop(command, this.overlay);
		}
	}

	@Override
	public void abort(DragEvent e) {
		if (edit != null) {
			updateMove(e);
			edit.end(command);
		}
	}

	@Override
	public void complete(DragEvent e) {
		super.complete(e);

		if (edit != null) {
			updateMove(e);
			edit.cancel(command);
		}
		dragFigure = null;
	}

	private void updateMove(DragEvent e) {
		MoveDragEvent moveEvent = (MoveDragEvent) e;
		GridView model = handle.getModel();

		// get padding index
		Point pos = moveEvent.getPosition();
		Point origin = model.getFormPanel().originOf(model);
		CellGrid grid = model.getGridModel();
		// The pointer is made relative to the grid's origin before the padding index is asked for
		// in that direction.
		int index = handle.isColumnMode() ?
				grid.columnPadding(pos.x - origin.x) :
				grid.rowPadding(pos.y - origin.y);

		// update command
		command.setLocation(moveEvent.getPosition());
		command.setMoveDelta(moveEvent.getDelta());
		command.setInsertIndex(index);
		command.setCopy(moveEvent.isCopy());

		// snap only the drag figure, the command keeps the unsnapped index
		if (snapper != null && !moveEvent.isSnapDisabled())
			index = snapper.snap(index);

		// update drag figure
		Rectangle bounds;
		// The figure spans the handle's full height for columns, or its full width for rows.
		if (handle.isColumnMode()) {
			bounds = grid.columnHandleBounds(index);
			bounds.x += origin.x;
			bounds.y = 0;
			bounds.height = handle.getHeight();
		} else {
			bounds = grid.rowHandleBounds(index);
			bounds.y += origin.y;
			bounds.x = 0;
			bounds.width = handle.getWidth();
		}
		dragFigure.setBounds(bounds);
	}
}

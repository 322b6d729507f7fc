/*
 * Turns one drag gesture into a move edit: each mouse event writes the pointer location, the
 * offset from the press point and the modifier flags into a FigureDelta. Press sends onStart and
 * onStartIn, and each drag sends onStartIn. Release sends onEndIn, then makes a final update, then
 * sends onCommit and onFinish; cancel skips the commit.
 */
package com.garvodor;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.SwingConstants;

public class MoveHandler
	implements DragTool
{
	private final int axisLock;
	private final EditListener listener;
	private final LayerNames canvas;
	private Point lastPoint;
	private final FigureDelta edit;

	public MoveHandler(EditListener listener,
			LayerNames canvas, InteractiveFigure pressedFigure, InteractiveFigure[] figures,
			int axisLock)
	{
		this.axisLock = axisLock;
		this.listener = listener;
		this.canvas = canvas;

		// figure delta for edit listener
		edit = new FigureDelta(EditAction.MOVE);
		edit.setFigures(figures);
		edit.setPrimaryFigure(pressedFigure);
	}

	@Override
	public void press(MouseEvent e) {
		lastPoint = e.getPoint();
		applyMove(e);
		listener.onStart(edit);
		listener.onStartIn(edit, canvas);
	}

	@Override
	public void drag(MouseEvent e) {
		applyMove(e);
		listener.onStartIn(edit, canvas);
	}

	@Override
	public void release(MouseEvent e) {
		listener.onEndIn(edit, canvas);
		applyMove(e);
		listener.onCommit(edit);
		listener.onFinish(edit);
	}

	@Override
	public void cancel() {
		listener.onEndIn(edit, canvas);
		listener.onFinish(edit);
	}

	private void applyMove(MouseEvent e) {
		// lastPoint is set only on press, so the delta is the total offset. A press at (10,10) and
		// a drag to (25,18) give (15,8), or (0,8) with a VERTICAL lock.
		int dx = (axisLock == SwingConstants.VERTICAL)   ? 0 : e.getX() - lastPoint.x;
		int dy = (axisLock == SwingConstants.HORIZONTAL) ? 0 : e.getY() - lastPoint.y;

		// figure delta for edit listener
		edit.setLocation(e.getPoint());
		edit.setMoveDelta(new Point(dx, dy));
		edit.setFlags(e.getModifiers());
	}
}

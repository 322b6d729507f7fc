/*
 * A handle at one of the eight SwingConstants positions of its owner. It shows the matching resize
 * cursor and, on drag, returns a ResizeEditHandler over the canvas selection, with this position
 * as the moving edge or corner.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.MouseEvent;

import javax.swing.SwingConstants;

public class ResizeHandle2
	extends BasicHandle
	implements SwingConstants
{
	/**
	 * HandledFigure switches handles between these colours: HOVER_COLOR in setHandlesHover and
	 * IDLE_COLOR in resetHandleColors. SELECTED_COLOR is set here at construction.
	 */
	static final Color IDLE_COLOR = new SwitchableColor(0,55,142, 192, 209,226,255, 192);
	static final Color SELECTED_COLOR = new SwitchableColor(0,0,0, 192, 255,255,255, 192);
	static final Color HOVER_COLOR = new SwitchableColor(0,0,0, 64, 255,255,255, 128);

	// indexed by position (SwingConstants.NORTH .. NORTH_WEST)
	private static final int[] CURSOR_TYPES = {
		Cursor.DEFAULT_CURSOR,
		Cursor.N_RESIZE_CURSOR,
		Cursor.NE_RESIZE_CURSOR,
		Cursor.E_RESIZE_CURSOR,
		Cursor.SE_RESIZE_CURSOR,
		Cursor.S_RESIZE_CURSOR,
		Cursor.SW_RESIZE_CURSOR,
		Cursor.W_RESIZE_CURSOR,
		Cursor.NW_RESIZE_CURSOR,
	};

	private final InteractiveFigure owner;
	private final int position;
	private EditListener listener;

	public ResizeHandle2(InteractiveFigure owner, int position) {
		this.owner = owner;
		this.position = position;

		setBackground(SELECTED_COLOR);
		setCursor(getCursor(position));
	}

	public EditListener getEditListener() {
		return listener;
	}

	public void setEditListener(EditListener listener) {
		this.listener = listener;
	}

	@Override
	public DragTool getTool(MouseEvent e) {
		int id = e.getID();
		// Press events yield no tool, so resizing starts only after DragTool2's drag threshold,
		// and only once a listener is set.
		if (id != MouseEvent.MOUSE_DRAGGED || listener == null)
			return null;

		DesignCanvas canvas = owner.getSurface();
		LayerNames feedbackLayer = canvas.getFeedbackLayer();
		InteractiveFigure[] figures = canvas.getSelection().getSelected();

		return new ResizeEditHandler(listener, feedbackLayer, owner, figures, position);
	}

	/**
	 * Index 0 is the default cursor, and indexes 1 to 8 follow NORTH to NORTH_WEST; other values
	 * throw ArrayIndexOutOfBoundsException.
	 */
	static Cursor getCursor(int position) {
		return Cursor.getPredefinedCursor(CURSOR_TYPES[position]);
	}
}

/*
 * Draws a rectangular body with up to eight handles around it and an optional text label below.
 * Positions 1 to 8 run clockwise from north, matching the SwingConstants directions. A set handle
 * bit makes that position a ResizeHandle2; otherwise corners get a plain BasicHandle and edges
 * stay empty. The edit listener is handed to the resize handles held when it is set, and dragging
 * the figure itself yields a MoveHandler over the current selection. onValidate places the handles
 * so that they straddle the figure's edges.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.event.MouseEvent;

import javax.swing.SwingConstants;

public class HandledFigure
	extends InteractiveFigure
	implements SwingConstants {
	public static final int HANDLE_1 = 0x1;
	public static final int HANDLE_2 = 0x2;
	public static final int HANDLE_3 = 0x4;
	public static final int HANDLE_4 = 0x8;
	public static final int HANDLE_5 = 0x10;
	public static final int HANDLE_6 = 0x20;
	public static final int HANDLE_7 = 0x40;
	public static final int HANDLE_8 = 0x80;

	/**
	 * Positions 2, 4 and 8 become resize handles, while position 6 (SW) remains a BasicHandle.
	 */
	public static final int HANDLES_NE_SE_NW = HANDLE_2 | HANDLE_4 | HANDLE_8;
	public static final int ALL_HANDLES = HANDLE_1 | HANDLE_2 | HANDLE_3 | HANDLE_4 |
		HANDLE_5 | HANDLE_6 | HANDLE_7 | HANDLE_8;

	private EditListener editListener;
	private final Handle[] handles = new Handle[8];
	private final Figure body;
	private TextLabel label;

	public HandledFigure() {
		this(0);
	}

	public HandledFigure(int whichHandles) {
		setSensitive(true);

		// create handles
		for (int i = 1; i <= 8; i++) {
			// Bit i-1 selects position i. With whichHandles 0x5, positions 1 and 3 resize, the
			// even positions get a BasicHandle, and positions 5 and 7 stay null.
			if ((whichHandles & (1 << (i - 1))) != 0)
				handles[i - 1] = new ResizeHandle2(this, i);
			else if (i % 2 == 0)
				handles[i - 1] = new BasicHandle();
		}
		for (Handle h : handles)
			if (h != null)
				add(h);

		// create body
		body = new RectangleFigure();
		add(body);
	}

	@Override
	public void setForeground(Color foreground) {
		body.setForeground(foreground);
		super.setForeground(foreground);
	}

	public EditListener getEditListener() {
		return editListener;
	}

	public void setEditListener(EditListener editListener) {
		this.editListener = editListener;
		for (Handle h : handles) {
			if (h instanceof ResizeHandle2)
				((ResizeHandle2)h).setEditListener(editListener);
		}
	}

	@Override
	public DragTool getTool(MouseEvent e) {
		int id = e.getID();
		// Only drag events get a tool, so DragTool2 starts a move after its threshold rather than
		// on press; without a listener the figure cannot be moved.
		if (id != MouseEvent.MOUSE_DRAGGED || editListener == null)
			return null;

		LayerNames feedbackLayer = getSurface().getFeedbackLayer();
		InteractiveFigure[] figures = getSurface().getSelection().getSelected();

		// An axis lock of -1 matches neither HORIZONTAL nor VERTICAL, so both coordinates move.
		return new MoveHandler(editListener, feedbackLayer, this, figures, -1);
	}

	/**
	 * Positions are one-based; 0 or 9 throws ArrayIndexOutOfBoundsException.
	 */
	public Handle getHandle(int position) {
		return handles[position - 1];
	}

	public void setHandle(int position, Handle handle) {
		if (handles[position - 1] != null)
			remove(handles[position - 1]);

		handles[position - 1] = handle;

		if (handle != null)
			add(handle);
	}

	public Figure getBody() {
		return body;
	}

	public void setHandlesHover() {
		for (Handle h : handles) {
			if (h != null)
				h.setBackground(ResizeHandle2.HOVER_COLOR);
		}
	}

	public void resetHandleColors() {
		for (Handle h : handles) {
			if (h instanceof ResizeHandle2)
				h.setBackground(ResizeHandle2.IDLE_COLOR);
			else if (h instanceof BasicHandle)
				h.setBackground(BasicHandle.DEFAULT_COLOR);
		}
	}

	public String getText() {
		return (label != null) ? label.getText() : null;
	}

	public void setText(String text) {
		if (text != null) {
			if (label == null)
				label = new TextLabel();
			label.setText(text);
			add(label);
		} else if (label != null) {
			remove(label);
			label = null;
		}
	}

	public void setValid(boolean valid) {
		if (label != null)
			label.setVisible(valid);
	}

	@Override
	public void setBounds(int x, int y, int width, int height) {
		if (label != null)
			label.setVisible(width > 0 && height > 0);

		// update body bounds
		body.setBounds(0, 0, width, height);

		super.setBounds(x, y, width, height);
	}

	@Override
	protected void onValidate() {
		// If the scaled size is 7, halfSize is 3. For a 100x50 figure, w is 106 and h is 56,
		// giving columns -3, 46 and 96 and rows -3, 21 and 46, so each handle sits about centred
		// on an edge or corner.
		int size = UIScaler.scale(7);
		int halfSize = size / 2;
		int l = -halfSize;
		int t = -halfSize;
		int w = getWidth() + halfSize * 2;
		int h = getHeight() + halfSize * 2;

		int hl = l;
		int hc = l + (w - size) / 2;
		int hr = l + w - size;
		int ht = t;
		int hm = t + (h - size) / 2;
		int hb = t + h - size;

		// The constructor always fills the corner slots, so they are positioned without a null
		// check.
		handles[7].setLocation(hl, ht); // NW
		handles[1].setLocation(hr, ht); // NE
		handles[3].setLocation(hr, hb); // SE
		handles[5].setLocation(hl, hb); // SW

		if (handles[0] != null) handles[0].setLocation(hc, ht); // N
		if (handles[2] != null) handles[2].setLocation(hr, hm); // E
		if (handles[4] != null) handles[4].setLocation(hc, hb); // S
		if (handles[6] != null) handles[6].setLocation(hl, hm); // W

		// validate label
		if (label != null)
			label.setLocation(0, h);
	}
}

package com.garvodor;

import java.awt.Graphics;

import javax.swing.JLabel;

/**
 * A text on the design canvas (e.g. below a {@link HandledFigure}), as large as its text in the
 * label font.
 */
class TextLabel
	extends Figure
{
	private static final JLabel renderer = new JLabel();

	private String text;

	String getText() {
		return text;
	}

	void setText(String text) {
		this.text = text;
		renderer.setText(text);
		setSize(renderer.getPreferredSize());
		repaint();
	}

	@Override
	public void paint(Graphics g) {
		renderer.setText(text);
		renderer.setForeground(getForeground());
		renderer.setBounds(0, 0, getWidth(), getHeight());
		renderer.paint(g);
	}
}

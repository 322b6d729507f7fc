/*
 * Non-editable, non-focusable, word-wrapping text area that reapplies the Label font, colors and
 * border on every updateUI, so it keeps a label's look after a look-and-feel change.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * A read-only multi-line label.
 */
public class ReadOnlyTextArea
	extends JTextArea
{
	public ReadOnlyTextArea() {
		setEditable(false);
		setFocusable(false);
		setLineWrap(true);
		setWrapStyleWord(true);
		// Without a transfer handler, copy and drag of the text are disabled.
		setTransferHandler(null);
	}

	public ReadOnlyTextArea(String text) {
		this();
		setText(text);
	}

	@Override
	public void updateUI() {
		super.updateUI();

		setOpaque(false);

		setFont(UIManager.getFont("Label.font"));
		// On GTK, the color is rebuilt from RGB as a plain Color instead of the UIManager
		// instance.
		setBackground(SwingHelper.isGtk()
			? new Color(UIManager.getColor("Label.background").getRGB())
			: UIManager.getColor("Label.background"));
		setForeground(UIManager.getColor("Label.foreground"));
		setBorder(UIManager.getBorder("Label.border"));
	}

	@Override
	public Dimension getMinimumSize() {
		Dimension size = super.getMinimumSize();

		// limit minimum width
		size.width = Math.min(size.width, UIScaler.scale(200));

		// Width is capped at 200 scaled pixels, and a zero minimum width also zeroes the height.
		if (size.width == 0)
			size.height = 0;

		return size;
	}
}

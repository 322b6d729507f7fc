/*
 * Fills a text component's background itself, inside its insets, before painting the normal
 * highlights whenever that background differs from the look-and-feel default for the component's
 * state. It reaches the component through its owning validator.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.SystemColor;

import javax.swing.UIManager;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicTextUI;
import javax.swing.text.JTextComponent;

/**
 * Highlighter that fills the background of the text field before painting
 * the highlights, unless the field uses its default editable background.
 */
class TextComponentHighlighter
	extends BasicTextUI.BasicHighlighter
{
	final TextComponentValidator owner;

	TextComponentHighlighter(
			TextComponentValidator owner)
	{
		this.owner = owner;
	}

	@Override
	public void paint(
			Graphics g)
	{
		// This is the expected default: the normal background for an editable, enabled field,
		// otherwise the inactive background with "control" as the fallback.
		final Color c = (((JTextComponent)owner.component).isEditable() && ((JTextComponent)owner.component).isEnabled()) ?
				UIManager.getColor("TextField.background") :
				SwingHelper.getColorOrDefault("TextField.inactiveBackground", "control", SystemColor.control);

		final Color bg = ((JTextComponent)owner.component).getBackground();
		// Fills when the color differs from that default, was set directly rather than by the look
		// and feel, or the field is read-only; for example, an editable, enabled field given a
		// plain Color gets filled.
		if (!bg.equals(c) || !(bg instanceof UIResource) || !((JTextComponent)owner.component).isEditable())
		{
			final Insets insets = ((JTextComponent)owner.component).getInsets();
			g.setColor(((JTextComponent)owner.component).getBackground());
			g.fillRect(insets.left, insets.top,
				((JTextComponent)owner.component).getWidth() - insets.left - insets.right,
				((JTextComponent)owner.component).getHeight() - insets.top - insets.bottom);
		}
		// Highlights are drawn after the fill so that they stay on top of it.
		super.paint(g);
	}
}

package com.garvodor;

import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Tree cell renderer that uses a {@link TreeCellPainter} to paint the
 * area above the label text of each row.
 * Otherwise this classes behaves like its superclass.
 */
class LabelTreeCellRenderer
	extends FormTreeCellRenderer
{
	/**
	 * Set per row in getTreeCellRendererComponent and read later by getToolTipText and
	 * paintComponent.
	 */
	private TreeCellPainter painter;
	private String text;

	/**
	 * Constructs a label tree cell renderer with a smaller tree font.
	 */
	LabelTreeCellRenderer()
	{
		// Scales the tree font by 0.85 and rounds, e.g. 13 → 11.05 → 11 points.
		Font font = UIManager.getFont("Tree.font");
		setFont(font.deriveFont((float) Math.round(font.getSize() * 0.85f)));
		setLeafIcon(null);
	}

	/**
	 * Determines painter and text of the row to display.
	 */
	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value,
		boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus)
	{
		// The value passed in must be a TreeNodeList; the row index selects both painter and node
		// from it.
		TreeNodeList rendererList = (TreeNodeList) value;
		painter = rendererList.getPainter(row);

		TreeNode2 node = (TreeNode2) rendererList.getNode(row);
		text = node.getText();

		// Passes null and row -1 so the superclass renders no text of its own; the text is drawn
		// in paintComponent instead.
		return super.getTreeCellRendererComponent(tree, null, selected,
			expanded, leaf, -1, hasFocus);
	}

	/**
	 * Gets the tooltip text from the painter.
	 */
	@Override
	public String getToolTipText()
	{
		return painter.getToolTipText(text);
	}

	/**
	 * Paints the value. The text is drawn at the bottom,
	 * the {@link TreeCellPainter} paints the remaining area above it.
	 */
	@Override
	protected void paintComponent(Graphics g)
	{
		// Inset by a scaled padding on all sides.
		int ypad = UIScaler.scale(2);
		Rectangle viewR = new Rectangle(ypad, ypad, getWidth() - ypad - ypad, getHeight() - ypad - ypad);
		Rectangle iconR = new Rectangle();
		Rectangle textR = new Rectangle();

		FontMetrics fm = getFontMetrics(getFont());
		// Lays out only the text, with no icon, at the bottom centre of viewR; textR receives its
		// bounds and the result may be clipped.
		String clippedText = SwingUtilities.layoutCompoundLabel(this, fm, text, null,
			SwingConstants.BOTTOM, SwingConstants.CENTER, SwingConstants.BOTTOM, SwingConstants.CENTER,
			viewR, iconR, textR, 0);

		// The painter gets the inset area minus the text height.
		painter.paint(g, viewR.x, viewR.y, viewR.width, viewR.height - textR.height);
		// drawString expects the baseline, so the ascent is added to the top of textR.
		g.drawString(clippedText, textR.x, textR.y + fm.getAscent());
	}
}

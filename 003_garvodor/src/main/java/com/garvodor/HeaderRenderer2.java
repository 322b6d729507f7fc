package com.garvodor;

import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Draws a header cell showing its index, with optional left and right icons.
 */
public class HeaderRenderer2
	extends BaseCell
{

	@Override
	boolean isContentPainted() {
		return true;
	}

	@Override
	public void paint(Graphics g) {
		int width = getWidth();
		int height = getHeight();

		boolean selected = getContainer().getSelectionModel().isSelected(this);
		boolean empty = isEmpty();

		// paint background
		g.setColor(selected
			? ColorScheme.getSelectedBackground()
			: empty ? ColorScheme.getEmptyBackground() : ColorScheme.getBackground());
		g.fillRect(0, 0, width, height);

		if (highlighted) {
			g.setColor(ColorScheme.getHighlight());
			g.fillRect(0, 0, width, height);
		}

		g.setColor(getForeground());
		BorderPainter.drawLine(g, 0, 0, 0, height - 1, 2);
		BorderPainter.drawLine(g, width - 1, 0, width - 1, height - 1, 4);

		// paint text
		rightIcon = null;
		// Both icons are cleared on every paint, so a subclass's prepare() must set them again
		// each time or they are not drawn.
		leftIcon = null;
		prepare();

		paintContent(g);

		// paint children
		paintChildren(g);
	}

	// for sub classes
	protected void prepare() {
	}

	// for sub classes: the icons of the cell's spec
	protected void updateIcons() {
	}

	protected void paintContent(Graphics g) {
		// One pixel is left off for the right edge line drawn at width - 1.
		int width = getWidth() - 1;
		int height = getHeight();
		boolean selected = getContainer().getSelectionModel().isSelected(this);

		String text = null;
		FontMetrics fm = null;
		int textWidth = 0;
		if (!isEmpty()) {
			text = Integer.toString(getIndex());
			fm = g.getFontMetrics();
			textWidth = fm.stringWidth(text);
		}

		int[] west = new int[3];
		west[0] = (leftIcon != null) ? leftIcon.getIconWidth() : 0;
		west[1] = textWidth;
		west[2] = (rightIcon != null) ? rightIcon.getIconWidth() : 0;

		int pad = UIScaler.scale(3);

		// A zero offset means that widget is hidden or does not fit. For example, width 20, icons
		// 8 wide and text 10 wide: the text is dropped, padding becomes 1, and the icons land at 1
		// and 11.
		int[] layouts = layoutWidths(width, west, pad);
		if (layouts[0] > 0)
			drawIcon(leftIcon, g, layouts[0], (height - leftIcon.getIconHeight()) / 2);
		if (layouts[2] > 0)
			drawIcon(rightIcon, g, layouts[2], (height - rightIcon.getIconHeight()) / 2);
		else if (west[2] > 0) {
			int dim = UIScaler.scale(2);
			// Keeps the square at x >= 2 on wide cells, or at 1 on very narrow ones.
			int fixX = width > (dim + 1) ? Math.max(width - dim - 1, 2) : 1;
			int fixY = height - dim - 1;

			g.setColor(selected ? ColorScheme.getAccentColor() : getForeground());
			g.fillRect(fixX, fixY, Math.min(width - 1, dim), dim);
		}
		// A positive offset needs a positive text width, so text and fm are set here.
		if (layouts[1] > 0) {
			g.setColor(selected
				? ColorScheme.getAccentColor()
				: ColorScheme.getTextColor());
			g.drawString(text, layouts[1], SwingHelper.getCenteredBaseline(height, fm));
		}
	}

	/**
	 * Returns left and/or right offsets to left, center, and right aligned widgets with
	 * padding. Padding is insured between adjoining pairs of widgets.
	 * <p>
	 * As layout cannot be guaranteed, the special case of no suitable layout is detected
	 * by all zero (0) offsets (which correspond to an illegal layout).</p>
	 *
	 * @param width space available for layout
	 * @param west sizes of left, center, and right widgets
	 * @param target target padding between adjoining widgets
	 *
	 * @return offsets to left, center, and right widgets, or all zeros for invalid layout
	 */
	static int[] layoutWidths(int width, int[] west, int target) {
		assert west.length == 3;

		// check for possible layout
		int required = totalSpan(west);
		// Widgets are dropped in this order: center text, then right icon. The left icon is kept
		// longest.
		if (required > width) {
			// omit center widget and try again
			west = west.clone();	// mutable
			west[1] = 0;
			required = totalSpan(west);
			if (required > width) {
				// omit right widget and try again
				west[2] = 0;
				required = totalSpan(west);
				if (required > width)
					// cannot fit left widget on its own
					return new int[3];
			}
		}

		// count visible widgets
		int tots = 0;
		for (int not : west) {
			if (not > 0)
				++tots;
		}

		// calculate padding to use
		int pad = Math.min(target, (width - (required - (tots + 1))) / (tots + 1));

		int[] ans = new int[3];
		if (west[0] > 0)
			ans[0] = pad;
		if (west[2] > 0)
			ans[2] = width - west[2] - pad;
		if (west[1] > 0) {
			// center the component
			ans[1] = (width - 1 - west[1]) / 2 + 1;

			// force compatibility with left component
			if (west[0] > 0)
				ans[1] = Math.max(ans[1], ans[0] + west[0] + pad);
			if (west[2] > 0)
				ans[1] = Math.min(ans[1], ans[2] - west[1] - pad);
		}

		return ans;
	}

	private static int totalSpan(int[] sols) {
		// Every gap counts as one pixel, the least padding a layout can have.
		int sum = 0 + 1;	// padding on left just like right
		for (int sol : sols) {
			if (sol > 0)
				sum += sol + 1;	// padding inside and on right
		}

		return sum;
	}

	protected Icon leftIcon;
	protected Icon rightIcon;

}

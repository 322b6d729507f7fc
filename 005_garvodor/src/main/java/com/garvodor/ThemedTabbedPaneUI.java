package com.garvodor;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTabbedPaneUI;

/**
 * Alternative TabbedPaneUI, that paints the tabs with gradient backgrounds
 * derived from the tab background color.
 */
public class ThemedTabbedPaneUI
	extends BasicTabbedPaneUI
{
	/**
	 * One shared instance backs three inset fields, so it must never be modified.
	 */
	private static final Insets zeroInsets = new Insets(0,0,0,0);

	private Color controlColor;
	private Color activeTitleColor;
	private Color focusColor;

	/**
	 * Returns a new instance of ThemedTabbedPaneUI.
	 *
	 * @param c component where it will be used
	 * @return a new instance of ThemedTabbedPaneUI
	 */
	public static ComponentUI createUI(JComponent c) {
		// A new instance per tab pane, because each instance holds its own colors.
		return new ThemedTabbedPaneUI();
	}

	@Override
	protected void installDefaults() {
		super.installDefaults();

		controlColor = UIManager.getColor("control");
		activeTitleColor = UIManager.getColor("InternalFrame.activeTitleForeground");
		focusColor = UIManager.getColor("TabbedPane.focus");

		// Made opaque with the control background so the area behind the tabs is filled.
		tabPane.setOpaque( true );
		tabPane.setBackground( controlColor );

		// tab paddings
		tabInsets = UIScaler.scaleInsets(PlatformInfo.IS_MAC_OS_X
			? new Insets(4,4,4,4) // MacOSX
			: new Insets(3,4,2,4) // other platforms
		);

		// The extra 4 pixels are added after scaling. For example, 3,4,2,4 at scale 1 becomes
		// 7,4,6,4.
		if (PlatformUtils.useLargeTabInsets()) {
			tabInsets.top += 4;
			tabInsets.bottom += 4;
		}

		// No extra padding is given to the selected tab, the tab area or the content border, so
		// tabs do not grow when selected.
		selectedTabPadInsets = zeroInsets;
		tabAreaInsets = zeroInsets;
		contentBorderInsets = zeroInsets;

		// no tab run overlay
		tabRunOverlay = 0;
	}

	@Override
	protected void layoutLabel(int tabPlacement,
						   FontMetrics metrics, int tabIndex,
						   String title, Icon icon,
						   Rectangle tabRect, Rectangle iconRect,
						   Rectangle textRect, boolean isSelected) {
		super.layoutLabel(tabPlacement, metrics, tabIndex, title, icon, tabRect, iconRect, textRect, isSelected);

		// For top tabs only, the text area loses its bottom pixel.
		if (tabPlacement == TOP)
			textRect.height--;
	}

	@Override
	protected int getTabLabelShiftX(int tabPlacement, int tabIndex, boolean isSelected) {
		// Passing false gives selected tabs the same horizontal label shift as unselected ones.
		return super.getTabLabelShiftX(tabPlacement, tabIndex, false);
	}

	@Override
	protected int getTabLabelShiftY(int tabPlacement, int tabIndex, boolean isSelected) {
		// Top and bottom tabs get no vertical label shift at all.
		return (tabPlacement == BOTTOM || tabPlacement == TOP) ? 0 :
			super.getTabLabelShiftY(tabPlacement, tabIndex, false);
	}

	/**
	 * Paints the tab background with a vertical gradient.
	 * @param g the graphics object to draw with
	 * @param tabPlacement the placement for the tabs within the JTabbedPane
	 * @param tabIndex the index of the tab
	 * @param x a bounding rectangle
	 * @param y a bounding rectangle
	 * @param w a bounding rectangle
	 * @param h a bounding rectangle
	 * @param isSelected a boolean, whether or not the tab is selected
	 */
	@Override
	protected void paintTabBackground(Graphics g,int tabPlacement,int tabIndex,int x, int y, int w, int h,boolean isSelected ) {
		// A tab without its own background falls back to the control color.
		Color tabBackground = tabPane.getBackgroundAt(tabIndex);
		if (tabBackground == null)
			tabBackground = controlColor;

		// Top tabs leave their bottom pixel row unpainted. Bottom tabs start one pixel lower.
		if (tabPlacement == TOP)
			h--;
		else if (tabPlacement == BOTTOM)
			y++;

		Color top;
		Color bottom;

		// In fade mode the colors are derived from the tab background; otherwise selected tabs use
		// white.
		boolean ffMode = PlatformUtils.isFadeMode();

		if (isSelected && tabPane instanceof FlatTabbedPane && ((FlatTabbedPane)tabPane).hasSelectionUnderline()) {
			// selected tab - same color at top and bottom
			top = bottom = ffMode ? PlatformUtils.brighten(tabBackground, 0.65) : Color.white;
		} else if (isSelected) {
			// selected tab - top and bottom varying upon ffMode settings
			top = ffMode ? PlatformUtils.brighten(tabBackground, 0.7) : Color.white;
			bottom = ffMode ? PlatformUtils.brighten(tabBackground, 0.9) : SwingHelper.scaleByRatio(top, 0.96);
		} else {
			// deselected tab - top and bottom constant
			top = SwingHelper.scaleByRatio(tabBackground, 0.96);
			bottom = SwingHelper.scaleByRatio(tabBackground, 0.88);
		}

		// vertical paint
		Graphics2D g2 = (Graphics2D)g;
		Paint oldPaint = g2.getPaint();
		// top != bottom compares references. The two are the same object only in the underline
		// branch, which then gets a plain fill; otherwise a cyclic gradient runs from y to y+h-1.
		g2.setPaint((top != bottom)
				? new GradientPaint(x,y,top,x,y+h-1,bottom, true )
				: top);

		g.fillRect(x, y, w, h);
		// Restores the previous paint so later painting is not affected.
		g2.setPaint(oldPaint);
	}

	/**
	 * Paints the focus indicator for the given tab.
	 * @param g 			The graphics object used to paint the indicator.
	 * @param tabPlacement 	Indicates where the tabs are placed.
	 * @param rects 		The array of rectangles for each tab.
	 * @param tabIndex 		The index of tab to paint the indicator for.
	 * @param iconRect 		The rectangle for the given tab's icon.
	 * @param textRect 		The retangle for the given tab's text.
	 * @param isSelected 	Indicates whether or not this tab is selected.
	 */
	@Override
	protected void paintFocusIndicator(Graphics g, int tabPlacement,
									Rectangle[] rects, int tabIndex,
									Rectangle iconRect, Rectangle textRect,
									boolean isSelected) {
		// Only a selected tab sets the focus color. An active FlatTabbedPane uses the active title
		// foreground; otherwise "TabbedPane.focus" is used, or black if that key is missing.
		if (isSelected) {
			boolean active = (tabPane instanceof FlatTabbedPane)
					&& ((FlatTabbedPane)tabPane).isFocusWithin();
			focus = active ? activeTitleColor : focusColor;
			if (focus == null)
				focus = Color.BLACK;
		}

		super.paintFocusIndicator(g, tabPlacement, rects, tabIndex, iconRect, textRect, isSelected);
	}

	/**
	 * Paints the tab border.
	 * @param g the graphics object to draw with
	 * @param tabPlacement the placement for the tabs within the JTabbedPane
	 * @param tabIndex the index of the tab
	 * @param x a bounding rectangle
	 * @param y a bounding rectangle
	 * @param w a bounding rectangle
	 * @param h a bounding rectangle
	 * @param isSelected a boolean, whether or not the tab is selected
	 */
	@Override
	protected void paintTabBorder(Graphics g,int tabPlacement,
			              int tabIndex, int x, int y, int w, int h, boolean isSelected ) {

		// The edges are inclusive. For example, x 10 and w 50 give rightEdge 59.
		int rightEdge = x + w - 1;
		int bottomEdge = y + h - 1;

		// These are the pane's own insets. A tab draws its left line only when it starts right of
		// the left inset.
		Insets tabAreaInsets = tabPane.getInsets();

		g.setColor( shadow );
		switch(tabPlacement) {
		// Left and right placed tabs get no border lines.
		case LEFT:
			break;

		case RIGHT:
			break;

		case BOTTOM:
			if (tabIndex > 0 && x > tabAreaInsets.left)
				g.drawLine( x, y+1, x, bottomEdge );
			// With several runs, each tab gets a top line. With one run, only the last tab gets a
			// closing right line.
			if (runCount > 1)
				g.drawLine( x, y, rightEdge, y );
			else if (tabIndex == tabPane.getTabCount()-1)
				g.drawLine( rightEdge, y, rightEdge, bottomEdge );
			break;

		default:
			// True unless the pane is a FlatTabbedPane that uses a selection underline.
			boolean onWindows = !(tabPane instanceof FlatTabbedPane) || !((FlatTabbedPane)tabPane).hasSelectionUnderline();

			if (!onWindows && isSelected) {
				Color oldColor = g.getColor();
				g.setColor(SwingHelper.getAccentColor());
				// The underline is 2 scaled pixels drawn in the tab's last rows. For example, y 0
				// and h 24 give rows 22 and 23 at scale 1.
				int sh = UIScaler.scale2(2);
				g.fillRect( x, bottomEdge-sh+1, w, sh );
				g.setColor(oldColor);
			} else if (runCount > 1)
				g.drawLine( x, bottomEdge, rightEdge, bottomEdge );
			if (tabIndex > 0 && x > tabAreaInsets.left)
				g.drawLine( x, y, x, bottomEdge );
			// The closing right line is drawn only on the last tab of a single run.
			if (runCount == 1 && tabIndex == tabPane.getTabCount()-1)
				g.drawLine( rightEdge, y, rightEdge, bottomEdge );
			break;
		}
	}

	/**
	 * Paints the content border.
	 * @param g 			The graphics object to paint with.
	 * @param tabPlacement 	Indicates where the tabs are placed.
	 * @param selectedIndex The currently selected index of tab.
	 */
	@Override
	protected void paintContentBorder( Graphics g, int tabPlacement, int selectedIndex ) {
		// The content border is a single shadow line along the edge facing the tab area.
		int width = tabPane.getWidth();
		int height = tabPane.getHeight();
		Insets insets = tabPane.getInsets();

		int x = insets.left;
		int y = insets.top;
		int w = width - insets.right - insets.left;
		int h = height - insets.top - insets.bottom;

		g.setColor( shadow );

		switch(tabPlacement) {
		case LEFT: {
			// For left tabs, the line runs down the last column of the tab area.
			int tabAreaWidth = calculateTabAreaWidth(tabPlacement, runCount, maxTabWidth);
			int x2 = x + tabAreaWidth;
			int w2 = w - (x2 - insets.left);
			g.drawLine( x2-1, y, x2-1, y+h-1 );
			break;
		}

		case RIGHT: {
			int tabAreaWidth = calculateTabAreaWidth(tabPlacement, runCount, maxTabWidth);
			int x2 = x + w - tabAreaWidth;
			g.drawLine( x2, y, x2, y+h-1 );
			break;
		}

		case BOTTOM: {
			int tabAreaHeight = calculateTabAreaHeight(tabPlacement, runCount, maxTabHeight);
			int y2 = y + h - tabAreaHeight;
			g.drawLine( x, y2, x+w-1, y2 );
			break;
		}

		default:
			// TOP
			int tabAreaHeight = calculateTabAreaHeight(tabPlacement, runCount, maxTabHeight);
			// Offsets by the top inset. For example, inset 2 and area height 24 put the line at y
			// 25.
			tabAreaHeight += y;

			g.drawLine( x, tabAreaHeight-1, x+w-1, tabAreaHeight-1 );
			break;
		}
	}
}

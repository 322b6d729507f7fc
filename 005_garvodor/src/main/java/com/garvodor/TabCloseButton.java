/*
 * Small component that paints the close icon of the hovered tab and reports a click on it as a
 * tab-close event. The tabbed pane places it at its closeBounds over the hovered tab and supplies
 * both icons. Hovered and pressed state choose the icon, and the button removes itself through
 * clearHover once the mouse leaves every tab.
 */
package com.garvodor;

import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComponent;
import javax.swing.plaf.UIResource;

/**
 * <X> component to close a tab.
 *
 */
class TabCloseButton extends JComponent
	implements MouseListener, UIResource {
	private boolean hovered;
	private boolean pressed;

    final FlatTabbedPane tabbedPane;

	TabCloseButton(FlatTabbedPane tabbedPane) {
        this.tabbedPane = tabbedPane;

		// closeIcon must already be loaded when the button is built, because its size is taken
		// from that icon.
		setSize(tabbedPane.closeIcon.getIconWidth(), tabbedPane.closeIcon.getIconHeight());
		addMouseListener(this);
	}

    @Override
	protected void paintComponent(Graphics g) {
		if (hovered || pressed)
			tabbedPane.closeHoverIcon.paintIcon(this, g, 0, 0);
		else
            tabbedPane.closeIcon.paintIcon(this, g, 0, 0);
	}

	//---- MouseListener ----------------------------------------

    @Override
	public void mouseClicked(MouseEvent e) {}

    @Override
	public void mouseEntered(MouseEvent e) {
		hovered = true;
		pressed = false;
		repaint();
	}

    @Override
	public void mouseExited(MouseEvent e) {
		hovered = false;
		pressed = false;
		repaint();

        // construct mouse point in tabbed pane coordinates
        int x = tabbedPane.closeBounds.x + e.getX();
        int y = tabbedPane.closeBounds.y + e.getY();

		// clear hover icon if mouse moved out of all tabs
        boolean found = (tabbedPane.indexAtLocation(x, y) >= 0);
        // The hover is cleared only when the mouse has left all tabs; moving back onto the tab
        // itself keeps the button in place.
        if (!found)
            tabbedPane.clearHover();
	}

    @Override
	public void mousePressed(MouseEvent e) {
		pressed = true;
		repaint();
	}

    @Override
	public void mouseReleased(MouseEvent e) {
		pressed = false;
		repaint();

		// fire tab close event
		if (contains(e.getX(), e.getY())) {
            // The index is read before clearHover, because clearHover resets hoverTab to -1.
            int tabIndex = tabbedPane.hoverTab;
            tabbedPane.clearHover();
            tabbedPane.fireTabClose(tabIndex);
		}
	}
}

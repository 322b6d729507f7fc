/*
 * Provides MessageDialog's content panel, whose preferred and minimum sizes are raised to at least
 * the dialog's minimum width and height. The width floor applies only while the dialog's
 * applyMinWidth flag is set, which addMessage clears for component messages.
 */
package com.garvodor;

import java.awt.Dimension;
import java.awt.LayoutManager;

import javax.swing.JPanel;

import net.miginfocom.swing.SwingContainerWrapper;

/**
 * Content panel that enforces a minimum width and height.
 */
class MinSizePanel
	extends JPanel
{
	final MessageDialog dialog;

	MinSizePanel(MessageDialog dlg, LayoutManager layoutManager, boolean isDoubleBuffered)
	{
		super(layoutManager, isDoubleBuffered);
		this.dialog = dlg;
	}

	@Override
	public Dimension getPreferredSize() {
		Dimension prefSize = super.getPreferredSize();
		return clampToMinimum( prefSize );
	}

	@Override
	public Dimension getMinimumSize() {
		Dimension minSize = super.getMinimumSize();
		return clampToMinimum( minSize );
	}

	/**
	 * Converts the logical minimums to pixels for this panel and takes the larger value per axis;
	 * with applyMinWidth false the width floor is 0, so only the height is raised.
	 */
	private Dimension clampToMinimum(Dimension minSize) {
		SwingContainerWrapper host = new SwingContainerWrapper( this );

		int w = dialog.applyMinWidth
			? MessageDialog.MIN_WIDTH.getPixels( 0, host, null )
			: 0;
		int h = MessageDialog.MIN_HEIGHT.getPixels( 0, host, null );

		return new Dimension( Math.max( minSize.width, w), Math.max( minSize.height, h) );
	}
}

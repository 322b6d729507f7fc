/*
 * Paints the strips a composite gains when it grows, by comparing its client area with the one
 * recorded at the previous resize event.
 */
package com.garvodor;

import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;

/**
 * Fills the newly exposed area when the composite is enlarged,
 * which otherwise would not be painted.
 */
class CanvasResizeListener
	extends ControlAdapter
{
	private Rectangle lastSize;

	final SwingHostComposite host;

	CanvasResizeListener(SwingHostComposite host)
	{
		this.host = host;
	}

	@Override
	public void controlResized( ControlEvent e )
	{
		Composite that = (Composite) e.widget;
		Rectangle currSize = that.getClientArea();
		// The first event only records the size, since there is nothing earlier to compare with.
		if( lastSize != null )
		{
			int diffWidth = currSize.width - lastSize.width;
			int diffHeight = currSize.height - lastSize.height;
			if( diffWidth > 0 || diffHeight > 0 )
			{
				// fill newly exposed area
				GC gc = new GC( (Composite) e.widget );
				try {
					// Example: 100x50 grown to 120x60 fills a full-width strip from y=50 that is
					// 10 high, and a full-height strip from x=100 that is 20 wide.
					gc.fillRectangle( currSize.x, lastSize.height, currSize.width, diffHeight );
					gc.fillRectangle( lastSize.width, currSize.y, diffWidth, currSize.height );
				} finally {
					gc.dispose();
				}
			}
		}
		lastSize = currSize;
	}
}

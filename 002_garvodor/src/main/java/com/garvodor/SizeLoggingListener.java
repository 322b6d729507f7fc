/*
 * Component listener that prints the host panel's title text and its new width,height to standard
 * output on each resize.
 */
package com.garvodor;

import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class SizeLoggingListener
	extends ComponentAdapter
{
	final CollapsiblePanel host;

	SizeLoggingListener( CollapsiblePanel host ) {
		this.host = host;
	}

	@Override
	public void componentResized( ComponentEvent e )
	{
		Dimension size = host.getSize();
		System.out.println( host.titleLabel.getText() + " " +
			size.width + ',' + size.height );
	}
}

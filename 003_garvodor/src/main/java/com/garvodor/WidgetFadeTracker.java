/*
 * A background thread that queues a PendingRunner on the Swing event thread every FRAME_DELAY
 * milliseconds, that is every 40 ms or about 25 times a second. It stops once stopTracking sets
 * the stop flag, and stopTracking also clears the owner's reference to the thread.
 */
package com.garvodor;

import javax.swing.SwingUtilities;

class WidgetFadeTracker
	extends Thread
{
	public WidgetFadeTracker(WidgetFadeManager owner)
	{
		super();
		this.owner = owner;
		setName("Laf-Widget fade tracker");
		stopped = false;
	}


	public static final int FRAME_DELAY = 40;

	@Override
	public void run()
	{
		while( !stopped )
		{
			try
			{
				Thread.sleep( FRAME_DELAY );
			}
			catch( InterruptedException e )
			{
				e.printStackTrace();
			}
			SwingUtilities.invokeLater( new PendingRunner(this) );
		}
	}


	private boolean stopped;

	protected void stopTracking()
	{
		stopped = true;
		owner.tracker = null;
	}

	final WidgetFadeManager owner;
}

package com.garvodor;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * {@link Listener} that removes itself on the first show event and then asynchronously
 * runs a task on the host, unless the host has been disposed meanwhile.
 */
class AsyncRunOnceListener
	implements Listener
{
	final Runnable task;
	final SwingHostComposite host;

	AsyncRunOnceListener( SwingHostComposite host, Runnable task ) {
		this.host = host;
		this.task = task;
	}

	@Override
	public void handleEvent( Event event ) {
		// 22 is the SWT show event
		event.widget.removeListener( 22, this );
		Display display = host.display;
		Runnable task = this.task;
		// The task runs later, and the host may be disposed by then; that case is checked when it
		// runs.
		display.asyncExec( () -> {
			if( host.isDisposed() )
				return;
			host.runWhenReady( task );
		} );
	}
}

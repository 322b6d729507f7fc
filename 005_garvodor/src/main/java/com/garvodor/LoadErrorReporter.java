/*
 * Runnable that readPalette queues on the event thread. After a one-second pause it shows a
 * palette load error naming the file path and the exception.
 */
package com.garvodor;

class LoadErrorReporter
	implements Runnable
{
	final BeanSpecFactory owner;
	final FileEntry source;
	final Exception error;

	LoadErrorReporter( BeanSpecFactory owner, FileEntry source, Exception error ) {
		this.owner = owner;
		this.source = source;
		this.error = error;
	}

	@Override
	public void run() {
		// sleep for one second
		try { Thread.sleep( 1000 ); } catch( InterruptedException e ) {}
		MessageDialog.showErrorMessage( owner.getOwner(),
			Messages.a( 256 ), Messages.a( 257,
				source.getPath(), error.toString() ) );
	}
}

package com.garvodor;

/**
 * Delivers a file-removed event of {@link AbstractPlatform} on the event dispatch thread.
 */
class FileRemovedTask
	implements Runnable
{
	private final AbstractPlatform platform;
	private final BeanSource file;

	FileRemovedTask( AbstractPlatform platform, BeanSource file ) {
		this.platform = platform;
		this.file = file;
	}

	@Override
	public void run() {
		platform.fireEventSync( file );
	}
}

package com.garvodor;

/**
 * Delivers a file-selected event of {@link AbstractPlatform} on the event dispatch thread.
 */
class FileSelectedTask
	implements Runnable
{
	private final AbstractPlatform platform;
	private final BeanSource file;

	FileSelectedTask( AbstractPlatform platform, BeanSource file ) {
		this.platform = platform;
		this.file = file;
	}

	@Override
	public void run() {
		platform.fireEventSync5( file );
	}
}

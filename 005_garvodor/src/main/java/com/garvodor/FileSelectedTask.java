package com.garvodor;

/**
 * Delivers a file-selected event of {@link AbstractPlatform} on the event dispatch thread.
 */
class FileSelectedTask
	implements Runnable
{
	private final AbstractPlatform platform;
	private final FileEntry file;

	FileSelectedTask( AbstractPlatform platform, FileEntry file ) {
		this.platform = platform;
		this.file = file;
	}

	@Override
	public void run() {
		platform.fireEventSync5( file );
	}
}

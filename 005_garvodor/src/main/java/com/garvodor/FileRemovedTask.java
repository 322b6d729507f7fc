package com.garvodor;

/**
 * Delivers a file-removed event of {@link AbstractPlatform} on the event dispatch thread.
 */
class FileRemovedTask
	implements Runnable
{
	private final AbstractPlatform platform;
	private final FileEntry file;

	FileRemovedTask( AbstractPlatform platform, FileEntry file ) {
		this.platform = platform;
		this.file = file;
	}

	@Override
	public void run() {
		platform.fireEventSync( file );
	}
}

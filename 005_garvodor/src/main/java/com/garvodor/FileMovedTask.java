package com.garvodor;

/**
 * Delivers a file-moved event of {@link AbstractPlatform} on the event dispatch thread.
 */
class FileMovedTask
	implements Runnable
{
	private final AbstractPlatform platform;
	private final FileEntry file;

	FileMovedTask( AbstractPlatform platform, FileEntry file ) {
		this.platform = platform;
		this.file = file;
	}

	@Override
	public void run() {
		platform.fireEventSync4( file );
	}
}

package com.garvodor;

/**
 * Delivers a file-changed event of {@link AbstractPlatform} on the event dispatch thread.
 */
class FileChangedTask
	implements Runnable
{
	private final AbstractPlatform platform;
	private final FileEntry file;

	FileChangedTask( AbstractPlatform platform, FileEntry file ) {
		this.platform = platform;
		this.file = file;
	}

	@Override
	public void run() {
		platform.fireEventSync3( file );
	}
}

package com.garvodor;

/**
 * Delivers a file-renamed event of {@link AbstractPlatform} on the event dispatch thread.
 */
class FileRenamedTask
	implements Runnable
{
	private final AbstractPlatform platform;
	private final FileEntry file;

	FileRenamedTask( AbstractPlatform platform, FileEntry file ) {
		this.platform = platform;
		this.file = file;
	}

	@Override
	public void run() {
		platform.fireEventSync2( file );
	}
}

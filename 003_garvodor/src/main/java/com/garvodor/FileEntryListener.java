package com.garvodor;

import java.util.EventListener;

/**
 * Listener for changes of the project's files, registered at the platform
 * ({@link FormEnvironment#addListener}, or for one file extension with addKeyedListener).
 */
public interface FileEntryListener
	extends EventListener
{
	void onFileAdded( FileEntry file );
	void onFileRemoved( FileEntry file );
	/** The file's content changed on disk. */
	void onFileChanged( FileEntry file );
	void onFileRenamed( FileEntry file );
	/** Pending changes are to be written to the file. */
	void onFileFlushed( FileEntry file );
	/** The file's content was modified in an editor of the host. */
	void onFileModified( FileEntry file );
}

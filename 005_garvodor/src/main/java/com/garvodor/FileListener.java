/*
 * Receives notifications that a FileEntry was added, removed, renamed, changed, moved or selected.
 */
package com.garvodor;

import java.util.EventListener;

public interface FileListener
	extends EventListener
{
	void fileAdded( FileEntry file );
	void fileRemoved( FileEntry file );

	void fileRenamed( FileEntry file );
	void fileChanged( FileEntry file );
	void fileMoved( FileEntry file );

	void fileSelected( FileEntry file );
}

/*
 * Implements all six FileListener callbacks as empty methods, so a subclass overrides only the
 * events it handles.
 */
package com.garvodor;

public abstract class FileListenerAdapter
	implements FileListener
{
	@Override
	public void fileAdded( FileEntry file ) {}
	@Override
	public void fileRemoved( FileEntry file ) {}
	@Override
	public void fileRenamed( FileEntry file ) {}
	@Override
	public void fileChanged( FileEntry file ) {}
	@Override
	public void fileMoved( FileEntry file ) {}
	@Override
	public void fileSelected( FileEntry file ) {}
}

package com.garvodor;

/**
 * Empty implementations of every FileListener method, so subclasses override only the events they
 * need.
 */
public abstract class FileListenerAdapter
	implements FileListener
{
	@Override
	public void fileAdded( BeanSource file ) {}
	@Override
	public void fileRemoved( BeanSource file ) {}
	@Override
	public void fileRenamed( BeanSource file ) {}
	@Override
	public void fileChanged( BeanSource file ) {}
	@Override
	public void fileMoved( BeanSource file ) {}
	@Override
	public void fileSelected( BeanSource file ) {}
}

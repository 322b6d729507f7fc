package com.garvodor;

import java.util.EventListener;

/**
 * Registered via DesignerContext.addFileListener, or addNamedFileListener for one path.
 */
public interface FileListener
	extends EventListener
{
	void fileAdded( BeanSource file );
	void fileRemoved( BeanSource file );

	void fileRenamed( BeanSource file );
	void fileChanged( BeanSource file );
	void fileMoved( BeanSource file );

	void fileSelected( BeanSource file );
}

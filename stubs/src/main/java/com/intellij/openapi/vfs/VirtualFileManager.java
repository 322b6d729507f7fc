package com.intellij.openapi.vfs;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: tells the listeners of file changes made through VirtualFile.
 */
public class VirtualFileManager
{
	private static final VirtualFileManager instance = new VirtualFileManager();

	private final List<VirtualFileListener> listeners = new ArrayList<>();

	public static VirtualFileManager getInstance() {
		return instance;
	}

	public static String constructUrl( String protocol, String path ) {
		return protocol + "://" + path;
	}

	public VirtualFile findFileByUrl( String url ) {
		String prefix = LocalFileSystem.PROTOCOL + "://";
		if( !url.startsWith( prefix ) )
			return null;
		return LocalFileSystem.getInstance().findFileByPath( url.substring( prefix.length() ) );
	}

	public void addVirtualFileListener( VirtualFileListener listener ) {
		listeners.add( listener );
	}

	public void removeVirtualFileListener( VirtualFileListener listener ) {
		listeners.remove( listener );
	}

	//---- events ----

	private void fire( java.util.function.Consumer<VirtualFileListener> call ) {
		for( VirtualFileListener l : new ArrayList<>( listeners ) )
			call.accept( l );
	}

	void fireFileCreated( Object requestor, VirtualFile file ) {
		VirtualFileEvent e = new VirtualFileEvent( requestor, file, file.getName(), file.getParent() );
		fire( l -> l.fileCreated( e ) );
	}

	void fireContentsChanged( Object requestor, VirtualFile file ) {
		VirtualFileEvent e = new VirtualFileEvent( requestor, file, file.getName(), file.getParent() );
		fire( l -> l.contentsChanged( e ) );
	}

	void fireBeforeFileDeletion( Object requestor, VirtualFile file ) {
		VirtualFileEvent e = new VirtualFileEvent( requestor, file, file.getName(), file.getParent() );
		for( VirtualFileListener l : new ArrayList<>( listeners ) )
			l.beforeFileDeletion( e );
	}

	void fireFileDeleted( Object requestor, VirtualFile file ) {
		VirtualFileEvent e = new VirtualFileEvent( requestor, file, file.getName(), file.getParent() );
		fire( l -> l.fileDeleted( e ) );
	}

	void firePropertyChanged( Object requestor, VirtualFile file, String propertyName, Object oldValue, Object newValue ) {
		VirtualFilePropertyEvent e = new VirtualFilePropertyEvent( requestor, file, propertyName, oldValue, newValue );
		fire( l -> l.propertyChanged( e ) );
	}
}

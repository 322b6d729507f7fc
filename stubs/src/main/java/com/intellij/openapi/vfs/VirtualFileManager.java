package com.intellij.openapi.vfs;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.vfs.newvfs.BulkFileListener;
import com.intellij.openapi.vfs.newvfs.events.VFileContentChangeEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileCreateEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileDeleteEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileMoveEvent;
import com.intellij.openapi.vfs.newvfs.events.VFilePropertyChangeEvent;
import com.intellij.util.messages.Topic;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: tells the listeners of file changes made through VirtualFile.
 */
public class VirtualFileManager
{
	public static final Topic<BulkFileListener> VFS_CHANGES = new Topic<>( "VFS changes", BulkFileListener.class );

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

	private void fire( VFileEvent bulkEvent, java.util.function.Consumer<VirtualFileListener> call ) {
		List<VFileEvent> events = Collections.singletonList( bulkEvent );
		BulkFileListener bulk = (ApplicationManager.getApplication() != null)
			? ApplicationManager.getApplication().getMessageBus().syncPublisher( VFS_CHANGES )
			: null;
		if( bulk != null )
			bulk.before( events );
		for( VirtualFileListener l : new ArrayList<>( listeners ) )
			call.accept( l );
		if( bulk != null )
			bulk.after( events );
	}

	void fireFileCreated( Object requestor, VirtualFile file ) {
		VirtualFileEvent e = new VirtualFileEvent( requestor, file, file.getName(), file.getParent() );
		fire( new VFileCreateEvent( requestor, file ), l -> l.fileCreated( e ) );
	}

	void fireContentsChanged( Object requestor, VirtualFile file ) {
		VirtualFileEvent e = new VirtualFileEvent( requestor, file, file.getName(), file.getParent() );
		fire( new VFileContentChangeEvent( requestor, file ), l -> l.contentsChanged( e ) );
	}

	void fireBeforeFileDeletion( Object requestor, VirtualFile file ) {
		VirtualFileEvent e = new VirtualFileEvent( requestor, file, file.getName(), file.getParent() );
		for( VirtualFileListener l : new ArrayList<>( listeners ) )
			l.beforeFileDeletion( e );
	}

	void fireFileDeleted( Object requestor, VirtualFile file ) {
		VirtualFileEvent e = new VirtualFileEvent( requestor, file, file.getName(), file.getParent() );
		fire( new VFileDeleteEvent( requestor, file ), l -> l.fileDeleted( e ) );
	}

	void fireFileMoved( Object requestor, VirtualFile file, VirtualFile oldParent, VirtualFile newParent ) {
		VirtualFileMoveEvent e = new VirtualFileMoveEvent( requestor, file, oldParent, newParent );
		fire( new VFileMoveEvent( requestor, file, oldParent, newParent ), l -> l.fileMoved( e ) );
	}

	void firePropertyChanged( Object requestor, VirtualFile file, String propertyName, Object oldValue, Object newValue ) {
		VirtualFilePropertyEvent e = new VirtualFilePropertyEvent( requestor, file, propertyName, oldValue, newValue );
		fire( new VFilePropertyChangeEvent( requestor, file, propertyName, oldValue, newValue ), l -> l.propertyChanged( e ) );
	}
}

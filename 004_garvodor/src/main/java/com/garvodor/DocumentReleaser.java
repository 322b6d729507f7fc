/*
 * Tracks designer sessions against weak references to their documents. A session is disposed once
 * its document has been garbage collected or its source is no longer valid. Sweeps run every ten
 * seconds on a Swing timer started by the first register call, and also when a file with the jfd
 * extension is deleted. When the map empties, the timer stops, the file listener is removed and
 * the singleton is dropped, so the next getInstance builds and registers a fresh one.
 */
package com.garvodor;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.vfs.VirtualFileAdapter;
import com.intellij.openapi.vfs.VirtualFileEvent;
import com.intellij.openapi.vfs.VirtualFileManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.Timer;

//---- class DocumentReleaser ---------------------------------------------

/**
 * Releases designer sessions whose documents are no longer used.
 */
class DocumentReleaser
	extends VirtualFileAdapter
{
	private static DocumentReleaser instance;

	private final HashMap<DesignerSession, WeakReference<Document>> documents = new HashMap<>();
	private Timer timer;

	static DocumentReleaser getInstance() {
		if( instance == null ) {
			instance = new DocumentReleaser();
			VirtualFileManager.getInstance().addVirtualFileListener( instance );
		}
		return instance;
	}

	void register( DesignerSession session, Document document ) {
		if( session == null )
			return;

		// Registering the same session again replaces its weak reference. The document is never
		// held strongly here, so it can be collected as usual.
		documents.put( session, new WeakReference<>( document ) );

		if( timer == null ) {
			timer = new Timer( 10000, e -> releaseUnused() );
			timer.start();
		}
	}

	@Override
	public void fileDeleted( VirtualFileEvent event ) {
		if( !"jfd".equals( event.getFile().getExtension() ) )
			return;

		releaseUnused();
	}

	private void releaseUnused() {
		for( Iterator<Map.Entry<DesignerSession, WeakReference<Document>>> i = documents.entrySet().iterator();
			 i.hasNext(); )
		{
			// check if session is no longer used
			Map.Entry<DesignerSession, WeakReference<Document>> e = i.next();
			DesignerSession session = e.getKey();
			if( e.getValue().get() == null || (session.getSource() != null && !session.getSource().isValid() ) ) {
				session.dispose();
				i.remove();
			}
		}

		// stop timer if there are no more documents
		if( documents.isEmpty() ) {
			timer.stop();
			timer = null;

			VirtualFileManager.getInstance().removeVirtualFileListener( instance );
			instance = null;
		}
	}
}

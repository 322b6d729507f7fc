package com.garvodor;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.vfs.VirtualFileAdapter;
import com.intellij.openapi.vfs.VirtualFileEvent;
import com.intellij.openapi.vfs.VirtualFileManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.Timer;

/**
 * Cleanup (dispose) forms whose documents are gone or whose form file no longer exists.
 */
class DocumentCleanupListener
	extends VirtualFileAdapter
	implements ActionListener
{
	/**
	 * Created lazily and cleared again once no forms remain, so a later getInstance registers a
	 * fresh file listener.
	 */
	private static DocumentCleanupListener instance;

	private final HashMap<DesignerContext2, WeakReference<Document>> documents = new HashMap<>();
	private Timer timer;

	static DocumentCleanupListener getInstance() {
		if( instance == null ) {
			instance = new DocumentCleanupListener();
			VirtualFileManager.getInstance().addVirtualFileListener( instance );
		}
		return instance;
	}

	void register( DesignerContext2 formElement, Document document ) {
		if( formElement == null )
			return;

		// The weak reference lets the document be collected. Registering the same form again
		// replaces its entry.
		documents.put( formElement, new WeakReference<>( document ) );
		if( timer == null ) {
			// One shared timer checks every 10,000 ms and is started only when none is running.
			timer = new Timer( 10000, this );
			timer.start();
		}
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		cleanup();
	}

	@Override
	public void fileDeleted( VirtualFileEvent event ) {
		// Only the deletion of a .jfd file triggers an immediate cleanup.
		if( "jfd".equals( event.getFile().getExtension() ) )
			cleanup();
	}

	private void cleanup() {
		// Entries are removed through the iterator so the map can shrink during the loop.
		for( Iterator<Map.Entry<DesignerContext2, WeakReference<Document>>> i = documents.entrySet().iterator(); i.hasNext(); ) {
			Map.Entry<DesignerContext2, WeakReference<Document>> e = i.next();
			// A form without a form file is kept for as long as its document is still referenced.
			DesignerContext2 formElement = e.getKey();

			// if document was garbage collected or the form file no longer exists, then
			// dispose the form and remove entry from documents map
			if( e.getValue().get() == null ||
			    (formElement.getFormLocation() != null && !formElement.getFormLocation().isFile()) ) {
				formElement.dispose();
				i.remove();
			}
		}

		// if no forms to cleanup, stop timer and remove this listener
		if( documents.isEmpty() ) {
			// When the map is empty the timer stops and the listener unregisters itself. The next
			// register starts them again.
			timer.stop();
			timer = null;
			VirtualFileManager.getInstance().removeVirtualFileListener( instance );
			instance = null;
		}
	}
}

package com.garvodor;

import java.awt.Component;
import java.awt.EventQueue;
import java.io.File;
import java.util.HashMap;
import java.util.prefs.Preferences;

import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.event.EventListenerList;

/**
 * The platform that hosts the designer (e.g. {@link IdeaPlatform}); handles
 * {@link FileListener}s.
 * <p>
 * The dispatching happens in this class. Concrete classes must forward all
 * resources changes to the {@code fireFile...} methods.
 * <p>
 * It is also the designer's {@link FormEnvironment} (the host sets it for {@link AppContext} too,
 * see {@link ApplicationAccess#setPlatform}): those members are answered from the platform's own
 * ({@link AbstractEventHub} is the same base of another generation).
 */
public abstract class AbstractPlatform
	implements FormEnvironment
{
	/**
	 * Listeners notified for every file, regardless of extension.
	 */
	private final EventListenerList listeners = new EventListenerList();

	/**
	 * Created on first keyed registration. Each key maps to a list that is removed again when it
	 * becomes empty.
	 */
	private HashMap<String,EventListenerList> listenersByKey;
	/**
	 * Snapshot of the map keys, rebuilt whenever a key is added or removed, so hasListenersFor can
	 * scan an array.
	 */
	private String[] listenerKeys;

	//---- platform ----------------------------------------------------------

	public abstract boolean isIde();
	public abstract String getPlatformName();
	public abstract String getPlatformId();
	public abstract String getVersionInfo();

	/** Returns the project context of a module (null = the workspace-wide context). */
	public abstract FormProject getFormFile( Object context );
	public abstract FormProject[] getContexts();

	public abstract String[] getStaticClasspath();
	public abstract String[] getNativeLibraryPath();

	public abstract UiFactory getUiFactory();
	/** Returns the host's code navigator, or null if it has none. */
	public abstract ChangeHandler getCodeNavigator();

	public abstract boolean isStandalone();

	public abstract Preferences getPreferences();
	public abstract Preferences getStoredPreferences();

	public abstract File getRedistDir();

	public abstract void reportResult( Status result );

	public abstract FileEntry createSource( File file, FormProject context );
	public abstract FileEntry createSourceOrDetached( File file, FormProject context );

	public abstract String getTypeName( int type );
	public abstract Icon getTypeIcon( int type );
	public abstract Icon getBadgeIcon( int type );

	public FileEntry getUserLibraryFolder() {
		// create user folder in home directory if necessary
		String home = System.getProperty( "user.home" );
		File userLibraryDir = new File( home, ".jformdesigner" );
		// The result is not checked. The bean source is returned whether or not the folder exists.
		userLibraryDir.mkdirs();

		return new LocalFileEntry( userLibraryDir );
	}

	public String getResourceString( int resourceID ) {
		return null;
	}

	public void addFileListener( FileListener listener ) {
		listeners.add( FileListener.class, listener );
		onListenerAdded();
	}

	public void removeFileListener( FileListener listener ) {
		listeners.remove( FileListener.class, listener );
		onListenerRemoved();
	}

	public void addFileListener( String key, FileListener listener ) {
		// Keys are extensions including the dot, for example ".form". The check runs only with
		// assertions enabled.
		assert key.charAt( 0 ) == '.';

		if( listenersByKey == null )
			listenersByKey = new HashMap<String,EventListenerList>();

		EventListenerList l = listenersByKey.get( key );
		if( l == null ) {
			l = new EventListenerList();
			listenersByKey.put( key, l );

			// Only a new key changes the key set. Adding to an existing key leaves the snapshot as
			// is.
			updateListenerKeys();
		}
		l.add( FileListener.class, listener );

		onListenerAdded();
	}

	public void removeFileListener( String key, FileListener listener ) {
		assert key.charAt( 0 ) == '.';

		if( listenersByKey == null )
			return;

		EventListenerList l = listenersByKey.get( key );
		if( l == null )
			return;
		l.remove( FileListener.class, listener );
		// Dropping empty lists keeps hasListeners() false once the last keyed listener is gone.
		if( l.getListenerCount() == 0 ) {
			listenersByKey.remove( key );

			updateListenerKeys();
		}

		onListenerRemoved();
	}

	protected void onListenerAdded() {
		// do nothing (may be overwritten by subclasses)
	}

	protected void onListenerRemoved() {
		// do nothing (may be overwritten by subclasses)
	}

	public void addLocationClient( FileEntry location, Object client ) {
		// do nothing (may be overwritten by subclasses)
	}

	public void removeLocationClient( FileEntry location, Object client ) {
		// do nothing (may be overwritten by subclasses)
	}

	public void refresh() {
		// do nothing (may be overwritten by subclasses)
	}

	/**
	 * Runs synchronously on the calling thread unless overridden.
	 */
	public void runTask( Runnable runnable ) {
		// may be overridden by subclasses
		runnable.run();
	}

	public void runLater( Runnable runnable ) {
		// Always queued, even when already on the event dispatch thread.
		EventQueue.invokeLater( runnable );
	}

	public boolean isAvailable() {
		// may be overridden by subclasses
		return true;
	}

	public void handleName( String name ) {
		// may be overridden by subclasses
	}

	private void updateListenerKeys() {
		listenerKeys = listenersByKey.keySet().toArray( new String[listenersByKey.size()] );
	}

	/**
	 * Returns whether there are any registered listeners.
	 * To be used by subclasses to check whether event sending can be skipped if
	 * there is no need to notify anyone.
	 */
	protected boolean hasListeners() {
		// The keyed map never holds empty lists, so a non-empty map means at least one keyed
		// listener exists.
		return (listeners.getListenerCount( FileListener.class ) > 0) ||
			(listenersByKey != null && !listenersByKey.isEmpty());
	}

	/**
	 * Returns whether there are any registered listeners for given file name.
	 * To be used by subclasses to check whether event sending can be skipped if
	 * there is no need to notify anyone.
	 */
	protected boolean hasListenersFor( String name ) {
		if( listenerKeys != null ) {
			for( String key : listenerKeys ) {
				// A suffix match: key ".form" matches "a/Foo.form".
				if( name.endsWith( key ) )
					return true;
			}
		}

		// Global listeners receive every file, so any of them makes the answer true.
		return listeners.getListenerCount( FileListener.class ) > 0;
	}

	/**
	 * To be used by subclasses.
	 *
	 * @param file new file
	 */
	protected void fireFileAdded( final FileEntry file ) {
		// all listeners are called in event dispatch thread
		if( EventQueue.isDispatchThread() )
			fireEventAsync( file );
		else {
			// Off the event dispatch thread the event is queued and arrives after this method
			// returns. On it, listeners run before return. All fire methods follow this rule.
			EventQueue.invokeLater( new Runnable() {
				@Override
				public void run() {
					fireEventAsync( file );
				}
			} );
		}
	}

	/**
	 * To be used by subclasses.
	 *
	 * @param file deleted file
	 */
	protected void fireFileRemoved( final FileEntry file ) {
		if( EventQueue.isDispatchThread() )
			fireEventSync( file );
		else
			EventQueue.invokeLater( new FileRemovedTask( this, file ) );
	}

	/**
	 * To be used by subclasses.
	 *
	 * @param file renamed file
	 */
	protected void fireFileRenamed( final FileEntry file ) {
		if( EventQueue.isDispatchThread() )
			fireEventSync2( file );
		else
			EventQueue.invokeLater( new FileRenamedTask( this, file ) );
	}

	/**
	 * To be used by subclasses.
	 *
	 * @param file changed file
	 */
	protected void fireFileChanged( final FileEntry file ) {
		if( EventQueue.isDispatchThread() )
			fireEventSync3( file );
		else
			EventQueue.invokeLater( new FileChangedTask( this, file ) );
	}

	/**
	 * To be used by subclasses.
	 *
	 * @param file moved file
	 */
	protected void fireFileMoved( final FileEntry file ) {
		if( EventQueue.isDispatchThread() )
			fireEventSync4( file );
		else
			EventQueue.invokeLater( new FileMovedTask( this, file ) );
	}

	/**
	 * To be used by subclasses.
	 *
	 * @param file selected file
	 */
	protected void fireFileSelected( final FileEntry file ) {
		if( EventQueue.isDispatchThread() )
			fireEventSync5( file );
		else
			EventQueue.invokeLater( new FileSelectedTask( this, file ) );
	}

	/**
	 * Global listeners are notified before the listeners for the file's extension.
	 */
	private void fireEventAsync( FileEntry file ) {
		notifyFileAdded( listeners.getListenerList(), file );
		if( listenersByKey != null ) {
			EventListenerList l = findListenerList( file.getName() );
			if( l != null )
				notifyFileAdded( l.getListenerList(), file );
		}
	}

	final void fireEventSync( FileEntry file ) {
		notifyFileRemoved( listeners.getListenerList(), file );
		if( listenersByKey != null ) {
			EventListenerList l = findListenerList( file.getName() );
			if( l != null )
				notifyFileRemoved( l.getListenerList(), file );
		}
	}

	final void fireEventSync2( FileEntry file ) {
		notifyFileRenamed( listeners.getListenerList(), file );
		if( listenersByKey != null ) {
			EventListenerList l = findListenerList( file.getName() );
			if( l != null )
				notifyFileRenamed( l.getListenerList(), file );
		}
	}

	final void fireEventSync3( FileEntry file ) {
		notifyFileChanged( listeners.getListenerList(), file );
		if( listenersByKey != null ) {
			EventListenerList l = findListenerList( file.getName() );
			if( l != null )
				notifyFileChanged( l.getListenerList(), file );
		}
	}

	final void fireEventSync4( FileEntry file ) {
		notifyFileMoved( listeners.getListenerList(), file );
		if( listenersByKey != null ) {
			EventListenerList l = findListenerList( file.getName() );
			if( l != null )
				notifyFileMoved( l.getListenerList(), file );
		}
	}

	final void fireEventSync5( FileEntry file ) {
		notifyFileSelected( listeners.getListenerList(), file );
		if( listenersByKey != null ) {
			EventListenerList l = findListenerList( file.getName() );
			if( l != null )
				notifyFileSelected( l.getListenerList(), file );
		}
	}

	private void notifyFileAdded( Object[] eventListeners, FileEntry file ) {
		// EventListenerList stores (class, listener) pairs, so the step is 2. Iterating from the
		// end notifies the most recently added listener first. The list replaces its array on
		// change, so adding or removing listeners during notification does not affect this pass.
		for( int i = eventListeners.length-2; i >= 0; i -= 2 ) {
			if( eventListeners[i] == FileListener.class )
				((FileListener)eventListeners[i+1]).fileAdded( file );
		}
	}

	private void notifyFileRemoved( Object[] eventListeners, FileEntry file ) {
		for( int i = eventListeners.length-2; i >= 0; i -= 2 ) {
			if( eventListeners[i] == FileListener.class )
				((FileListener)eventListeners[i+1]).fileRemoved( file );
		}
	}

	private void notifyFileRenamed( Object[] eventListeners, FileEntry file ) {
		for( int i = eventListeners.length-2; i >= 0; i -= 2 ) {
			if( eventListeners[i] == FileListener.class )
				((FileListener)eventListeners[i+1]).fileRenamed( file );
		}
	}

	private void notifyFileChanged( Object[] eventListeners, FileEntry file ) {
		for( int i = eventListeners.length-2; i >= 0; i -= 2 ) {
			if( eventListeners[i] == FileListener.class )
				((FileListener)eventListeners[i+1]).fileChanged( file );
		}
	}

	private void notifyFileMoved( Object[] eventListeners, FileEntry file ) {
		for( int i = eventListeners.length-2; i >= 0; i -= 2 ) {
			if( eventListeners[i] == FileListener.class )
				((FileListener)eventListeners[i+1]).fileMoved( file );
		}
	}

	private void notifyFileSelected( Object[] eventListeners, FileEntry file ) {
		for( int i = eventListeners.length-2; i >= 0; i -= 2 ) {
			if( eventListeners[i] == FileListener.class )
				((FileListener)eventListeners[i+1]).fileSelected( file );
		}
	}

	private EventListenerList findListenerList( String name ) {
		// Example: "Foo.form" gives ".form". Names without a dot have no keyed listeners.
		int lastDot = name.lastIndexOf( '.' );
		if( lastDot < 0 )
			return null;

		String extension = name.substring( lastDot );
		return listenersByKey.get( extension );
	}

	//---- FormEnvironment --------------------------------------------------

	/** The platform's listener for each FormChangeListener (one, whatever key it is added for). */
	private HashMap<FormChangeListener,FileListener> entryListeners;

	@Override
	public ProjectContext getProjectContext() {
		return null;
	}

	@Override
	public FileEntry getSettingsRoot() {
		return getUserLibraryFolder();
	}

	@Override
	public String getLabel( int id ) {
		return getResourceString( id );
	}

	@Override
	public void addListener( FormChangeListener l ) {
		addFileListener( toFileListener( l ) );
	}

	@Override
	public void removeListener( FormChangeListener l ) {
		if( entryListeners != null && entryListeners.containsKey( l ) )
			removeFileListener( entryListeners.get( l ) );
	}

	@Override
	public void addKeyedListener( String ext, FormChangeListener l ) {
		addFileListener( ext, toFileListener( l ) );
	}

	@Override
	public void removeKeyedListener( String ext, FormChangeListener l ) {
		if( entryListeners != null && entryListeners.containsKey( l ) )
			removeFileListener( ext, entryListeners.get( l ) );
	}

	private FileListener toFileListener( FormChangeListener l ) {
		if( entryListeners == null )
			entryListeners = new HashMap<>();
		return entryListeners.computeIfAbsent( l, FormChangeListenerBridge::new );
	}

	@Override
	public void onFileOpened( FileEntry file, Object context ) {
		addLocationClient( file, context );
	}

	@Override
	public void onFileClosed( FileEntry file, Object context ) {
		removeLocationClient( file, context );
	}

	@Override
	public void onMessage( String id ) {
		handleName( id );
	}

	@Override
	public void flush() {
		refresh();
	}

	@Override
	public void runNow( Runnable runnable ) {
		runTask( runnable );
	}

	@Override
	public boolean isEnabled() {
		return isAvailable();
	}

	@Override
	public boolean supportsProjects() {
		return isIde();
	}

	@Override
	public String getAppName() {
		return getPlatformName();
	}

	@Override
	public String getHomepage() {
		return getPlatformId();
	}

	@Override
	public String getDisplayName() {
		return getVersionInfo();
	}

	@Override
	public FormProject getContext( Object fileOrProject ) {
		return getFormFile( fileOrProject );
	}

	@Override
	public FormProject[] getAllContexts() {
		return getContexts();
	}

	@Override
	public String[] getPaletteNames() {
		return getStaticClasspath();
	}

	@Override
	public String[] getPaletteCategories() {
		return getNativeLibraryPath();
	}

	@Override
	public boolean isCompactMode() {
		return isIde();
	}

	@Override
	public Preferences getRootPrefs() {
		return getStoredPreferences();
	}

	@Override
	public File getHomeDirectory() {
		return getRedistDir();
	}

	@Override
	public void logMessage( Status message ) {
		reportResult( message );
	}

	@Override
	public FileEntry createFileEntry( File file, FormProject context ) {
		return createSource( file, context );
	}

	@Override
	public FileEntry createWritableEntry( File file, FormProject context ) {
		return createSourceOrDetached( file, context );
	}

	@Override
	public Icon getIcon( int width ) {
		return getTypeIcon( width );
	}

	@Override
	public Icon getSmallIcon( int width ) {
		return getBadgeIcon( width );
	}

	@Override
	public void add( FileEntry fe, Object param ) {
		addLocationClient( fe, param );
	}

	@Override
	public void remove( FileEntry fe, Object param ) {
		removeLocationClient( fe, param );
	}

	@Override
	public EditorHooks getEditorHooks() {
		return null;
	}

	@Override
	public FormViewSupport getDialogFactory() {
		UiFactory uiFactory = getUiFactory();
		return new FormViewSupport() {
			@Override
			public JPopupMenu createPopupMenu( ActionGroup actionGroup ) {
				return uiFactory.createPopupMenu( actionGroup );
			}

			@Override
			public JScrollPane createScrollPane( Component view ) {
				return uiFactory.wrapInScrollPane( view );
			}

			@Override
			public void setReadOnly( boolean readOnly ) {
				uiFactory.setUseOptionPaneIcons( readOnly );
			}

			@Override
			public void openURL( String url ) {
				uiFactory.openBrowser( url );
			}
		};
	}

	/**
	 * Passes the platform's file events on to a {@link FormChangeListener}.
	 */
	private static class FormChangeListenerBridge
		implements FileListener
	{
		private final FormChangeListener l;

		FormChangeListenerBridge( FormChangeListener l ) {
			this.l = l;
		}

		@Override
		public void fileAdded( FileEntry file ) {
			l.onFileAdded( file );
		}

		@Override
		public void fileRemoved( FileEntry file ) {
			l.onFileRemoved( file );
		}

		@Override
		public void fileRenamed( FileEntry file ) {
			l.onFileRenamed( file );
		}

		@Override
		public void fileChanged( FileEntry file ) {
			l.onFileChanged( file );
		}

		@Override
		public void fileMoved( FileEntry file ) {
			l.onFileRenamed( file );
		}

		@Override
		public void fileSelected( FileEntry file ) {
			// a FormChangeListener is not told of selections
		}
	}
}

/*
 * Keeps this hub attached as a listener to every workbench window, to each page in them and to
 * each part in those pages, and passes every part event to its own listener list. The constructor
 * attaches to windows that already exist, then the window and page callbacks attach to windows and
 * pages opened later. dispose runs the same steps in reverse, so clients register once here rather
 * than on each page.
 */
package com.garvodor;

import org.eclipse.core.runtime.ListenerList;
import org.eclipse.ui.IPageListener;
import org.eclipse.ui.IPartListener;
import org.eclipse.ui.IWindowListener;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Tracks all workbench windows and pages and forwards their part events
 * to the registered part listeners.
 */
class WorkbenchListenerHub
	implements IPageListener, IPartListener, IWindowListener
{
	/**
	 * Identity mode compares listeners with ==, so adding the same instance twice keeps one entry
	 * and removal matches that exact instance.
	 */
	private final ListenerList<IPartListener> listeners = new ListenerList<>( ListenerList.IDENTITY );

	WorkbenchListenerHub() {
		IWorkbench workbench = PlatformUI.getWorkbench();

		for( IWorkbenchWindow window : workbench.getWorkbenchWindows() )
			windowOpened( window );

		// Attaches to existing windows first and then listens for new ones, so no window already
		// open is missed.
		workbench.addWindowListener( this );
	}

	void dispose() {
		IWorkbench workbench = PlatformUI.getWorkbench();

		for( IWorkbenchWindow window : workbench.getWorkbenchWindows() )
			windowClosed( window );

		workbench.removeWindowListener( this );
	}

	public void addPartListener( IPartListener l ) {
		listeners.add( l );
	}

	public void removePartListener( IPartListener l ) {
		listeners.remove( l );
	}

	@Override
    public void windowOpened( IWorkbenchWindow window ) {
		for( IWorkbenchPage page : window.getPages() )
			pageOpened( page );

		// Pages already in the window are attached directly; the page listener covers pages opened
		// later.
		window.addPageListener( this );
	}

	@Override
    public void windowClosed( IWorkbenchWindow window ) {
		// Stops page callbacks before detaching the pages, so none are attached again while
		// closing.
		window.removePageListener( this );

		for( IWorkbenchPage page : window.getPages() )
			pageClosed( page );
	}

	@Override
    public void windowActivated( IWorkbenchWindow window ) {}
	@Override
    public void windowDeactivated( IWorkbenchWindow window ) {}

	@Override
    public void pageOpened( IWorkbenchPage page ) {
		page.addPartListener( this );
	}

	@Override
    public void pageClosed( IWorkbenchPage page ) {
		page.removePartListener( this );
	}

	@Override
    public void pageActivated( IWorkbenchPage page ) {}

	@Override
	public void partActivated( IWorkbenchPart part ) {
		// getListeners returns a snapshot array, so a listener may add or remove listeners during
		// dispatch without disturbing this loop.
		for( Object l : listeners.getListeners() )
			((IPartListener) l).partActivated( part );
	}

	@Override
	public void partBroughtToTop( IWorkbenchPart part ) {
		for( Object l : listeners.getListeners() )
			((IPartListener) l).partBroughtToTop( part );
	}

	@Override
	public void partClosed( IWorkbenchPart part ) {
		for( Object l : listeners.getListeners() )
			((IPartListener) l).partClosed( part );
	}

	@Override
	public void partDeactivated( IWorkbenchPart part ) {
		for( Object l : listeners.getListeners() )
			((IPartListener) l).partDeactivated( part );
	}

	@Override
	public void partOpened( IWorkbenchPart part ) {
		for( Object l : listeners.getListeners() )
			((IPartListener) l).partOpened( part );
	}
}

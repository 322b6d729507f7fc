package com.garvodor;

/**
 * Tracks the handle registered under the default key and sizes it like
 * a handle that was moved.
 */
public class SingleSelectionTracker
	implements SelectionListener
{
	/**
	 * Keys are compared by identity; handleAdded treats a null key as this one.
	 */
	public static final Object NO_SELECTION = 0;

	private Backdrop selectedHandle;

	@Override
	public void handleAdded( Backdrop handle, Object key ) {
		if( key == null )
			key = NO_SELECTION;

		// A later handle added under the default key replaces the earlier one.
		if( key == NO_SELECTION )
			selectedHandle = handle;
	}

	@Override
	public void handleRemoved( Backdrop handle ) {
		if( handle == selectedHandle )
			selectedHandle = null;
	}

	@Override
	public void handleMoved( Backdrop moveHandle ) {
		// Only an active handle is resized: it is placed at the origin with the moved handle's
		// size.
		if( selectedHandle != null && selectedHandle.isActive() )
			selectedHandle.setHandleBounds( 0, 0, moveHandle.width, moveHandle.height );
	}

	@Override
	public void clear() {
	}
}

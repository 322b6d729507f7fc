/*
 * Hooks Eclipse preference import. If the incoming tree contains an instance node for
 * com.garvodor, the current instance preferences are cleared recursively first, so imported values
 * are not merged with old keys. A filter refresh is then queued, and the node goes on to the
 * default handling.
 */
package com.garvodor;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.core.runtime.preferences.PreferenceModifyListener;
import org.eclipse.swt.widgets.Display;
import org.osgi.service.prefs.BackingStoreException;
import org.osgi.service.prefs.Preferences;

/**
 * Removes all instance preferences of com.garvodor before preferences are applied.
 */
public abstract class PreferenceResetListener
	extends PreferenceModifyListener
{
	@Override
	public IEclipsePreferences preApply( IEclipsePreferences node ) {
		try {
			// Checks the incoming tree but clears the live instance-scope node. A
			// BackingStoreException skips the clearing but still lets the refresh be scheduled.
			if( node.nodeExists( "instance/com.garvodor" ) )
				clearPreferences( InstanceScope.INSTANCE.getNode( "com.garvodor" ) );
		} catch( BackingStoreException ex ) {
			// ignore
		}

		// refresh asynchronously
		Display.getDefault().asyncExec( () -> SafeRunner2.runOnEventQueue( () -> FilterModel.getInstance().refresh() ) );

		// Returns whatever the superclass makes of the node; this method does not change the node
		// itself.
		return super.preApply( node );
	}

	private void clearPreferences( Preferences node )
		throws BackingStoreException
	{
		// Keys are taken as an array first, so removing them inside the loop does not disturb the
		// iteration.
		String[] keys = node.keys();
		for( String key : keys )
			node.remove( key );

		String[] children = node.childrenNames();
		// The recursion removes values only; the child nodes themselves remain.
		for( String child : children )
			clearPreferences( node.node( child ) );
	}
}

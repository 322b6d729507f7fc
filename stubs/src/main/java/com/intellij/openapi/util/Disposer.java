package com.intellij.openapi.util;

import com.intellij.openapi.Disposable;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: keeps the parent/child tree of disposables.
 */
public class Disposer
{
	private static final Map<Disposable, List<Disposable>> children = new IdentityHashMap<>();

	public static synchronized void register( Disposable parent, Disposable child ) {
		children.computeIfAbsent( parent, p -> new ArrayList<>() ).add( child );
	}

	/**
	 * Disposes the children registered under the object (last first), then the object itself.
	 */
	public static void dispose( Disposable disposable ) {
		List<Disposable> list;
		synchronized( Disposer.class ) {
			list = children.remove( disposable );
		}
		if( list != null ) {
			for( int i = list.size() - 1; i >= 0; i-- )
				dispose( list.get( i ) );
		}
		disposable.dispose();
	}
}

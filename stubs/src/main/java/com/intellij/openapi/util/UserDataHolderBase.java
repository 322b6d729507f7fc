package com.intellij.openapi.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: keeps user data by key.
 */
public class UserDataHolderBase
{
	private final Map<Key<?>, Object> userData = new HashMap<>();

	@SuppressWarnings( "unchecked" )
	public synchronized <T> T getUserData( Key<T> key ) {
		return (T) userData.get( key );
	}

	public synchronized <T> void putUserData( Key<T> key, T value ) {
		if( value != null )
			userData.put( key, value );
		else
			userData.remove( key );
	}
}

package com.intellij.openapi.components;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: a service whose state the host stores (see State).
 */
public interface PersistentStateComponent<T>
{
	T getState();

	void loadState( T state );
}

package com.intellij.openapi.vfs.newvfs.events;

import com.intellij.openapi.vfs.VirtualFile;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: a changed file property.
 */
public class VFilePropertyChangeEvent
	extends VFileEvent
{
	private final String propertyName;
	private final Object oldValue;
	private final Object newValue;

	public VFilePropertyChangeEvent( Object requestor, VirtualFile file, String propertyName, Object oldValue, Object newValue ) {
		super( requestor, file );
		this.propertyName = propertyName;
		this.oldValue = oldValue;
		this.newValue = newValue;
	}

	public String getPropertyName() {
		return propertyName;
	}

	public Object getOldValue() {
		return oldValue;
	}

	public Object getNewValue() {
		return newValue;
	}
}

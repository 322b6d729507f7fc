package com.intellij.openapi.roots;

import java.util.EventObject;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: a change of module roots.
 */
public class ModuleRootEvent
	extends EventObject
{
	public ModuleRootEvent( Object source ) {
		super( source );
	}
}

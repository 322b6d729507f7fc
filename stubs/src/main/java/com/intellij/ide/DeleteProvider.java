package com.intellij.ide;

import com.intellij.openapi.actionSystem.DataContext;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: the delete action of a component (asked by data id).
 */
public interface DeleteProvider
{
	void deleteElement( DataContext dataContext );

	boolean canDeleteElement( DataContext dataContext );
}

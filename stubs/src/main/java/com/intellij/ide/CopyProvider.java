package com.intellij.ide;

import com.intellij.openapi.actionSystem.DataContext;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: the copy action of a component (asked by data id).
 */
public interface CopyProvider
{
	void performCopy( DataContext dataContext );

	boolean isCopyEnabled( DataContext dataContext );

	boolean isCopyVisible( DataContext dataContext );
}

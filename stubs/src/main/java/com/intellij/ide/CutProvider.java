package com.intellij.ide;

import com.intellij.openapi.actionSystem.DataContext;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: the cut action of a component (asked by data id).
 */
public interface CutProvider
{
	void performCut( DataContext dataContext );

	boolean isCutEnabled( DataContext dataContext );

	boolean isCutVisible( DataContext dataContext );
}

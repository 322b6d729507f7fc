package com.intellij.ide;

import com.intellij.openapi.actionSystem.DataContext;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: the paste action of a component (asked by data id).
 */
public interface PasteProvider
{
	void performPaste( DataContext dataContext );

	boolean isPastePossible( DataContext dataContext );

	boolean isPasteEnabled( DataContext dataContext );
}

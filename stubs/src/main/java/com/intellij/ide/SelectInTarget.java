package com.intellij.ide;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: a view that can select a file.
 */
public interface SelectInTarget
{
	String getToolWindowId();

	void selectIn( SelectInContext context, boolean requestFocus );
}

package com.garvodor;

/**
 * The platform's code navigator: shows a method of a form's Java source in the host's editor
 * (e.g. the event handler of a component). {@link AbstractPlatform#getCodeNavigator()} returns
 * null where the host has none.
 */
public interface ChangeHandler
{
	void handleChange( FormProject context, FileEntry source, String className, String methodName, String[] paramTypes )
		throws DesignerException;
}

package com.intellij.openapi.wm;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Key;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.swing.SwingUtilities;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: keeps the tool windows of a project by id.
 */
public class ToolWindowManager
{
	private static final Key<ToolWindowManager> KEY = Key.create( "ToolWindowManager" );

	private final Map<String, ToolWindow> toolWindows = new LinkedHashMap<>();

	public static synchronized ToolWindowManager getInstance( Project project ) {
		ToolWindowManager manager = project.getUserData( KEY );
		if( manager == null ) {
			manager = new ToolWindowManager();
			project.putUserData( KEY, manager );
		}
		return manager;
	}

	public ToolWindow registerToolWindow( String id, boolean canCloseContent, ToolWindowAnchor anchor,
		Disposable parentDisposable, boolean canWorkInDumbMode )
	{
		if( toolWindows.containsKey( id ) )
			throw new IllegalArgumentException( "tool window '" + id + "' is already registered" );
		// canCloseContent and canWorkInDumbMode are ignored; the window keeps only its id and
		// anchor, while the IDE applies both flags.
		ToolWindow toolWindow = new ToolWindow( id, anchor );
		toolWindows.put( id, toolWindow );
		Disposer.register( parentDisposable, () -> unregisterToolWindow( id ) );
		return toolWindow;
	}

	public void unregisterToolWindow( String id ) {
		toolWindows.remove( id );
	}

	public ToolWindow getToolWindow( String id ) {
		return toolWindows.get( id );
	}

	public void invokeLater( Runnable runnable ) {
		SwingUtilities.invokeLater( runnable );
	}
}

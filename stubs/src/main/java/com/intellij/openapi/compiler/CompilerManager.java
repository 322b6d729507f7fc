package com.intellij.openapi.compiler;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: tells the listeners of finished compilations.
 */
public class CompilerManager
{
	private static final Key<CompilerManager> KEY = Key.create( "CompilerManager" );

	private final Project project;
	private final List<CompilationStatusListener> listeners = new ArrayList<>();

	private CompilerManager( Project project ) {
		this.project = project;
	}

	public static synchronized CompilerManager getInstance( Project project ) {
		CompilerManager manager = project.getUserData( KEY );
		if( manager == null ) {
			manager = new CompilerManager( project );
			project.putUserData( KEY, manager );
		}
		return manager;
	}

	/**
	 * Only stored: this stub never compiles or calls listeners; the IDE calls them after each
	 * compilation.
	 */
	public void addCompilationStatusListener( CompilationStatusListener listener ) {
		listeners.add( listener );
	}

	public void removeCompilationStatusListener( CompilationStatusListener listener ) {
		listeners.remove( listener );
	}

}

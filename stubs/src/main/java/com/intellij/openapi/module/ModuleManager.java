package com.intellij.openapi.module;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: the modules of a project.
 */
public class ModuleManager
{
	private static final Key<ModuleManager> KEY = Key.create( "ModuleManager" );

	private final Module[] modules;

	private ModuleManager( Project project ) {
		// This stub always makes exactly one module per project, named after it, whereas IntelliJ
		// loads a project's modules from its model.
		modules = new Module[] { new Module( project.getName(), project, new java.io.File( project.getBasePath() ) ) };
	}

	public static synchronized ModuleManager getInstance( Project project ) {
		ModuleManager manager = project.getUserData( KEY );
		if( manager == null ) {
			manager = new ModuleManager( project );
			project.putUserData( KEY, manager );
		}
		return manager;
	}

	public Module[] getModules() {
		return modules.clone();
	}
}

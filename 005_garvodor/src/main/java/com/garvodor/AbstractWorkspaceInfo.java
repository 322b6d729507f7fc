package com.garvodor;

import java.awt.Component;
import java.util.prefs.Preferences;

/**
 * Base of the design context that spans all open projects ({@link WorkspaceProjectInfo}): it has
 * no folder, settings or dependencies of its own and is not configured.
 */
abstract class AbstractWorkspaceInfo
	extends AbstractProjectInfo
{
	@Override
	public String getName() {
		return "Workspace";
	}

	@Override
	public FileEntry getProjectFolder() {
		return null;
	}

	@Override
	public Preferences getPreferences() {
		return null;
	}

	@Override
	public boolean canConfigure() {
		return false;
	}

	@Override
	public void configure( Component invoker ) {
	}

	@Override
	public boolean hasDependency( String dependencyName ) {
		return false;
	}

	@Override
	public void addDependency( String dependencyName, String[] classJarUrls, String[] sourceJarUrls, String[] docJarUrls ) {
	}

	@Override
	public void runCommand( Runnable runnable, String commandName ) {
		IdeaUtil.runCommand( null, runnable, commandName );
	}
}

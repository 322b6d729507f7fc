package com.intellij.ide;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: the views of a project that can select a file.
 */
public class SelectInManager
{
	private static final Key<SelectInManager> KEY = Key.create( "SelectInManager" );

	private final List<SelectInTarget> targets = new ArrayList<>();

	public static synchronized SelectInManager getInstance( Project project ) {
		SelectInManager manager = project.getUserData( KEY );
		if( manager == null ) {
			manager = new SelectInManager();
			project.putUserData( KEY, manager );
		}
		return manager;
	}

	public SelectInTarget[] getTargets() {
		return targets.toArray( new SelectInTarget[targets.size()] );
	}
}

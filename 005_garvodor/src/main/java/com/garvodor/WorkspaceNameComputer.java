/*
 * Builds the workspace id from the names of all open projects; WorkspaceProjectInfo.getId runs it
 * inside a read action.
 */
package com.garvodor;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.util.Computable;

class WorkspaceNameComputer
	implements Computable<String>
{
	private final WorkspaceProjectInfo owner;

	WorkspaceNameComputer( WorkspaceProjectInfo owner ) {
		this.owner = owner;
	}

	public String computeName() {
		Project[] ips = ProjectManager.getInstance().getOpenProjects();
		StringBuilder tmp = new StringBuilder();
		tmp.append( "idea" );

		// Example: open projects a and b give idea-a-b, and with none open the result is idea
		// alone.
		for( int i = 0; i < ips.length; i++ )
			tmp.append( '-' ).append( ips[i].getName() );

		return tmp.toString();
	}

	@Override
	public String compute() {
		return computeName();
	}
}

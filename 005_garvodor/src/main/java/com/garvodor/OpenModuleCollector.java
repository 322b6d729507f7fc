/*
 * Read-action task that WorkspaceProjectInfo uses to list the form project of every module in
 * every open IntelliJ project, in project order and then module order.
 */
package com.garvodor;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;

import java.util.ArrayList;

class OpenModuleCollector
	implements Runnable
{
	private final WorkspaceProjectInfo owner;
	private final ArrayList modules;

	OpenModuleCollector( WorkspaceProjectInfo owner, ArrayList modules ) {
		this.owner = owner;
		this.modules = modules;
	}

	@Override
	public void run() {
		Project[] ips = ProjectManager.getInstance().getOpenProjects();

		for( int i = 0, ipsLength = ips.length; i < ipsLength; i++ ) {
			Module[] modArray = ModuleManager.getInstance( ips[i] ).getModules();

			for( int j = 0; j < modArray.length; j++ ) {
				FormProject module = ApplicationAccess.getInstance().getFormFile( modArray[j] );
				// A form project already in the list (by equals) is skipped, so each appears once;
				// the contains check makes this quadratic in the number of modules.
				if( !modules.contains( module ) )
					modules.add( module );
			}
		}
	}
}

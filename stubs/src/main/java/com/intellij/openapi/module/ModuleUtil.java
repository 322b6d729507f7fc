package com.intellij.openapi.module;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.vfs.VirtualFile;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: finds the module of a file.
 */
public class ModuleUtil
{
	/**
	 * The module whose content root holds the file, or null.
	 */
	public static Module findModuleForFile( VirtualFile file, Project project ) {
		String path = file.getPath();
		for( Module module : ModuleManager.getInstance( project ).getModules() ) {
			for( VirtualFile root : ModuleRootManager.getInstance( module ).getContentRoots() ) {
				String rootPath = root.getPath();
				if( path.equals( rootPath ) || path.startsWith( rootPath + "/" ) )
					return module;
			}
		}
		return null;
	}
}

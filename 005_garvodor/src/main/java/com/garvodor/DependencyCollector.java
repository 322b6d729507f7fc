/*
 * Read-action task used by ModuleProjectInfo.getDependencies: for each module that the owner's
 * module depends on, in dependency order, adds the form project that ApplicationAccess returns,
 * with no duplicate or null check.
 */
package com.garvodor;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.roots.ModuleRootManager;

import java.util.ArrayList;

class DependencyCollector
	implements Runnable
{
	private final ModuleProjectInfo owner;
	private final ArrayList result;

	DependencyCollector( ModuleProjectInfo owner, ArrayList result ) {
		this.owner = owner;
		this.result = result;
	}

	@Override
	public void run() {
		Module[] moduleDependencies = ModuleRootManager.getInstance( owner.getModule() ).getDependencies();
		for( int i = 0, moduleDependenciesLength = moduleDependencies.length; i < moduleDependenciesLength; i++ )
			result.add( ApplicationAccess.getInstance().getFormFile( moduleDependencies[i] ) );
	}
}

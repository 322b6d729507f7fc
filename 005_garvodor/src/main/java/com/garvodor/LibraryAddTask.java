/*
 * Write-action task created by ModuleProjectInfo.addDependency that only forwards the stored
 * library name and jar arrays to addLibrary, since that work changes files, the library table and
 * module roots.
 */
package com.garvodor;

class LibraryAddTask implements Runnable {
	private final ModuleProjectInfo owner;
	private final String dependencyName;
	private final String[] classJarUrls;
	private final String[] sourceJarUrls;
	private final String[] docJarUrls;

	LibraryAddTask( ModuleProjectInfo owner, String dependencyName, String[] classJarUrls, String[] sourceJarUrls, String[] docJarUrls ) {
		this.owner = owner;
		this.dependencyName = dependencyName;
		this.classJarUrls = classJarUrls;
		this.sourceJarUrls = sourceJarUrls;
		this.docJarUrls = docJarUrls;
	}

	@Override
	public void run() {
		owner.addLibrary( dependencyName, classJarUrls, sourceJarUrls, docJarUrls );
	}
}

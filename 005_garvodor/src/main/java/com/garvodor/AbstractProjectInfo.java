/*
 * Maps the ProjectContextBase members onto a smaller set of abstract module queries that
 * subclasses answer, most overrides forwarding straight to one of them under another name. Path
 * resolution chooses by flag between the class path and the source folder paths. Editing source
 * folders and editing the class path both go through the same configure call. No state is held
 * here.
 */
package com.garvodor;

import java.awt.Component;

/**
 * Base of the IntelliJ design contexts (a module, the workspace): the context members a
 * module answers ({@link ModuleProjectInfo}), from which the {@link ProjectContextBase}
 * members are answered.
 */
abstract class AbstractProjectInfo
	extends ProjectContextBase
{
	public abstract String getTypeName();
	public abstract String getId();
	public abstract String getName();
	public abstract FileEntry getProjectFolder();
	public abstract FileKey[] getSourceFolders();
	public abstract String[] getClassPath( boolean runtimeClassPath );
	public abstract boolean canConfigure();
	public abstract void configure( Component invoker );
	public abstract boolean hasDependency( String dependencyName );
	public abstract void addDependency( String dependencyName, String[] classJarUrls, String[] sourceJarUrls, String[] docJarUrls );
	public abstract void runCommand( Runnable runnable, String commandName );
	public abstract int getJavaVersion();
	public abstract boolean isUseTabCharacter();

	//---- ProjectContextBase ----

	@Override
	public String getProjectTypeName() {
		return getTypeName();
	}

	@Override
	public String getProjectName() {
		return getId();
	}

	@Override
	public String getDisplayName() {
		return getName();
	}

	@Override
	public FileEntry getRootFolder() {
		return getProjectFolder();
	}

	@Override
	public FileKey[] getSourceFolderEntries() {
		return getSourceFolders();
	}

	/**
	 * For the class loader (ProjectClassLoaders) the module's class path, else its source folders.
	 */
	@Override
	public String[] getSourceFolders( boolean forClassLoader ) {
		// Example: forClassLoader true gives getResolvedPaths(false, true), hence
		// getClassPath(true); false gives the source folder paths, and the second flag is then
		// unused.
		return getResolvedPaths( !forClassLoader, forClassLoader );
	}

	@Override
	public String[] getResolvedPaths( boolean sourceFolders, boolean requireContainers ) {
		// When source folders are not asked for, requireContainers is passed on as getClassPath's
		// runtimeClassPath flag.
		if( !sourceFolders )
			return getClassPath( requireContainers );

		FileKey[] folders = getSourceFolders();
		String[] paths = new String[folders.length];
		// Each folder key becomes its file's path, one entry per folder in the same order, so an
		// empty folder array gives an empty result.
		for( int i = 0; i < folders.length; i++ )
			paths[i] = folders[i].getFile().getPath();
		return paths;
	}

	@Override
	public FormProject[] getChildContexts() {
		return getDependencies();
	}

	@Override
	public boolean isOpen() {
		// Contexts of this kind always report themselves as open.
		return true;
	}

	@Override
	public boolean isEditable() {
		return canConfigure();
	}

	@Override
	public void editSourceFolders( Component context ) {
		configure( context );
	}

	@Override
	public void editClasspath( Component context ) {
		configure( context );
	}

	@Override
	public boolean canHandle( String property ) {
		return hasDependency( property );
	}

	@Override
	public void notifyChanged( String property, String[] values1, String[] values2, String[] values3 ) {
		addDependency( property, values1, values2, values3 );
	}

	@Override
	public void runTask( Runnable task, String displayName ) {
		runCommand( task, displayName );
	}

	@Override
	public int getTargetJavaVersion() {
		return getJavaVersion();
	}

	@Override
	public boolean isUseTabs() {
		return isUseTabCharacter();
	}

	@Override
	public CodeFormatter getFormatter() {
		// No formatter is supplied, so callers get null unless a subclass overrides this.
		return null;
	}
}

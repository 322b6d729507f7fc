/*
 * Caches the classes of one project, looking through its source folders and the application's
 * palette names, with the shared JRE cache as parent. refresh rebuilds that path list and then
 * refreshes the parent, and the cache file is named after the project's class path when there is
 * one.
 */
package com.garvodor;

/**
 * Cache of classes found in a project.
 */
class FileClassNameCache
	extends ClassNameCache
{
	private final FormProject source;
	private String[] cachedNames;

	FileClassNameCache( FormProject source ) {
		super( jreClassNames );
		this.source = source;
	}

	@Override
	public void refresh() {
		// Recomputed on each refresh, so getPaths returns null until refresh has run.
		cachedNames = StringUtils.concat( source.getSourceFolders( false ), AppContext.getInstance().getPaletteNames() );

		if( parent != null )
			parent.refresh();
	}

	@Override
	protected String[] getPaths() {
		return cachedNames;
	}

	@Override
	protected String getCacheFileName() {
		String classPath = source.getClassPath();
		return (classPath == null)
			? "classnamecache.dat"
			: "classnamecache-" + classPath + ".dat";
	}

	@Override
	protected String getDisplayName() {
		return super.getDisplayName() + " \"" + source.getClassPath() + "\"";
	}
}

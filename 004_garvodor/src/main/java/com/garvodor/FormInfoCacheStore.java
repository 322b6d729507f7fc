/*
 * Supplies a CacheStore with the form file paths of one project and a cache file name for that
 * project. collectFilePaths must run before getFilePaths, which otherwise returns null.
 */
package com.garvodor;

/**
 * Store that is used for form info cache (per project).
 */
class FormInfoCacheStore
	extends CacheStore
{
	final private FormProject project;
	private String[] formFilePaths;

	FormInfoCacheStore( FormProject project ) {
		this.project = project;
	}

	@Override
	public void collectFilePaths() {
		FormFileInfo[] formFileInfos = project.getFormFiles();
		formFilePaths = new String[formFileInfos.length];
		for( int i = 0; i < formFileInfos.length; i++ )
			formFilePaths[i] = formFileInfos[i].getSource().getFile().getAbsolutePath();
	}

	@Override
	protected String[] getFilePaths() {
		return formFilePaths;
	}

	@Override
	protected String getCacheFileName() {
		String projectName = project.getName();
		// Example: a project named demo uses formInfoCache-demo.dat, and a project with a null
		// name uses formInfoCache.dat.
		return (projectName == null) ? "formInfoCache.dat"
									 : "formInfoCache-" + projectName + ".dat";
	}

	@Override
	protected FormProject getProject() {
		return project;
	}

	@Override
	protected String getDescription() {
		return super.getDescription() + " \"" + project.getName() + '\"';
	}
}

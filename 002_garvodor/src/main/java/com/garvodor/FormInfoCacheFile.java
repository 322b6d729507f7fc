/*
 * Form-info cache for one project, stored in a file named after the project. getPaths returns null
 * until refreshPaths has collected the absolute source path of each form file in the project.
 */
package com.garvodor;

class FormInfoCacheFile
	extends FormCacheBase
{
	private final FormProject project;
	private String[] formFilePaths;

	FormInfoCacheFile( FormProject project ) {
		this.project = project;
	}

	@Override
	public void refreshPaths() {
		FormFile2[] formFiles = this.project.getFormFiles();
		this.formFilePaths = new String[formFiles.length];
		for (int i = 0; i < formFiles.length; i++) {
			FormFile2 file = formFiles[i];
			this.formFilePaths[i] = file.getSource().getFile().getAbsolutePath();
		}
	}

	@Override
	protected String[] getPaths() {
		return this.formFilePaths;
	}

	@Override
	protected String getCacheFileName() {
		String projectName = this.project.getName();
		// A null project name gives "formInfoCache.dat"; a project named "demo" gives
		// "formInfoCache-demo.dat".
		return (projectName == null)
			? "formInfoCache.dat"
			: "formInfoCache-" + projectName + ".dat";
	}

	@Override
	protected FormProject getFormInfo() {
		return this.project;
	}

	@Override
	protected String getDescription() {
		return super.getDescription() + " \"" + this.project.getName() + '"';
	}
}

package com.garvodor;

import javax.swing.JFileChooser;

/**
 * Project properties: the class path of the project (the JARs and class folders of the beans its
 * forms use).
 */
class ClasspathPage
	extends SourceFoldersPage
{
	@Override
	protected String getDescription() {
		return "The JAR files and class folders of the JavaBeans that the forms of the project use.";
	}

	@Override
	protected int getFileSelectionMode() {
		return JFileChooser.FILES_AND_DIRECTORIES;
	}

	@Override
	protected String[] getPaths() {
		return project.getClasspath();
	}

	@Override
	protected void setPaths( String[] paths ) {
		project.setClasspath( paths );
	}
}

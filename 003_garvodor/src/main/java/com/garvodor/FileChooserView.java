/*
 * Shows the given project and its collected subprojects as chooser roots, with the properties icon
 * for files.
 */
package com.garvodor;

class FileChooserView
	extends ProjectFileSystemView
{
    public FileChooserView(FormProject project) {
	super(StringUtils.concat(new FormProject[] { project }, FormFileUtils.collectSubProjects(project)));

	fileIcon = StandardIcons.getIcon(StandardIcons.ICON_PROPERTIES);
    }
}

/*
 * Shows the given project followed by the subprojects FormFileUtils collects for it, with
 * directories drawn using an IconFactory standard icon.
 */
package com.garvodor;

class BundleFileSystemView
	extends ProjectFileSystemView
{
	public BundleFileSystemView( FormProject formData ) {
		super( StringUtils.concat( new FormProject[] { formData }, FormFileUtils.collectSubProjects( formData ) ) );
		directoryIcon = IconFactory.getStandardIcon( 52 );
	}
}

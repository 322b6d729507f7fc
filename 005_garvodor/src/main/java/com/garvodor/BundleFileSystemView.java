package com.garvodor;

class BundleFileSystemView
	extends ProjectFileSystemView
{
	/**
	 * File system view over the form's project, with its own directory icon.
	 */
	public BundleFileSystemView( DesignContext formData ) {
		super( StringUtils.combine( new DesignContext[] { formData }, ErrorLogger.getLogger( formData ) ) );
		directoryIcon = IconFactory.getStandardIcon( 52 );
	}
}

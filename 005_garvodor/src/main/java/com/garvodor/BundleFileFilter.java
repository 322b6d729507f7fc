/*
 * Lets the bundle file chooser show every directory and WarnedFile entry, but only those other
 * files ending in .properties or .xml that BundleUtils.isBundleFileName also accepts.
 */
package com.garvodor;

import java.io.File;
import java.io.FileFilter;

class BundleFileFilter
	implements FileFilter
{
	final NewBundleFileDialog dialog;

	BundleFileFilter( NewBundleFileDialog dialog ) {
		this.dialog = dialog;
	}

	@Override
	public boolean accept( File pathname ) {
		if( pathname.isDirectory() || pathname instanceof WarnedFile )
			return true;

		String fileName = pathname.getName();
		return (fileName.endsWith( ".properties" ) || fileName.endsWith( ".xml" ))
			&& BundleUtils.isBundleFileName( fileName );
	}
}

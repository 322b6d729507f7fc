/*
 * Supplies file chooser icons that mark the host class file, the output source folder of each
 * project form and each project resource path. Marked files are looked up by exact File key.
 * Otherwise a directory inside an output source folder gets the folder icon and a file ending in
 * .jar gets the jar icon. Anything else returns null, leaving the choice of icon to the chooser.
 */
package com.garvodor;

import java.io.File;
import java.util.HashMap;

import javax.swing.Icon;
import javax.swing.filechooser.FileView;

public class ResourceFileView
	extends FileView
{
	/**
	 * Distinct objects, compared by identity, tag the role of each marked file.
	 */
	private static final Object userMarker = new Object();
	private static final Object projectMarker = new Object();
	private static final Object pathMarker = new Object();

	private final HashMap<File, Object> markers = new HashMap<File, Object>();

	private final Icon userIcon;
	private final Icon projectIcon;
	private final Icon pathIcon;
	private final Icon folderIcon;
	private final Icon jarIcon;

	public ResourceFileView( File hostClassFile, FormProject project ) {
		super();

		if( hostClassFile != null )
			markers.put( hostClassFile, userMarker );

		FormFile2[] formFiles = project.getFormFiles();
		for( FormFile2 formFile : formFiles ) {
			File outputJavaSourceDir = formFile.getOutput().getSourceDir();
			if( outputJavaSourceDir != null )
				markers.put( outputJavaSourceDir, projectMarker );
		}

		String[] projectResourcePaths = project.getResourcePaths( false );
		for( String projectResourcePath : projectResourcePaths )
			markers.put( new File( projectResourcePath ), pathMarker );

		userIcon = StandardIcons.getIcon( 10 );
		projectIcon = StandardIcons.getIcon( 11 );
		pathIcon = StandardIcons.getIcon( 12 );
		folderIcon = StandardIcons.getIcon( 13 );
		jarIcon = StandardIcons.getIcon( 53 );
	}

	@Override
	public Icon getIcon( File f ) {
		// special projects markers?
		Object marker = markers.get( f );
		if( marker == userMarker )
			return userIcon;
		if( marker == projectMarker )
			return projectIcon;
		if( marker == pathMarker )
			return pathIcon;

		// project folders use other icon
		if( f.isDirectory() ) {
			// Walks every ancestor up to the root, so folders nested at any depth under an output
			// source folder get the folder icon.
			for( File parent = f.getParentFile(); parent != null; parent = parent.getParentFile() ) {
				if( markers.get( parent ) == projectMarker )
					return folderIcon;
			}
		}

		// icon for jar files?
		else if( f.getName().endsWith( ".jar" ) )
			return jarIcon;

		return null;
	}
}

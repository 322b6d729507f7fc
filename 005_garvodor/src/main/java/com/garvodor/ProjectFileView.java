package com.garvodor;

import java.io.File;
import java.util.HashMap;

import javax.swing.Icon;
import javax.swing.filechooser.FileView;

/**
 * File view that uses project related icons for the project root,
 * source folders, class path entries, folders below source folders
 * and JAR files.
 *
 * @see ProjectFileSystemView
 */
public class ProjectFileView
	extends FileView
{
	/**
	 * Compared by identity in getIcon, so only these exact objects match.
	 */
	private static final Object PROJECT_MARKER = new Object();
	private static final Object SOURCE_FOLDER_MARKER = new Object();
	private static final Object CLASSPATH_MARKER = new Object();

	/**
	 * Keyed by java.io.File equality, which compares path names. A lookup only matches the same
	 * path form.
	 */
	private final HashMap<File, Object> markers = new HashMap<File, Object>();

	private final Icon projectIcon;
	private final Icon sourceFolderIcon;
	private final Icon classpathIcon;
	private final Icon folderIcon;
	private final Icon jarIcon;

	/**
	 * Later puts overwrite earlier ones. A path that is both a source folder and a class path
	 * entry gets the class path marker. A source folder equal to the project root gets the source
	 * folder marker.
	 */
	public ProjectFileView( File projectRoot, ProjectContext projectContext ) {
		// project root
		if( projectRoot != null )
			markers.put( projectRoot, PROJECT_MARKER );

		// source folders
		SourceFolder2[] sourceFolders = projectContext.getSourceFolders();
		for( SourceFolder2 folder : sourceFolders ) {
			File file = folder.getFolder().getFile();
			if( file == null )
				continue;
			markers.put( file, SOURCE_FOLDER_MARKER );
		}

		// class path entries
		for( String path : projectContext.getClasspath( false ) )
			markers.put( new File( path ), CLASSPATH_MARKER );

		projectIcon = IconFactory.getStandardIcon( 10 );
		sourceFolderIcon = IconFactory.getStandardIcon( 11 );
		classpathIcon = IconFactory.getStandardIcon( 12 );
		folderIcon = IconFactory.getStandardIcon( 13 );
		jarIcon = IconFactory.getStandardIcon( 53 );
	}

	@Override
	public Icon getIcon( File f ) {
		// Marked paths get their icon whether they are folders or files.
		Object marker = markers.get( f );
		if( marker == PROJECT_MARKER )
			return projectIcon;
		if( marker == SOURCE_FOLDER_MARKER )
			return sourceFolderIcon;
		if( marker == CLASSPATH_MARKER )
			return classpathIcon;

		// Walks every ancestor up to the file system root, so the cost grows with path depth.
		if( f.isDirectory() ) {
			// if a folder lies somewhere below a source folder, use folder icon
			File parent = f.getParentFile();
			while( parent != null ) {
				if( markers.get( parent ) == SOURCE_FOLDER_MARKER )
					return folderIcon;
				parent = parent.getParentFile();
			}
		} else {
			// Case-sensitive suffix check.
			if( f.getName().endsWith( ".jar" ) )
				return jarIcon;
		}

		// Null lets the file chooser UI use its default icon.
		return null;
	}
}

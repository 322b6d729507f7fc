package com.garvodor;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;

import javax.swing.Icon;
import javax.swing.filechooser.FileSystemView;

/**
 * File-system view with its own root folders and icons.
 */
public abstract class DesignerFileSystemView
	extends FileSystemView
{
	/**
	 * roots must be non-empty and rootSet must hold the same files. Both are dereferenced without
	 * null checks.
	 */
	protected File[] roots;
	protected HashSet<File> rootSet;

	public Icon rootIcon;
	public Icon directoryIcon;
	public Icon fileIcon;

	@Override
	public File[] getRoots() {
		// Returns the array itself, not a copy.
		return roots;
	}

	@Override
	public File createNewFolder( File containingDir ) throws IOException {
		// delegate to default file-system view
		return FileSystemView.getFileSystemView().createNewFolder( containingDir );
	}

	@Override
	public File getDefaultDirectory() {
		// Both the default and the home directory are the first root.
		return roots[0];
	}

	@Override
	public File getHomeDirectory() {
		return roots[0];
	}

	@Override
	public String getSystemDisplayName( File f ) {
		// placeholder files show their own name
		if( f instanceof PlaceholderFile )
			return f.getName();

		// for root directories append path in parentheses
		if( rootSet.contains( f ) )
			return super.getSystemDisplayName( f ) + " (" + f.getAbsolutePath() + ")";

		return super.getSystemDisplayName( f );
	}

	@Override
	public Icon getSystemIcon( File f ) {
		// Checked first, so placeholders never get a root, directory or file icon.
		if( f instanceof PlaceholderFile )
			return IconLoader.loadIcon( "com/formdev/toolkit/resources/dialog/message_warning.png" );

		// use dedicated root dir icon
		if( rootIcon != null && rootSet.contains( f ) )
			return rootIcon;

		// use directory icon for directories
		if( directoryIcon != null && f.isDirectory() )
			return directoryIcon;

		// use default file icon if available
		if( fileIcon != null )
			return fileIcon;

		return super.getSystemIcon( f );
	}

	@Override
	public boolean isRoot( File f ) {
		// Relative files are never roots, even if rootSet contains them.
		if( f == null || !f.isAbsolute() )
			return false;

		return rootSet.contains( f );
	}

	@Override
	public File getParentDirectory( File dir ) {
		// Returning null stops upward navigation at a root.
		if( rootSet.contains( dir ) )
			return null;

		return super.getParentDirectory( dir );
	}
}

/*
 * FileSystemView built on the roots array and rootSet, which subclasses fill: roots serve as the
 * default and home directories, stop parent navigation and show their absolute path, while folder
 * creation goes to the platform view. Both fields are read without null checks, so they must be
 * set before use, and roots must hold at least one file.
 */
package com.garvodor;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;

import javax.swing.Icon;
import javax.swing.filechooser.FileSystemView;

public abstract class DesignerFileSystemView
	extends FileSystemView
{
	protected File[] roots;
	protected HashSet<File> rootSet;

	public Icon computerIcon;
	public Icon directoryIcon;
	public Icon fileIcon;

	@Override
	public File[] getRoots() {
		return roots;
	}

	@Override
	public File createNewFolder( File containingDir )
		throws IOException
	{
		return FileSystemView.getFileSystemView().createNewFolder( containingDir );
	}

	@Override
	public File getDefaultDirectory() {
		return roots[0];
	}

	@Override
	public File getHomeDirectory() {
		return roots[0];
	}

	@Override
	public String getSystemDisplayName( File f ) {
		String name = super.getSystemDisplayName( f );
		if( rootSet.contains( f ) )
			name += " (" + f.getAbsolutePath() + ")";
		return name;
	}

	@Override
	public Icon getSystemIcon( File f ) {
		// Order: the warning icon for a WarnedFile, then computerIcon for roots, directoryIcon for
		// directories, fileIcon for the rest, and finally the platform icon; each custom icon
		// applies only when it is set.
		if( f instanceof WarnedFile )
			return IconLoader.loadIcon( "com/formdev/toolkit/resources/dialog/message_warning.png" );

		if( computerIcon != null && rootSet.contains( f ) )
			return computerIcon;
		if( directoryIcon != null && f.isDirectory() )
			return directoryIcon;
		if( fileIcon != null )
			return fileIcon;

		return super.getSystemIcon( f );
	}

	@Override
	public boolean isRoot( File f ) {
		if( f == null || !f.isAbsolute() )
			return false;
		return rootSet.contains( f );
	}

	@Override
	public File getParentDirectory( File dir ) {
		if( rootSet.contains( dir ) )
			return null;
		return super.getParentDirectory( dir );
	}
}

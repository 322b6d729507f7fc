package com.garvodor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;

import javax.swing.Icon;
import javax.swing.filechooser.FileSystemView;

class ProjectFileSystemView
	extends FileSystemView
{
	private final File[] roots;
	private final HashSet<File> rootSet;
	private final Icon rootIcon;

	ProjectFileSystemView(DesignContext context) {
		// the existing directories among the context paths and default roots become the roots
		String[] paths =
			StringUtils.concatenate(
				context.getPaths(false),
				ApplicationAccess.getInstance().getDefaultRoots());
		// Context paths come before default roots, so roots[0] prefers a context directory.
		ArrayList<File> r = new ArrayList<File>(paths.length);
		for (String path : paths) {
			File file = new File(path);
			if (file.isDirectory())
				r.add(file);
		}
		roots = r.toArray(new File[r.size()]);
		// Matches by File.equals, which compares path names, so a differently spelled path to the
		// same directory is not a root.
		rootSet = new HashSet<File>(r);
		rootIcon = IconFactory.createIcon(12);
	}

	public File[] getRoots() {
		return roots;
	}

	public File createNewFolder(File containingDir) throws IOException {
		// use default file system view
		return FileSystemView.getFileSystemView().createNewFolder(containingDir);
	}

	//---- extension of superclass ------------------------------------------

	public File getDefaultDirectory() {
		// Assumes at least one listed path is an existing directory; with none, roots[0] throws.
		return roots[0];
	}

	public File getHomeDirectory() {
		return roots[0];
	}

	public String getSystemDisplayName(File f) {
		// Roots display their full path instead of a short name.
		if (rootSet.contains(f))
			return f.getAbsolutePath();
		return super.getSystemDisplayName(f);
	}

	public Icon getSystemIcon(File f) {
		if (rootSet.contains(f))
			return rootIcon;
		return super.getSystemIcon(f);
	}

	public boolean isRoot(File f) {
		// Relative files never count as roots.
		return (f != null && f.isAbsolute() ? rootSet.contains(f) : false);
	}
}

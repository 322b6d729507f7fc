/*
 * Supplies file-chooser icons. The constructor maps the project file, each entry's source file and
 * each recent path to a marker object, and getIcon looks the file up in that map. An unmarked
 * directory under a root gets the child-folder icon, and a .jar file gets the jar icon. Anything
 * else returns null, so the chooser uses its default icon.
 */
package com.garvodor;

import java.io.File;
import java.util.HashMap;

import javax.swing.Icon;
import javax.swing.filechooser.FileView;

/**
 * A file view for project-related folders and files.
 */
public class ProjectFileView extends FileView {
	/**
	 * The markers are compared by identity. Because put overwrites, a later mapping wins: a file
	 * that is both a root and a recent path ends up with the recent marker.
	 */
	private static final Object projectMarker = new Object();
	private static final Object rootMarker = new Object();
	private static final Object recentMarker = new Object();
	private final HashMap<File, Object> markedFiles;

	private final Icon projectIcon;
	private final Icon rootIcon;
	private final Icon recentIcon;
	private final Icon childFolderIcon;
	private final Icon jarIcon;

	public ProjectFileView(File project, FormProject settings) {
		markedFiles = new HashMap<File, Object>();

		//Map project-related folders and files to their markers
		if (project != null) {
			markedFiles.put(project, projectMarker);
		}

		for (FormEntry source : settings.getEntries()) {
			File root = source.getSource().getFile();
			if (root != null) {
				markedFiles.put(root, rootMarker);
			}
		}
		for (String path : settings.getRecentFiles(false)) {
			markedFiles.put(new File(path), recentMarker);
		}

		projectIcon = FormIcons.getIcon(10);
		rootIcon = FormIcons.getIcon(11);
		recentIcon = FormIcons.getIcon(12);
		childFolderIcon = FormIcons.getIcon(13);
		jarIcon = FormIcons.getIcon(53);
	}

	//------------------------------------------------------------------------
	//Override FileView
	//------------------------------------------------------------------------

	@Override
	public Icon getIcon(File file) {
		Object checked = markedFiles.get(file);
		if (checked == projectMarker)
			return projectIcon;

		if (checked == rootMarker)
			return rootIcon;

		if (checked == recentMarker)
			return recentIcon;

		// Climbs every ancestor up to the file-system root, so a folder at any depth below a
		// marked root matches.
		if (file.isDirectory()) {
			for (File parent = file.getParentFile(); parent != null;
				parent = parent.getParentFile())
			{
				if (markedFiles.get(parent) == rootMarker)
					return childFolderIcon;
			}
		}
		else if (file.getName().endsWith(".jar")) {
			return jarIcon;
		}

		//Use default icon
		return null;
	}
}

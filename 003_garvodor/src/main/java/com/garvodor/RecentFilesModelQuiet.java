/*
 * A recent-files menu group whose entries open the chosen file as a project through the designer,
 * not as a form.
 */
package com.garvodor;

import java.io.File;

public class RecentFilesModelQuiet extends RecentFilesModel {
	private final FileOpener designer;

	public RecentFilesModelQuiet(FileOpener designer, FileListModel<String> recentFiles) {
		super(recentFiles);
		this.designer = designer;

		MenuStrings.configureAction(this, 13824);

	}

	@Override
	protected void open(File file) {
		designer.openProjectFile(file);
	}
}

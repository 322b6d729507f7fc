/*
 * A recent-files menu group whose entries open the chosen file as a form through the designer,
 * passing true to openFormFile.
 */
package com.garvodor;

import java.io.File;

public class OpenRecentFilesModel extends RecentFilesModel {
	private final FileOpener designer;

	public OpenRecentFilesModel(FileOpener designer, FileListModel<String> recentFiles) {
		super(recentFiles);
		this.designer = designer;

		MenuStrings.configureAction(this, 512);
	}

	@Override
	protected void open(File file) {
		designer.openFormFile(file, true);
	}
}

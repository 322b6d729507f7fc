/*
 * A menu group that mirrors a list of recent file paths as RecentFileMenuItem actions and marks
 * the current file. The actions are updated on every list change and on every setCurrentFile call.
 * Subclasses decide what opening an entry does.
 */
package com.garvodor;

import java.io.File;
import java.util.Arrays;

public abstract class RecentFilesModel extends ActionGroup {
	private final FileListModel<String> recentFiles;
	private File currentFile;

	protected RecentFilesModel(FileListModel<String> recentFiles) {
		this.recentFiles = recentFiles;
		// Every change to the path list triggers updateActions, so the menu follows the list
		// without explicit calls.
		recentFiles.addChangeListener(e -> updateActions());
	}

	protected abstract void open(File file);

	public File getCurrentFile() {
		return currentFile;
	}

	public void setCurrentFile(File currentFile) {
		this.currentFile = currentFile;
		updateActions();
	}

	@Override
	protected void buildActions() {
		Object[] strings = recentFiles.getItems();
		File[] files = new File[strings.length];
		for (int i = 0; i < strings.length; i++)
			files[i] = new File((String) strings[i]);

		// Sorted by file name ignoring case, then by parent path, so menu order and mnemonics
		// follow the name; for example b.txt in /a comes after a.txt in /z.
		Arrays.sort(files, (file1, file2) -> {
			int res = file1.getName().compareToIgnoreCase(file2.getName());
			return res != 0 ? res : file1.getParent().compareToIgnoreCase(file2.getParent());
		});

		// check whether to rebuild actions
		boolean rebuild = false;
		// Items are rebuilt only when the count, the order, or the current-file marking changes;
		// otherwise the existing items stay.
		if (files.length != getActionCount())
			rebuild = true;
		else {
			for (int i = 0; i < files.length; i++) {
				RecentFileMenuItem item = (RecentFileMenuItem) getAction(i);
				if (!files[i].equals(item.file) || files[i].equals(currentFile) != item.selected) {
					rebuild = true;
					break;
				}
			}
		}

		// rebuild actions
		if (rebuild) {
			removeAllActions();
			for (int i = 0; i < files.length; i++)
				addAction(new RecentFileMenuItem(this, files[i], i, files[i].equals(currentFile)));
		}
	}
}

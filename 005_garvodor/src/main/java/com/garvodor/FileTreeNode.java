/*
 * Tree node for one file or directory whose children are read from the FileSystemView the first
 * time the tree asks for them. Directories always come before files, and each group is sorted by
 * File order. refresh compares the loaded children with the current listing on disk. It removes
 * stale nodes, inserts new ones at their sorted positions and reports both changes to the tree's
 * DefaultTreeModel, so the view updates without reloading the node.
 */
package com.garvodor;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * Lazily loads its file/directory sub-nodes when its children are requested the first time.
 *
 * @see RootTreeNode
 *
 */
class FileTreeNode extends DefaultMutableTreeNode {

	final FileChooserPanel panel;

	/**
	 * Records whether the node was created as a directory, so refresh matches it only against the
	 * directory list.
	 */
	private final boolean dirFlag;

	/**
	 * Set once the children have been read; refresh does nothing until then.
	 */
	protected boolean loaded;

	FileTreeNode(FileChooserPanel panel, File file, boolean isDirectory) {
		super(file);
		this.panel = panel;
		this.dirFlag = isDirectory;
	}

	File getFile() {
		return (File) getUserObject();
	}

	@Override
	public boolean isLeaf() {
		return !panel.fileSystemView.isTraversable(getFile());
	}

	@Override
	public int getChildCount() {
		// Every child access that goes through getChildCount triggers the one-time lazy load.
		loadChildren();
		return super.getChildCount();
	}

	FileTreeNode findChild(File file) {
		for (int i = 0, count = getChildCount(); i < count; i++) {
			FileTreeNode child = (FileTreeNode) getChildAt(i);
			if (file.equals(child.getFile()))
				return child;
		}
		return null;
	}

	protected void loadChildren() {
		if (loaded)
			return;

		// The flag is set before any children are added, because DefaultMutableTreeNode.add calls
		// getChildCount, which would otherwise re-enter loadChildren without end.
		loaded = true;

		ArrayList<File> dirList = new ArrayList<File>();
		ArrayList<File> fileList = new ArrayList<File>();
		collectFiles(dirList, fileList);

		// append entries
		if (dirList.size() > 0)
			addChildren(dirList.toArray(new File[dirList.size()]), true);
		if (fileList.size() > 0)
			addChildren(fileList.toArray(new File[fileList.size()]), false);
	}

	private void collectFiles(ArrayList<File> dirList, ArrayList<File> fileList) {
		File dir = getFile();
		if (!panel.fileSystemView.isTraversable(dir))
			return;

		File[] files;
		try {
			// Hidden files are left out of the listing unless the panel's showHidden flag is set.
			files = panel.fileSystemView.getFiles(dir, !panel.showHidden);
		} catch (InternalError ex) {
			// ignore directories that cannot be listed
			return;
		}
		if (files == null)
			return;

		for (File file : files) {
			// A filter that rejects an entry drops it even if it is a directory.
			if (panel.fileFilter != null && !panel.fileFilter.accept(file))
				continue;

			if (panel.fileSystemView.isTraversable(file)) {
				// folder
				dirList.add(file);
			} else {
				// file
				if (panel.fileFilter != null
					|| (panel.fileExtension != null && file.getName().endsWith(panel.fileExtension)))
					fileList.add(file);
			}
		}
	}

	void refresh(boolean forceDisplayScan) {
		if (!loaded)
			return;

		DefaultTreeModel model = (DefaultTreeModel) panel.tree.getModel();

		// get current files on disk
		ArrayList<File> dirList = new ArrayList<File>();
		ArrayList<File> fileList = new ArrayList<File>();
		collectFiles(dirList, fileList);

		// collect displayed sub-directories to be removed
		int count = getChildCount();
		ArrayList<FileTreeNode> removeList = new ArrayList<FileTreeNode>();
		IntList removeIndices = new IntList();
		for (int i = 0; i < count; i++) {
			FileTreeNode child = (FileTreeNode) getChildAt(i);
			File file = child.getFile();
			boolean exists = false;
			if (child.dirFlag) {
				int index = dirList.indexOf(file);
				if (index >= 0) {
					// found on disk -> refresh child as well, if necessary
					exists = true;
					dirList.remove(index);
					if (forceDisplayScan)
						child.refresh(forceDisplayScan);
				}
			} else {
				int index = fileList.indexOf(file);
				if (index >= 0) {
					// found on disk
					exists = true;
					fileList.remove(index);
				}
			}

			if (!exists) {
				// not found on disk -> remove
				removeList.add(child);
				removeIndices.add(i);
			}
		}

		// remove
		if (!removeList.isEmpty()) {
			// remove from tree view
			int[] removeIndices2 = removeIndices.toArray();
			// Removal runs from the highest index down, so earlier indices stay valid: for
			// removeIndices [1, 2], child 2 is removed before child 1.
			for (int i = removeIndices2.length - 1; i >= 0; i--)
				remove(removeIndices2[i]);

			// inform model
			model.nodesWereRemoved(this, removeIndices2, removeList.toArray());
		}

		// add directories and files that are found on disk but not displayed
		if (dirList.size() > 0)
			model.nodesWereInserted(this, insertChildren(dirList.toArray(new File[dirList.size()]), true));
		if (fileList.size() > 0)
			model.nodesWereInserted(this, insertChildren(fileList.toArray(new File[fileList.size()]), false));
	}

	/**
	 * Sorting the array that was passed in keeps each group in File order.
	 */
	protected void addChildren(File[] files, boolean isDirectory) {
		Arrays.sort(files);
		for (File file : files)
			add(new FileTreeNode(panel, file, isDirectory));
	}

	protected int[] insertChildren(File[] files, boolean isDirectory) {
		Arrays.sort(files);

		IntList indices = new IntList(files.length);
		for (File file : files)
			indices.add(insertChildSorted(file, isDirectory));

		// The model expects insertion indices in ascending order.
		indices.sort();
		return indices.toArray();
	}

	private int insertChildSorted(File newFile, boolean newIsDirectory) {
		FileTreeNode newChild = new FileTreeNode(panel, newFile, newIsDirectory);
		int indexToInsert = getChildCount();
		for (int i = 0, count = getChildCount(); i < count; i++) {
			FileTreeNode child = (FileTreeNode) getChildAt(i);

			// directories go before files; within each group the nodes are sorted by file
			if ((newIsDirectory || !child.dirFlag)
				&& ((newIsDirectory && !child.dirFlag) || (newFile.compareTo(child.getFile()) < 0))) {
				indexToInsert = i;
				break;
			}
		}

		insert(newChild, indexToInsert);
		return indexToInsert;
	}

	@Override
	public boolean equals(Object obj) {
		File file = getFile();
		// Nodes with files compare by file, which keeps equality consistent with hashCode below; a
		// node without a file uses identity.
		return (file != null) ? file.equals(((FileTreeNode) obj).getFile()) : super.equals(obj);
	}

	@Override
	public int hashCode() {
		File file = getFile();
		return (file != null) ? file.hashCode() : super.hashCode();
	}
}

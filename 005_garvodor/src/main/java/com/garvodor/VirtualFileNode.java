/*
 * Presents one file or directory as a FileEntry backed either by an IDE VirtualFile or by a plain
 * java.io.File, one of which each constructor sets. Whenever virtualFile is non-null, it is
 * preferred. Many methods look up a file-based node in LocalFileSystem and keep the VirtualFile
 * they find, so a node can switch from file-backed to VFS-backed. Parents and children come back
 * as new nodes of whichever kind is available, and file creation and writes go through the VFS
 * when possible.
 */
package com.garvodor;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.Charset;

import lombok.SneakyThrows;

/**
 * {@link com.intellij.openapi.vfs.VirtualFile} / {@link java.io.File} wrapper.
 */
public class VirtualFileNode implements FileEntry {
	/**
	 * Null for a file-based node until a LocalFileSystem lookup resolves it; once set, it is never
	 * cleared in this class and wins over file in every method.
	 */
	VirtualFile virtualFile;
	/**
	 * Set only by the File constructor; a VirtualFile-based node keeps it null and derives a File
	 * through getFile when needed.
	 */
	private File file;
	private final Project project;

	public VirtualFileNode(VirtualFile virtualFile, Project project) {
		assert virtualFile != null;
		this.virtualFile = virtualFile;
		this.project = project;
	}

	public VirtualFileNode(File file, Project project) {
		assert file != null;
		this.file = file;
		this.project = project;
	}

	@Override
	public String getName() {
		return (virtualFile != null) ? virtualFile.getName() : file.getName();
	}

	@Override
	public String getBaseName() {
		return (virtualFile != null) ? virtualFile.getNameWithoutExtension()
			: StringUtils.withoutExtension(file.getName());
	}

	@Override
	public String getPath() {
		return (virtualFile != null) ? virtualFile.getPresentableUrl() : file.getAbsolutePath();
	}

	@Override
	public FileEntry getParent() {
		if (virtualFile != null) {
			VirtualFile vparent = virtualFile.getParent();
			// Null at a file system root.
			return (vparent != null) ? new VirtualFileNode(vparent, project) : null;
		} else {
			File nodeParentFile = file.getParentFile();
			if (nodeParentFile == null)
				return null;
			// The parent gets a VFS-backed node if the VFS knows the directory and a plain File
			// node otherwise.
			VirtualFile vparent = LocalFileSystem.getInstance().findFileByIoFile(nodeParentFile);
			return (vparent != null) ? new VirtualFileNode(vparent, project) :
				new VirtualFileNode(nodeParentFile, project);
		}
	}

	@Override
	public FileEntry[] listChildren() {
		if (virtualFile != null) {
			VirtualFile[] vchildren = virtualFile.getChildren();
			if (vchildren == null)
				return null;
			FileEntry[] nodes = new FileEntry[vchildren.length];
			for (int i = 0; i < nodes.length; i++)
				nodes[i] = new VirtualFileNode(vchildren[i], project);
			return nodes;
		} else {
			File[] nodeChildFiles = file.listFiles();
			// listFiles returns null when this is not a directory or cannot be read, and that null
			// is passed on to the caller.
			if (nodeChildFiles == null)
				return null;
			FileEntry[] nodes = new FileEntry[nodeChildFiles.length];
			for (int i = 0; i < nodes.length; i++)
				nodes[i] = new VirtualFileNode(nodeChildFiles[i], project);
			return nodes;
		}
	}

	@Override
	public FileEntry getChild(String name) {
		// Only an existing non-directory is rejected, so a missing node can still name children
		// that will be created later.
		if (!isDirectory() && exists())
			throw new IllegalStateException();
		if (virtualFile != null) {
			VirtualFile vchild = virtualFile.findChild(name);
			if (vchild != null)
				return new VirtualFileNode(vchild, project);
		}
		// Falls back to a File node even if the child does not exist, which lets callers create it
		// afterwards.
		return new VirtualFileNode(new File(getFile(), name), project);
	}

	@Override
	public FileEntry getChildInFolder(String path) {
		// Stricter than getChild: a file-based node whose directory does not exist also throws
		// here, since File.isDirectory is then false.
		if (!isDirectory())
			throw new IllegalStateException();
		if (virtualFile != null) {
			// The VFS path uses '/', so "sub\a.txt" is looked up as "sub/a.txt"; the File fallback
			// below keeps the path as given.
			VirtualFile vchild = virtualFile.findFileByRelativePath(path.replace('\\', '/'));
			if (vchild != null)
				return new VirtualFileNode(vchild, project);
		}
		return new VirtualFileNode(new File(getFile(), path), project);
	}

	public boolean isReadable() {
		// For a VirtualFile, readable and existing both mean the file is still valid.
		return (virtualFile != null) ? virtualFile.isValid() : file.canRead();
	}

	@Override
	public boolean isWritable() {
		return (virtualFile != null) ? virtualFile.isWritable() : file.canWrite();
	}

	@Override
	public boolean exists() {
		return (virtualFile != null) ? virtualFile.isValid() : file.exists();
	}

	@Override
	public boolean isDirectory() {
		return (virtualFile != null) ? virtualFile.isDirectory() : file.isDirectory();
	}

	@Override
	public boolean isFile() {
		return (virtualFile != null) ? !virtualFile.isDirectory() : file.isFile();
	}

	@Override
	public long getLastModified() {
		return (virtualFile != null) ? virtualFile.getTimeStamp() : file.lastModified();
	}

	@Override
	public long getLength() {
		return (virtualFile != null) ? virtualFile.getLength() : file.length();
	}

	@Override
	@SneakyThrows
	public void createFile() {
		if (exists())
			return; // already exists

		if (virtualFile != null) {
			// Reaching here with a VirtualFile means exists() just found it invalid, so this
			// branch always throws.
			if (!virtualFile.isValid())
				throw new IOException("File is not valid.");

		} else {
			LocalFileSystem vfs = LocalFileSystem.getInstance();
			virtualFile = vfs.findFileByIoFile(file);
			// Creates the file only when the VFS has no entry for it; its parent directory must
			// already be known to the VFS.
			if (virtualFile == null) {
				VirtualFile parent = vfs.findFileByIoFile(file.getParentFile());
				if (parent == null)
					throw new FileNotFoundException(file.getAbsolutePath());
				virtualFile = parent.createChildData(this, file.getName());
			}
		}
	}

	@Override
	@SneakyThrows
	public FileEntry createFolder(String name) {
		// Resolves a file-based node first so that, where possible, the folder is created through
		// the VFS in a write action.
		if (virtualFile == null)
			virtualFile = LocalFileSystem.getInstance().findFileByIoFile(file);

		if (virtualFile != null) {
			ObjectHolder<VirtualFile> child = new ObjectHolder<>();
			ObjectHolder<IOException> exception = new ObjectHolder<>();
			ApplicationManager.getApplication().runWriteAction(new CreateDirectoryTask(this, child, name, exception));
			// The task cannot throw from run, so its IOException is rethrown here; @SneakyThrows
			// lets it pass without a throws clause.
			if (exception.value != null)
				throw exception.value;
			return new VirtualFileNode(child.value, project);
		} else {
			File f = new File(file, name);
			// mkdirs also creates missing parents and returns false when the directory already
			// exists, so an existing folder throws an IOException with no message.
			if (!f.mkdirs())
				throw new IOException();
			return new VirtualFileNode(f, project);
		}
	}

	@Override
	@SneakyThrows
	public void delete() {
		// Checked before exists: a missing file-based node fails isFile and throws, and only a
		// node that passes isFile yet does not exist returns.
		if (!isFile())
			throw new IllegalStateException();
		if (!exists())
			return;

		if (virtualFile == null)
			virtualFile = LocalFileSystem.getInstance().findFileByIoFile(file);

		if (virtualFile != null)
			virtualFile.delete(this);
		else
			file.delete();
	}

	@Override
	public EditableModel getContentSource() {
		if (!exists())
			return null;
		if (virtualFile == null)
			virtualFile = LocalFileSystem.getInstance().findFileByIoFile(file);
		if (virtualFile == null)
			return null;

		// The document is obtained inside a read action; the result is null when the IDE provides
		// no document for the file.
		Document document = ApplicationManager.getApplication().runReadAction(new DocumentComputable(this));
		return (document != null) ? new DocumentContent(document, project) : null;
	}

	@Override
	public boolean isCached() {
		if (!exists())
			return false;
		if (virtualFile == null)
			virtualFile = LocalFileSystem.getInstance().findFileByIoFile(file);
		if (virtualFile == null)
			return false;

		// Reports whether a document is already loaded, without loading one as getContentSource
		// does.
		return (FileDocumentManager.getInstance().getCachedDocument(virtualFile) != null);
	}

	@Override
	public String getEncoding() {
		// Needs virtualFile to be set, so a file-based node must first have been resolved by a
		// call such as openInputStream or createFile.
		return virtualFile.getCharset().name();
	}

	@Override
	public Reader openReader() {
		// The stream is opened first because openInputStream resolves virtualFile, which the
		// charset lookup on the next line needs.
		InputStream in = openInputStream();
		Charset encoding = virtualFile.getCharset();
		return (encoding != null) ? new InputStreamReader(in, encoding) : new InputStreamReader(in);
	}

	@Override
	public Writer openWriter() {
		// openOutputStream runs first because it resolves or creates virtualFile before its
		// charset is read.
		OutputStream out = openOutputStream();
		Charset encoding = virtualFile.getCharset();
		return (encoding != null) ? new OutputStreamWriter(out, encoding) : new OutputStreamWriter(out);
	}

	@Override
	@SneakyThrows
	public InputStream openInputStream() {
		if (virtualFile == null) {
			virtualFile = LocalFileSystem.getInstance().findFileByIoFile(file);
			// A file-based node must already be known to the VFS to be read.
			if (virtualFile == null)
				throw new FileNotFoundException(file.getAbsolutePath());
		}

		return virtualFile.getInputStream();
	}

	@Override
	@SneakyThrows
	public OutputStream openOutputStream() {
		if (virtualFile == null) {
			LocalFileSystem vfs = LocalFileSystem.getInstance();
			virtualFile = vfs.findFileByIoFile(file);
			if (virtualFile == null) {
				VirtualFile parent = vfs.findFileByIoFile(file.getParentFile());
				if (parent == null)
					throw new FileNotFoundException(file.getAbsolutePath());
				// Creates a missing file the same way createFile() does.
				virtualFile = parent.createChildData(this, file.getName());
			}
		}

		return virtualFile.getOutputStream(this, -1, -1);
	}

	@Override
	public File getFile() {
		// A VFS-backed node is converted to a java.io.File, so both kinds can be compared and
		// hashed by path.
		return (virtualFile != null) ? VfsUtil.virtualToIoFile(virtualFile) : file;
	}

	public VirtualFile getVirtualFile() {
		return virtualFile;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == this)
			return true;

		if (!(obj instanceof VirtualFileNode))
			return false;

		VirtualFileNode o = (VirtualFileNode) obj;
		// Fast path when both nodes wrap the same object; otherwise nodes compare by their File,
		// so a VFS-backed node and a File-backed node for the same path can be equal.
		if ((virtualFile != null && virtualFile == o.virtualFile) ||
			(file != null && file == o.file))
		{
			return true;
		}

		File thisFile = getFile();
		File oFile = o.getFile();
		return StringUtils.equalsNullSafe(thisFile, oFile);
	}

	@Override
	public int hashCode() {
		// Uses the same File as equals, so equal nodes hash alike.
		return getFile().hashCode();
	}

	@Override
	public String toString() {
		return (virtualFile != null) ? virtualFile.toString() : file.toString();
	}
}

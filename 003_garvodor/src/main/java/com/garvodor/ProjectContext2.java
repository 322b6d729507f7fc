/*
 * Adapts one FormProject2, or none, to the designer's project context. The constructor subscribes
 * to the project's property changes and relays source folder and class path changes to AppContext
 * with this context as source, so detach must run when the context is discarded. Paths from the
 * project are resolved against its parent directory before use. With a null project the context
 * reports itself closed and not editable, most project queries return null or empty arrays, and
 * the edit actions do nothing.
 */
package com.garvodor;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.prefs.Preferences;

/**
 * Context of a project opened in the standalone designer.
 */
class ProjectContext2
	extends ProjectContextBase
{
	private final FormProject2 project;
	/**
	 * Kept in a field so detach removes the very instance the constructor added; a second method
	 * reference is not guaranteed to be equal to the first.
	 */
	private final PropertyChangeListener listener;

	ProjectContext2(FormProject2 project) {
		listener = this::onPropertyChanged;
		this.project = project;
		if (project != null)
			project.addPropertyChangeListener(listener);
	}

	/**
	 * Removes the listener from the project.
	 */
	void detach() {
		// Without this call the project keeps a reference to this context and goes on relaying its
		// changes.
		if (project != null)
			project.removePropertyChangeListener(listener);
	}

	@Override public String getProjectTypeName() { return "Project"; }

	@Override public String getProjectName() { return project != null?project.getName() : null; }

	@Override public String getDisplayName() { return project != null?project.getName() : null; }

	@Override
	public FileEntry getRootFolder() {
		if (project == null)
			return null;
		// The root is the folder holding the project file; if getFile returned null, this line
		// would throw NullPointerException.
		File prjFile = project.getFile();
		return new LocalFileEntry(prjFile.getParentFile());
	}

	@Override public Preferences getPreferences() { return (project != null)? project.getPreferences() : null; }

	@Override
	public FileKey[] getSourceFolderEntries() {
		// Each source folder is made absolute before it is wrapped, and the second FileKey
		// argument is always null.
		String [] sourceFolders = (project != null)? toAbsolutePaths(project.getSourceFolders()) : new String[0];
		FileKey[] entries = new FileKey[sourceFolders.length];
		for (int i = 0; i < entries.length; i++)
			entries[i] = new FileKey(new LocalFileEntry(new File(sourceFolders[i])), null);
		return entries;
	}

	/**
	 * For the class loader the project's class path, else its source folders.
	 */
	@Override public String [] getSourceFolders(boolean forClassLoader) {
		// The flag is inverted: true asks for the class path (sourceFolders false), false asks for
		// the source folders.
		return getResolvedPaths(!forClassLoader, forClassLoader);
	}

	@Override public String [] getResolvedPaths(boolean sourceFolders, boolean requireContainers) {
		if (project == null)
			return new String[0];
		// requireContainers plays no part in the result.
		return toAbsolutePaths(sourceFolders ? project.getSourceFolders() : project.getClasspath());
	}

	private String[] toAbsolutePaths(String [] paths) {
		// Dereferences project, so only callers that have already checked for a null project may
		// use it.
		String projectBase = project.getParentDirectory();
		String[] resolved = new String[paths.length];
		for (int i = 0; i < paths.length; i++)
			resolved[i] = StringUtils.resolvePath(projectBase, paths[i]);
		return resolved;
	}

	@Override public FormProject[] getChildContexts() { return new FormProject[0]; }

	@Override public boolean isOpen() { return project != null; }

	@Override
	public void editSourceFolders(Component context) {
		if (project == null)
			return;

		ProjectPropertiesDialog d = new ProjectPropertiesDialog(context, project);
		d.setCurrentPage("sourcefolders");
		d.showDialog();
	}

	@Override public boolean isEditable() { return project != null; }

	@Override
	public void editClasspath(Component context) {
		if (project == null)
			return;

		ProjectPropertiesDialog d = new ProjectPropertiesDialog(context, project);
		d.setCurrentPage("classpath");
		d.showDialog();
	}

	/** The bean chooser's "Classpath..." button: shown when the class path can be edited. */
	@Override public boolean hasAttachedComponents() { return isEditable(); }

	/** The bean chooser's "Classpath..." button pressed. */
	@Override public void detachComponent(Component c) { editClasspath(c); }

	@Override public boolean canHandle(String property) { return false; }

	@Override public void notifyChanged(String property, String[] values1, String[] values2, String[] values3) { }

	@Override
	public void runTask(Runnable task, String displayName) {
		// Runs synchronously on the caller's thread; displayName plays no part.
		task.run();
	}

	@Override public String getLineSeparator() {
		CodeStylePreferences codeStyle = CodeStylePreferences.get(this);
		String lineSeparator = codeStyle.getLineSeparator();
		// When the code style sets no separator, the line.separator property is used, and "\n" if
		// that property is absent.
		return lineSeparator != null? lineSeparator : System.getProperty("line.separator", "\n");
	}

	@Override public int getTargetJavaVersion() {
		// Clamps the running version to the range 8 to 12: a runtime at 17 yields 12, one at 11
		// yields 11, and any version below 9 yields 8.
		if (JavaVersions.current() >= JavaVersions.JAVA_9) {
			if (JavaVersions.current() >= JavaVersions.JAVA_10) {
				if (JavaVersions.current() >= JavaVersions.JAVA_11) {
					if (JavaVersions.current() >= JavaVersions.JAVA_12)
						return 12;
					return 11;
				}
				return 10;
			}
			return 9;
		}
		return 8;
	}

	/**
	 * Indent size, tab size and tab use are read afresh from this context's code style on every
	 * call.
	 */
	@Override public int getIndentSize() { return CodeStylePreferences.get(this).getIndentSize(); }

	@Override public int getTabSize() { return CodeStylePreferences.get(this).getTabSize(); }

	@Override public boolean isUseTabs() { return CodeStylePreferences.get(this).isUseTabChar(); }

	@Override public CodeFormatter getFormatter() { return null; }

	private void onPropertyChanged(PropertyChangeEvent event) {
		// Only these two names are forwarded, with null values and this context as source; any
		// other property change is ignored.
		switch (event.getPropertyName()) {
			case "sourceFolders":
				AppContext.firePropertyChange(this, "sourceFolders", null, null);
				break;
			case "classpath":
				AppContext.firePropertyChange(this, "classpath", null, null);
				break;
		}
	}
}

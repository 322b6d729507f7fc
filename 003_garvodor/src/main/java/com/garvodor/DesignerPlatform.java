/*
 * Supplies the desktop platform services. Each FormProject2 gets a ProjectContext2, created on
 * first request and held in a weak map; one project is tracked as active, and a shared context
 * with no project is the fallback when no project is known. Switching the active project detaches
 * and removes the previous project's context. The other services are fixed answers: preferences
 * nodes under the user root, a SwingDialogFactory built on first use, local file entries for any
 * context, messages printed to stderr, and the object itself as the file change checker.
 */
package com.garvodor;

import java.io.File;
import java.util.WeakHashMap;
import java.util.prefs.Preferences;

import javax.swing.Icon;

public class DesignerPlatform
	extends ChangeScheduler
{
	/**
	 * Context with no project, created on the first getContext call that has neither an argument
	 * nor an active project; it is never put in projectContexts, so getAllContexts leaves it out.
	 */
	private FormProject defaultContext;
	private FormProject2 activeProject;
	// weak keys, so contexts of discarded projects can be garbage collected
	private final WeakHashMap<FormProject2, ProjectContext2> projectContexts = new WeakHashMap<>();
	private FormViewSupport dialogFactory;

	/**
	 * Relays only "staticClasspath" changes from Platform to AppContext, with null source and
	 * values; each call adds one more listener.
	 */
	public void updateKeys() {
		Platform.addPropertyChangeListener(e -> {
			String key = e.getPropertyName();
			if ("staticClasspath".equals(key))
				AppContext.firePropertyChange(null, key, null, null);
		});
	}

	/**
	 * Maintains an active/current project context.
	 * @param project The current project.
	 */
	void setActiveProject(FormProject2 project) {
		// The previous project's context is removed and detached even when the same project is
		// passed again, so the next getContext builds a fresh context for it.
		if (activeProject != null)
			disposeProjectContext(activeProject);

		activeProject = project;
	}

	private void disposeProjectContext(FormProject2 project) {
		ProjectContext2 projectContext = projectContexts.remove(project);
		if (projectContext != null) {
			projectContext.detach();
			AppContext.removeContext(projectContext);
		}
	}

	@Override public boolean supportsProjects() { return false; }

	@Override public String getAppName() { return "JFormDesigner"; }

	@Override public String getHomepage() { return null;  }

	@Override public String getDisplayName() { return "JFormDesigner"; }

	@Override public FormProject getContext(Object fileOrProject) {
		// The context is chosen in this order: the argument, else the active project, else the
		// shared default context. A non-null argument is cast to FormProject2, so an argument of
		// any other type throws ClassCastException.
		Object context = fileOrProject;
		if (context == null)
			context = activeProject;

		if (context == null) {
			if (defaultContext == null)
				defaultContext = new ProjectContext2(null);

			return defaultContext;
		}

		// One context per project, reused until disposeProjectContext removes it or its project
		// key is garbage collected.
		ProjectContext2 projectCtx = projectContexts.get(context);
		if (projectCtx == null) {
			projectCtx = new ProjectContext2((FormProject2) context);
			projectContexts.put((FormProject2) context, projectCtx);
		}

		return projectCtx;
	}

	@Override public FormProject[] getAllContexts() {
		return projectContexts.values().toArray(new FormProject[projectContexts.size()]);
	}

	@Override public String[] getPaletteNames() {
		return Platform.getClasspath();
	}

	@Override public String[] getPaletteCategories() {
		return Platform.getNativeLibraryPath();
	}

	@Override public FormViewSupport getDialogFactory() {
		if (dialogFactory == null)
			dialogFactory = new SwingDialogFactory();
		return dialogFactory;
	}

	@Override public EditorHooks getEditorHooks() {
		return null;
	}

	@Override public boolean isCompactMode() { return false; }

	/**
	 * Each call looks the node up again; Preferences.node creates the node if it does not exist
	 * yet.
	 */
	@Override public Preferences getPreferences() { return Preferences.userRoot().node("/jformdesigner/prefs"); }

	@Override public Preferences getRootPrefs() { return Preferences.userRoot().node("/jformdesigner"); }

	@Override
	public File getHomeDirectory() {
		return null;
	}

	@Override public void logMessage(Status message) {
		System.err.println(message);
	}

	/**
	 * The context is ignored; read and writable entries both wrap the file directly.
	 */
	@Override public FileEntry createFileEntry(File file, FormProject context) {
		return new LocalFileEntry (file);
	}

	@Override public FileEntry createWritableEntry(File file, FormProject context) {
		return new LocalFileEntry(file);
	}

	@Override public Icon getIcon(int width) { return null; }

	@Override public Icon getSmallIcon(int width) {
		return null;
	}

	@Override public boolean isStandalone() { return false; }

	/** The standalone designer watches its open files itself. */
	@Override public ChangeScheduler getFileChangeChecker() { return this; }
}

/*
 * Connects the form designer to IntelliJ IDEA. It reports the IDE name, id and version, hands out
 * per-module project data, settings, preferences, icons and file handles, and routes logging and
 * deferred tasks to the IDE. A single lazily created instance keeps a weak map from modules to
 * their project data, plus one message bus connection per open project. projectOpened must run for
 * a project before projectClosed so its roots listener is subscribed and later removed, and
 * startListeners and stopListeners attach and detach the file and document listeners as one group.
 */
package com.garvodor;

import com.intellij.AppTopics;
import com.intellij.ProjectTopics;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.application.ApplicationInfo;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.util.messages.MessageBusConnection;
import com.intellij.util.net.HttpConfigurable;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.prefs.Preferences;

import javax.swing.Icon;

/**
 * IntelliJ IDEA implementation of the platform.
 */
public class IntelliJPlatform extends Platform {

	private static IntelliJPlatform instance;

	public static IntelliJPlatform getInstance() {
		// Created on the first call; the private constructor makes this the only way to obtain an
		// instance.
		if (instance == null)
			instance = new IntelliJPlatform();
		return instance;
	}

	/**
	 * Shared data for forms with no module, created on first request.
	 */
	DefaultModuleData defaultModuleData;
	/**
	 * Weak keys let an entry go once its module is no longer referenced elsewhere; projectClosed
	 * also removes entries explicitly.
	 */
	final WeakHashMap<Module,ModuleProject> moduleData = new WeakHashMap<>();

	private final ProjectRootsListener projectListener = new ProjectRootsListener(this);

	private SettingsStore settingsStore;
	private MethodNavigator fileSettings;
	private IdeaPreferencesHolder preferencesHolder;
	private Preferences preferences;

	/**
	 * One connection per open project, so projectClosed can disconnect exactly that project's
	 * listener.
	 */
	private final Map<Project,MessageBusConnection> projectConnections = new HashMap<>();

	private FileChangeListener documentListener;
	private DocumentSyncListener syncListener;
	private MessageBusConnection messageConnection;

	private IntelliJPlatform() {
	}

	public void projectOpened(Project project) {
		MessageBusConnection connection = project.getMessageBus().connect();
		projectConnections.put(project, connection);
		connection.subscribe(ProjectTopics.PROJECT_ROOTS, projectListener);
	}

	public void projectClosed(Project project) {
		MessageBusConnection connection = projectConnections.remove(project);
		if (connection != null)
			connection.disconnect();

		// remove module data
		for (Iterator<Map.Entry<Module,ModuleProject>> it = moduleData.entrySet().iterator(); it.hasNext();) {
			Map.Entry<Module,ModuleProject> entry = it.next();
			if (project == entry.getKey().getProject()) {
				ViewRegistry.removeModuleData(entry.getValue());

				it.remove();
			}
		}
	}

	@Override
	public boolean isIdeIntegrated() {
		return true;
	}

	@Override
	public String getIdeName() {
		return "IntelliJ IDEA";
	}

	@Override
	public String getIdeId() {
		return "idea";
	}

	@Override
	public String getIdeVersion() {
		ApplicationInfo applicationInfo = ApplicationInfo.getInstance();
		String majorVersionString = applicationInfo.getMajorVersion();
		String minorVersionString = applicationInfo.getMinorVersion();
		StringBuilder sb = new StringBuilder(50);
		// The result has three parts separated by ';': version name, major.minor (or the build
		// when there is no major version), then the build. Example: name N, major 2, minor 1 and
		// build B give N;2.1;B, and an empty minor gives N;2;B.
		sb.append(applicationInfo.getVersionName()).append(';');
		if (majorVersionString != null) {
			sb.append(majorVersionString);
			if (minorVersionString != null && minorVersionString.length() > 0)
				sb.append('.').append(minorVersionString);
		} else
			sb.append(applicationInfo.getBuild().asString());
		sb.append(';').append(applicationInfo.getBuild().asString());
		return sb.toString();
	}

	@Override
	public synchronized FormProject getModuleData(Object project) {
		if (project == null) {
			// no module associated with form file
			if (defaultModuleData == null)
				defaultModuleData = new DefaultModuleData();
			return defaultModuleData;
		}

		Module module = (Module) project;
		IdeUtils.LOG.assertTrue(!module.isDisposed());

		// get module data for module
		ModuleProject moduleData = this.moduleData.get(project);
		if (moduleData == null) {
			moduleData = new ModuleProject(module);
			this.moduleData.put((Module)project, moduleData);
		}
		return moduleData;
	}

	@Override
	public FormProject[] getAllModuleData() {
		return moduleData.values().toArray(new FormProject[moduleData.size()]);
	}

	@Override
	public String[] getLibraryDirs() {
		return IdeaLibraryPaths.getLibraryDirs();
	}

	@Override
	public String[] getLibraryFiles() {
		return IdeaLibraryPaths.getLibraryFiles();
	}

	@Override
	public SettingsStore getSettingsStore() {
		if (settingsStore == null)
			settingsStore = new IdeaSettingsStore();
		return settingsStore;
	}

	@Override
	public NavigationHandler getSecondarySettings() {
		if (fileSettings == null)
			fileSettings = new MethodNavigator();
		return fileSettings;
	}

	@Override
	public boolean isUnderTest() {
		return false;
	}

	@Override
	public synchronized Preferences getPreferences() {
		// The holder is looked up once and kept; each call asks it for its current Preferences.
		if (preferencesHolder == null)
			preferencesHolder = IdeaPreferencesHolder.getInstance();
		return preferencesHolder.getPreferences();
	}

	@Override
	public Preferences getDefaultPreferences() {
		// Loaded on first use unless setPreferences supplied one before.
		if (preferences == null)
			preferences = ElementPreferencesIO.getPrefs();
		return preferences;
	}

	public void setPreferences(Preferences preferences) {
		this.preferences = preferences;
	}

	@Override
	public File getRedistDir() {
		// Looks in the user plugins directory first, then the preinstalled one; null when neither
		// has the folder.
		File dir = new File(PathManager.getPluginsPath(), "JFormDesigner/redist");
		if (!dir.exists())
			dir = new File(PathManager.getPreInstalledPluginsPath(), "JFormDesigner/redist");
		return dir.exists() ? dir : null;
	}

	@Override
	public void logMessage(FormErrorInfo errorInfo) {
		Throwable t = errorInfo.getCause();
		// Without a cause, a new Exception gives the log a stack trace from this call.
		if (t == null)
			t = new Exception();

		// Error codes 2 and 4 are logged as errors, every other code as info.
		switch (errorInfo.getErrorCode()) {
			case 2:
			case 4:
				IdeUtils.LOG.error(errorInfo.getMessage(), t);
				break;
			default:
				IdeUtils.LOG.info(errorInfo.getMessage(), t);
				break;
		}
	}

	@Override
	public FileEntry createFileHandle(File file, FormProject moduleData) {
		// Expects module data created by this platform; the handle is tied to that module's
		// project.
		return new VirtualFileNode(file, ((ModuleProject)moduleData).getModule().getProject());
	}

	@Override
	public FileEntry createFileHandleOrNull(File file, FormProject moduleData) {
		// Null module data gives a handle with no project.
		return new VirtualFileNode(file, (moduleData != null) ? ((ModuleProject)moduleData).getModule().getProject() : null);
	}

	@Override
	public String getEntityName(int id) {
		switch (id) {
			case 0:  return "module";
			case 1:  return "modules";
			case 2:  return "project";
			case 3:  return "projects";
			default: return null;
		}
	}

	@Override
	public Icon getIcon(int id) {
		switch (id) {
			case 10:  return AllIcons.Nodes.Module;
			case 11:  return AllIcons.Modules.SourceRoot;
			case 12:  return AllIcons.Nodes.Folder;
			case 13:  return AllIcons.Nodes.Package;
			case 50:  return AllIcons.FileTypes.Text;
			case 51:  return null;
			case 52:  return AllIcons.FileTypes.Properties;
			case 53:  return AllIcons.Nodes.PpJar;
			case 100: return AllIcons.Actions.Menu_cut;
			case 101: return AllIcons.Actions.Copy;
			case 102: return AllIcons.Actions.Menu_paste;
			case 103: return null;
			default:  return null;
		}
	}

	@Override
	public Icon getOverlayIcon(int id) {
		return null;
	}

	@Override
	protected void startListeners() {
		// A null documentListener means nothing is registered, so repeated calls register only
		// once.
		if (documentListener == null) {
			documentListener = new FileChangeListener(this);
			syncListener = new DocumentSyncListener(this);

			VirtualFileManager.getInstance().addVirtualFileListener(documentListener);
			EditorFactory.getInstance().getEventMulticaster().addDocumentListener(documentListener);

			messageConnection = ApplicationManager.getApplication().getMessageBus().connect();
			messageConnection.subscribe(AppTopics.FILE_DOCUMENT_SYNC, syncListener);
		}
	}

	@Override
	protected void stopListeners() {
		// Detaches only while registered and once isInUse reports false, then clears the fields so
		// startListeners can register fresh listeners.
		if (documentListener != null && !isInUse()) {
			VirtualFileManager.getInstance().removeVirtualFileListener(documentListener);
			EditorFactory.getInstance().getEventMulticaster().removeDocumentListener(documentListener);

			messageConnection.disconnect();

			documentListener = null;
			syncListener = null;
			messageConnection = null;
		}
	}

	@Override
	public void runLater(final Runnable run) {
		// Deferred work is submitted as a transaction on the application through IdeaCompat.
		IdeaCompat.submitTransaction(ApplicationManager.getApplication(), () -> run.run());
	}

	@Override
	public void openUrl(String url) {
		HttpConfigurable configurable = HttpConfigurable.getInstance();
		url = "https://".concat(url);
		configurable.prepareURL(url);
	}

	/**
	 * The argument must be ModuleProject data; any other FormProject type fails the cast.
	 */
	public static Module getModule(FormProject moduleData) {
		return ((ModuleProject) moduleData).getModule();
	}
}

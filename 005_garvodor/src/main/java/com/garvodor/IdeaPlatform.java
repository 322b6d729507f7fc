/*
 * Lazily created singleton that adapts the designer's platform layer to the IDE. It keeps one
 * form-project record per IDE module in a weak map, plus one workspace record returned for a null
 * context. connectProject subscribes the ModuleRootsListener to a project's roots topic, so those
 * records' classpath snapshots are taken and compared around each root change. File, document and
 * document-sync listeners are registered on the first platform listener and removed after the
 * last. Other methods supply version text, preferences, icons, type names, source entries and the
 * go-to-method handler.
 */
package com.garvodor;

import com.intellij.AppTopics;
import com.intellij.ProjectTopics;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.application.ApplicationInfo;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.editor.event.EditorEventMulticaster;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.util.messages.MessageBus;
import com.intellij.util.messages.MessageBusConnection;
import com.intellij.util.net.HttpConfigurable;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.prefs.Preferences;

import javax.swing.Icon;

public class IdeaPlatform extends AbstractPlatform {
    private static IdeaPlatform instance;

    /**
     * Created on the first getFormFile call with a null context; ModuleRootsListener snapshots and
     * checks it on every roots change of any connected project.
     */
    WorkspaceProjectInfo globalRecord;
    /**
     * Weak keys let modules that are no longer referenced drop out; disposed modules are also
     * removed explicitly in disconnectProject and ModuleRootsListener.rootsChanged.
     */
    final WeakHashMap<Module, ModuleProjectInfo> moduleRecords = new WeakHashMap<Module, ModuleProjectInfo>();

    private final ModuleRootsListener rootsListener = new ModuleRootsListener(this);
    private UiFactory UIFactory;
    private IdeaGoToMethodHandler changeHandler;
    private PreferencesStore preferencesStore;
    private Preferences preferences;

    /**
     * Keyed by project so disconnectProject can end exactly that project's subscription.
     */
    private final Map<Project, MessageBusConnection> projectConnections = new HashMap<Project, MessageBusConnection>();

    private VirtualFileChangeListener documentListener;
    private DocumentSyncListener documentSyncListener;
    private MessageBusConnection busConnection;

    public static IdeaPlatform getInstance() {
        if (instance == null)
            instance = new IdeaPlatform();
        return instance;
    }

    private IdeaPlatform() {
    }

    public void connectProject(Project project) {
        // The connection delivers root change events to rootsListener until disconnectProject
        // disconnects it.
        MessageBusConnection connection = project.getMessageBus().connect();
        projectConnections.put(project, connection);
        connection.subscribe(ProjectTopics.PROJECT_ROOTS, rootsListener);
    }

    public void disconnectProject(Project project) {
        MessageBusConnection connection = projectConnections.remove(project);
        if( connection != null )
            connection.disconnect();

        // close all modules
        for( Iterator<Map.Entry<Module, ModuleProjectInfo>> i = moduleRecords.entrySet().iterator(); i.hasNext(); ) {
            // The explicit iterator is used so i.remove can drop entries during the loop without a
            // ConcurrentModificationException; each record of the closed project is disposed
            // before it is removed.
            Map.Entry<Module, ModuleProjectInfo> entry = i.next();
            if( project == entry.getKey().getProject() ) {
                ApplicationAccess.disposeContext(entry.getValue());
                i.remove();
            }
        }
    }

    @Override
    public boolean isIde() {
        return true;
    }

    @Override
    public String getPlatformName() {
        return "IntelliJ IDEA";
    }

    @Override
    public String getPlatformId() {
        return "idea";
    }

    @Override
    public String getVersionInfo() {
        // Builds "name;version;build": with name "X", major "3", minor "2" and build "B" it gives
        // "X;3.2;B". An empty minor gives "X;3;B", and a null major puts the build in the middle,
        // giving "X;B;B".
        ApplicationInfo info = ApplicationInfo.getInstance();
        String majorVersion = info.getMajorVersion();
        String minorVersion = info.getMinorVersion();

        StringBuilder buf = new StringBuilder(50);
        buf.append(info.getVersionName()).append(';');
        if (majorVersion != null) {
            buf.append(majorVersion);
            if (minorVersion != null && minorVersion.length() > 0)
                buf.append('.').append(minorVersion);
        } else
            buf.append(info.getBuild().asString());
        buf.append(';').append(info.getBuild().asString());
        return buf.toString();
    }

    @Override
    public synchronized FormProject getFormFile(Object context) {
        if (context == null) {
            if (globalRecord == null)
                globalRecord = new WorkspaceProjectInfo();
            return globalRecord;
        } else {
            Module module = (Module) context;
            IdeaUtil.LOG.assertTrue(!module.isDisposed());

            // Records are created on first request and reused afterwards.
            ModuleProjectInfo record = moduleRecords.get(context);
            if (record == null) {
                record = new ModuleProjectInfo(module);
                moduleRecords.put((Module) context, record);
            }
            return record;
        }
    }

    @Override
    public FormProject[] getContexts() {
        // Holds module records only; the workspace record is not included.
        return moduleRecords.values().toArray(new FormProject[moduleRecords.size()]);
    }

    @Override
    public String[] getStaticClasspath() {
        return Platform.getClasspath();
    }

    @Override
    public String[] getNativeLibraryPath() {
        return Platform.getNativeLibraryPath();
    }

    @Override
    public UiFactory getUiFactory() {
        if (UIFactory == null)
            UIFactory = new IdeaUiFactory();
        return UIFactory;
    }

    @Override
    public ChangeHandler getCodeNavigator() {
        if (changeHandler == null)
            changeHandler = new IdeaGoToMethodHandler();
        return changeHandler;
    }

    @Override
    public boolean isStandalone() {
        return false;
    }

    @Override
    public synchronized Preferences getPreferences() {
        if (preferencesStore == null)
            preferencesStore = PreferencesStore.getInstance();
        // Each call returns the "prefs" child node of the shared store's preferences; the store
        // itself is fetched once.
        return preferencesStore.getPreferences().node( "prefs" );
    }

    @Override
    public Preferences getStoredPreferences() {
        // Loaded once unless setPreferences supplied a value first; setting null makes the next
        // call load again.
        if (preferences == null)
            preferences = ElementPreferencesIO.getRootPrefs();
        return preferences;
    }

    public void setPreferences(Preferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public File getRedistDir() {
        // Looks in the user plugins path first, then in the pre-installed plugins path; null when
        // neither folder exists.
        File redistDir = new File(PathManager.getPluginsPath(), "JFormDesigner/redist");
        if (!redistDir.exists())
            redistDir = new File(ThreadUtil.getPreInstalledPluginsPath(), "JFormDesigner/redist");
        return redistDir.exists() ? redistDir : null;
    }

    @Override
    public void reportResult(Status result) {
        Throwable t = result.getException();
        // With no exception in the status, a new one is created so the log entry still records a
        // stack trace of where reportResult was called.
        if (t == null)
            t = new Exception();

        // Severities 2 and 4 are logged as errors; every other value is logged as info.
        switch (result.getSeverity()) {
            case 2:
            case 4:
                IdeaUtil.LOG.error(result.getMessage(), t);
                break;

            default:
                IdeaUtil.LOG.info(result.getMessage(), t);
                break;
        }
    }

    @Override
    public FileEntry createSource(File file, FormProject context) {
        // The context must be a module record, since its module's project is used;
        // createSourceOrDetached also accepts null and then builds a node without a project.
        return new VirtualFileNode(file, ((ModuleProjectInfo) context).getModule().getProject());
    }

    @Override
    public FileEntry createSourceOrDetached(File file, FormProject context) {
        return new VirtualFileNode(file, context != null ? ((ModuleProjectInfo) context).getModule().getProject() : null);
    }

    @Override
    public String getTypeName(int type) {
        // Values outside 0 to 3 give null.
        switch (type) {
            case 0:
                return "module";
            case 1:
                return "modules";
            case 2:
                return "project";
            case 3:
                return "projects";
        }
        return null;
    }

    @Override
    public Icon getTypeIcon(int type) {
        // Unlisted values, and also 51 and 103, give null.
        switch (type) {
            case 12:
                return AllIcons.Nodes.TreeClosed;

            case 10:
                return AllIcons.Nodes.Module;

            case 11:
                return AllIcons.Modules.SourceRoot;

            case 13:
                return AllIcons.Nodes.Package;

            case 50:
                return AllIcons.FileTypes.Text;

            case 51:
                return null;

            case 52:
                return AllIcons.FileTypes.Properties;

            case 53:
                return AllIcons.Nodes.PpJar;

            case 100:
                return AllIcons.Actions.Menu_cut;

            case 101:
                return AllIcons.Actions.Copy;

            case 102:
                return AllIcons.Actions.Menu_paste;

            case 103:
                return null;

        }
        return null;
    }

    @Override
    public Icon getBadgeIcon(int type) {
        return null;
    }

    @Override
    protected void onListenerAdded() {
        // documentListener serves as the registration flag: the first listener registers all three
        // IDE listeners, later ones add nothing.
        if (documentListener == null) {
            documentListener = new VirtualFileChangeListener(this);
            documentSyncListener = new DocumentSyncListener(this);

            VirtualFileManager vfm = VirtualFileManager.getInstance();
            vfm.addVirtualFileListener(documentListener);

            EditorFactory editorFactory = EditorFactory.getInstance();
            EditorEventMulticaster multicaster = editorFactory.getEventMulticaster();
            multicaster.addDocumentListener(documentListener);

            // listen for loaded file contents
            MessageBus bus = ApplicationManager.getApplication().getMessageBus();
            // The application bus connection is kept in a field so onListenerRemoved can
            // disconnect the sync listener.
            busConnection = bus.connect();
            busConnection.subscribe(AppTopics.FILE_DOCUMENT_SYNC, documentSyncListener);
        }
    }

    @Override
    protected void onListenerRemoved() {
        // Unregisters only when listeners had been registered and none remain; clearing the fields
        // lets a later onListenerAdded register again.
        if (documentListener != null && !hasListeners()) {
            VirtualFileManager vfm = VirtualFileManager.getInstance();
            vfm.removeVirtualFileListener(documentListener);

            EditorFactory editorFactory = EditorFactory.getInstance();
            EditorEventMulticaster multicaster = editorFactory.getEventMulticaster();
            multicaster.removeDocumentListener(documentListener);

            busConnection.disconnect();

            documentListener = null;
            documentSyncListener = null;
            busConnection = null;
        }
    }

    public void runOnApplication(final Runnable runnable) {
        // Submitted as an application transaction through ThreadUtil, the same call the
        // go-to-method handler uses.
        ThreadUtil.submitTransaction(ApplicationManager.getApplication(), new PlatformRunnable(this, runnable));
    }

    public void openUrl(String url) {
        HttpConfigurable.getInstance().prepareURL("http://".concat(url));
    }

    public static Module moduleOf(FormProject context) {
        // Only valid for module records from getFormFile; the cast fails for other FormProject
        // types.
        return ((ModuleProjectInfo) context).getModule();
    }
}

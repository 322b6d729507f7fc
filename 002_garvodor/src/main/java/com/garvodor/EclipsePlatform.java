/*
 * Connects the designer to the Eclipse workbench through one lazily created instance that hands
 * out per-project contexts, preferences, file entries and open form editors, and runs tasks on the
 * SWT display thread. Project contexts are cached per open project and dropped when the workspace
 * reports the project closing or being deleted. Change deltas are visited only while listeners are
 * registered, and files whose names pass hasKeyFor are forwarded to them as added, removed or
 * changed. A hook installed when the class is initialized watches Java classpath changes,
 * invalidates that project's source folders and classpath, and refreshes the active form editor.
 */
package com.garvodor;

import com.garvodor.eclipse.JFormDesignerEditor;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.WeakHashMap;
import java.util.prefs.Preferences;

import javax.swing.Icon;

import org.eclipse.core.filebuffers.FileBuffers;
import org.eclipse.core.filebuffers.ITextFileBufferManager;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IBundleGroup;
import org.eclipse.core.runtime.IBundleGroupProvider;
import org.eclipse.core.runtime.IProduct;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jdt.core.ElementChangedEvent;
import org.eclipse.jdt.core.IElementChangedListener;
import org.eclipse.jdt.core.IJavaElementDelta;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.FileEditorInput;
import org.osgi.framework.Bundle;
import org.osgi.framework.Constants;
import org.osgi.framework.Version;

/**
 * Platform for Eclipse.
 */
public class EclipsePlatform
	extends AbstractEventHub
	implements IResourceChangeListener, IResourceDeltaVisitor
{
	/**
	 * Created on the first getInstance call; the constructor is private.
	 */
	private static EclipsePlatform instance;

	private GlobalCache globalCache; // used when no project is given
	/**
	 * Weak keys, so an entry can also disappear once its IProject key is no longer reachable
	 * elsewhere.
	 */
	private final WeakHashMap<IProject,FormProject> projectCaches = new WeakHashMap<IProject,FormProject>();
	private FormViewSupport resourceAccess;
	private GoToMethodHandler projectHelper;
	private Preferences instancePreferences;
	private Preferences statePreferences;

	/**
	 * Exists only while listeners are registered; see onListenersAdded and onListenersRemoved.
	 */
	private FileBufferSync bufferListener;

	static {
		// Registered once, when the class is initialized, independent of whether an instance
		// exists yet.
		JavaCore.addElementChangedListener(new IElementChangedListener() {
			public void elementChanged(ElementChangedEvent event) {
				IJavaProject javaProject = findChangedProject(event.getDelta());
				if(javaProject != null) {
					// Only the first project with a classpath change found in the delta tree is
					// handled per event.
					final IJavaProject finalJavaProject = javaProject;
					// invalidate source folders and classpath of the project
					SafeRunner2.runOnEventQueue(new Runnable() {
						public void run() {
							FormProject project = AppContext.getPlatform().getContext(finalJavaProject.getProject());
							AppContext.firePropertyChange(project, "sourceFolders",
								null, null);
							AppContext.firePropertyChange(project, "classpath",
								null, null);
						}
					});

					// refresh the active form editor
					Display.getDefault().asyncExec(new Runnable() {
						public void run() {
							// Runs on the SWT display thread because workbench parts must be
							// accessed there; only an active part that is a FormEditorPart is
							// refreshed.
							IWorkbenchPart part = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActivePart();
							if(part instanceof FormEditorPart)
								((FormEditorPart)part).refresh();
						}
					});
				}
			}
		});
	}

	/**
	 * Depth-first search of the delta tree for a project delta flagged with a classpath change;
	 * returns the first match or null.
	 */
	private static IJavaProject findChangedProject(IJavaElementDelta delta)
	{
		if((delta.getFlags() & IJavaElementDelta.F_CLASSPATH_CHANGED) != 0 &&
		   delta.getElement() instanceof IJavaProject)
		{
			return (IJavaProject)delta.getElement();
		}

		for(IJavaElementDelta childDelta : delta.getAffectedChildren()) {
			IJavaProject javaProject = findChangedProject(childDelta);
			if(javaProject != null)
				return javaProject;
		}

		return null;
	}

	public static EclipsePlatform getInstance() {
		if(instance == null)
			instance = new EclipsePlatform();
		return instance;
	}

	private EclipsePlatform() {
		// Close and delete notifications arrive before a project goes away so its context can be
		// dropped; post-change deltas drive the file events.
		ResourcesPlugin.getWorkspace().addResourceChangeListener(this,
			IResourceChangeEvent.PRE_CLOSE | IResourceChangeEvent.PRE_DELETE | IResourceChangeEvent.POST_CHANGE);
	}

	/**
	 * Also removes the context from AppContext, so it is not kept after the project is gone.
	 */
	private void removeProjectCache(IProject project) {
		FormProject pi = projectCaches.remove(project);

		if(pi != null)
			AppContext.removeContext(pi);
	}

	@Override
	public boolean supportsProjects() {
		return true;
	}

	@Override
	public String getAppName() {
		return "Eclipse";
	}

	@Override
	public String getHomepage() {
		return "eclipse";
	}

	/**
	 * Builds a semicolon-separated description: product name, platform version and SWT windowing
	 * system, followed by product id and version when a product is defined. Example: with no
	 * product and a platform group version of 3.5.2.qualifier on Windows, the result is
	 * Eclipse;3.5.2;win32.
	 */
	@Override
	public String getDisplayName() {
		StringBuilder buf = new StringBuilder(64);

		String platformVersion = null;
		String productName = null;
		String productID = null;
		String productVersion = null;

		IBundleGroup bundleGroup = findBundleGroup("org.eclipse.platform");
		if(bundleGroup != null) {
			Version version = Version.parseVersion(bundleGroup.getVersion());
			// omit qualifier
			platformVersion = new Version(version.getMajor(), version.getMinor(), version.getMicro()).toString();
		}

		IProduct product = Platform.getProduct();
		if(product != null) {
			productName = product.getName();
			productID = product.getId();

			Bundle definingBundle = product.getDefiningBundle();
			if(definingBundle != null)
				productVersion = (String) definingBundle.getHeaders().get(Constants.BUNDLE_VERSION);
		}

		if(productName == null)
			productName = "Eclipse";

		buf.append(productName).append(';').append(platformVersion)
			.append(';').append(SWT.getPlatform());

		if(product != null) {
			buf.append(';').append(productID);
			if(productVersion != null)
				buf.append(';').append(productVersion);
		}

		return buf.toString();
	}

	/**
	 * Returns the first bundle group with this identifier across all providers, or null.
	 */
	private static IBundleGroup findBundleGroup(String id) {
		for(IBundleGroupProvider bundleGroupProvider : Platform.getBundleGroupProviders()) {
			for(IBundleGroup bundleGroup : bundleGroupProvider.getBundleGroups()) {
				if(id.equals(bundleGroup.getIdentifier()))
					return bundleGroup;
			}
		}
		return null;
	}

	/**
	 * @param resource Must be <code>{@link IProject}.open()</code>
	 *
	 * @see EclipseProject
	 */
	@Override
	public synchronized FormProject getContext(Object resource) {
		// Synchronized, so concurrent callers share one lazily created global cache and one
		// context per project.
		if(resource == null) {
			if(globalCache == null)
				globalCache = new GlobalCache();
			return globalCache;
		}

		// Checked only with assertions enabled; the casts below still require an IProject.
		assert(((IProject)resource).isOpen()) : resource;

		FormProject bi = projectCaches.get(resource);
		if(bi == null) {
			bi = new EclipseProject((IProject)resource);
			projectCaches.put((IProject)resource, bi);
		}
		return bi;
	}

	@Override
	public FormProject[] getAllContexts() {
		// Covers project contexts only; the global cache is not included.
		return projectCaches.values().toArray(new FormProject[projectCaches.size()]);
	}

	@Override
	public String[] getPaletteNames() {
		return com.garvodor.Platform.getClasspath();
	}

	@Override
	public String[] getPaletteCategories() {
		return com.garvodor.Platform.getNativeLibraryPath();
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T> T adaptTo(Class<T> adapterClass) {
		if(adapterClass == FormEditorHost.class)
			return (T) new RenameFieldPanel();

		return null;
	}

	@Override
	public FormViewSupport getDialogFactory() {
		// Created on first request and reused afterwards; the code navigator below follows the
		// same pattern.
		if(resourceAccess == null)
			resourceAccess = new EclipseBrowserOpener();
		return resourceAccess;
	}

	@Override
	public ChangeHandler getCodeNavigator() {
		if(projectHelper == null)
			projectHelper = new GoToMethodHandler();
		return projectHelper;
	}

	@Override
	public boolean isCompactMode() {
		return true;
	}

	@Override
	public Preferences getPreferences() {
		if(instancePreferences == null) {
			// Opened once and cached, backed by the plug-in's instance-scope preference node.
			instancePreferences = OsgiBackedPreferences.openNode(
				"/jformdesigner/prefs",
				InstanceScope.INSTANCE.getNode("com.garvodor"));
		}
		return instancePreferences;
	}

	@Override
	public Preferences getRootPrefs() {
		if(statePreferences == null) {
			statePreferences = OsgiBackedPreferences.openNode(
				"/jformdesigner",
				InstanceScope.INSTANCE.getNode("com.garvodor.state"));
		}
		return statePreferences;
	}

	/**
	 * Locates a bundle's root directory on disk. Returns null when the bundle is not installed,
	 * has no root entry, cannot be converted to a file URL, or does not exist as a file.
	 */
	@Override
	public File getHomeDirectory() {
		Bundle bundle = Platform.getBundle("com.garvodor.redist");
		if(bundle == null)
			return null;

		URL url = bundle.getEntry("/");
		if(url == null)
			return null;

		try {
			// FileLocator.toFileURL may extract the bundle content to a local cache in order to
			// produce a file URL.
			url = FileLocator.toFileURL(url);
			File file = new File(url.getPath());
			return file.exists() ? file : null;
		} catch(IOException ex) {
			return null;
		}
	}

	@Override
	public FileEntry createFileEntry(File file, FormProject pi) {
		// Maps an absolute path to a workspace file; getFileForLocation covers the usual case, and
		// findFilesForLocation also finds files reached through linked resources, taking the
		// first. Returns null when no workspace file maps to the path.
		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		Path path = new Path(file.getAbsolutePath());
		IFile resource = root.getFileForLocation(path);
		if(resource == null) {
			IFile[] files = root.findFilesForLocation(path);
			if(files.length == 0)
				return null;
			resource = files[0];
		}

		return new EclipseResourceFile(resource);
	}

	@Override
	public FileEntry createWritableEntry(File file, FormProject pi) {
		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		Path path = new Path(file.getAbsolutePath());
		IContainer container = root.getContainerForLocation(path);
		if(container == null) {
			IContainer[] containers = root.findContainersForLocation(path);
			if(containers.length > 0)
				container = containers[0];
		}
		// Only folders qualify, so a location that maps to a project, to the workspace root or to
		// nothing yields null.
		if(!(container instanceof IFolder))
			return null;

		return new EclipseResourceFile(container);
	}

	/**
	 * Errors and warnings go to the plug-in's log, other messages are logged as information.
	 */
	@Override
	public void logMessage(Status message) {
		switch(message.getSeverity()) {
			case Status.ERROR:
				Logging.DEFAULT.info3(message.getMessage(), message.getException());
				break;
			case Status.WARNING:
				Logging.DEFAULT.debug(message.getMessage(), message.getException());
				break;
			default:
				Logging.DEFAULT.trace(message.getMessage(), message.getException());
				break;
		}
	}

	@Override
	public boolean isStandalone() {
		return false;
	}

	/**
	 * The workspace reports every resource change (see {@link #resourceChanged}), so files need
	 * not be tracked one by one.
	 */
	@Override
	public void add(FileEntry fe, Object param) {
	}

	@Override
	public void remove(FileEntry fe, Object param) {
	}

	@Override
	public EditorHooks getEditorHooks() {
		return null;
	}

	@Override
	public Icon getIcon(int size) {
		return null;
	}
	@Override
	public Icon getSmallIcon(int size) {
		return null;
	}

	/**
	 * Attaches the file buffer listener once, when listeners first register; without a buffer
	 * manager the listener is created but not attached.
	 */
	@Override
	protected void onListenersAdded() {
		if(bufferListener == null) {
			bufferListener = new FileBufferSync(this);
			ITextFileBufferManager manager = FileBuffers.getTextFileBufferManager();
			if(manager != null)
				manager.addFileBufferListener(bufferListener);
		}
	}

	@Override
	protected void onListenersRemoved() {
		// Detaches and disposes only after the last listener is gone, and clears the field so a
		// later registration attaches a fresh one.
		if(bufferListener != null && !hasListeners()) {
			ITextFileBufferManager manager = FileBuffers.getTextFileBufferManager();
			if(manager != null)
				manager.removeFileBufferListener(bufferListener);
			bufferListener.dispose();
			bufferListener = null;
		}
	}

	@Override
	public void runNow(Runnable runnable) {
		// On the display thread the runnable runs at once; from any other thread it is queued with
		// asyncExec, and this call returns before it runs.
		if(Display.getDefault().getThread() != Thread.currentThread())
			Display.getDefault().asyncExec(runnable);
		else
			runnable.run();
	}

	@Override
	public void runLater(Runnable runnable) {
		SwingHostComposite.enqueueDeferred(runnable);
	}

	/**
	 * Searches every window and page for an editor with the form editor's id and this file as
	 * input; the first matching reference found decides the result. The entry must be an
	 * EclipseResourceFile over an IFile.
	 */
	public DesignContextHolder getEditorFor(FileEntry formFile) {
		for(IWorkbenchWindow window : PlatformUI.getWorkbench().getWorkbenchWindows()) {
			for(IWorkbenchPage page : window.getPages()) {
				IEditorReference[] references = page.findEditors(new FileEditorInput(
						(IFile) ((EclipseResourceFile)formFile).getResource()),
						"com.garvodor.eclipse.JFormDesignerEditor",
						IWorkbenchPage.MATCH_INPUT | IWorkbenchPage.MATCH_ID);
				if(references.length != 0)
					return viewOf(references[0]);
			}
		}
		return null;
	}

	/**
	 * Collects a view for every instantiated form editor in all windows, matching by editor id
	 * only.
	 */
	public DesignContextHolder[] getEditors() {
		ArrayList<DesignContextHolder> results = new ArrayList<DesignContextHolder>();
		for(IWorkbenchWindow window : PlatformUI.getWorkbench().getWorkbenchWindows()) {
			for(IWorkbenchPage page : window.getPages()) {
				IEditorReference[] references = page.findEditors(null,
						"com.garvodor.eclipse.JFormDesignerEditor",
						IWorkbenchPage.MATCH_ID);
				for(IEditorReference reference : references) {
					DesignContextHolder view = viewOf(reference);
					if(view != null)
						results.add(view);
				}
			}
		}
		return results.toArray(new DesignContextHolder[results.size()]);
	}

	/**
	 * getEditor(false) does not restore editors that are not yet instantiated; such references,
	 * other editor types and editors without a form model all yield null.
	 */
	private DesignContextHolder viewOf(IEditorReference reference) {
		IEditorPart editor = reference.getEditor(false);
		if(!(editor instanceof JFormDesignerEditor))
			return null;

		DesignContext fd = ((JFormDesignerEditor)editor).getFormModel();
		if(fd == null)
			return null;

		return new EclipseFormView(this, fd);
	}

	/**
	 * Post-change deltas are walked only while listeners exist; for PRE_CLOSE and PRE_DELETE the
	 * event resource is the project whose context is dropped.
	 */
	public void resourceChanged(IResourceChangeEvent event) {
		switch(event.getType()) {
			case IResourceChangeEvent.POST_CHANGE:
				if(hasListeners())
					try {
						event.getDelta().accept(this);
					} catch(CoreException ex) {}
				break;

			case IResourceChangeEvent.PRE_CLOSE:
			case IResourceChangeEvent.PRE_DELETE:
				removeProjectCache((IProject) event.getResource());
				break;
		}
	}

	/**
	 * Returns true so that the walk descends into child deltas. A CHANGED delta is forwarded only
	 * when its content changed, so changes carrying only other flags, such as markers, are not
	 * reported.
	 */
	public boolean visit(IResourceDelta delta) {
		switch(delta.getKind()) {
			case IResourceDelta.ADDED:
				IResource resource = delta.getResource();
				if(resource instanceof IFile && hasKeyFor(resource.getName()))
					dispatchFileAdded(new EclipseResourceFile(resource));
				break;
			case IResourceDelta.REMOVED:
				resource = delta.getResource();
				if(resource instanceof IFile && hasKeyFor(resource.getName()))
					dispatchFileRemoved(new EclipseResourceFile(resource));
				break;
			case IResourceDelta.CHANGED:
				if((delta.getFlags() & IResourceDelta.CONTENT) != 0) {
					resource = delta.getResource();
					if(resource instanceof IFile && hasKeyFor(resource.getName()))
						dispatchFileChanged(new EclipseResourceFile(resource));
				}
				break;
		}
		return true;
	}

}

/*
 * Keeps one shared loader for the static class path and caches per-project ProjectClassLoader
 * instances built as its children. Two weak maps link projects and loaders in both directions, so
 * refreshes and removal can reach every registered loader of a project. A static DesignerApp
 * listener pushes class path and source folder changes into existing loaders in place. Most
 * methods replace a null project with getProject(null).
 */
package com.garvodor;

import com.garvodor.runtime.IntrospectorEx;

import java.beans.PropertyChangeListener;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Provides access to the project's specific class loader.
 *
 */
public class ClassLoaderRegistry
{
    // shared among all projects
    private static ProjectClassLoader sharedLoader;

    /**
     * Maps each project to its loader through a WeakReference, so the cache holds neither key nor
     * loader strongly; findOrCreateLoader treats a cleared reference like a missing entry.
     */
    private static final WeakHashMap<FormProject, WeakReference<ProjectClassLoader>> loaderByConfig =
        new WeakHashMap<>();

    // weak keys
    private static final WeakHashMap<ProjectClassLoader, FormProject> configByLoader =
        new WeakHashMap<>();

    private static ClassFilter[] listeners = new ClassFilter[0];

    static {
        // listen on changes of class path and source folders
        DesignerApp.addPropertyChangeListener((PropertyChangeListener) evt -> {
            FormProject project;

            // Only these three property names are handled and any other event is ignored; the
            // classpath and sourceFolders events carry the project as their source.
            switch (evt.getPropertyName()) {
                case "classpath":
                    project = (FormProject) evt.getSource();
                    refreshClasspath(project);
                    break;

                case "staticClasspath":
                    refreshStaticClasspath();
                    break;

                case "sourceFolders":
                    project = (FormProject) evt.getSource();
                    refreshSourceFolders(project);
                    break;
            }
        });

        DesignerApp.addListener(new ChangeForwarder());
    }

    /**
     * Creates the shared loader on the first call, using DesignerApp's static class path and this
     * class's loader as parent, then returns that same instance; refreshStaticClasspath updates it
     * in place.
     */
    public static ClassLoader getSharedLoader() {
        // create and return shared loader
        if (sharedLoader == null)
            sharedLoader = new LibraryPathClassLoader( DesignerApp.getInstance().getStaticClasspath(),
                ClassLoaderRegistry.class.getClassLoader() );
        return sharedLoader;
    }

    /**
     * Always asks for creation, so a new loader is built when the cached one is missing, collected
     * or reports isOutdated.
     */
    public static ClassLoader getLoader(FormProject project) {
        return findOrCreateLoader(project, true);
    }

    /**
     * With create false, returns the cached loader even if it is outdated, or null when none is
     * cached or it was collected.
     */
    static synchronized ProjectClassLoader findOrCreateLoader(FormProject project, boolean create) {
        if (project == null)
            project = DesignerApp.getInstance().getProject(null);

        ProjectClassLoader loader = null;
        WeakReference<ProjectClassLoader> ref = loaderByConfig.get(project);
        if (ref != null)
            loader = ref.get();

        if (create && (loader == null || loader.isOutdated()))
            loader = createAndCacheLoader(project);

        return loader;
    }

    /**
     * Builds a child of the shared loader and registers it in both maps. An earlier loader for the
     * project drops out of loaderByConfig but stays in configByLoader until it is removed or
     * collected, so refreshes still update it.
     */
    static synchronized ProjectClassLoader createAndCacheLoader(FormProject project) {
        if (project == null)
            project = DesignerApp.getInstance().getProject(null);

        ProjectClassLoader loader = buildLoader(getSharedLoader(), project);

        configByLoader.put(loader, project);
        loaderByConfig.put(project, new WeakReference<>(loader));
        return loader;
    }

    // creates a loader that is not cached
    static ClassLoader newLoader(FormProject project) {
        // Unlike createAndCacheLoader, the result goes into neither map, so later class path and
        // source folder refreshes never reach it.
        return buildLoader(getSharedLoader(), project);
    }

    /**
     * Creates a new class loader for the given project as child of the given class loader.
     *
     * @param parent   parent loader
     * @param project project for which to create the class loader
     */
    public static ClassLoader createLoader(ClassLoader parent, FormProject project) {
        return buildLoader(parent, project);
    }

    private static ProjectClassLoader buildLoader(ClassLoader parent, FormProject project) {
        if (project == null)
            project = DesignerApp.getInstance().getProject(null);

        // collect files
        String[] classPath = project.getClassPath(true);
        FormFile2[] sourceFolders = project.getSourceFolders();

        // prepare source folder dirs and names
        String[] dirs = getFolderPaths(sourceFolders);
        String[] names = getFolderNames(sourceFolders);

        // Source folders go in as parallel arrays: dirs[i] is the absolute directory and names[i]
        // the name of the same folder.
        return new ProjectClassLoader(classPath, dirs, names, parent);
    }

    public static boolean isProjectLoader(ClassLoader loader) {
        return (loader instanceof ProjectClassLoader);
    }

    /**
     * Returns null for loaders that were never cached, or that were removed or collected.
     */
    static synchronized FormProject findConfig(ClassLoader loader) {
        return configByLoader.get(loader);
    }

    private static synchronized void refreshClasspath(FormProject project) {
        if (project == null)
            project = DesignerApp.getInstance().getProject(null);
        String[] classPath = project.getClassPath(true);

        // find all classloader for the project and update their classpathes
        for (Map.Entry<ProjectClassLoader, FormProject> e : configByLoader.entrySet()) {
            // Compares by identity, so only loaders registered for this exact project object are
            // updated, and all of them receive the same array.
            if (e.getValue() == project)
                e.getKey().setClassPath(classPath);
        }
    }

    private static void refreshStaticClasspath() {
        if (sharedLoader != null)
            sharedLoader.setClassPath(DesignerApp.getInstance().getStaticClasspath());
    }

    /**
     * Works like refreshClasspath for source folders, building the path and name arrays once for
     * all matching loaders.
     */
    private static synchronized void refreshSourceFolders(FormProject project) {
        if (project == null)
            project = DesignerApp.getInstance().getProject(null);
        FormFile2[] sourceFolders = project.getSourceFolders();

        // prepare source folder dirs and names
        String[] dirs = getFolderPaths(sourceFolders);
        String[] names = getFolderNames(sourceFolders);

        // find all class loader for this project and update the source folders
        for (Map.Entry<ProjectClassLoader, FormProject> e : configByLoader.entrySet()) {
            if (e.getValue() == project)
                e.getKey().setSourceFolders(dirs, names);
        }
    }

    private static String[] getFolderPaths(FormFile2[] sourceFolders) {
        String[] dirs = new String[sourceFolders.length];
        for (int i = 0; i < sourceFolders.length; i++)
            dirs[i] = sourceFolders[i].getFolder().getDirectory().getAbsolutePath();
        return dirs;
    }

    private static String[] getFolderNames(FormFile2[] sourceFolders) {
        String[] names = new String[sourceFolders.length];
        for (int i = 0; i < sourceFolders.length; i++)
            names[i] = sourceFolders[i].getName();
        return names;
    }

    /**
     * Drops the project's cache entry and unregisters every loader mapped to it, flushing the
     * IntrospectorEx caches for each one.
     */
    static synchronized void removeLoader(FormProject project) {
        // remove from cache
        loaderByConfig.remove(project);

        // remove all loaders for the project and flush the introspector caches
        Iterator<Map.Entry<ProjectClassLoader, FormProject>> it = configByLoader.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<ProjectClassLoader, FormProject> e = it.next();
            if (project == e.getValue()) {
                IntrospectorEx.flushCaches(e.getKey());

                // remove from cache
                it.remove();
            }
        }
    }

    public static Class<?> loadClass(ClassLoader loader, String className) {
        if (!(loader instanceof ProjectClassLoader))
            return null;

        return ((ProjectClassLoader)loader).findProjectClass(className);
    }

    public static void unloadClass(String className) {
        // Requires getSharedLoader to have run first, since sharedLoader is null until then.
        sharedLoader.removeClass(className);
    }

    public static void addListener(ClassFilter filter) {
        listeners = StringUtils2.append(listeners, filter);
    }

    static boolean anyListenerHandles(String className) {

        // Stops at the first filter that accepts the name and returns false when no filter is
        // registered.
        for (ClassFilter listener : listeners) {
            if (listener.accepts(className))
                return true;
        }

        return false;
    }

    static void notifyListeners(ClassLoader loader, String className) {
        for (ClassFilter listener : listeners)
            listener.addClassPath(loader, className);
    }
}

package com.garvodor;

import com.garvodor.runtime.IntrospectorEx;

import java.beans.PropertyChangeListener;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Manager of class loaders for each form file project.
 */
public class ProjectClassLoaders
{
	/** The class loader using the global classpath. */
	private static ClassPathClassLoader defaultLoader;
	/** A map that hold the form specific class loader of each project. */
	private static final WeakHashMap<FormProject, WeakReference<ClassPathClassLoader>> loadersByProject = new WeakHashMap<>();
	/** The reverse mapping to {@link #loadersByProject} that is used to get the project of a class loader. */
	private static final WeakHashMap<ClassPathClassLoader, FormProject> projectsByLoader = new WeakHashMap<>();

	static {
		// register project listener to update class loaders when classpath changes
		AppContext.addPropertyChangeListener( (PropertyChangeListener) event -> {
			// Other property names are ignored; for the project-specific ones the event source
			// must be a FormProject.
			switch( event.getPropertyName() ) {
				case "classpath":
					onClasspathChanged( (FormProject) event.getSource() );
					break;
				case "staticClasspath":
					onStaticClasspathChanged();
					break;
				case "sourceFolders":
					onSourceFoldersChanged( (FormProject) event.getSource() );
					break;
			}
		} );
		AppContext.addProjectListener( new ProjectRemovedListener() );
	}

	/**
	 * Returns the top level class loader that uses the global classpath.
	 */
	public static ClassLoader getDefaultClassLoader() {
		// Created on first use; later global classpath changes update it in place via
		// onStaticClasspathChanged.
		if( defaultLoader == null )
			defaultLoader = new DefaultClassLoader( AppContext.getInstance().getPaletteNames(), ProjectClassLoaders.class.getClassLoader() );
		return defaultLoader;
	}

	/**
	 * Return the class loader to access the specified form file project.
	 */
	public static ClassLoader getClassLoader( FormProject project ) {
		// find loader and create new one if modified
		return findLoader( project, true );
	}

	/**
	 * Returns a new class loader to access the specified form file project.
	 * In contrast to {@link #getClassLoader} each call of this method
	 * will <b>not</b> return the same class loader.
	 */
	static ClassLoader newLoader( FormProject project ) {
		// Not entered in the maps, so classpath and source folder events never reach this loader.
		return buildLoader( getDefaultClassLoader(), project );
	}

	/**
	 * Returns a new class loader to access the specified form file project
	 * that uses the specified parent class loader.
	 */
	public static ClassLoader getLoader( ClassLoader parent, FormProject project ) {
		return buildLoader( parent, project );
	}

	/**
	 * Builds a project class loader.
	 *
	 * @param parent the parent class loader
	 * @param project the project this class loader belongs to.
	 * @return a newly created loader
	 */
	private static ClassPathClassLoader buildLoader( ClassLoader parent, FormProject project ) {
		// A null project is replaced by the project AppContext returns for a null key.
		if( project == null )
			project = AppContext.getInstance().getContext( (Object) null );

		String[] directories = project.getSourceFolders( true );
		FileKey[] fileRefs = project.getFileRefs();
		// Classpath paths and names are built from the same file references and stay
		// index-aligned.
		String[] classpaths = getClasspathPaths( fileRefs );
		String[] sourceFolders = getSourceFolderPaths( fileRefs );

		return new ClassPathClassLoader( directories, classpaths, sourceFolders, parent );
	}

	/**
	 * Returns whether the specified class loader is a project class loader.
	 *
	 * @param loader a class loader
	 * @return whether the loader is a project class loader
	 */
	public static boolean isProjectLoader( ClassLoader loader ) {
		return (loader instanceof ClassPathClassLoader);
	}

	/**
	 * Return the project this class loader belongs to.
	 *
	 * @param loader a class loader
	 * @return the project this class loader belongs to
	 */
	static synchronized FormProject getProject( ClassLoader loader ) {
		return projectsByLoader.get( loader );
	}

	/**
	 * Creates a class loader for the specified project using the
	 * default class loader as parent and registers it.
	 *
	 * @param project the project
	 * @return the class loader for the specified project
	 */
	static synchronized ClassPathClassLoader createLoader( FormProject project ) {
		if( project == null )
			project = AppContext.getInstance().getContext( (Object) null );

		// create class loader
		ClassPathClassLoader loader = buildLoader( getDefaultClassLoader(), project );

		// store class loader and project in hashmaps
		projectsByLoader.put( loader, project );
		// Both maps hold the loader weakly, so an unused loader can be collected and findLoader
		// then builds a new one.
		loadersByProject.put( project, new WeakReference<>( loader ) );
		return loader;
	}

	/**
	 * Find the class loader for the specified project.
	 * If no such class loader exists or it is modified, one is created when <var>create</var>
	 * is set to {@code true}.
	 *
	 * @param project the project of the requested loader
	 * @param create whether a new class loader should be created, if none exists
	 * @return the class loader for the specified project or {@code null}
	 */
	static synchronized ClassPathClassLoader findLoader( FormProject project, boolean create ) {
		if( project == null )
			project = AppContext.getInstance().getContext( (Object) null );

		// get loader from cache
		WeakReference<ClassPathClassLoader> ref = loadersByProject.get( project );
		ClassPathClassLoader loader = (ref != null) ? ref.get() : null;

		// create or recreate loader
		if( create && (loader == null || loader.isModified()) )
			loader = createLoader( project );

		// Null when create is false and no live loader is cached.
		return loader;
	}

	/**
	 * Callback to update the class loaders of the project when its classpath changes.
	 */
	private static synchronized void onClasspathChanged( FormProject project ) {
		if( project == null )
			project = AppContext.getInstance().getContext( (Object) null );

		String[] directories = project.getSourceFolders( true );

		// set new classpaths for form file projects
		for( Map.Entry<ClassPathClassLoader, FormProject> ent : projectsByLoader.entrySet() ) {
			// Identity comparison: only loaders of this very project instance are updated.
			if( ent.getValue() == project )
				ent.getKey().setClassPath( directories );
		}
	}

	/**
	 * Callback to update the default class loader when global classpath changes.
	 */
	private static void onStaticClasspathChanged() {
		// Does nothing before the default loader exists; once created, it reads the current
		// classpath anyway.
		if( defaultLoader != null )
			defaultLoader.setClassPath( AppContext.getInstance().getPaletteNames() );
	}

	/**
	 * Callback to update the class loaders of the project when its source folders change.
	 */
	private static synchronized void onSourceFoldersChanged( FormProject project ) {
		if( project == null )
			project = AppContext.getInstance().getContext( (Object) null );

		FileKey[] fileRefs = project.getFileRefs();
		String[] classpaths = getClasspathPaths( fileRefs );
		String[] sourceFolders = getSourceFolderPaths( fileRefs );

		// set new classpaths for form file projects
		for( Map.Entry<ClassPathClassLoader, FormProject> ent : projectsByLoader.entrySet() ) {
			if( ent.getValue() == project )
				ent.getKey().setDirectories( classpaths, sourceFolders );
		}
	}

	/**
	 * Returns the absolute paths (in the file system) of the specified file references.
	 */
	private static String[] getClasspathPaths( FileKey[] fileRefs ) {
		String[] classpaths = new String[fileRefs.length];
		for( int i = 0; i < fileRefs.length; i++ )
			classpaths[i] = fileRefs[i].getFile().getFile().getAbsolutePath();
		return classpaths;
	}

	/**
	 * Returns the names of the specified file references.
	 */
	private static String[] getSourceFolderPaths( FileKey[] fileRefs ) {
		String[] sourceFolders = new String[fileRefs.length];
		for( int i = 0; i < fileRefs.length; i++ )
			sourceFolders[i] = fileRefs[i].getName();
		return sourceFolders;
	}

	/**
	 * Removes information of specified project from maps
	 * and flushes the introspection caches of its class loaders.
	 */
	static synchronized void forgetProject( FormProject project ) {
		// Loaders are removed through the iterator, since removing from the map while iterating
		// would throw ConcurrentModificationException.
		loadersByProject.remove( project );

		for( Iterator<Map.Entry<ClassPathClassLoader, FormProject>> entries = projectsByLoader.entrySet().iterator(); entries.hasNext(); ) {
			Map.Entry<ClassPathClassLoader, FormProject> entry = entries.next();
			if( project == entry.getValue() ) {
				// remove cached information of that class loader
				IntrospectorEx.flushCaches( entry.getKey() );
				// remove entry
				entries.remove();
			}
		}
	}

	/**
	 * Uses {@link ClassPathClassLoader#loadClassOrGenerate}.
	 * Returns {@code null} if the loader is not a project class loader.
	 */
	public static Class<?> loadClass( ClassLoader loader, String className ) {
		if( !(loader instanceof ClassPathClassLoader) )
			return null;

		// Only project loaders can generate classes; others get null above.
		return ((ClassPathClassLoader) loader).loadClassOrGenerate( className );
	}

	/**
	 * Adds a path to the default class loader.
	 */
	public static void addClasspath( String path ) {
		// Requires getDefaultClassLoader() to have run; defaultLoader is null before that.
		defaultLoader.setExtraPath( path );
	}

	//---- RESOURCE LISTENER METHODS -----------------------------------------------------------
	private static ResourceListener[] listeners;

	public static void addListener( ResourceListener listener ) {
		listeners = StringUtils.add( listeners, listener );
	}

	static boolean shouldHandle( String name ) {
		// True as soon as one listener accepts; false when none are registered.
		for( ResourceListener listener : listeners ) {
			if( listener.accepts( name ) )
				return true;
		}
		return false;
	}

	static void notifyListeners( ClassLoader loader, String className ) {
		for( ResourceListener listener : listeners )
			listener.onLoaderCreated( loader, className );
	}

	static {
		// Starts empty so shouldHandle and notifyListeners work before any listener is added.
		listeners = new ResourceListener[0];
	}
}

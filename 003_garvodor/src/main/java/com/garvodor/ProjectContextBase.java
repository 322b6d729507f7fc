/*
 * Maps a small set of abstract project questions onto the wider FormProject interface: subclasses
 * answer names, folders, class path, code style and task running, and each FormProject method
 * forwards to one of these or returns a fixed answer. Two pieces of per-instance state are kept
 * here, a property map and a list of attached components. Members with no answer at the project
 * level, such as the source file, form file and package name, return null, false or zero.
 */
package com.garvodor;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Base of a project context ({@link FormProject}): the members a project
 * context answers (names, folders, class path, code style, editing), its
 * properties and the components attached to it.
 * The {@link FormProject} members are answered from these.
 */
abstract class ProjectContextBase
	implements FormProject
{
	/**
	 * Holds only non-null values, because setProperty removes the key instead of storing null.
	 */
	private final HashMap<Object, Object> properties = new HashMap<>();
	/**
	 * A list, so attaching the same component twice keeps two entries and hasAttachedComponents
	 * stays true until both are detached.
	 */
	private final ArrayList<Component> attachedComponents = new ArrayList<>();

	//---- the project context --------------------------------------------

	public abstract String getProjectTypeName();
	public abstract String getProjectName();
	public abstract String getDisplayName();
	public abstract FileEntry getRootFolder();
	public abstract FileKey[] getSourceFolderEntries();
	/** Absolute paths of the source folders or (sourceFolders false) of the class path. */
	public abstract String[] getResolvedPaths( boolean sourceFolders, boolean requireContainers );
	public abstract FormProject[] getChildContexts();
	public abstract boolean isOpen();
	public abstract boolean isEditable();
	public abstract void editSourceFolders( Component context );
	public abstract void editClasspath( Component context );
	public abstract boolean canHandle( String property );
	public abstract void notifyChanged( String property, String[] values1, String[] values2, String[] values3 );
	public abstract void runTask( Runnable task, String displayName );
	public abstract String getLineSeparator();
	public abstract int getTargetJavaVersion();
	public abstract int getIndentSize();
	public abstract int getTabSize();
	public abstract boolean isUseTabs();
	public abstract CodeFormatter getFormatter();

	//---- FormProject ----------------------------------------------------

	@Override
	public FileEntry getSourceFile() {
		// A project context has no single source file, so null.
		return null;
	}

	@Override
	public FileEntry getFormFile() {
		return null;
	}

	@Override
	public String getDesignerName() {
		return getDisplayName();
	}

	@Override
	public int getVersion() {
		return getTargetJavaVersion();
	}

	@Override
	public int getMinVersion() {
		return DEFAULT_MIN_VERSION;
	}

	@Override
	public int getIndex() {
		return 0;
	}

	@Override
	public boolean isCompiled() {
		return false;
	}

	@Override
	public CodeFormatter getFormModel() {
		// The form model is answered with the subclass's code formatter.
		return getFormatter();
	}

	/** The context's name in the bean chooser's headings and the Classpath Info title: its type. */
	@Override
	public String getSourceFolder() {
		return getProjectTypeName();
	}

	@Override
	public String getClassPath() {
		// Joins the resolved class-path entries with the platform separator, e.g. "a.jar" and
		// "b.jar" become "a.jar:b.jar" on Unix-like systems.
		return String.join( java.io.File.pathSeparator, getClassPathEntries( true, false ) );
	}

	@Override
	public String getPackageName() {
		return null;
	}

	@Override
	public Object getProperty( Object key ) {
		return properties.get( key );
	}

	@Override
	public void setProperty( Object key, Object value ) {
		if( value != null )
			properties.put( key, value );
		else
			properties.remove( key );
	}

	@Override
	public FileKey[] getFileRefs() {
		return getSourceFolderEntries();
	}

	@Override
	public String[] getClassPathEntries( boolean forClassLoader, boolean libsOnly ) {
		// Resolves the class path (sourceFolders false), passing forClassLoader on as
		// requireContainers.
		return getResolvedPaths( false, forClassLoader );
	}

	@Override
	public FormProject[] getSubProjects() {
		return getChildContexts();
	}

	@Override
	public boolean isModified() {
		return false;
	}

	@Override
	public void attachComponent( Component c ) {
		attachedComponents.add( c );
	}

	@Override
	public boolean hasAttachedComponents() {
		return !attachedComponents.isEmpty();
	}

	@Override
	public void detachComponent( Component c ) {
		// Removes only the first entry equal to the component; a component never attached leaves
		// the list unchanged.
		attachedComponents.remove( c );
	}

	@Override
	public boolean containsClass( String className ) {
		return false;
	}

	@Override
	public void updateClassPaths( String classPath, String[] classPathEntries,
		String[] sourcePathEntries, String[] libraryEntries )
	{
		// The class path string travels in notifyChanged's property parameter, followed by the
		// three arrays in the same order.
		notifyChanged( classPath, classPathEntries, sourcePathEntries, libraryEntries );
	}

	@Override
	public void runInBackground( Runnable r, String name ) {
		runTask( r, name );
	}
}

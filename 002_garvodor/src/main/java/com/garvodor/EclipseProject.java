/*
 * Adapts one Eclipse workspace project to the designer's project context by querying the Eclipse
 * resource and JDT models for names, folders, preferences, source folders, class paths, related
 * projects and formatter options. The Java view of the project and the preferences node are
 * created lazily on first use and then cached in fields. Class-path queries recurse through
 * collectClasspath, collectEntries and collectEntry, sharing a result list that drops duplicates
 * and a set of visited projects that stops repeats. notifyChanged copies library jars into the
 * project's "lib" folder and appends them to the build path, running that work on the SWT UI
 * thread. Source folders and class path can't be edited here, so the edit methods do nothing.
 */
package com.garvodor;

import java.awt.Component;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.prefs.Preferences;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ProjectScope;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jdt.core.IClasspathAttribute;
import org.eclipse.jdt.core.IClasspathContainer;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

/**
 * Eclipse (Java) project implementation.
 */
class EclipseProject
	extends ProjectContextBase
{
	/**
	 * The wrapped workspace project; every query starts from this handle.
	 */
	private final IProject project;
	/**
	 * Null until getJavaProject first creates it.
	 */
	private IJavaProject javaProject;
	/**
	 * Null until getPreferences first opens it.
	 */
	private Preferences preferences;

	EclipseProject( IProject project ) {
		this.project = project;
	}

	/**
	 * Creates the JDT view once and reuses it; callers still test the result for null and then
	 * return empty results or fall back to workspace options.
	 */
	private IJavaProject getJavaProject() {
		if( javaProject == null )
			javaProject = JavaCore.create( project );
		return javaProject;
	}

	@Override
	public String getProjectTypeName() {
		return "Project";
	}

	@Override
	public String getProjectName() {
		// For a project named "demo" this gives "eclipse-demo", while getDisplayName gives just
		// "demo".
		return "eclipse-" + project.getProject().getName();
	}

	@Override
	public String getDisplayName() {
		return project.getProject().getName();
	}

	@Override
	public FileEntry getRootFolder() {
		return new EclipseResourceFile( project );
	}

	public FileEntry getMetadataFolder() {
		IFolder metadataFolder = project.getFolder( ".jformdesigner" );
		try {
			// Refreshing the whole folder tree lets the workspace see files written to disk
			// outside Eclipse; a failed refresh is ignored and the handle is returned anyway, even
			// if the folder does not exist.
			metadataFolder.refreshLocal( IResource.DEPTH_INFINITE, null );
		} catch( CoreException ex ) {
			// ignore
		}
		return new EclipseResourceFile( metadataFolder );
	}

	@Override
	public synchronized Preferences getPreferences() {
		if( preferences == null ) {
			// Opened once from the project-scoped node with qualifier "com.garvodor"; the method
			// is synchronized so concurrent first calls share a single node.
			preferences = OsgiBackedPreferences.openNode( "/jformdesigner/prefs",
				new ProjectScope( project ).getNode( "com.garvodor" ) );
		}
		return preferences;
	}

	@Override
	public FileKey[] getSourceFolderEntries() {
		// Callers must only ask an open project.
		assert project.isOpen() : project;
		IJavaProject javaProj = getJavaProject();
		if( javaProj == null )
			return new FileKey[0];

		IClasspathEntry[] entries;
		try {
			// A missing Java project or an unreadable build path gives an empty array instead of
			// an exception.
			entries = javaProj.getRawClasspath();
		} catch( JavaModelException ex ) {
			return new FileKey[0];
		}

		IWorkspaceRoot root = project.getWorkspace().getRoot();
		ArrayList<FileKey> roots = new ArrayList<>();
		for( IClasspathEntry entry : entries ) {
			if( entry.getEntryKind() == IClasspathEntry.CPE_SOURCE ) {
				IPath path = entry.getPath();
				// A one-segment path such as "/demo" means the project root itself is a source
				// folder; a longer one such as "/demo/src" names a folder.
				IResource resource = (path.segmentCount() == 1)
					? root.getProject( path.lastSegment() )
					: root.getFolder( entry.getPath() );
				roots.add( new FileKey( new EclipseResourceFile( resource ), null ) );
			}
		}

		return roots.toArray( new FileKey[roots.size()] );
	}

	/**
	 * For the class loader the project's class path, else its source folders.
	 */
	@Override
	public String[] getSourceFolders( boolean forClassLoader ) {
		if( forClassLoader )
			return getResolvedPaths( true, true );

		ArrayList<String> folders = new ArrayList<>();
		for( FileKey root : getSourceFolderEntries() ) {
			// Source folders with no local file system location are left out.
			File folder = root.getFile().getFile();
			if( folder != null )
				folders.add( folder.getPath() );
		}
		return folders.toArray( new String[folders.size()] );
	}

	@Override
	public String[] getResolvedPaths( boolean libraries, boolean includeProjectClasses ) {
		assert project.isOpen() : project;
		IJavaProject javaProj = getJavaProject();
		if( javaProj == null )
			return new String[0];

		HashSet<Object> collectedProjects = new HashSet<>();
		ArrayList<String> classpathList = new ArrayList<>();
		// The top project starts with fromDependency false, so its own non-exported libraries and
		// containers are kept.
		collectClasspath( javaProj, libraries, includeProjectClasses, false, classpathList, collectedProjects );
		return classpathList.toArray( new String[classpathList.size()] );
	}

	private void collectClasspath( IJavaProject javaProj, boolean libraries, boolean includeProjectClasses,
		boolean fromDependency, ArrayList<String> classpathList, Set<Object> collectedProjects )
	{
		// Set.add returns false for a project already visited, which ends the walk on cyclic or
		// repeated project references.
		if( !collectedProjects.add( javaProj ) )
			return;

		// collect output path
		try {
			// The default output folder goes first; a failure in either step is ignored, so a
			// partial class path can result.
			IPath outputPath = javaProj.getOutputLocation();
			addPath( classpathList, outputPath );
		} catch( JavaModelException ex ) {
			// ignore
		}

		// collect entries from raw classpath
		try {
			IClasspathEntry[] entries = javaProj.getRawClasspath();
			collectEntries( entries, javaProj, libraries, includeProjectClasses, fromDependency,
				classpathList, collectedProjects );
		} catch( JavaModelException ex ) {
			// ignore
		}
	}

	private void collectEntries( IClasspathEntry[] entries, IJavaProject javaProj, boolean libraries,
		boolean includeProjectClasses, boolean fromDependency, ArrayList<String> classpathList,
		Set<Object> collectedProjects )
	{
		for( IClasspathEntry entry : entries )
			collectEntry( entry, javaProj, libraries, includeProjectClasses, fromDependency,
				classpathList, collectedProjects );
	}

	private void collectEntry( IClasspathEntry entry, IJavaProject javaProj, boolean libraries,
		boolean includeProjectClasses, boolean fromDependency, ArrayList<String> classpathList,
		Set<Object> collectedProjects )
	{
		// resolve variable entries
		if( entry.getEntryKind() == IClasspathEntry.CPE_VARIABLE ) {
			// A variable entry is replaced by the entry it resolves to; one that does not resolve
			// is dropped.
			entry = JavaCore.getResolvedClasspathEntry( entry );
			if( entry == null )
				return;
		}

		switch( entry.getEntryKind() ) {
			case IClasspathEntry.CPE_LIBRARY:
				// skip non-exported libraries of dependent projects
				if( !includeProjectClasses && fromDependency && !entry.isExported() )
					break;
				// If project A depends on B, a non-exported jar of B is skipped unless
				// includeProjectClasses is set; A's own jars are always added.
				addPath( classpathList, entry.getPath() );
				break;

			case IClasspathEntry.CPE_PROJECT:
				// walk recursively into dependent projects
				if( libraries && (includeProjectClasses || !fromDependency || entry.isExported()) ) {
					String projectName = entry.getPath().lastSegment();
					IWorkspaceRoot root = javaProj.getProject().getWorkspace().getRoot();
					IJavaProject dependency = JavaCore.create( root.getProject( projectName ) );
					if( dependency != null )
						collectClasspath( dependency, libraries, includeProjectClasses, true,
							classpathList, collectedProjects );
				}
				break;

			case IClasspathEntry.CPE_SOURCE:
				// collect source output paths
				IPath outputPath = entry.getOutputLocation();
				if( outputPath != null )
					addPath( classpathList, outputPath );
				break;

			case IClasspathEntry.CPE_CONTAINER:
				// Containers follow the same export rule as libraries.
				if( !includeProjectClasses && fromDependency && !entry.isExported() )
					break;
				try {
					IClasspathContainer container = JavaCore.getClasspathContainer( entry.getPath(), javaProj );
					// Only application containers are expanded, so system containers such as the
					// JRE are left out; their entries are collected with fromDependency false,
					// like the project's own entries.
					if( container != null && container.getKind() == IClasspathContainer.K_APPLICATION )
						collectEntries( container.getClasspathEntries(), javaProj, libraries,
							includeProjectClasses, false, classpathList, collectedProjects );
				} catch( JavaModelException ex ) {
					// ignore
				}
				break;
		}
	}

	private void addPath( ArrayList<String> classpathList, IPath path ) {
		String os = toOsPath( path );
		// contains keeps the first occurrence, so order follows the walk and duplicates from
		// several projects appear once.
		if( !classpathList.contains( os ) )
			classpathList.add( os );
	}

	private String toOsPath( IPath path ) {
		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		// A one-segment path is resolved as a project, a longer one as a workspace file; when the
		// workspace gives no location the path itself is converted.
		IPath location = (path.segmentCount() == 1)
			? root.getProject( path.lastSegment() ).getLocation()
			: root.getFile( path ).getLocation();
		return (location != null) ? location.toOSString() : path.toOSString();
	}

	@Override
	public FormProject[] getChildContexts() {
		assert project.isOpen() : project;
		IJavaProject javaProj = getJavaProject();
		if( javaProj == null )
			return new FormProject[0];

		IClasspathEntry[] entries;
		try {
			// The resolved class path expands containers and variables, and unresolved entries are
			// skipped rather than failing the call.
			entries = javaProj.getResolvedClasspath( true /*ignoreUnresolvedEntry*/ );
		} catch( JavaModelException ex ) {
			return new FormProject[0];
		}

		IWorkspaceRoot root = project.getWorkspace().getRoot();
		ArrayList<FormProject> dependencies = new ArrayList<>();
		for( IClasspathEntry entry : entries ) {
			if( entry.getEntryKind() == IClasspathEntry.CPE_PROJECT ) {
				IProject projectDep = root.getProject( entry.getPath().lastSegment() );
				// Closed dependencies are skipped; each open one is mapped to its shared context
				// from AppContext.
				if( projectDep.isOpen() )
					dependencies.add( AppContext.getInstance().getContext( projectDep ) );
			}
		}

		return dependencies.toArray( new FormProject[dependencies.size()] );
	}

	public FormProject[] getReferencingProjects() {
		assert project.isOpen() : project;
		return FluentStream.of( project.getReferencingProjects() )
			.map( p -> AppContext.getInstance().getContext( p ),
				len -> new FormProject[len] )
			.toArray();
	}

	@Override
	public boolean isOpen() {
		return project.isOpen();
	}

	/**
	 * Source folders and class path are Eclipse's own (the project's Java Build Path), so the
	 * designer does not edit them.
	 */
	@Override
	public boolean isEditable() {
		return false;
	}

	@Override
	public void editSourceFolders( Component context ) {
	}

	@Override
	public void editClasspath( Component context ) {
	}

	@Override
	public boolean canHandle( String id ) {
		return false;
	}

	@Override
	public void notifyChanged( String id, String[] jarFiles, String[] srcJarFiles, String[] javadocJarFiles ) {
		// must run in the UI thread because it may show message dialogs
		if( Display.getDefault().getThread() == Thread.currentThread() )
			addLibraryNow( id, jarFiles, srcJarFiles, javadocJarFiles );
		else {
			// Off the UI thread the work is queued, so notifyChanged returns before the library is
			// added.
			Display.getDefault().asyncExec( () -> {
				addLibraryNow( id, jarFiles, srcJarFiles, javadocJarFiles );
			} );
		}
	}

	private void addLibraryNow( String id, String[] jarFiles, String[] srcJarFiles, String[] javadocJarFiles ) {
		// Title shared by every message dialog of this operation.
		final String title = "Add \"" + id + "\" library";

		// create folder "lib" in project
		IFolder lib = project.getFolder( "lib" );
		if( !lib.exists() ) {
			try {
				// If the folder can't be created the user is told and nothing else changes.
				lib.create( true, true, null );
			} catch( CoreException ex ) {
				MessageDialog.openInformation( SafeRunner2.getActiveShell2(), title,
					"Failed to create folder \"lib\" in project folder \"" + project.getFullPath() + "\"." );
				return;
			}
		}

		IJavaProject javaProj = getJavaProject();
		if( javaProj == null )
			return;

		try {
			// get classpath entries
			IClasspathEntry[] entries = javaProj.getRawClasspath();
			// Starts from the current entries so new libraries are appended after them and the
			// existing order stays.
			ArrayList<IClasspathEntry> newEntries = new ArrayList<>( entries.length + 1 );
			newEntries.addAll( Arrays.asList( entries ) );

			// copy jar files to "lib" folder
			for( int i = 0; i < jarFiles.length; i++ ) {
				// Index i pairs each jar with the source and javadoc arrays, so when those are
				// non-null they need at least as many elements; a jar that failed to copy or is
				// already on the class path is skipped together with its source and javadoc.
				IFile jarFile = copyLibraryFile( jarFiles[i], lib, title );
				if( jarFile != null && !javaProj.isOnClasspath( jarFile ) ) {
					// copy source jar files to "lib" folder
					IFile srcJarFile = null;
					if( srcJarFiles != null )
						srcJarFile = copyLibraryFile( srcJarFiles[i], lib, title );

					// copy javadoc jar files to "lib" folder
					IFile javadocJarFile = null;
					if( javadocJarFiles != null )
						javadocJarFile = copyLibraryFile( javadocJarFiles[i], lib, title );
					String javadocLocation = null;
					if( javadocJarFile != null ) {
						// use platform path if file is visible in workspace
						IResource res = ResourcesPlugin.getWorkspace().getRoot().findMember( javadocJarFile.getFullPath() );
						// A javadoc jar visible in the workspace gives a URL such as
						// "jar:platform:/resource/demo/lib/x-doc.jar!/"; otherwise its file URI is
						// used.
						javadocLocation = (res != null)
							? "jar:platform:/resource" + res.getFullPath() + "!/"
							: "jar:" + javadocJarFile.getLocation().toFile().toURI() + "!/";
					}

					// add jar file to classpath
					newEntries.add( JavaCore.newLibraryEntry( jarFile.getFullPath(),
						(srcJarFile != null) ? srcJarFile.getFullPath() : null,
						null,
						null,
						(javadocLocation != null)
							? new IClasspathAttribute[] { JavaCore.newClasspathAttribute( "javadoc_location", javadocLocation ) }
							: new IClasspathAttribute[0],
						false ) );
				}
			}

			// set new build path
			if( newEntries.size() > entries.length ) {
				javaProj.setRawClasspath( newEntries.toArray( new IClasspathEntry[newEntries.size()] ), null /*monitor*/ );
			}
		} catch( JavaModelException ex ) {
			MessageDialog.openInformation( SafeRunner2.getActiveShell2(), title, "Failed to add " + id + " library to the build path." );
		}
	}

	private IFile copyLibraryFile( String jarFilePath, IFolder lib, String title ) {
		// A null path returns null, so a missing source or javadoc jar is simply omitted.
		if( jarFilePath == null )
			return null;

		// copy jar file to destination folder
		File jarFile = new File( jarFilePath );
		IFile projectJarFile = lib.getFile( jarFile.getName() );
		// A file of the same name in "lib" is reused as is, without copying.
		if( projectJarFile.exists() )
			return projectJarFile;
		try {
			// A missing source file returns null quietly, while a workspace failure shows a dialog
			// first.
			projectJarFile.create( new FileInputStream( jarFile ), true /*force*/, null );
			return projectJarFile;
		} catch( FileNotFoundException ex ) {
			return null;
		} catch( CoreException ex ) {
			MessageDialog.openInformation( SafeRunner2.getActiveShell2(), title,
				"Failed to copy \"" + jarFile + "\" to \"" + lib.getFullPath() + "\"." );
			return null;
		}
	}

	@Override
	public void runTask( Runnable runner, String name ) {
		// just run it
		runner.run();
	}

	@Override
	public String getLineSeparator() {
		return SafeRunner2.getLineSeparator( project );
	}

	@Override
	public int getTargetJavaVersion() {
		// Reads the compiler source option through getOption, so a project-specific value wins
		// over the workspace one.
		return parseSourceLevel( getOption( JavaCore.COMPILER_SOURCE ) );
	}

	/**
	 * "1.8" gives 8, "17" gives 17; a missing or other value gives the default version.
	 */
	private static int parseSourceLevel( String sourceLevel ) {
		if( sourceLevel == null )
			return DEFAULT_VERSION;
		if( sourceLevel.startsWith( "1." ) )
			sourceLevel = sourceLevel.substring( 2 );
		try {
			return Integer.parseInt( sourceLevel );
		} catch( NumberFormatException ex ) {
			return DEFAULT_VERSION;
		}
	}

	public CodeStyleSettings getFormatterSettings( FileEntry formFile ) {
		// The first argument is the project's line separator.
		return new CodeStyleSettings( getLineSeparator(),
			getIndentSize(),
			getTabSize(),
			isUseTabs() );
	}

	@Override
	public int getIndentSize() {
		// in mixed mode the indentation size is a separate setting
		String key = "mixed".equals( getOption( JavaCore.FORMATTER_TAB_CHAR ) )
			? "org.eclipse.jdt.core.formatter.indentation.size"
			: JavaCore.FORMATTER_TAB_SIZE;
		// A missing or non-numeric value gives 4.
		return getIntOption( key, 4 );
	}

	@Override
	public int getTabSize() {
		// with spaces only, the indentation size is used as tab size
		String key = JavaCore.SPACE.equals( getOption( JavaCore.FORMATTER_TAB_CHAR ) )
			? "org.eclipse.jdt.core.formatter.indentation.size"
			: JavaCore.FORMATTER_TAB_SIZE;
			return getIntOption( key, 4 );
	}

	@Override
	public boolean isUseTabs() {
		// Any tab setting other than spaces, including "mixed", means tabs are used.
		return !JavaCore.SPACE.equals( getOption( JavaCore.FORMATTER_TAB_CHAR ) );
	}

	private String getOption( String key ) {
		IJavaProject javaProj = getJavaProject();
		// With the inherit flag true a project without its own setting gets the workspace value;
		// without a Java project only the workspace-wide option is read.
		return (javaProj != null)
			? javaProj.getOption( key, true )
			: JavaCore.getOption( key );
	}

	private int getIntOption( String key, int defaultValue ) {
		try {
			String value = getOption( key );
			// A value such as "abc" falls into the catch and yields the default.
			return (value != null)
				? Integer.parseInt( value )
				: defaultValue;
		} catch( NumberFormatException ex ) {
			return defaultValue;
		}
	}

	@Override
	public CodeFormatter getFormatter() {
		// The formatter receives the cached Java project, which may be null.
		return new SourceFormatterImpl( getJavaProject() );
	}

	@Override
	public String toString() {
		return project.toString();
	}
}

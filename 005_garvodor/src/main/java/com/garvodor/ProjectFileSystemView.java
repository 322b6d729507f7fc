package com.garvodor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import javax.swing.Icon;
import javax.swing.filechooser.FileSystemView;

/**
 * File system view that shows project roots with their source folders.
 * <p>
 * More than one project root may be configured (pass more than one
 * project context). {@link #getFiles(File, boolean)} returns the source
 * folders of a project root. {@link #getParentDirectory(File)} returns
 * the project root of a source folder.
 * <p>
 * If a project has no usable source folders, a {@link WarnedFile} is
 * shown instead.
 * <p>
 * Use {@link #findSourceFolder(File[])} to get the current source folder
 * from the file chooser paths.
 *
 * @see ProjectRootFile
 * @see SourceFolderFile
 * @see OriginFile
 */
public class ProjectFileSystemView
	extends DesignerFileSystemView
{
	/**
	 * Maps each source folder to its ProjectRootFile. File equality is path-based, so a plain File
	 * with the same path also finds the entry.
	 */
	private final HashMap<File, File> folderProjects = new HashMap<File, File>();
	private final HashMap<File, String> folderNames = new HashMap<File, String>();
	/**
	 * sourceFolders[i] holds the children of roots[i]. Both arrays are filled in the same loop
	 * over projects.
	 */
	private final File[][] sourceFolders; // same order as roots
	private final Icon sourceFolderIcon;

	public ProjectFileSystemView( final ProjectContext project ) {
		this( new ProjectContext[] { project } );
	}

	public ProjectFileSystemView( final ProjectContext[] projects ) {
		// get project roots and source folders
		sourceFolders = new File[projects.length][];
		ArrayList<File> projectRoots = new ArrayList<File>( projects.length );
		for( int i = 0; i < projects.length; i++ ) {
			// the designer's project contexts are ProjectContextBase (root folder, source folder entries)
			ProjectContextBase project = (ProjectContextBase) projects[i];

			// a form outside a project (a context without root folder) has its bundles beside it,
			// in any folder: the root is then the file system's, with its folders
			FileEntry rootFolder = project.getRootFolder();
			ProjectRootFile projectRoot = new ProjectRootFile( (rootFolder != null) ? rootFolder.getFile() : File.listRoots()[0] );
			projectRoots.add( projectRoot );

			// get source folders
			FileKey[] srcFolders = project.getSourceFolderEntries();
			ArrayList<File> sources = new ArrayList<File>( srcFolders.length );
			for( FileKey srcFolder : srcFolders ) {
				File sourceFolderFile = srcFolder.getFile().getFile();
				// Folders that do not resolve to an existing directory are left out of the tree.
				if( sourceFolderFile == null || !sourceFolderFile.isDirectory() )
					continue;

				SourceFolderFile sourceFolder = new SourceFolderFile( sourceFolderFile );
				sources.add( sourceFolder );

				// Only usable source folders get an entry, so the WarnedFile never resolves back
				// to a project root here.
				folderProjects.put( sourceFolder, projectRoot );

				String folderName = srcFolder.getName();
				if( folderName != null )
					folderNames.put( sourceFolder, folderName );
			}

			// Every project root always has at least one child.
			if( sources.isEmpty() && rootFolder != null ) {
				// add warning source folder to inform user if no source folders
				// are configured in the project
				File warning = new WarnedFile( projectRoot, ActionMessages.getString( ActionMessages.NO_SOURCE_FOLDERS_KEY ) );
				sources.add( warning );
			}

			// store source folders for project root
			sourceFolders[i] = !sources.isEmpty() ? sources.toArray( new File[sources.size()] ) : null;
		}

		// Same order as sourceFolders, which getFiles relies on.
		roots = projectRoots.toArray( new File[projectRoots.size()] );
		rootSet = new HashSet<File>( projectRoots );

		rootIcon = IconFactory.getStandardIcon( 10 );
		sourceFolderIcon = IconFactory.getStandardIcon( 11 );
		directoryIcon = IconFactory.getStandardIcon( 13 );
		fileIcon = IconFactory.getStandardIcon( 50 );
	}

	@Override
	public File[] getFiles( File dir, boolean useFileHiding ) {
		// Linear search over roots. Equality is path-based, so any ProjectRootFile with a matching
		// path finds its children.
		if( dir instanceof ProjectRootFile ) {
			// use source folders for project roots as children
			for( int i = 0; i < roots.length; i++ ) {
				if( dir.equals( roots[i] ) && sourceFolders[i] != null )
					return sourceFolders[i];
			}
		}

		return super.getFiles( dir, useFileHiding );
	}

	/**
	 * Both conditions are required. A source folder is never a root even if the base view would
	 * accept it.
	 */
	@Override
	public boolean isRoot( File file ) {
		// only project roots are treated as roots, not source folders
		return (file instanceof ProjectRootFile) && super.isRoot( file );
	}

	@Override
	public File getParentDirectory( File dir ) {
		// A source folder's parent is its project root, not its real parent directory. If it has
		// no map entry, the base view decides.
		if( dir instanceof SourceFolderFile ) {
			File projectRootFile = folderProjects.get( dir );
			if( projectRootFile != null )
				return projectRootFile;
		} else {
			File parent = super.getParentDirectory( dir );
			if( parent == null )
				return null;

			// if directory is
			if( dir instanceof OriginFile ) {
				// - an origin file
				File origin = ((OriginFile)dir).origin;
				// Parents stay wrapped as OriginFile until the origin itself is reached. The
				// origin is returned plain.
				if( !parent.equals( origin ) )
					return new OriginFile( parent, origin );
			}

			// if parent directory is a source folder
			if( folderProjects.containsKey( parent ) )
				parent = new SourceFolderFile( parent );

			// A parent that is a source folder is wrapped as SourceFolderFile, so the
			// project-relative name, the icon and the project root parent apply to it as well.
			return parent;
		}

		return super.getParentDirectory( dir );
	}

	@Override
	public String getSystemDisplayName( File f ) {
		// Example: a root named "app" under "/ws" is shown as "app (/ws)"; the file system's root
		// (of a form outside a project) by its path.
		if( f instanceof ProjectRootFile )
			return (f.getParent() != null) ? f.getName() + " (" + f.getParent() + ")" : f.getPath();

		if( f instanceof SourceFolderFile ) {
			// show source folder relative to project root
			File projectRootFile = folderProjects.get( f );
			if( projectRootFile != null ) {
				// include folder label (if set)
				String displayName = StringUtils.getRelativePath( projectRootFile.getAbsolutePath(), f.getAbsolutePath() );
				String folderName = getFolderName( f );
				if( folderName != null )
					displayName += " (" + folderName + ")";
				return displayName;
			}
		}

		return super.getSystemDisplayName( f );
	}

	@Override
	public Icon getSystemIcon( File f ) {
		if( f instanceof SourceFolderFile )
			return sourceFolderIcon;
		return super.getSystemIcon( f );
	}

	/**
	 * Returns the optional folder name of a source folder.
	 */
	public String getFolderName( File sourceFolder ) {
		return folderNames.get( sourceFolder );
	}

	/**
	 * Find the source folder from the current path as shown by
	 * <code>JFileChooser.getSelectedFiles</code>.
	 */
	public static File findSourceFolder( File[] paths ) {
		// Starts at the second-to-last element, so the last path element is never returned.
		// Scanning backwards returns the deepest source folder. Arrays with fewer than two
		// elements give null.
		for( int i = paths.length - 2; i >= 0; i-- ) {
			if( paths[i] instanceof SourceFolderFile )
				return paths[i];
		}
		return null;
	}

	//---- class ClasspathView ------------------------------------------------

	/**
	 * Simple file system view whose roots are the existing directories among the paths
	 * of a design context and the default roots.
	 */
	static class ClasspathView
		extends FileSystemView
	{
		private final File[] roots;
		private final HashSet<File> rootSet;
		private final Icon rootIcon;

		ClasspathView(FormProject context) {
			// the existing directories among the context paths and default roots become the roots
			String[] paths =
				StringUtils.concatenate(
					context.getSourceFolders(false),
					// the IntelliJ host sets ApplicationAccess; the AppContext hosts hand the global class path as getPaletteNames()
					(ApplicationAccess.getInstance() != null)
						? ApplicationAccess.getInstance().getStaticClasspath()
						: AppContext.getInstance().getPaletteNames());
			// Context paths come before default roots, so roots[0] prefers a context directory.
			ArrayList<File> r = new ArrayList<File>(paths.length);
			for (String path : paths) {
				File file = new File(path);
				if (file.isDirectory())
					r.add(file);
			}
			roots = r.toArray(new File[r.size()]);
			// Matches by File.equals, which compares path names, so a differently spelled path to the
			// same directory is not a root.
			rootSet = new HashSet<File>(r);
			rootIcon = IconFactory.getStandardIcon(12);
		}

		public File[] getRoots() {
			return roots;
		}

		public File createNewFolder(File containingDir) throws IOException {
			// use default file system view
			return FileSystemView.getFileSystemView().createNewFolder(containingDir);
		}

		//---- extension of superclass ------------------------------------------

		public File getDefaultDirectory() {
			// Assumes at least one listed path is an existing directory; with none, roots[0] throws.
			return roots[0];
		}

		public File getHomeDirectory() {
			return roots[0];
		}

		public String getSystemDisplayName(File f) {
			// Roots display their full path instead of a short name.
			if (rootSet.contains(f))
				return f.getAbsolutePath();
			return super.getSystemDisplayName(f);
		}

		public Icon getSystemIcon(File f) {
			if (rootSet.contains(f))
				return rootIcon;
			return super.getSystemIcon(f);
		}

		public boolean isRoot(File f) {
			// Relative files never count as roots.
			return (f != null && f.isAbsolute() ? rootSet.contains(f) : false);
		}
	}
}

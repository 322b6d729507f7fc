/*
 * Adapts an IntelliJ IDEA module to the designer's project interface, answering naming, root
 * folder, source root, class path, dependency, code style and Java level queries from the module,
 * its root model and its project's settings. Root-model queries run inside read actions: they fill
 * a local list from a lambda and turn it into an array after the action returns. Adding a library
 * runs in one write action that copies files into the project's lib folder, converts each to a jar
 * root, adds missing roots to a project-level library and attaches that library to the module
 * once.
 */
package com.garvodor;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.command.UndoConfirmationPolicy;
import com.intellij.openapi.fileTypes.StdFileTypes;
import com.intellij.openapi.module.LanguageLevelUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ContentEntry;
import com.intellij.openapi.roots.JavadocOrderRootType;
import com.intellij.openapi.roots.ModifiableRootModel;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.roots.OrderEnumerator;
import com.intellij.openapi.roots.OrderRootType;
import com.intellij.openapi.roots.SourceFolder;
import com.intellij.openapi.roots.libraries.Library;
import com.intellij.openapi.roots.libraries.LibraryTable;
import com.intellij.openapi.roots.libraries.LibraryTablesRegistrar;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.pom.java.LanguageLevel;
import com.intellij.psi.codeStyle.CodeStyleSettingsManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.prefs.Preferences;

class ModuleProject
	extends ProjectBase
{
	final ProjectSupport helper;
	private final Module module;

	ModuleProject( final Module module ) {
		helper = new ProjectSupport( this );
		this.module = module;
	}

	/**
	 * Get the IntelliJ IDEA module.
	 *
	 * @return The module.
	 */
	Module getModule() {
		return module;
	}

	@Override
	public String getTypeName() {
		return "Module";
	}

	@Override
	public String getName() {
		// Project and module names are both part of the result, so modules with the same name in
		// different projects stay distinct; for example, project Shop with module core gives
		// idea-Shop-core.
		return "idea-" + module.getProject().getName() + "-" + module.getName();
	}

	@Override
	public String getDisplayName() {
		return module.getName();
	}

	/**
	 * Get the root folder of the project.
	 * <p>
	 * The root folder is the home of the IDEA module.
	 *
	 * @return The home of the IDEA module.
	 */
	@Override
	public FileEntry getRootFolder() {
		// A module without a module file has no root folder and yields null; otherwise the root is
		// the folder that holds the module file.
		VirtualFile mf = module.getModuleFile();
		if( mf == null )
			return null;

		VirtualFile root = mf.getParent();
		return new VirtualFileNode( root, module.getProject() );
	}

	@Override
	public synchronized ProjectStore getProjectStore() {
		// The store is looked up by the module's IDE project, not by the module itself.
		return ProjectStores.forProject( module.getProject() );
	}

	@Override
	public Preferences getPreferences() {
		return null;
	}

	@Override
	public SourceRoot[] getSourceRoots() {
		// Each root-model query first asserts through IdeUtils.LOG that the module is not
		// disposed.
		IdeUtils.LOG.assertTrue( !module.isDisposed() );

		// create array of source folders and their prefixes
		final ArrayList<SourceRoot> sourceRootsList = new ArrayList<SourceRoot>();

		// runReadAction runs the lambda synchronously, so the list is complete when toArray is
		// called below.
		ApplicationManager.getApplication().runReadAction( (Runnable) () -> {
			for( ContentEntry contentEntry : ModuleRootManager.getInstance( module ).getContentEntries() ) {
				for( SourceFolder sourceFolder : contentEntry.getSourceFolders() ) {
					VirtualFile file = sourceFolder.getFile();
					// Source folders whose directory does not resolve to a VirtualFile are
					// skipped, so the array can be shorter than the folder count; each root keeps
					// its package prefix.
					if( file != null ) {
						sourceRootsList.add( new SourceRoot( new VirtualFileNode( file, module.getProject() ), sourceFolder.getPackagePrefix() ) );
					}
				}
			}
		} );

		return sourceRootsList.toArray( new SourceRoot[sourceRootsList.size()] );
	}

	@Override
	public String[] getClassPath( final boolean recursive ) {
		// Passes true for onlyCompileTime on every call.
		return getClassPathEntries( true, recursive );
	}

	@Override
	public String[] getClassPathEntries( final boolean onlyCompileTime, final boolean recursive ) {
		IdeUtils.LOG.assertTrue( !module.isDisposed() );

		// get classes
		final ArrayList<String> pathList = new ArrayList<String>();

		ApplicationManager.getApplication().runReadAction( (Runnable) () -> {
			OrderEnumerator enumerator = OrderEnumerator.orderEntries( module );
			// The JDK's own roots are left out of the result.
			enumerator.withoutSdk();
			// onlyCompileTime set to true makes the enumeration recurse through dependent modules;
			// this method applies no other scope filter.
			if( onlyCompileTime )
				enumerator.recursively();
			// With recursive set to false, only exported entries are kept.
			if( !recursive )
				enumerator.exportedOnly();

			for( VirtualFile classesRoot : enumerator.getClassesRoots() ) {
				// Roots are added in enumeration order, and later duplicates are dropped by
				// presentable URL.
				addUniquePath( pathList, classesRoot );
			}
		} );

		return pathList.toArray( new String[pathList.size()] );
	}

	/**
	 * Skips null roots, and the linear contains check keeps only the first occurrence of a URL.
	 */
	private void addUniquePath( final ArrayList<String> path, final VirtualFile root ) {
		if( root == null )
			return;

		String url = root.getPresentableUrl();
		if( !path.contains( url ) )
			path.add( url );
	}

	@Override
	public FormProject[] getDependencies2() {
		IdeUtils.LOG.assertTrue( !module.isDisposed() );

		// get modules
		final ArrayList<FormProject> moduleList = new ArrayList<FormProject>();

		ApplicationManager.getApplication().runReadAction( (Runnable) () -> {
			for( Module dependentModule : ModuleRootManager.getInstance( module ).getDependencies() ) {
				// One FormProject per direct dependency of the module, obtained through
				// ViewRegistry.forModule.
				moduleList.add( ViewRegistry.getInstance().forModule( dependentModule ) );
			}
		} );

		return moduleList.toArray( new FormProject[moduleList.size()] );
	}

	@Override
	public boolean hasLibrary( String name ) {
		// not supported
		return false;
	}

	@Override
	public void addLibrary( final String name, final String[] classes, final String[] sources, final String[] javadoc ) {
		IdeUtils.LOG.assertTrue( !module.isDisposed() );
		// Every file copy and model change happens inside this single write action.
		ApplicationManager.getApplication().runWriteAction( (Runnable) () -> {
			copyAndAddLibrary( name, classes, sources, javadoc );
		} );
	}

	private void copyAndAddLibrary( final String name, final String[] classes, final String[] sources, final String[] javadoc ) {
		// Title shown on every error dialog raised while adding this library.
		String title = "Add \"" + name + "\" library";

		Project project = module.getProject();
		// The lib folder sits under the project base directory, not under the module root.
		VirtualFile projectRoot = project.getBaseDir();

		// get or create project subfolder "lib"
		VirtualFile libFolder = projectRoot.findChild( "lib" );
		// A missing lib folder is created. If creation fails, or a non-directory named lib exists,
		// an error dialog is shown and nothing is added.
		if( libFolder == null ) {
			try {
				libFolder = projectRoot.createChildDirectory( this, "lib" );
			} catch( IOException ex ) {
				Dialogs.showError( null, title,
					"Failed to create folder \"lib\" in project folder \"" + projectRoot.getPresentableUrl() + "\"." );
				return;
			}
		} else if( !libFolder.isDirectory() ) {
			Dialogs.showError( null, title,
				"Can not copy library because \"" + libFolder.getPresentableUrl() + "\" is not a directory." );
			return;
		}

		LibraryTable libraryTable = LibraryTablesRegistrar.getInstance().getLibraryTable( project );
		// Reuses a project-level library of the same name, so repeated calls add roots to it
		// instead of creating a second library.
		Library library = libraryTable.getLibraryByName( name );
		if( library == null )
			library = libraryTable.createLibrary( name );

		Library.ModifiableModel libraryModel = library.getModifiableModel();

		// classes drives the loop, and non-null sources and javadoc arrays are read at the same
		// index, so they must be at least as long as classes; a null element in any of them
		// resolves to null.
		for( int i = 0; i < classes.length; i++ ) {
			// copy files (if needed)
			VirtualFile classesRoot = toJarRoot( resolveLibraryFile( classes[i], libFolder, title ) );
			VirtualFile sourcesRoot = (sources != null) ? toJarRoot( resolveLibraryFile( sources[i], libFolder, title ) ) : null;
			VirtualFile javadocRoot = (javadoc != null) ? toJarRoot( resolveLibraryFile( javadoc[i], libFolder, title ) ) : null;

			// Source and javadoc roots are added only alongside a resolved classes root, so a
			// classes file that cannot be found drops the whole entry.
			if( classesRoot != null ) {
				addRootIfMissing( libraryModel, classesRoot, OrderRootType.CLASSES );
				if( sourcesRoot != null )
					addRootIfMissing( libraryModel, sourcesRoot, OrderRootType.SOURCES );
				if( javadocRoot != null )
					addRootIfMissing( libraryModel, javadocRoot, JavadocOrderRootType.getInstance() );
			}
		}

		// The library roots are committed before the module model is touched.
		libraryModel.commit();

		// add library to module dependencies
		ModifiableRootModel moduleRootModel = ModuleRootManager.getInstance( module ).getModifiableModel();
		// The module model is changed and committed only when the module does not already
		// reference the library.
		if( moduleRootModel.findLibraryOrderEntry( library ) == null ) {
			moduleRootModel.addLibraryEntry( library );
			moduleRootModel.commit();
		}
	}

	private void addRootIfMissing( Library.ModifiableModel libraryModel, VirtualFile root, OrderRootType type ) {
		// Adds the root only when the model does not report its URL as valid for the given root
		// type.
		if( !libraryModel.isValid( root.getUrl(), type ) )
			libraryModel.addRoot( root, type );
	}

	/**
	 * Yields the file inside libFolder: a file of the same name already there is reused without
	 * comparing contents, and otherwise the source is copied in. A null path, a path the local
	 * file system cannot find, or a failed copy (reported in a dialog) yields null.
	 */
	private VirtualFile resolveLibraryFile( String path, VirtualFile libFolder, String title ) {
		if( path == null )
			return null;

		// find source file
		LocalFileSystem fileSystem = LocalFileSystem.getInstance();
		VirtualFile sourceFile = fileSystem.findFileByIoFile( new File( path ) );
		if( sourceFile == null )
			return null;

		String fileName = sourceFile.getName();
		VirtualFile libfile = libFolder.findChild( fileName );
		if( libfile != null )
			return libfile;

		// copy file to libFolder
		try {
			return VfsUtil.copyFile( this, sourceFile, libFolder, fileName );
		} catch( IOException ex ) {
			Dialogs.showError( null, title,
				"Failed to copy \"" + sourceFile.getPresentableUrl() + "\" to \"" + libFolder.getPresentableUrl() + "\"." );
			return null;
		}
	}

	private VirtualFile toJarRoot( VirtualFile jar ) {
		if( jar == null )
			return null;

		// get root of the jar file system
		VirtualFileManager vfileManager = VirtualFileManager.getInstance();
		String handlerUrl = VirtualFileManager.constructUrl( "jar", jar.getPath() ) + "!/";
		return vfileManager.findFileByUrl( handlerUrl );
	}

	@Override
	public void executeCommand( final Runnable runnable, final String commandName ) {
		// Runs the runnable as a command in the module's project, with undo confirmation
		// requested.
		IdeUtils.runCommandWithPolicy( module.getProject(), runnable, commandName, null, UndoConfirmationPolicy.REQUEST_CONFIRMATION );
	}

	@Override
	public String getLineSeparator2() {
		return CodeStyleSettingsManager.getSettings( module.getProject() ).getLineSeparator();
	}

	@Override
	public int getJavaLanguageLevel() {
		// A null effective level maps to 4, the same value as JDK 1.3 and 1.4.
		LanguageLevel languageLevel = LanguageLevelUtil.getEffectiveLanguageLevel( module );
		if( languageLevel == null )
			return 4;

		// convert language level to Java level (e.g. "JDK_1_6" to 6)
		switch( languageLevel ) {
			case JDK_1_3:
			case JDK_1_4:
				return 4;

			case JDK_1_5:
				return 5;

			case JDK_1_6:
				return 6;

			case JDK_1_7:
				return 7;

			case JDK_1_8:
				return 8;

			case JDK_1_9:
				return 9;

			// Levels beyond 9 are compared against the values IdeaCompat returns, for example the
			// level from getJdk12LanguageLevel gives 12; any level not matched there falls through
			// to 15.
			default:
				if( languageLevel == IdeaCompat.getJdk10LanguageLevel() )
					return 10;

				if( languageLevel == IdeaCompat.getJdk11LanguageLevel() )
					return 11;

				if( languageLevel == IdeaCompat.getJdk12LanguageLevel() )
					return 12;

				if( languageLevel == IdeaCompat.getJdk13LanguageLevel() )
					return 13;

				if( languageLevel == IdeaCompat.getJdk14LanguageLevel() )
					return 14;
		}

		return 15;
	}

	@Override
	public int getIndentSize2() {
		// Indent size, tab size and tab usage come from the project's code style settings for the
		// Java file type, while the line separator above comes from the same settings without a
		// file type.
		return CodeStyleSettingsManager.getSettings( module.getProject() ).getIndentSize( StdFileTypes.JAVA );
	}

	@Override
	public int getTabSize2() {
		return CodeStyleSettingsManager.getSettings( module.getProject() ).getTabSize( StdFileTypes.JAVA );
	}

	@Override
	public boolean usesTabs() {
		return CodeStyleSettingsManager.getSettings( module.getProject() ).useTabCharacter( StdFileTypes.JAVA );
	}

	@Override
	public DesignerSettings getDesignerSettings() {
		return null;
	}
}

/*
 * Adapts one IntelliJ module to the project-info interface, reading identity, folders, class path,
 * dependencies, code style and Java level from the module and its project. Queries that walk
 * module roots give a collector task (SourceFolderCollector, ClassRootCollector,
 * DependencyCollector) a fresh list, run it in a read action, then turn the filled list into an
 * array. addDependency runs LibraryAddTask in a write action, which calls back into addLibrary.
 * That method copies jars into the project's lib folder, records them as roots of a project
 * library and attaches the library to the module. The collecting and adding methods first assert
 * that the module is not disposed.
 */
package com.garvodor;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.command.UndoConfirmationPolicy;
import com.intellij.openapi.fileTypes.StdFileTypes;
import com.intellij.openapi.module.LanguageLevelUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.JavadocOrderRootType;
import com.intellij.openapi.roots.ModifiableRootModel;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.roots.OrderRootType;
import com.intellij.openapi.roots.libraries.Library;
import com.intellij.openapi.roots.libraries.LibraryTable;
import com.intellij.openapi.roots.libraries.LibraryTablesRegistrar;
import com.intellij.openapi.vfs.JarFileSystem;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.pom.java.LanguageLevel;
import com.intellij.psi.codeStyle.CodeStyleSettingsManager;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.prefs.Preferences;

class ModuleProjectInfo
	extends AbstractProjectInfo
{
	//---- instance variables --------------------------------------------------

	final Module module;
	final ClasspathSnapshot helper = new ClasspathSnapshot( this );


	//---- constructor ---------------------------------------------------------

	ModuleProjectInfo( Module module ) {
		this.module = module;
	}


	//---- accessors -----------------------------------------------------------

	Module getModule() {
		return module;
	}


	//---- project info --------------------------------------------------------

	@Override
	public String getTypeName() {
		return "Module";
	}

	@Override
	public String getId() {
		// Example: module core in project shop gives idea-shop-core.
		return "idea-" + module.getProject().getName() + '-' + module.getName();
	}

	@Override
	public String getName() {
		return module.getName();
	}

	@Override
	public FileEntry getProjectFolder() {
		VirtualFile moduleFile = module.getModuleFile();
		// A module that has never been saved may have no module file yet; the project is saved
		// once, and null is returned if the file is still missing.
		if( moduleFile == null ) {
			module.getProject().save();
			moduleFile = module.getModuleFile();
			if( moduleFile == null )
				return null;
		}
		// The folder holding the module file is used as the project folder.
		return new VirtualFileNode( moduleFile.getParent(), module.getProject() );
	}

	public synchronized JFormProjectConfiguration getSettings() {
		// Looked up by the module's project, so all modules of one project get the same
		// configuration.
		return JFormProjectConfiguration.getInstance( module.getProject() );
	}

	@Override
	public Preferences getPreferences() {
		// No preferences store is offered for a module.
		return null;
	}

	@Override
	public FileKey[] getSourceFolders() {
		IdeaUtil.LOG.assertTrue( !module.isDisposed() );

		ArrayList<FileKey> result = new ArrayList<FileKey>();
		// runReadAction returns only after the collector has run, so the list is complete before
		// it is converted.
		ApplicationManager.getApplication().runReadAction( new SourceFolderCollector( this,result ) );

		return result.toArray( new FileKey[result.size()] );
	}

	@Override
	public String[] getClassPath( boolean runtimeClassPath ) {
		IdeaUtil.LOG.assertTrue( !module.isDisposed() );

		ArrayList<String> result = new ArrayList<String>();
		ApplicationManager.getApplication().runReadAction( new ClassRootCollector( this,runtimeClassPath,result ) );

		return result.toArray( new String[result.size()] );
	}

	void addPresentableUrl( ArrayList<String> addTo,VirtualFile vf ) {
		// Keeps the order of first appearance, so a root reached through several dependencies is
		// listed once; the contains check makes each addition linear in the list size.
		if( vf == null )
			return;
		String url = vf.getPresentableUrl();
		if( !addTo.contains( url ) )
			addTo.add( url );
	}

	@Override
	public FormProject[] getDependencies() {
		IdeaUtil.LOG.assertTrue( !module.isDisposed() );

		ArrayList<FormProject> result = new ArrayList<FormProject>();
		ApplicationManager.getApplication().runReadAction( new DependencyCollector( this,result ) );

		return result.toArray( new FormProject[result.size()] );
	}

	@Override
	public boolean canConfigure() {
		// Configuration is not offered, which is why configure below does nothing.
		return false;
	}

	@Override
	public void configure( Component invoker ) {
	}

	@Override
	public boolean hasDependency( String dependencyName ) {
		// Reports no dependency for any name; addLibrary copes with repeats by reusing a library
		// of the same name and skipping roots and entries it already has.
		return false;
	}

	@Override
	public void addDependency( String dependencyName, String[] classJarUrls, String[] sourceJarUrls, String[] docJarUrls ) {
		IdeaUtil.LOG.assertTrue( !module.isDisposed() );

		// Library tables and module roots may only change inside a write action, so the work goes
		// through LibraryAddTask.
		ApplicationManager.getApplication().runWriteAction(
			new LibraryAddTask( this, dependencyName, classJarUrls, sourceJarUrls, docJarUrls ) );
	}

	final void addLibrary( String dependencyName, String[] classJarUrls, String[] sourceJarUrls, String[] docJarUrls ) {
		// Used as the title of every message shown while adding.
		String title = "Add \"" + dependencyName + "\" library";

		Project project = module.getProject();
		VirtualFile projectDirectory = project.getBaseDir();
		// The lib folder is looked for directly under the project base directory.
		VirtualFile libDirectory = projectDirectory.findChild( "lib" );

		// if lib folder does not exist then create it
		if( libDirectory == null ) {
			try {
				// this is passed as the requestor of the file-system change.
				libDirectory = projectDirectory.createChildDirectory( this, "lib" );
			} catch( IOException ex ) {
				MessageDialog.showInfoMessage( null, title,
					"Failed to create folder \"lib\" in project folder \"" +
					projectDirectory.getPresentableUrl() + "\"." );
				return;
			}
		}
		// else check is lib folder
		else {
			// A plain file named lib blocks copying, so the whole add stops after a message.
			if( !libDirectory.isDirectory() ) {
				MessageDialog.showInfoMessage( null, title,
					"Can not copy library because \"" + libDirectory.getPresentableUrl() + "\" is not a directory." );
				return;
			}
		}

		// copy jar files to lib folder and add them to the library
		LibraryTable libraryTable = LibraryTablesRegistrar.getInstance().getLibraryTable( project );
		// A library that already has this name is extended instead of being created a second time.
		Library library = libraryTable.getLibraryByName( dependencyName );
		if( library == null )
			library = libraryTable.createLibrary( dependencyName );
		Library.ModifiableModel modifiableLibraryModel = library.getModifiableModel();

		// The arrays are matched by index: when given, the source and doc arrays need at least as
		// many entries as classJarUrls, and a null element means there is no such jar for that
		// index.
		for( int i = 0; i < classJarUrls.length; i++ ) {
			VirtualFile classJarFile = toJarRoot( copyToLibFolder( classJarUrls[i], libDirectory, title ) );
			VirtualFile sourceJarFile = (sourceJarUrls != null)
				? toJarRoot( copyToLibFolder( sourceJarUrls[i], libDirectory, title ) ) : null;
			VirtualFile docJarFile = (docJarUrls != null)
				? toJarRoot( copyToLibFolder( docJarUrls[i], libDirectory, title ) ) : null;

			// Source and doc roots are added only when the class jar at the same index could be
			// copied and opened as a jar root.
			if( classJarFile != null ) {
				addLibraryRoot( modifiableLibraryModel, classJarFile, OrderRootType.CLASSES );
				if( sourceJarFile != null )
					addLibraryRoot( modifiableLibraryModel, sourceJarFile, OrderRootType.SOURCES );
				if( docJarFile != null )
					addLibraryRoot( modifiableLibraryModel, docJarFile, JavadocOrderRootType.getInstance() );
			}
		}
		modifiableLibraryModel.commit();

		// add library as dependency to module if not already added
		ModifiableRootModel moduleRootModel = ModuleRootManager.getInstance( module ).getModifiableModel();
		// The library is added to the module only once, so running the task twice yields a single
		// order entry.
		if( moduleRootModel.findLibraryOrderEntry( library ) == null ) {
			moduleRootModel.addLibraryEntry( library );
			moduleRootModel.commit();
		}
	}

	private void addLibraryRoot( Library.ModifiableModel modifiableModel, VirtualFile file, OrderRootType type ) {
		// A root that the model already holds as valid for this type is skipped, so repeated adds
		// do not duplicate roots.
		if( !modifiableModel.isValid( file.getUrl(), type ) )
			modifiableModel.addRoot( file, type );
	}

	/**
	 * fileUrl is treated as a local file path. Returns null for a null path, for a file that
	 * cannot be found, or for a failed copy after showing a message; a file of the same name
	 * already in lib is returned as is, without copying.
	 */
	private VirtualFile copyToLibFolder( String fileUrl, VirtualFile libDirectory, String title ) {
		if( fileUrl == null )
			return null;

		VirtualFile file = LocalFileSystem.getInstance().findFileByIoFile( new File( fileUrl ) );
		if( file == null )
			return null;

		String fileName = file.getName();
		VirtualFile targetFile = libDirectory.findChild( fileName );
		if( targetFile != null )
			return targetFile;

		try {
			return VfsUtil.copyFile( this, file, libDirectory, fileName );
		} catch( IOException ex ) {
			MessageDialog.showInfoMessage( null, title,
				"Failed to copy \"" + file.getPresentableUrl() + "\" to \"" +
				libDirectory.getPresentableUrl() + "\"." );
			return null;
		}
	}

	private VirtualFile toJarRoot( VirtualFile file ) {
		if( file == null )
			return null;

		String url = VirtualFileManager.constructUrl( JarFileSystem.PROTOCOL, file.getPath() ) +
			JarFileSystem.JAR_SEPARATOR;

		return VirtualFileManager.getInstance().findFileByUrl( url );
	}

	@Override
	public void runCommand( Runnable ideu, String commandName ) {
		// Runs the action as a command of the module's project, with confirmation requested on
		// undo.
		IdeaUtil.runCommand(
			module.getProject(),
			ideu,
			commandName,
			null,
			UndoConfirmationPolicy.REQUEST_CONFIRMATION );
	}

	@Override
	public String getLineSeparator() {
		// Line separator, indent, tab size and tab use all come from the code-style settings of
		// the module's project.
		return CodeStyleSettingsManager.getSettings( module.getProject() ).getLineSeparator();
	}

	@Override
	public int getJavaVersion() {
		// Maps the effective language level to a major Java version: 1.3 and 1.4 both give 4, 1.5
		// to 1.7 give 5 to 7, and any other level gives 8; a null level also gives 4.
		LanguageLevel languageLevel = LanguageLevelUtil.getEffectiveLanguageLevel( module );
		if( languageLevel == null )
			return 4; // fallback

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

			default:
				return 8;
		}
	}

	@Override
	public int getIndentSize() {
		return CodeStyleSettingsManager.getSettings( module.getProject() ).getIndentSize( StdFileTypes.JAVA );
	}

	@Override
	public int getTabSize() {
		return CodeStyleSettingsManager.getSettings( module.getProject() ).getTabSize( StdFileTypes.JAVA );
	}

	@Override
	public boolean isUseTabCharacter() {
		return CodeStyleSettingsManager.getSettings( module.getProject() ).useTabCharacter( StdFileTypes.JAVA );
	}

}

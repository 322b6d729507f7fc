/*
 * Answers the form designer's questions about one IntelliJ module: its name, project folder,
 * source roots, class paths, dependent modules, code style and Java language level. Reads of the
 * module model run inside read actions after checking that the module is not disposed. addLibrary
 * copies files into the project's lib folder and registers them as a project library under a write
 * action. Failures there are shown as error dialogs posted with EventQueue.invokeLater, and they
 * abort or skip that step instead of throwing.
 */
package com.garvodor;

import com.intellij.application.options.CodeStyle;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.command.UndoConfirmationPolicy;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.module.LanguageLevelUtil;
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
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;

import java.awt.EventQueue;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.prefs.Preferences;

class ModuleSettingsProvider
	extends BaseCodeContext
{
	/**
	 * Looked up once when the class loads; getCodeStyle uses it for indent options when no form
	 * file is given.
	 */
	static FileType javaFileType = FileTypeManager.getInstance().getStdFileType( "JAVA" );

	private static final Logging log = Logging.getLogger( "com.garvodor.codestyle" );

	final ModelCache modelCache;
	private final com.intellij.openapi.module.Module module;

	ModuleSettingsProvider(com.intellij.openapi.module.Module module) {
		this.modelCache = new ModelCache( this );
		this.module = module;
	}

	com.intellij.openapi.module.Module getModule() {
		return module;
	}

	@Override
	public String getKind() {
		return "Module";
	}

	@Override
	public String getName() {
		// Unique across projects, so project demo and module app give "idea-demo-app".
		return "idea-" + module.getProject().getName() + "-" + module.getName();
	}

	@Override
	public String getDisplayName() {
		return module.getName();
	}

	@Override
	public FileEntry getProjectDirectory() {
		// prefer a content root folder named like the module
		VirtualFile[] contentRoots = ModuleRootManager.getInstance( module ).getContentRoots();
		for( VirtualFile root : contentRoots ) {
			if( root.isDirectory() && root.getName().equals( module.getName() ) )
				return new VirtualFileNode( root, module.getProject() );
		}
		// otherwise use the first directory root; for "src/main" use the folder above "src"
		for( VirtualFile f : contentRoots ) {
			if( !f.isDirectory() )
				continue;
			VirtualFile parent = f.getParent();
			if( f.getName().equals( "main" ) && parent.getName().equals( "src" ) )
				f = parent.getParent();
			return new VirtualFileNode( f, module.getProject() );
		}

		// if no content root is a directory, use the folder of the module file if available
		VirtualFile moduleFile = IdeBridge.getModuleFile( module );
		// Null when no content root is a directory and the module file is unknown.
		return (moduleFile != null) ? new VirtualFileNode( moduleFile.getParent(), module.getProject() ) : null;
	}

	@Override
	public synchronized SettingsScope getRootConfigurable() {
		return ProjectSettingsRegistry.getScope( module.getProject() );
	}

	@Override
	public Preferences getPreferences() {
		return null;
	}

	@Override
	public SourceRoot[] getSourceRoots() {
		IdeUtils.check( !module.isDisposed() );

		// Duplicates are dropped with contains, which keeps the first occurrence and relies on
		// SourceRoot's equals; the order follows the content entries.
		ArrayList<SourceRoot> sourceRoots = new ArrayList<SourceRoot>();

		ApplicationManager.getApplication().runReadAction( () -> {
			for( ContentEntry contentEntry : ModuleRootManager.getInstance( module ).getContentEntries() ) {
				for( SourceFolder sourceFolder : contentEntry.getSourceFolders() ) {
					VirtualFile dir = sourceFolder.getFile();
					// A source folder whose directory is missing has a null file and is skipped.
					if( dir != null ) {
						SourceRoot sourceFile = new SourceRoot( new VirtualFileNode( dir, module.getProject() ),
								sourceFolder.getPackagePrefix() );
						if( !sourceRoots.contains( sourceFile ) )
							sourceRoots.add( sourceFile );
					}
				}
			}
		} );

		return sourceRoots.toArray( new SourceRoot[ sourceRoots.size() ] );
	}

	@Override
	public String[] getLibraryFiles(boolean includeNonExported) {
		// Always walks dependencies recursively; only the exported filter depends on the argument.
		return getClassRootPaths( true, includeNonExported );
	}

	@Override
	public String[] getClassRootPaths(boolean recursive, boolean includeNonExported) {
		IdeUtils.check( !module.isDisposed() );

		ArrayList<String> ret = new ArrayList<String>();

		ApplicationManager.getApplication().runReadAction( () -> {
			OrderEnumerator orderEnum = OrderEnumerator.orderEntries( module );
			// The SDK's own roots are left out; recursively adds the entries of dependency
			// modules, and exportedOnly keeps only entries marked exported.
			orderEnum.withoutSdk();
			if( recursive )
				orderEnum.recursively();
			if( !includeNonExported )
				orderEnum.exportedOnly();
			for( VirtualFile cr : orderEnum.getClassesRoots() )
				addPresentableUrl( ret, cr );
		} );

		return ret.toArray( new String[ ret.size() ] );
	}

	private void addPresentableUrl(ArrayList<String> ret, VirtualFile crFile) {
		if( crFile == null )
			return;

		// Deduplicated by presentable URL, so the same jar reached through two dependencies is
		// listed once.
		String presentableUrl = crFile.getPresentableUrl();

		if( !ret.contains( presentableUrl ) )
			ret.add( presentableUrl );
	}

	@Override
	public FormProject[] getDependencies2() {
		IdeUtils.check( !module.isDisposed() );

		ArrayList<FormProject> ret = new ArrayList<FormProject>();

		ApplicationManager.getApplication().runReadAction( () -> {
			for( com.intellij.openapi.module.Module dependentModule : ModuleRootManager.getInstance( module ).getDependencies() )
				ret.add( ApplicationAccess.getContext().getFormFile( dependentModule ) );
		} );

		return ret.toArray( new FormProject[ ret.size() ] );
	}

	@Override
	public boolean isLibraryAttached(String name) {
		// Always reports false, so every library counts as not attached.
		return false;
	}

	@Override
	public void addLibrary(String name, String[] classRootFiles, String[] sourceRootFiles, String[] javadocRootFiles) {
		IdeUtils.check( !module.isDisposed() );

		ApplicationManager.getApplication().runWriteAction( () -> copyLibraryFiles(
			name, classRootFiles, sourceRootFiles, javadocRootFiles ) );
	}

	private void copyLibraryFiles(
		String name, String[] classRootFiles, String[] sourceRootFiles, String[] javadocRootFiles)
	{
		final String DIALOG_TITLE = "Add \"" + name + "\" library";

		Project project = module.getProject();

		// get project folder
		VirtualFile baseDir = project.getBaseDir();
		if( baseDir == null ) {
			// Queued with invokeLater, so the dialog opens after the write action has returned;
			// nothing is copied or registered.
			EventQueue.invokeLater( () -> Dialogs.showError( null, DIALOG_TITLE,
				"Can not copy library because project \"" + project.getName() + "\" does not have a base directory." ) );
			return;
		}

		// get or create "lib" folder in project folder
		VirtualFile libDir;
		try {
			libDir = baseDir.findChild( "lib" );
			// An existing lib directory is reused; a plain file named lib stops the operation with
			// an error.
			if( libDir == null )
				libDir = baseDir.createChildDirectory( this, "lib" );
			else if( !libDir.isDirectory() ) {
				final VirtualFile notDir = libDir;
				EventQueue.invokeLater( () -> Dialogs.showError( null, DIALOG_TITLE,
					"Can not copy library because \"" + notDir.getPresentableUrl() + "\" is not a directory." ) );
				return;
			}
		} catch( IOException ex ) {
			EventQueue.invokeLater( () -> Dialogs.showError( null, DIALOG_TITLE,
				"Failed to create folder \"lib\" in project folder \"" + baseDir.getPresentableUrl() + "\"." ) );
			return;
		}

		// get or create project library
		LibraryTable libraryTable = LibraryTablesRegistrar.getInstance().getLibraryTable( project );
		// A library with the same name is reused and extended; otherwise a new project-level
		// library is created.
		Library library = libraryTable.getLibraryByName( name );
		if( library == null )
			library = libraryTable.createLibrary( name );

		// add jar files to project library
		Library.ModifiableModel libModel = library.getModifiableModel();
		// The arrays are read in parallel by index i, so non-null sourceRootFiles and
		// javadocRootFiles need at least as many entries as classRootFiles; null entries inside
		// them are skipped by copyIntoLibDir.
		for( int i = 0; i < classRootFiles.length; i++ ) {
			// copy files into the "lib" directory of the project
			VirtualFile cr = toJarRoot( copyIntoLibDir( classRootFiles[i], libDir, DIALOG_TITLE ) );
			VirtualFile sr = (sourceRootFiles != null) ? toJarRoot( copyIntoLibDir( sourceRootFiles[i], libDir, DIALOG_TITLE ) ) : null;
			VirtualFile jr = (javadocRootFiles != null) ? toJarRoot( copyIntoLibDir( javadocRootFiles[i], libDir, DIALOG_TITLE ) ) : null;
			// Source and javadoc roots are added only when the class root resolved, so they are
			// dropped for a jar that failed to copy or could not be opened as an archive.
			if( cr != null ) {
				addLibraryRoot( libModel, cr, OrderRootType.CLASSES );
				if( sr != null )
					addLibraryRoot( libModel, sr, OrderRootType.SOURCES );
				if( jr != null )
					addLibraryRoot( libModel, jr, JavadocOrderRootType.getInstance() );
			}
		}
		libModel.commit();

		// add library to module
		ModifiableRootModel moduleModel = ModuleRootManager.getInstance( module ).getModifiableModel();
		// The module model is committed only when the library entry is new; an already linked
		// library leaves the module unchanged.
		if( moduleModel.findLibraryOrderEntry( library ) == null ) {
			moduleModel.addLibraryEntry( library );
			moduleModel.commit();
		}
	}

	private void addLibraryRoot(Library.ModifiableModel libModel, VirtualFile rootFile, OrderRootType type) {
		// Skips a root the library already holds as a valid URL of that type, so adding the same
		// jar twice does not duplicate it.
		if( !libModel.isValid( rootFile.getUrl(), type ) )
			libModel.addRoot( rootFile, type );
	}

	private VirtualFile copyIntoLibDir(String path, VirtualFile libDir, String dialogTitle) {
		if( path == null )
			return null;

		VirtualFile file = LocalFileSystem.getInstance()
				.findFileByIoFile( new File( path ) );
		if( file == null )
			return null;

		String fileName = file.getName();

		// return existing file
		VirtualFile copiedFile = libDir.findChild( fileName );
		if( copiedFile != null )
			return copiedFile;

		// copy file into "lib" directory
		try {
			return VfsUtil.copyFile( this, file, libDir, fileName );
		} catch( IOException ex ) {
			EventQueue.invokeLater( () -> Dialogs.showError( null, dialogTitle,
				"Failed to copy \"" + file.getPresentableUrl() + "\" to \"" + libDir.getPresentableUrl() + "\"." ) );
			return null;
		}
	}

	private VirtualFile toJarRoot(VirtualFile vf) {
		if( vf == null )
			return null;

		String url = VirtualFileManager.constructUrl( "jar", vf.getPath() ) + "!/";

		return VirtualFileManager.getInstance().findFileByUrl( url );
	}

	@Override
	public void executeWithUndo(Runnable runnable, String name) {
		// Runs the change as a named project command so it lands in the IDE's undo history, with
		// confirmation requested on undo.
		IdeUtils.runCommand(
			module.getProject(),
			runnable,
			name,
			null,
			UndoConfirmationPolicy.REQUEST_CONFIRMATION );
	}

	@Override
	public String getLineSeparator2(FileEntry formFile) {
		return getCodeStyleSettings( formFile ).getLineSeparator();
	}

	@Override
	public int getIndentSize() {
		// get language level
		LanguageLevel languageLevel = IdeUtils.compute( () -> LanguageLevelUtil.getEffectiveLanguageLevel( module ) );
		if( languageLevel == null )
			return 4;

		// convert to Java version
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
			case JDK_10:
				return 10;
			case JDK_11:
				return 11;
			case JDK_12:
				return 12;
			case JDK_13:
				return 13;
			case JDK_14:
				return 14;
		}

		// newer language levels are looked up at runtime
		if( languageLevel == IdeBridge.getJdk15Level() )
			return 15;
		if( languageLevel == IdeBridge.getJdk16Level() )
			return 16;
		if( languageLevel == IdeBridge.getJdk17Level() )
			return 17;
		return 18;
	}

	@Override
	public CodeStyleInfo getCodeStyle(FileEntry formFile) {
		// get Code Style settings (specific for file or generic)
		CodeStyleSettings settings = getCodeStyleSettings( formFile );

		// get indentation settings
		CommonCodeStyleSettings.IndentOptions indentOptions = (formFile != null)
			? settings.getIndentOptions()
			: settings.getIndentOptions( javaFileType );

		CodeStyleInfo codeStyle = new CodeStyleInfo(
			settings.getLineSeparator(),
			indentOptions.INDENT_SIZE,
			indentOptions.TAB_SIZE,
			indentOptions.USE_TAB_CHARACTER );

		if( log.isDebugEnabled() ) {
			// Debug output flags a form file that does not exist on disk.
			log.debug( module.getName(), ": ", formFile, (formFile != null && !formFile.exists()) ? " (DOES NOT EXIST)" : "" );
			log.debug( "    ", codeStyle );
		}

		return codeStyle;
	}

	private CodeStyleSettings getCodeStyleSettings(FileEntry formFile) {
		Project project = module.getProject();

		// formFile must be a VirtualFileNode, or the cast fails.
		VirtualFile toFile = (formFile != null) ? ((VirtualFileNode) formFile).getVirtualFile() : null;
		// File-specific settings from IdeBridge win; when there is no file, or IdeBridge returns
		// null, the project's code style settings are used.
		if( toFile != null ) {
			CodeStyleSettings settings = IdeBridge.getCodeStyleSettings( project, toFile );
			if( settings != null )
				return settings;
		}

		return CodeStyle.getSettings( project );
	}

	@Override
	public LocalSettings getLocalSettings() {
		return null;
	}
}

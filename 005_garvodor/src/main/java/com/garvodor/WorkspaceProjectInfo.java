/*
 * Presents all modules of all open IntelliJ projects as one workspace. Source folders and class
 * path are merged from the form project of each module, and OpenModuleCollector finds those
 * modules again on every call. The merged lists keep the first occurrence of each entry, in module
 * order. Code-style values come from the settings obtained with no project, and the Java version
 * is fixed.
 */
package com.garvodor;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.fileTypes.StdFileTypes;
import com.intellij.psi.codeStyle.CodeStyleSettingsManager;

import java.util.ArrayList;

class WorkspaceProjectInfo
	extends AbstractWorkspaceInfo
{
	//---- instance variables --------------------------------------------------

	final ClasspathSnapshot helper = new ClasspathSnapshot( this );


	//---- constructor ---------------------------------------------------------

	WorkspaceProjectInfo() {
	}


	//---- project info --------------------------------------------------------

	@Override
	public String getTypeName() {
		return "Workspace";
	}

	@Override
	public String getId() {
		// The id depends on which projects are open at the time of the call, so it is recomputed
		// each time.
		return (String)ApplicationManager.getApplication().runReadAction( new WorkspaceNameComputer( this ) );
	}

	@Override
	public FileKey[] getSourceFolders() {
		ArrayList<FileKey> sourceFolderLocations = new ArrayList<FileKey>();
		FormProject[] roots = getModuleRoots();
		for( int i = 0; i < roots.length; i++ ) {
			FileKey[] sflArray = roots[i].getFileRefs();
			// Entries shared by several modules (by equals) are kept once; the contains check
			// makes this quadratic in the total entry count.
			for( int j = 0; j < sflArray.length; j++ )
				if( !sourceFolderLocations.contains( sflArray[j] ) )
					sourceFolderLocations.add( sflArray[j] );
		}
		return sourceFolderLocations.toArray( new FileKey[sourceFolderLocations.size()] );
	}

	@Override
	public String[] getClassPath( boolean runtimeClassPath ) {
		ArrayList<String> classPath = new ArrayList<String>();

		// Modules are collected afresh, so opening or closing a project between calls changes the
		// class path.
		FormProject[] roots = getModuleRoots();
		for( int i = 0; i < roots.length; i++ ) {
			String[] sflArray = roots[i].getClassPathEntries( runtimeClassPath, false );
			for( int j = 0; j < sflArray.length; j++ )
				if( !classPath.contains( sflArray[j] ) )
					classPath.add( sflArray[j] );
		}
		return classPath.toArray( new String[classPath.size()] );
	}

	private FormProject[] getModuleRoots() {
		ArrayList<FormProject> roots = new ArrayList<FormProject>();
		ApplicationManager.getApplication().runReadAction( new OpenModuleCollector( this, roots ) );
		// Each call runs a new read action, so the array reflects the projects open at that
		// moment.
		return roots.toArray( new FormProject[roots.size()] );
	}

	@Override
	public String getLineSeparator() {
		// A null project gives settings that are not tied to any one project; the same applies to
		// the indent and tab values below.
		return CodeStyleSettingsManager.getSettings( null ).getLineSeparator();
	}

	@Override
	public int getJavaVersion() {
		// No language level is consulted here; 4 matches the fallback that a module uses when it
		// has no level.
		return 4;
	}

	@Override
	public int getIndentSize() {
		return CodeStyleSettingsManager.getSettings( null ).getIndentSize( StdFileTypes.JAVA );
	}

	@Override
	public int getTabSize() {
		return CodeStyleSettingsManager.getSettings( null ).getTabSize( StdFileTypes.JAVA );
	}

	@Override
	public boolean isUseTabCharacter() {
		return CodeStyleSettingsManager.getSettings( null ).useTabCharacter( StdFileTypes.JAVA );
	}
}

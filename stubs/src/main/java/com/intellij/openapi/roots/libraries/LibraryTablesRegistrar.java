package com.intellij.openapi.roots.libraries;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: finds the library table of a project.
 */
public class LibraryTablesRegistrar
{
	private static final LibraryTablesRegistrar instance = new LibraryTablesRegistrar();
	private static final Key<LibraryTable> KEY = Key.create( "LibraryTable" );

	public static LibraryTablesRegistrar getInstance() {
		return instance;
	}

	public synchronized LibraryTable getLibraryTable( Project project ) {
		LibraryTable table = project.getUserData( KEY );
		if( table == null ) {
			table = new LibraryTable();
			project.putUserData( KEY, table );
		}
		return table;
	}
}

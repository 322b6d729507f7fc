package com.intellij.openapi.roots.libraries;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: the libraries of a project.
 */
public class LibraryTable
{
	private final Map<String, Library> libraries = new LinkedHashMap<>();

	public Library getLibraryByName( String name ) {
		return libraries.get( name );
	}

	public Library createLibrary( String name ) {
		Library library = new Library( name );
		libraries.put( name, library );
		return library;
	}

}

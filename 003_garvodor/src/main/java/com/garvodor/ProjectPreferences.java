package com.garvodor;

import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * The preferences of a standalone project. They are kept in the project file
 * ({@link FormProject2#getPreferences()}); a new project, which has no file yet,
 * gets temporary preferences that move into the project once it is saved.
 */
class ProjectPreferences
{
	static Preferences forProject( FormProject2 project ) {
		return project.getPreferences();
	}

	static Preferences createTemporary() {
		return new XmlPreferences( null, "" );
	}

	/**
	 * Copies the temporary preferences into the (saved) project and saves it again.
	 */
	static void transferTo( Preferences preferences, FormProject2 project ) {
		try {
			copy( preferences, project.getPreferences() );
		} catch( BackingStoreException ex ) {
			// in-memory preferences
			throw new IllegalStateException( ex );
		}
		project.saveWithErrorDialog( null );
	}

	static void deleteTemporary( Preferences preferences ) {
		((XmlPreferences) preferences).reset();
	}

	private static void copy( Preferences from, Preferences to )
		throws BackingStoreException
	{
		for( String key : from.keys() )
			to.put( key, from.get( key, null ) );
		for( String name : from.childrenNames() )
			copy( from.node( name ), to.node( name ) );
	}
}

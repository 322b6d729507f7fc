package com.garvodor;

import java.text.MessageFormat;

/**
 * Strings of the standalone designer's projects (project file, project properties dialog).
 * An id is the table index times 256 plus the index within the table.
 */
class ProjectStrings
{
	private static final String[] PROJECT_FILE = {
		"Open Project",
		"Failed to open project \"{0}\":\n{1}",
		"Save Project",
		"Failed to save project \"{0}\":\n{1}",
		"The file is not a project file.",
	};

	private static final String[] PROPERTIES_DIALOG = {
		"New Project",
		"Project Properties - {0}",
		" (read-only)",
		"General",
		"Source Folders",
		"Classpath",
		null,
		null,
		null,
		"The project file \"{0}\" already exists.",
		"The following location is outside of the project folder:\n\n{0}\n\n"
			+ "Store it relative to the project folder?\n\n{1}",
		"The following locations are outside of the project folder:\n\n{0}\n\n"
			+ "Store them relative to the project folder?\n\n{1}",
		"Help",
		"Show the help of this page",
	};

	private static final String[][] TABLES = {
		PROJECT_FILE,
		PROPERTIES_DIALOG,
	};

	static String getString( int id ) {
		return TABLES[id >> 8][id & 0xff];
	}

	static String formatString( int id, Object... arguments ) {
		return MessageFormat.format( getString( id ), arguments );
	}
}

package com.garvodor;

import java.text.MessageFormat;

/**
 * Table of the texts of the component combo box ({@link ComponentComboBox}) and its
 * class chooser.
 */
class LocalStrings
{
	/**
	 * IDs 256-260 (table 1): the "new" item, the chooser's title, header title and header
	 * message ({0} = the component class name), the name of any component.
	 */
	private static final String[] COMPONENT_CHOOSER_TEXTS = new String[] {
		"<New Component...>",
		"New {0}",
		"Choose the class of the new {0}",
		"Select a class that extends or implements {0}.",
		"Component",
	};

	/**
	 * The position of each table here must equal its base divided by 256.
	 */
	private static final String[][] STRING_TABLES = new String[][] {
		null,
		COMPONENT_CHOOSER_TEXTS,
	};

	/**
	 * Gets a string by its ID: the table index in bits 8 and up, the string index in the low 8 bits.
	 */
	static String get( int id ) {
		return STRING_TABLES[id >> 8][id & 0xff];
	}

	/**
	 * Gets a formatted string by its ID.
	 */
	static String format( int id, Object... arguments ) {
		return MessageFormat.format( get( id ), arguments );
	}
}

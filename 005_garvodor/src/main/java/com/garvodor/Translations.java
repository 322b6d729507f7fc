package com.garvodor;

/**
 * Replaces the terms in braces in a text ({workspace}, {project}, {projects},
 * {project groups}) with the words shown to the user; numbered arguments
 * ({0}, ...) stay for MessageFormat.
 */
class Translations
{
	static String translate( String text ) {
		return text.replaceAll( "\\{([a-z][a-z ]*)\\}", "$1" );
	}
}

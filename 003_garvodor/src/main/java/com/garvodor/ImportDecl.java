package com.garvodor;

/**
 * Import declaration.
 */
class ImportDecl
{
	/**
	 * The name token read after importKeyword.
	 */
	String name;
	int line;
}

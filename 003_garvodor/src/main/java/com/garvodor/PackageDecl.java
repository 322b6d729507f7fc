package com.garvodor;

/**
 * Package declaration.
 */
class PackageDecl
{
	/**
	 * Single name token after packageKeyword; a second package declaration is rejected.
	 */
	String name;
	int line;
}

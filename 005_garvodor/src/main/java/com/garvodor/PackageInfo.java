/*
 * Plain holder for a parsed package declaration's name and its line.
 */
package com.garvodor;

class PackageInfo
{
	String name;
	int line;
}

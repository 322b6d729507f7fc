/*
 * Plain holder for one parsed import's name, possibly ending ".*", plus flags.
 */
package com.garvodor;

class ImportInfo
{
	String name;
	int flags;
}

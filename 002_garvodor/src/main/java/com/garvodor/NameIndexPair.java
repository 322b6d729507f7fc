/*
 * Mutable pair of a name and an integer index, with no behaviour.
 */
package com.garvodor;

class NameIndexPair
{
	String name;
	int index;
}

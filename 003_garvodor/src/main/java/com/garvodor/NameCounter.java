/*
 * Mutable pair used by ComponentNamer: prefix is the base of generated names and counter is the
 * next number to try.
 */
package com.garvodor;

class NameCounter
{
	String prefix;
	int counter;
}

/*
 * Mutable holder pairing a name with an integer sequence, without behaviour.
 */
package com.garvodor;

class NameEntry
{
	String name;
	int sequence;
}

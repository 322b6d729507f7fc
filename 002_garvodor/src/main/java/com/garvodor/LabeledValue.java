/*
 * Plain holder of a name, a label and a string value.
 */
package com.garvodor;

class LabeledValue
{
	String name;
	String label;

	String value;
};

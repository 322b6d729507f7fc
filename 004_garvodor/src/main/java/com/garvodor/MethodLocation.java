/*
 * Holds a method name, parameter names, width/height bounds and gap.
 */
package com.garvodor;

class MethodLocation
{
	String methodName;
	String[] paramNames;
	int minWidth;
	int minHeight;
	int prefWidth;
	int prefHeight;
	int maxWidth;
	int maxHeight;
	int gap;
}

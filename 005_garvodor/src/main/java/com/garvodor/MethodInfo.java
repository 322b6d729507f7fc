/*
 * Plain holder for one parsed method's name, parameters, source positions and flags.
 */
package com.garvodor;

class MethodInfo
{
	String name;
	String[] parameters;
	int startLine;
	int endLine;
	int startOffset;
	int endOffset;
	int startColumn;
	int commentLine;
	int flags;
}

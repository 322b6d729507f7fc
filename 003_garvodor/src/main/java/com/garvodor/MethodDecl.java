/*
 * Lines and offsets of one method declaration as recorded by the parser.
 */
package com.garvodor;

/**
 * Method declaration.
 */
class MethodDecl
{
	String name;
	String[] paramTypes;
	int startLine;
	int endLine;
	int startOffset;
	int nameOffset;
	int endOffset;
	int bodyOffset;
	int bodyEndLine;
}

/*
 * Span of a comment-marked field; endLine 0 means still open.
 */
package com.garvodor;

/**
 * Field declaration.
 */
class FieldDecl
{
	String name;
	int startLine;
	int endLine;
}

/*
 * Holds what the parser records about one class or interface; the lookups scan their lists in
 * order and return the first match or null.
 */
package com.garvodor;

import java.util.ArrayList;

/**
 * Class declaration.
 */
class ClassDecl
{
	String name;
	String superName;
	int declOffset;
	int nameOffset;
	int nameEndOffset;
	int typeParamsOffset;
	int bodyOffset;
	int declLine;
	int nameLine;
	int bodyStartLine;
	int bodyEndLine;
	int depth;
	ArrayList<FieldDecl> fields = new ArrayList<>();
	ArrayList<MethodDecl> methods = new ArrayList<>();
	/**
	 * Stays -1 until the first '{' after the declaration, then holds the brace depth of that body,
	 * which the parser compares to tell members from nested code.
	 */
	int bodyDepth = -1;

	boolean hasFields() {
		return fields.size() > 0;
	}
	
	FieldDecl findField(String name) {
		for(FieldDecl fd : this.fields)
			if(name.equals(fd.name))
				return fd;
		return null;
	}

	MethodDecl findMethod(String name, String[] paramTypes) {
		for(MethodDecl md : this.methods)
			if(name.equals(md.name) && paramTypesMatch(paramTypes, md.paramTypes))
				return md;
		return null;
	}

	static boolean paramTypesMatch(String[] declTypes, String[] sourceTypes) {
		if(declTypes.length != sourceTypes.length)
			return false;

		for(int i = 0; i < declTypes.length; i++) {
			String declType = declTypes[i];
			String sourceType = sourceTypes[i];
			String declto = StringUtils.simpleName(declType).replace('$', '.');
			String sourceto = StringUtils.simpleName(sourceType).replace('$', '.');
			
			// A pair matches if the raw or simplified declared type equals the raw or simplified
			// source type; the simplified forms have '$' turned into '.'.
			if( !declType.equals(sourceType) &&
				!declType.equals(sourceto) &&
				!declto.equals(sourceType) &&
				!declto.equals(sourceto) )
				return false;
		}

		return true;
	}
	
	MethodDecl findMethodAtLine(int line) {
		// Scanning from the end makes the last added method win when line ranges overlap.
		for(int i = methods.size()-1; i >= 0; i--) {
			MethodDecl meth = methods.get(i);
			if(line >= meth.startLine && line <= meth.endLine)
				return meth;
		}
		return null;
	}
}

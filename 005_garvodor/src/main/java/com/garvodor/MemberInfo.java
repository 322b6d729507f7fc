/*
 * Name and line range of a member marked in comments.
 */
package com.garvodor;

class MemberInfo {
	String name;
	/**
	 * An endLine of zero means the member has not been closed yet.
	 */
	int line, endLine;
}

/*
 * Holds what the parser gathers for one class: its name, supertype and type-parameter offsets, its
 * body lines, and the comment-marked members and class-body-level calls it contains. The lookups
 * all scan these lists linearly.
 */
package com.garvodor;

import java.util.ArrayList;

class SourceClassInfo {
	String name;
	String superName;
	int nameOffset;
	int superOffset;
	int superEndOffset;
	int typeParamsOffset;
	int typeParamsEnd;
	int nameLine;
	int superLine;
	int bodyStartLine;
	int bodyEndLine;
	int depth;

	ArrayList<MemberInfo> members = new ArrayList<MemberInfo>();
	ArrayList<MethodInfo> calls = new ArrayList<MethodInfo>();

	/**
	 * Stays -1 until the parser sees the first '{' after the class name.
	 */
	int bodyDepth = -1;

	boolean hasMembers() {
		return members.size() > 0;
	}

	MemberInfo findMember( String name ) {
		int n = members.size();
		for( int i = 0; i < n; i++ ) {
                        MemberInfo mi = (MemberInfo) members.get( i );
                        // Returns the first member with this name, so a later duplicate is never
                        // found.
                        if( name.equals( mi.name ) )
                                return mi;
		}
		return null;
	}

	MethodInfo findCall( String name, String[] parameters ) {
		int n = calls.size();
		for( int i = 0; i < n; i++ ) {
                        MethodInfo mi = (MethodInfo) calls.get( i );
                        // A call matches only when both its name and every parameter type match.
                        if( name.equals( mi.name ) && sameParams( parameters, mi.parameters ) )
                                return mi;
		}
		return null;
	}

	/**
	 * Both arrays must have the same length. Each position matches either exactly or after
	 * StringUtils.removePackage plus replacing '$' with '.' on either side or both. Any position
	 * that fails makes the whole result false.
	 */
	static boolean sameParams( String[] params1, String[] params2 ) {
		if( params1.length != params2.length )
			return false;
		for( int i = 0; i < params1.length; i++ ) {
			String p1 = params1[i];
			String p2 = params2[i];

			// check exact match
			if( p1.equals( p2 ) )
				continue;

			// remove package
			String p1p = StringUtils.removePackage( p1 ).replace( '$', '.' );
			String p2p = StringUtils.removePackage( p2 ).replace( '$', '.' );
			if( p1.equals( p2p ) || p1p.equals( p2 ) || p1p.equals( p2p ) )
				continue;

			// no match
			return false;
		}
		return true;
	}

	MethodInfo callAt( int line ) {
		// Scans from the newest call backward, so the last-added call whose line range covers the
		// line is returned.
		for( int i = calls.size() - 1; i >= 0; i-- ) {
			MethodInfo mi = (MethodInfo) calls.get( i );
			if( line >= mi.startLine && line <= mi.endLine )
				return mi;
		}
		return null;
	}
}

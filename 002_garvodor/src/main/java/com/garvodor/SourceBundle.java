/*
 * Ties a source text and its name to its NameKey entries and makes this bundle the owner of each
 * entry. findEntry scans linearly, using a length-based hash as a cheap filter, and getUtf8Bytes
 * encodes the source once and caches the result.
 */
package com.garvodor;

import java.nio.charset.StandardCharsets;

/**
 * Holds a source text, its name and its entries.
 */

public class SourceBundle
{
	public final String source;
	public final String sourceName;
	public final NameKey[] entries;
	private byte[] sourceBytes;

	public SourceBundle( String source, String sourceName, NameKey[] entries ) {
		this.source = source;
		this.sourceName = sourceName;
		this.entries = entries;

		for( NameKey nk : entries )
			nk.owner = this;
	}

	/**
	 * Searches through the entries to find a matching entry.
	 */
	NameKey findEntry(  boolean visible, String className, String simpleName ) {
		// Example: lengths 3 and 1 give 3*31+1 = 94. Equal names always give equal hashes, so this
		// filter cannot reject a true match.
		int hash = className.length() * 31 + simpleName.length();

		for( NameKey nk : entries ) {
			if( visible == nk.visible &&
				hash == nk.hash &&
				className.equals( nk.className ) &&
				simpleName.equals( nk.simpleName ) )
			{
				return nk;
			}
		}
		return null;
	}

	byte[] getUtf8Bytes() {
		if( sourceBytes == null )
			sourceBytes = source.getBytes( StandardCharsets.UTF_8 );
		return sourceBytes;
	}
}

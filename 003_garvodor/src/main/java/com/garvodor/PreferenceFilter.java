package com.garvodor;

import java.util.ArrayList;

/**
 * The preferences that an export covers, as written into the export file: a ", "-separated list
 * of entries, each a node path ("/com/garvodor/designer": the node with its keys and subnodes) or a
 * node path and a key ("/com/garvodor/designer:keyformat": that one key).
 */
class PreferenceFilter
{
	private final ArrayList<String> nodePaths = new ArrayList<>();
	private final ArrayList<String> keyEntries = new ArrayList<>();

	PreferenceFilter( String filter ) {
		for( String entry : StringUtils.split( filter, ", " ) ) {
			if( entry == null || entry.isEmpty() )
				continue;
			if( entry.indexOf( ':' ) >= 0 )
				keyEntries.add( entry );
			else
				nodePaths.add( entry );
		}
	}

	/**
	 * Whether the node at the given absolute path is covered whole (it or one of its parents is
	 * a node entry).
	 */
	boolean matchesNode( String path ) {
		for( String nodePath : nodePaths ) {
			if( path.equals( nodePath ) || path.startsWith( nodePath.endsWith( "/" ) ? nodePath : nodePath + '/' ) )
				return true;
		}
		return false;
	}

	/**
	 * Whether the key of the node at the given absolute path is covered.
	 */
	boolean matchesKey( String path, String key ) {
		return matchesNode( path ) || keyEntries.contains( path + ':' + key );
	}

	/**
	 * Whether the node at the given absolute path is covered or holds a covered node or key below
	 * it (so that an export walks down to it).
	 */
	boolean leadsTo( String path ) {
		if( matchesNode( path ) )
			return true;
		String prefix = path.endsWith( "/" ) ? path : path + '/';
		for( String nodePath : nodePaths ) {
			if( nodePath.startsWith( prefix ) )
				return true;
		}
		for( String keyEntry : keyEntries ) {
			String keyPath = keyEntry.substring( 0, keyEntry.indexOf( ':' ) );
			if( keyPath.equals( path ) || keyPath.startsWith( prefix ) )
				return true;
		}
		return false;
	}
}

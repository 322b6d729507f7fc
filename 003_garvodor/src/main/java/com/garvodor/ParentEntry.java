/*
 * Polls a folder through child LeafEntries for its direct files, which it keeps in its own map. If
 * the folder is gone, every child is reported removed. Otherwise each child checks itself, stopped
 * children are dropped, and the folder is listed again so new files are recorded as OP_UPDATE
 * pairs.
 */
package com.garvodor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

class ParentEntry
	extends TrackedEntry
{
	LinkedHashMap<FileEntry,TrackedEntry> children = new LinkedHashMap<>();

	ParentEntry( FileEntry fe, Object param ) {
		super( param );

		FileEntry[] list = fe.listChildren();
		if( list == null || list.length == 0 )
			return;

		for( FileEntry child : list ) {
			if( !child.isFile() )
				continue;

			// Children carry no parameter; the folder's poll drives them.
			children.put( child, new LeafEntry( child, null ) );
		}
	}

	@Override
	public boolean update( ChangeScheduler owner, FileEntry fe, ArrayList<Object> changes ) {
		if( !fe.exists() ) {
			// delete all children
			for( FileEntry child : children.keySet() ) {
				if( owner.hasKeyFor( child.getName() ) ) {
					changes.add( ChangeScheduler.OP_REMOVE );
					changes.add( child );
				}

				// Also drops any separate scheduler entry for the same file.
				owner.removeEntry( child );
			}

			children.clear();
			return false; // stop watching
		}

		// remove deleted / renamed children
		Iterator<Map.Entry<FileEntry,TrackedEntry>> i = children.entrySet().iterator();
		while( i.hasNext() ) {
			Map.Entry<FileEntry,TrackedEntry> e = i.next();
			FileEntry childFE = e.getKey();
			TrackedEntry childTE = e.getValue();
			if( !childTE.update( owner, childFE, changes ) ) {
				i.remove();
				owner.removeEntry( childFE );
			}
		}

		// add created children
		FileEntry[] list = fe.listChildren();
		if( list == null )
			return true;

		for( FileEntry child : list ) {
			if( !child.isFile() || children.containsKey( child ) )
				continue;

			children.put( child, new LeafEntry( child, null ) );

			// A new file is stored even when no key matches, so it is not reported again on later
			// polls.
			if( owner.hasKeyFor( child.getName() ) ) {
				changes.add( ChangeScheduler.OP_UPDATE );
				changes.add( child );
			}
		}

		return true; // continue watching
	}
}

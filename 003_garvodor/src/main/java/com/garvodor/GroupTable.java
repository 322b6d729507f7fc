package com.garvodor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * The GroupDefs of a form's GroupLayout containers and of the components in them, by name.
 */
class GroupTable
{
	private final HashMap<String,GroupDef> groups = new HashMap<>();
	private boolean tracking = true;
	private boolean changes;

	/**
	 * A group renamed (GroupDef.rename) is found under its new name.
	 */
	GroupDef findGroup( String name ) {
		GroupDef group = groups.get( name );
		if( group != null && group.getName().equals( name ) )
			return group;
		for( GroupDef g : new ArrayList<>( groups.values() ) ) {
			if( !g.getName().equals( name ) )
				continue;
			groups.values().remove( g );
			groups.put( name, g );
			return g;
		}
		return null;
	}

	boolean hasGroup( String name ) {
		return findGroup( name ) != null;
	}

	void addGroup( GroupDef group ) {
		groups.put( group.getName(), group );
		changed();
	}

	/**
	 * Takes the named component (about to be deleted, or unknown to the form) out of its
	 * container's group trees, and with remove out of the table; returns its group, or null.
	 */
	GroupDef ensureGroup( String name, boolean remove ) {
		GroupDef group = findGroup( name );
		if( group == null )
			return null;
		GroupDef owner = group.getOwner();
		if( owner != null && owner.getRows() != null ) {
			for( int side = 0; side < 2; side++ )
				LayoutEngine.removeFromRows( owner, side, group.getElement( side ) );
			group.setOwner( null );
		}
		if( remove )
			groups.values().remove( group );
		changed();
		return group;
	}

	Collection<GroupDef> getGroups() {
		return new ArrayList<>( groups.values() );
	}

	/**
	 * Whether changes of the table are counted (see takeChanges); off while it is filled from
	 * the group strings.
	 */
	void setTracking( boolean tracking ) {
		this.tracking = tracking;
	}

	void changed() {
		if( tracking )
			changes = true;
	}

	/**
	 * Whether the table changed since the last call.
	 */
	boolean takeChanges() {
		boolean result = changes;
		changes = false;
		return result;
	}

	/**
	 * The group strings of the containers (of the names in the map, or all for null), one line
	 * each, for debugging.
	 */
	String dump( Map<String,?> names ) {
		StringBuilder buf = new StringBuilder();
		for( GroupDef group : new TreeMap<>( groups ).values() ) {
			if( group.getRows() == null || (names != null && !names.containsKey( group.getName() )) )
				continue;
			buf.append( group.getName() ).append( ": " )
				.append( LayoutStringCodec.encodeHorizontal( group ) ).append( " / " )
				.append( LayoutStringCodec.encodeVertical( group ) ).append( '\n' );
		}
		return buf.toString();
	}

	/**
	 * Makes owner the container of the group (the index is the place among the owner's components;
	 * the groups of a container are kept by name, so it is not needed here) and registers the
	 * group.
	 */
	void addChild( GroupDef group, GroupDef owner, int index ) {
		group.setOwner( owner );
		addGroup( group );
	}

	/**
	 * Gives the named component its index on one side.
	 */
	void registerIndex( int index, String name, int side ) {
		groups.get( name ).setPosition( side, index );
	}
}

package com.garvodor;

import java.util.HashMap;

/**
 * The GroupDefs of a form's GroupLayout containers and of the components in them, by name.
 */
class GroupTable
{
	private final HashMap<String,GroupDef> groups = new HashMap<>();

	GroupDef findGroup( String name ) {
		return groups.get( name );
	}

	boolean hasGroup( String name ) {
		return groups.containsKey( name );
	}

	void addGroup( GroupDef group ) {
		groups.put( group.getName(), group );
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

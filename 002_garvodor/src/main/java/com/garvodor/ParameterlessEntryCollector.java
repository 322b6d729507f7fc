package com.garvodor;

/**
 * Collects entries that have no initial values.
 */
class ParameterlessEntryCollector
	extends EntryCollectorBase
{
	final ListItemFactory owner;

	ParameterlessEntryCollector(ListItemFactory model, int classModifiers ) {
		super( classModifiers );
		this.owner = model;
	}

	@Override
	public void collect( String entry, int nArgs, String... initval ) {
		// Only an explicit null counts; a varargs call with no values passes an empty array and is
		// skipped.
		if( initval == null )
			owner.listEntries.add( entry );
	}
}

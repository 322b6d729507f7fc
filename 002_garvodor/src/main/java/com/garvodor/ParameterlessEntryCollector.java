/*
 * ASM module visitor that adds to the owner's items list each exported entry whose initval array
 * is null, which ASM reports for unqualified exports.
 */
package com.garvodor;

import org.objectweb.asm.ModuleVisitor;

/**
 * Collects entries that have no initial values.
 */
class ParameterlessEntryCollector
	extends ModuleVisitor
{
	final ListItemFactory owner;

	ParameterlessEntryCollector(ListItemFactory model, int classModifiers ) {
		super( classModifiers );
		this.owner = model;
	}

	@Override
	public void visitExport( String entry, int nArgs, String... initval ) {
		if( initval == null )
			owner.items.add( entry );
	}
}

package com.garvodor;

/**
 * Bound action keyed "redo", with its texts registered through ActionStrings; the redo button
 * beside {@link UndoAction2} on the form editor's tool bar.
 */
public class RedoAction2
	extends BoundAction
{
	public RedoAction2() {
		super( "redo" );

		ActionStrings.registerActions( this, 2816 );
	}
}

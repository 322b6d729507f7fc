/*
 * Undo action bound to the "undo" key and set up through ActionStrings.registerActions.
 */
package com.garvodor;

public class UndoAction2
	extends BoundAction
{
	public UndoAction2() {
		super( "undo" );

		ActionStrings.registerActions( this, 2560 );
	}
}

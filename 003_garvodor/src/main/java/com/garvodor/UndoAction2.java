/*
 * Action registered under the name "undo"; ActionSetup.apply completes its setup.
 */
package com.garvodor;

public class UndoAction2
	extends NamedAction
{
	public UndoAction2() {
		super( "undo" );
		ActionSetup.apply( this, 2560 );
	}
}

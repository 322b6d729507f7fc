/*
 * Action named "delete" whose texts, shortcut and icon come from the DELETE strings.
 */
package com.garvodor;

public class DeleteAction2
	extends NamedAction
{
	public DeleteAction2() {
		super( "delete" );

		MenuStrings.configureAction( this, MenuStrings.DELETE );
	}
}

package com.garvodor;

public class CutAction
	extends NamedAction
{
	/**
	 * Label, key stroke and icon path come from the CUT entry.
	 */
	public CutAction() {
		super( "cut-to-clipboard" );

		MenuStrings.configureAction( this, MenuStrings.CUT );
	}
}

package com.garvodor;

public class PasteAction
	extends NamedAction
{
	/**
	 * Label, key stroke and icon path come from the PASTE entry.
	 */
	public PasteAction() {
		super( "paste-from-clipboard" );

		MenuStrings.configureAction( this, MenuStrings.PASTE );
	}
}

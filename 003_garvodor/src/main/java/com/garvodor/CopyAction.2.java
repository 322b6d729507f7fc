package com.garvodor;

public class CopyAction
	extends NamedAction
{
	/**
	 * Label, key stroke and icon path come from the COPY entry.
	 */
	public CopyAction() {
		super( "copy-to-clipboard" );

		MenuStrings.configureAction( this, MenuStrings.COPY );
	}
}

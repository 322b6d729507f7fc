/*
 * Form factory holding a list of entries; every createForm returns a NestedFormBuilder bound to
 * this factory, whatever arguments it is given.
 */
package com.garvodor;

import java.util.ArrayList;

final class ZipFormFactory
	extends FormFactory
{
	final ArrayList entries;

	ZipFormFactory( int languageVersion, ArrayList entries ) {
		super( languageVersion );
		this.entries = entries;
	}

	@Override
	public FormBuilder createForm( String name, int desktopIndex, String dataType ) {
		return new NestedFormBuilder( this, 524288 );
	}
}

/*
 * Ensures the trailing newline, then regenerates code only if the Java file has a selected editor.
 */
package com.garvodor;

class RefreshFormTask
	implements Runnable
{
	final FormDocument formDocument;

	RefreshFormTask( FormDocument formDocument )
	{
		this.formDocument = formDocument;
	}

	public void run()
	{
		formDocument.ensureTrailingNewline();
		formDocument.generateCode( true );
	}
}

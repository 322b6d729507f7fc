package com.garvodor;

import java.io.IOException;

class ReloadResourceBundleTask
	implements Runnable
{
	final FileEntry resourceFile;
	final FormDocument formDocument;

	ReloadResourceBundleTask( FormDocument formDocument, FileEntry resourceFile )
	{
		this.formDocument = formDocument;
		this.resourceFile = resourceFile;
	}

	/**
	 * Creates the missing Java file that the code is generated into. An IOException is ignored,
	 * and code generation continues.
	 */
	public void run()
	{
		try {
			resourceFile.createFile();
		} catch( IOException ex ) {
			// ignore
		}
	}
}

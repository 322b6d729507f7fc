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
	 * Deletes the given source. An IOException is ignored, and code generation continues.
	 */
	public void run()
	{
		try {
			resourceFile.delete();
		} catch( IOException ex ) {
			// ignore
		}
	}
}

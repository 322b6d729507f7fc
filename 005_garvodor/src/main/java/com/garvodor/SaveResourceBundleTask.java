/*
 * Saves one resource bundle as a command body during FormDocument's save. An IOException is not
 * thrown but stored as a FormatException in the shared holder, so the loop continues with the
 * remaining bundles and then rethrows; a later failure replaces an earlier one.
 */
package com.garvodor;

import java.io.IOException;

class SaveResourceBundleTask
	implements Runnable
{
	final I18nManager resourceBundle;
	final FileEntry resourceFile;
	final ObjectHolder errorHolder;
	final FormDocument formDocument;

	SaveResourceBundleTask( FormDocument formDocument, I18nManager i18n, FileEntry resourceFile, ObjectHolder errorHolder )
	{
		this.formDocument = formDocument;
		resourceBundle = i18n;
		this.resourceFile = resourceFile;
		this.errorHolder = errorHolder;
	}

	public void run()
	{
		Object settings = null;
		try {
			settings = ThreadUtil.openSettings( formDocument.project, "Saving JFormDesigner form", "", false );

			resourceBundle.saveBundle( resourceFile );
		} catch( IOException ex ) {
			errorHolder.value = new FormatException( "Failed to save resource bundle \"" + resourceFile.getName() + "\".\n\nReason: " + ex.getMessage() );
		} finally {
			ThreadUtil.releaseObject( settings );
		}
	}
}

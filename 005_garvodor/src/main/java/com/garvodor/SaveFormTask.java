/*
 * Runnable that writes every unsaved resource bundle of a new form's I18nManager inside an IDE
 * command started by NewFormAction. Settings from ThreadUtil bracket the save and are released in
 * every case.
 */
package com.garvodor;

import com.intellij.openapi.project.Project;
import com.garvodor.runtime.MultiException;

import java.awt.Window;

class SaveFormTask
	implements Runnable
{
	final Project project;
	final I18nManager i18n;
	final Window owner;
	final FileEntry resource;
	final NewFormAction action;

	SaveFormTask( NewFormAction action, Project project, I18nManager i18n, Window owner, FileEntry resource ) {
		this.action = action;
		this.project = project;
		this.i18n = i18n;
		this.owner = owner;
		this.resource = resource;
	}

	@Override
	public void run() {
		Object settings = null;
		try {
			settings = ThreadUtil.openSettings( project, "Saving JFormDesigner form", "", false );
			i18n.saveAll();
		} catch( MultiException ex ) {
			// The message names the given resource and shows only the first exception's message,
			// even when saveAll reports several failures.
			MessageDialog.showInfoMessage( owner, "New JFormDesigner Form", "Failed to write \"" + resource.getName() + "\".\n\n" + ex.getExceptions()[0].getMessage() );
			return;
		} finally {
			ThreadUtil.releaseObject( settings );
		}

	}
}

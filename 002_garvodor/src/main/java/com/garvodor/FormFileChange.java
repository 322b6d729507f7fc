package com.garvodor;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;
import org.eclipse.ltk.core.refactoring.resource.DeleteResourceChange;

/**
 * Deletes a form file whose Java file is deleted; the label names the form file.
 */
class FormFileChange
	extends DeleteResourceChange
{
	final JFormDeleteParticipant owner;
	final IFile file;

	FormFileChange( JFormDeleteParticipant owner, IPath resourcePath, boolean forceOutOfSync, IFile file ) {
		super( resourcePath, forceOutOfSync );
		this.owner = owner;
		this.file = file;
	}

	@Override
	public String getName() {
		return "Delete JFormDesigner Form '" + file.getName() + "'";
	}
}

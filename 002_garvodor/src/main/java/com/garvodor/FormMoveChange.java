/*
 * Moves a resource exactly as the Eclipse base change does, and keeps the form file and target
 * folder only so the change can show a readable label in the refactoring preview.
 */
package com.garvodor;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.ltk.core.refactoring.resource.MoveResourceChange;

class FormMoveChange
	extends MoveResourceChange
{
	final IFile formFile;
	final IContainer targetFolder;
	/**
	 * Stored by the constructor and never read again in this class.
	 */
	final FormRenameHost processor;

	FormMoveChange( FormRenameHost processor, IResource resource, IContainer destination,
		IFile formFile, IContainer targetFolder )
	{
		super( resource, destination );
		this.processor = processor;
		this.formFile = formFile;
		this.targetFolder = targetFolder;
	}

	@Override
	public String getName() {
		return "Move JFormDesigner Form '" + formFile.getName() + "' to '" + targetFolder.getName() + "'";
	}
}

/*
 * Resource rename change for a form file that keeps the owner, file and new name and overrides
 * only the label, built from the file's current name and newName.
 */
package com.garvodor;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;
import org.eclipse.ltk.core.refactoring.resource.RenameResourceChange;

class RenameFormChange
	extends RenameResourceChange
{
	final FormRenameHost owner;
	final IFile file;
	final String newName;

	RenameFormChange( FormRenameHost owner, IPath from, String to, IFile file,
		String newName )
	{
		super( from, to );
		this.owner = owner;
		this.file = file;
		this.newName = newName;
	}

	@Override
    public String getName() {
		return "Rename JFormDesigner Form '" + file.getName() + "' to '" + newName + "'";
	}
}

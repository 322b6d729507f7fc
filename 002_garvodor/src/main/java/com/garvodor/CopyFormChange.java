/*
 * Copies a form file into a destination container as one refactoring change. The target name comes
 * from the new name that the copy's execution log recorded for the compilation unit, or for the
 * form file when there is no unit. That name is converted with javaToJfdName; with no recorded
 * name, the source file's own name is kept. Any file already at the target path is deleted first.
 * The returned DeleteResourceChange removes the copy again, which serves as the undo.
 */
package com.garvodor;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.participants.CopyArguments;
import org.eclipse.ltk.core.refactoring.resource.DeleteResourceChange;
import org.eclipse.ltk.core.refactoring.resource.ResourceChange;

class CopyFormChange
	extends ResourceChange
{
	private final ICompilationUnit compilationUnit;
	private final IFile formFile;
	private final IFile sourceFile;
	private final IContainer destinationContainer;
	private final CopyArguments copyArguments;

	CopyFormChange(
		final ICompilationUnit compilationUnit,
		final IFile formFile,
		final IFile sourceFile,
		final IContainer destinationContainer,
		final CopyArguments copyArguments
	) {
		this.compilationUnit = compilationUnit;
		this.formFile = formFile;
		this.sourceFile = sourceFile;
		this.destinationContainer = destinationContainer;
		this.copyArguments = copyArguments;
	}

	@Override
	public String getName() {
		return "Copy JFormDesigner Form '" + sourceFile.getName() + "'";
	}

	@Override
	public Change perform(
		final IProgressMonitor pm
	)
		throws
			CoreException
	{
		try {
			pm.beginTask( "copy form", 1 );

			// get new name of java source file (if renamed)
			// in order to rename form file too
			final String javaFileName = copyArguments.getExecutionLog()
				.getNewName( compilationUnit != null ? compilationUnit : formFile );
			final String newName = (javaFileName != null)
				? SafeRunner2.javaToJfdName( javaFileName )
				: sourceFile.getName();

			final IPath path = destinationContainer
				.getFullPath()
				.append( newName );
			final IFile newFile = sourceFile.getWorkspace()
				.getRoot()
				.getFile( path );
			// Removing an existing file first stops the copy below from clashing with it.
			if( newFile.exists() ) {
				newFile.delete( true, true, pm );
			}

			// Linked source files are copied with SHALLOW, which makes Eclipse copy the link
			// itself rather than the linked content.
			final int flags = sourceFile.isLinked()
				? IResource.SHALLOW
				: 0;
			sourceFile.copy( path, IResource.FORCE | flags, pm );
			// The undo of this change deletes the file just created at the target path.
			return new DeleteResourceChange( path, true );
		}
		finally {
			// Ends the progress task even when the delete or copy throws a CoreException.
			pm.done();
		}
	}

	@Override
	protected IResource getModifiedResource() {
		return sourceFile;
	}
}

/*
 * Eclipse refactoring copy participant that takes part when a compilation unit or file is copied
 * and handles its form file. initialize records the elements and resolves copiedFile, and it
 * declines when there is no container destination or no form file. checkConditions checks the
 * target path and the sync state and registers the copy with the context's delta factory.
 * createChange then builds a CopyFormChange. checkConditions and createChange use copiedFile, so
 * they depend on initialize having succeeded.
 */
package com.garvodor;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.ltk.core.refactoring.participants.CheckConditionsContext;
import org.eclipse.ltk.core.refactoring.participants.CopyParticipant;

public abstract class JFormCopyParticipant extends CopyParticipant {
	private ICompilationUnit		compilationUnit;
	private IFile					originalFile;
	private IFile					copiedFile;

	/**
	 * @return false if initialization failed
	 */
	@Override
	protected boolean initialize( Object element ) {
		// This notification runs for every element, before any type check.
		FormRefactoringUtil.onParticipantStart( this, element, getArguments() );

		if( element instanceof ICompilationUnit ) {
			compilationUnit = (ICompilationUnit) element;
			// A compilation unit is swapped for its resource, so the IFile branch handles both
			// kinds of element.
			element = compilationUnit.getResource();
		}

		if( element instanceof IFile ) {
			originalFile = (IFile) element;

			// check for valid destination container
			if( getDestinationContainer() == null )
				return false;

			copiedFile = FormRefactoringUtil.resolveUnprocessedFormFile( (IFile) element, getProcessor() );
			return copiedFile != null;
		}

		return false;
	}

	@Override
	public String getName() {
		return "JFormDesigner copy participant";
	}

	@Override
	public RefactoringStatus checkConditions( IProgressMonitor pm, CheckConditionsContext context ) {
		RefactoringStatus status = new RefactoringStatus();

		IContainer copyTargetFolder = getDestinationContainer();
		// The target path is the destination's full path plus copiedFile's name, so a destination
		// /p/src/b and a file named X give /p/src/b/X.
		IPath copiedFormPath = copyTargetFolder.getFullPath().append( copiedFile.getName() );

		// When the destination is copiedFile's own folder, the check for an existing form at the
		// target path is skipped.
		if( !copyTargetFolder.equals( copiedFile.getParent() ) ) {
			IWorkspaceRoot workspaceRoot = copiedFile.getWorkspace().getRoot();
			FormRefactoringUtil.checkFormNotExistsPath( workspaceRoot, copiedFormPath, status );
		}

		FormRefactoringUtil.checkFormSynchronized( copiedFile, status );

		FormRefactoringUtil.getDeltaFactory2( context ).copy( copiedFile, copiedFormPath );

		return status;
	}

	@Override
	public Change createChange( IProgressMonitor pm ) {
		// If the form file no longer exists when the change is built, no change is contributed.
		if( !copiedFile.exists() )
			return null;

		return new CopyFormChange( compilationUnit, originalFile, copiedFile,
			getDestinationContainer(), getArguments() );
	}

	private IContainer getDestinationContainer() {
		Object destination = getArguments().getDestination();
		// A package fragment destination is replaced by its resource; any destination that is not
		// then a container gives null.
		if( destination instanceof IPackageFragment )
			destination = ((IPackageFragment)destination).getResource();
		return (destination instanceof IContainer) ? (IContainer) destination : null;
	}
}

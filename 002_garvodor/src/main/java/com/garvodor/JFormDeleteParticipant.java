/*
 * Takes part in delete refactorings by collecting the deleted files, first through initialize and
 * then through addElement, in insertion order. checkConditions resolves each one to its related
 * form file, records any not already being deleted, and reports them to the resource delta
 * factory. createChange turns the recorded files into one synthetic composite change, or returns
 * null when there are none.
 */
package com.garvodor;

import java.util.LinkedHashSet;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.mapping.IResourceChangeDescriptionFactory;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.CompositeChange;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.ltk.core.refactoring.participants.CheckConditionsContext;
import org.eclipse.ltk.core.refactoring.participants.DeleteParticipant;
import org.eclipse.ltk.core.refactoring.participants.ISharableParticipant;
import org.eclipse.ltk.core.refactoring.participants.RefactoringArguments;

/**
 * Abstract base class for delete participants that also delete related form files.
 */
public abstract class JFormDeleteParticipant
	extends DeleteParticipant
	implements ISharableParticipant
{
	/**
	 * Sets keep each file only once and preserve order, so duplicate elements, or two files
	 * resolving to the same form, produce a single delete.
	 */
	private final LinkedHashSet<IFile> formFiles = new LinkedHashSet<>();
	private final LinkedHashSet<IFile> filesToDelete = new LinkedHashSet<>();

	@Override
	protected boolean initialize( Object element ) {
		FormRefactoringUtil.onParticipantStart( this, element, getArguments() );

		if( element instanceof IFile ) {
			formFiles.add( (IFile) element );
			// Returning false for a non-file tells the refactoring framework not to use this
			// participant for that element.
			return true;
		}
		return false;
	}

	@Override
	public void addElement( Object element, RefactoringArguments arguments ) {
		FormRefactoringUtil.onParticipantEnd( this, element, arguments );

		if( element instanceof IFile )
			formFiles.add( (IFile) element );
	}

	@Override
	public String getName() {
		return "JFormDesigner delete participant";
	}

	@Override
	public RefactoringStatus checkConditions( IProgressMonitor pm, CheckConditionsContext context ) {
		IResourceChangeDescriptionFactory deltaFactory = FormRefactoringUtil.getDeltaFactory2( context );

		// look for related form files
		for( IFile file : formFiles ) {
			IFile formFile = FormRefactoringUtil.resolveFormFile( file );
			if( formFile == null )
				continue;

			// Form files that are themselves among the deleted elements are skipped so they are
			// not deleted twice.
			if( !formFiles.contains( formFile ) ) {
				filesToDelete.add( formFile );
				deltaFactory.delete( formFile );
			}
		}

		return new RefactoringStatus();
	}

	@Override
	public Change createChange( IProgressMonitor pm ) {
		// Returning null means this participant adds no change.
		if( filesToDelete.isEmpty() )
			return null;

		CompositeChange change = new CompositeChange( "Delete JFormDesigner Forms" );
		change.markAsSynthetic();

		// delete related form files
		for( IFile file : filesToDelete )
			change.add( createFileChange( file ) );

		return change;
	}

	private Change createFileChange( IFile file ) {
		return new FormFileChange( this, file.getFullPath(), true, file );
	}
}

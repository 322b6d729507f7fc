/*
 * Takes part in LTK move refactorings by handing each moved element, the condition check and the
 * creation of changes to one FormRenameHost that it owns. Being sharable, it gets the first
 * element through initialize and any further ones through addElement, each with its own arguments.
 */
package com.garvodor;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.ltk.core.refactoring.participants.CheckConditionsContext;
import org.eclipse.ltk.core.refactoring.participants.ISharableParticipant;
import org.eclipse.ltk.core.refactoring.participants.MoveParticipant;
import org.eclipse.ltk.core.refactoring.participants.RefactoringArguments;

/**
 * Moves a form file with its Java class; the work is done by the same delegate as for renames.
 */
public abstract class MoveParticipantBase
	extends MoveParticipant
	implements ISharableParticipant
{
	/**
	 * Created once per participant, so the elements from initialize and from addElement all reach
	 * the same delegate and end up in one check and one set of changes.
	 */
	private final FormRenameHost delegate = new FormRenameHost( this );

	@Override
	protected boolean initialize( Object element ) {
		FormRefactoringUtil.onParticipantStart( this, element, getArguments() );
		delegate.addElement( element, getArguments() );
		// Returning true joins the refactoring for every element offered.
		return true;
	}

	@Override
	public void addElement( Object element, RefactoringArguments arguments ) {
		FormRefactoringUtil.onParticipantEnd( this, element, arguments );
		delegate.addElement( element, arguments );
	}

	@Override
	public String getName() {
		return "JFormDesigner move participant";
	}

	@Override
	public RefactoringStatus checkConditions( IProgressMonitor pm, CheckConditionsContext context ) {
		return delegate.checkConditions( pm, context );
	}

	@Override
	public Change createPreChange( IProgressMonitor pm ) {
		return delegate.createPreChange( pm );
	}

	@Override
	public Change createChange( IProgressMonitor pm ) {
		return delegate.createChange( pm );
	}
}

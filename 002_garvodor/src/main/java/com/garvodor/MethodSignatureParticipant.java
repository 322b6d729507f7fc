/*
 * Hooks into the JDT change-method-signature refactoring and forwards all real work to a
 * FormRenameHost built around this participant. Because it is sharable, it can receive several
 * elements: the first arrives through initialize and further ones through addElement. Each element
 * is reported to FormRefactoringUtil and then added to the host, which later checks conditions and
 * creates the pre-change and the main change.
 */
package com.garvodor;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jdt.core.refactoring.participants.ChangeMethodSignatureParticipant;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.ltk.core.refactoring.participants.CheckConditionsContext;
import org.eclipse.ltk.core.refactoring.participants.ISharableParticipant;
import org.eclipse.ltk.core.refactoring.participants.RefactoringArguments;

/**
 * A participant for JDT 'Change Method Signature' refactoring.
 */
public abstract class MethodSignatureParticipant
	extends ChangeMethodSignatureParticipant
	implements ISharableParticipant
{
	/**
	 * One host per participant instance, so every shared element collects in the same host.
	 */
	private final FormRenameHost delegate = new FormRenameHost( this );

	//---- ParticipantDelegate -------------------------------------------------

	@Override
	protected boolean initialize( Object o ) {
		FormRefactoringUtil.onParticipantStart( this, o, getArguments() );

		delegate.addElement( o, getArguments() );
		// Returning true keeps the participant active for this refactoring; LTK drops participants
		// whose initialize returns false.
		return true;
	}

	//---- Participant ---------------------------------------------------------

	@Override
	public void addElement( Object element, RefactoringArguments arguments ) {
		FormRefactoringUtil.onParticipantEnd( this, element, arguments );

		delegate.addElement( element, arguments );
	}

	@Override
	public String getName() {
		return "JFormDesigner change method signature participant";
	}

	//---- RefactoringParticipant ----------------------------------------------

	@Override
	public RefactoringStatus checkConditions( IProgressMonitor pm, CheckConditionsContext context ) {
		return delegate.checkConditions( pm, context );
	}

	//---- ChangeParticipant ---------------------------------------------------

	@Override
	public Change createPreChange( IProgressMonitor pm ) {
		return delegate.createPreChange( pm );
	}

	@Override
	public Change createChange( IProgressMonitor pm ) {
		return delegate.createChange( pm );
	}
}

/*
 * An Eclipse LTK rename participant that can be shared, so one instance takes all renamed elements
 * of a refactoring. Each element, whether from initialize or a later addElement, goes to one
 * FormRenameHost, which also checks conditions and builds the pre-change and the change.
 * FormRefactoringUtil is notified for every element.
 */
package com.garvodor;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.ltk.core.refactoring.participants.CheckConditionsContext;
import org.eclipse.ltk.core.refactoring.participants.ISharableParticipant;
import org.eclipse.ltk.core.refactoring.participants.RefactoringArguments;
import org.eclipse.ltk.core.refactoring.participants.RenameParticipant;

public abstract class RenameParticipantBase extends RenameParticipant implements ISharableParticipant {
    private final FormRenameHost delegate = new FormRenameHost(this);

    /**
     * Returning true keeps the participant in play for any element offered; this first element
     * uses the refactoring's own arguments.
     */
    protected boolean initialize(Object element) {
        FormRefactoringUtil.onParticipantStart(this, element, getArguments());
        this.delegate.addElement(element, getArguments());
        return true;
    }

    @Override
    public void addElement(Object element, RefactoringArguments arguments) {
        // Later elements notify onParticipantEnd rather than onParticipantStart before joining the
        // same host with their own arguments.
        FormRefactoringUtil.onParticipantEnd(this, element, arguments);
        this.delegate.addElement(element, arguments);
    }

    public String getName() {
        return "JFormDesigner rename participant";
    }

    @Override
    public RefactoringStatus checkConditions(IProgressMonitor pm, CheckConditionsContext context) {
        return this.delegate.checkConditions(pm, context);
    }

    @Override
    public Change createPreChange(IProgressMonitor pm) {
        return this.delegate.createPreChange(pm);
    }

    @Override
    public Change createChange(IProgressMonitor pm) {
        return this.delegate.createChange(pm);
    }
}

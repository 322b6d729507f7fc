/*
 * Eclipse LTK change that applies pending edits to a JFormDesigner form model and returns an
 * inverse change that replays the form's own undo or redo. The public constructor wraps a
 * refactoring session and its pending edits. perform runs them on the event queue and, through an
 * undo listener, records the resulting undo edit in the returned change. That inverse holds no
 * edits: when performed it calls undo or redo on the form's undo manager and again returns its own
 * inverse, with the mode flipped.
 */
package com.garvodor;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.text.IRegion;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.ltk.core.refactoring.TextEditBasedChange;
import org.eclipse.ltk.core.refactoring.TextEditBasedChangeGroup;

class FormRefactoringChange extends TextEditBasedChange {
    private final RefactoringSession sourceForm;
    private final DesignerContext2 formModel;
    private final List<ChangeContext> pendingEdits;
    private final boolean undoMode;
    private Object savedState;

    FormRefactoringChange(RefactoringSession sourceForm) {
        // The change name is the file name followed by its parent path without a leading slash.
        super(describeForm(sourceForm.getSourceFile()));
        this.sourceForm = sourceForm;
        this.formModel = sourceForm.context;
        this.pendingEdits = sourceForm.pendingChanges;
        this.undoMode = false;
    }

    private FormRefactoringChange(DesignerContext2 formModel, boolean undoMode, Object savedState) {
        super(describeForm(formModel.getFormLocation()));
        this.sourceForm = null;
        this.formModel = formModel;
        this.pendingEdits = null;
        this.undoMode = undoMode;
        this.savedState = savedState;
    }

    private static String describeForm(FileEntry formFile) {
        return formFile.getName() + " - " + StringUtils2.removePrefix(formFile.getParent().getPath(), "/");
    }

    public void initializeValidationData(IProgressMonitor pm) {
    }

    public RefactoringStatus isValid(IProgressMonitor pm) {
        RefactoringStatus status = new RefactoringStatus();
        // With no recorded edit there is nothing to compare, so the change counts as valid.
        if (this.savedState != null) {
            CompoundUndoManager undoManager = this.formModel.getUndoManager();
            // An undo change expects its edit to be next on the undo stack, and a redo change
            // expects it next on the redo stack. The comparison is by identity, so any other edit
            // made since then makes the change fatal.
            Object lastState = this.undoMode ? undoManager.getEditToBeUndone() : undoManager.getEditToBeRedone();
            if (lastState != this.savedState) {
                status.addFatalError("The JFormDesigner form '" + this.formModel.getFormLocation().getName() + "' has changed.");
            }
        }

        return status;
    }

    public Change perform(IProgressMonitor pm) {
        // The inverse is built before the edits run; its savedState is filled in by the undo
        // listener once the edits apply.
        FormRefactoringChange undoChange = new FormRefactoringChange(this.formModel, !this.undoMode, this.savedState);
        SafeRunner2.runOnEventQueue(() -> {
            DesignerContext2 designContext = this.formModel;
            if (this.pendingEdits != null) {
                RefactoringSession.listenForUndo(designContext, (savedState) -> {
                    undoChange.savedState = savedState;
                });
                RefactoringSession.apply(this.pendingEdits);
            } else if (this.savedState != null) {
                CompoundUndoManager undoManager = designContext.getUndoManager();
                if (this.undoMode) {
                    // canUndo and canRedo guard against an empty stack, in which case nothing
                    // happens.
                    if (undoManager.canUndo()) {
                        undoManager.undo();
                    }
                } else if (undoManager.canRedo()) {
                    undoManager.redo();
                }
            }

        });
        return undoChange;
    }

    public Object getModifiedElement() {
        return null;
    }

    public String getCurrentContent(IProgressMonitor pm) {
        // Previews are read from the session, and a null preview text becomes an empty string.
        return StringUtils.orDefault(this.sourceForm.getSourcePreview(), "");
    }

    public String getPreviewContent(IProgressMonitor pm) {
        return StringUtils.orDefault(this.sourceForm.getResultPreview(), "");
    }

    /**
     * Region-based previews are not offered, so both of these overloads return null.
     */
    public String getCurrentContent(IRegion region, boolean expandRegionToFullLine, int surroundingLines, IProgressMonitor pm) {
        return null;
    }

    public String getPreviewContent(TextEditBasedChangeGroup[] changeGroups, IRegion region, boolean expandRegionToFullLine, int surroundingLines, IProgressMonitor pm) {
        return null;
    }
}

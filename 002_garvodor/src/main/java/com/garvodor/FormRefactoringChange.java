package com.garvodor;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.text.IRegion;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.ltk.core.refactoring.TextEditBasedChange;
import org.eclipse.ltk.core.refactoring.TextEditBasedChangeGroup;

/**
 * Eclipse change that applies recorded form edits. perform() returns the inverse change, which
 * replays undo or redo through the form's undo manager.
 */
class FormRefactoringChange extends TextEditBasedChange {
    private final FormRefactoring sourceForm;
    private final DesignContextHolder formModel;
    private final List<FormEdit> pendingEdits;
    private final boolean undoMode;
    private Object savedState;

    FormRefactoringChange(FormRefactoring sourceForm) {
        // Label is the form name plus its folder path without the leading slash.
        super(describeForm(sourceForm.getFormFile()));
        this.sourceForm = sourceForm;
        this.formModel = sourceForm.contextHolder;
        this.pendingEdits = sourceForm.edits;
        this.undoMode = false;
    }

    /**
     * Undo/redo variant: has no source form and no edits, only the undo-manager state it expects.
     */
    private FormRefactoringChange(DesignContextHolder formModel, boolean undoMode, Object savedState) {
        super(describeForm(formModel.getFormFile()));
        this.sourceForm = null;
        this.formModel = formModel;
        this.pendingEdits = null;
        this.undoMode = undoMode;
        this.savedState = savedState;
    }

    private static String describeForm(FileEntry formFile) {
        return formFile.getName() + " - " + StringUtils2.removePrefix(formFile.getFolder().getPath(), "/");
    }

    public void initializeValidationData(IProgressMonitor pm) {
    }

    public RefactoringStatus isValid(IProgressMonitor pm) {
        RefactoringStatus status = new RefactoringStatus();
        // Fatal error when the edit the undo manager would act on is no longer the same object,
        // meaning the form changed since this change was created.
        if (this.savedState != null) {
            FormUndoManager undoManager = this.formModel.getDesigner().getDesignContext().getUndoManager();
            Object lastState = this.undoMode ? undoManager.getEditToBeUndone() : undoManager.getEditToBeRedone();
            if (lastState != this.savedState) {
                status.addFatalError("The JFormDesigner form '" + this.formModel.getFormFile().getName() + "' has changed.");
            }
        }

        return status;
    }

    public Change perform(IProgressMonitor pm) {
        // The inverse flips undoMode. Its savedState is filled in by the recordUndoState callback
        // inside the event-queue task.
        FormRefactoringChange undoChange = new FormRefactoringChange(this.formModel, !this.undoMode, this.savedState);
        SafeRunner2.runOnEventQueue(() -> {
            DesignContext2 designContext = this.formModel.getDesigner().getDesignContext();
            // The first perform applies the pending edits. Variants step the undo manager instead.
            if (this.pendingEdits != null) {
                FormRefactoring.recordUndoState(designContext, (savedState) -> {
                    undoChange.savedState = savedState;
                });
                FormRefactoring.applyEdits(this.pendingEdits);
            } else if (this.savedState != null) {
                FormUndoManager undoManager = designContext.getUndoManager();
                if (this.undoMode) {
                    // Does nothing if no edit is available in that direction.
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
        // A null source gives an empty string.
        return StringUtils2.valueOrDefault(this.sourceForm.getCurrentSource(), "");
    }

    public String getPreviewContent(IProgressMonitor pm) {
        return StringUtils2.valueOrDefault(this.sourceForm.getPreviewSource(), "");
    }

    public String getCurrentContent(IRegion region, boolean expandRegionToFullLine, int surroundingLines, IProgressMonitor pm) {
        // Region-based previews are not provided.
        return null;
    }

    public String getPreviewContent(TextEditBasedChangeGroup[] changeGroups, IRegion region, boolean expandRegionToFullLine, int surroundingLines, IProgressMonitor pm) {
        return null;
    }
}

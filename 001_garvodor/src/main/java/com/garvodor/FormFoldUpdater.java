package com.garvodor;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.FoldRegion;
import com.intellij.openapi.editor.FoldingModel;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.TextEditor;
import com.intellij.openapi.vfs.VirtualFile;

/**
 * Updates the JFormDesigner fold regions inside a Java editor.
 * <p>
 * Folds are created collapsed.
 * 
 */
public class FormFoldUpdater {

  private final Document document;
  private final FoldingModel foldingModel;

  /**
   * Update folds with JFormDesigner placeholder text in the first text editor of the file.
   */
  public static void updateFolds(final FileEditorManager fileEditorManager, final VirtualFile javaFile) {
    // get first Java editor
    for(FileEditor fileEditor : fileEditorManager.getEditors(javaFile)) {
      // Only the first text editor of the file is updated.
      if(fileEditor instanceof TextEditor) {
        Editor editor = ((TextEditor)fileEditor).getEditor();

        // update folds
        new FormFoldUpdater(editor).applyFolds();
        break;
      }
    }
  }

  private FormFoldUpdater(Editor editor) {
    document = editor.getDocument();
    foldingModel = editor.getFoldingModel();
  }

  private void applyFolds() {
    // run in batch operation
    foldingModel.runBatchFoldingOperation(this::run);
  }

  private void run() {
    // compute folds
    FoldRange[] newFolds = computeFoldRegions();

    // remove old folds
    for(FoldRegion oldFold : foldingModel.getAllFoldRegions()) {
      // skip non-JFormDesigner folds (we are interested at folds with default FD placeholder text)
      String placeholder = oldFold.getPlaceholderText();
      // Only folds whose placeholder contains "JFormDesigner" are candidates. A candidate that is
      // still covered by a newly parsed range is kept.
      if(placeholder == null || !placeholder.contains("JFormDesigner") || FoldParser.covers(oldFold.getStartOffset(), oldFold.getEndOffset(), newFolds))
          continue;

      // remove old fold
      foldingModel.removeFoldRegion(oldFold);
    }

    // add new fold
    for(FoldRange newFold : newFolds) {
      if (newFold != null) {
	      // The result is null when the region cannot be added; such ranges are skipped.
	      FoldRegion foldRegion = foldingModel.addFoldRegion(newFold.start, newFold.end, newFold.placeholder);
	      if(foldRegion != null) {
	          // collapse fold
	          foldRegion.setExpanded(false);
	      }
      }
    }
  }

  /**
   * Computes the fold regions in the document of the editor.
   */
  private FoldRange[] computeFoldRegions() {
    CharSequence charSequence = document.getCharsSequence();
    FoldRange[] folds = FoldParser.parse(charSequence);

    // skip leading blanks and a trailing newline
    for(FoldRange fold : folds) {
      // Leading spaces and tabs are excluded. For example, a range starting at "    //" moves its
      // start forward by 4.
      for(int j = fold.start; j < fold.end; j++) {
        char ch = charSequence.charAt(j);
        if(ch != ' ' && ch != '\t')
          break;
        fold.start++;
      }

      // A trailing newline is excluded, so the fold ends before the line break.
      if(charSequence.charAt(fold.end - 1) == '\n')
        fold.end--;
    }

    return folds;
  }
}

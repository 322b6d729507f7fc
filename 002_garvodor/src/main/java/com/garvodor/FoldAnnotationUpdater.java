/*
 * Computes the foldable text ranges of a Java editor's document and brings the editor's projection
 * annotation model in line with them. updateEditor only acts on file editors of .java files whose
 * companion file from SafeRunner2.getJfdFile exists. It then builds an updater that fetches the
 * document and annotation model through editor adapters. updateAnnotations removes each
 * FoldingAnnotation whose position no longer matches a scanned range, and adds one new annotation
 * per non-null range, all in a single modifyAnnotations call. updateAllEditors runs this for every
 * already created editor of every window and page.
 */
package com.garvodor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRewriteTarget;
import org.eclipse.jface.text.Position;
import org.eclipse.jface.text.source.Annotation;
import org.eclipse.jface.text.source.projection.ProjectionAnnotationModel;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IPartListener;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Updates the folding annotations in editors with Java source code.
 */
public class FoldAnnotationUpdater
{
	/**
	 * Created lazily by getPartListener and then handed out to every caller.
	 */
	private static IPartListener partListener;

	public static IPartListener getPartListener() {
		if( partListener == null )
			partListener = new EditorPartListener();
		return partListener;
	}

	public static void updateAllEditors() {
		IWorkbench workbench = PlatformUI.getWorkbench();
		// asyncExec queues the loop on the display's UI thread, so the caller does not wait and
		// may be on another thread.
		workbench.getDisplay().asyncExec(() -> {
			for (IWorkbenchWindow window : workbench.getWorkbenchWindows())
				for (IWorkbenchPage page : window.getPages())
					for (IEditorReference editorRef : page.getEditorReferences()) {
						// getEditor(false) does not restore editors that have not been created
						// yet; those return null and are skipped.
						IEditorPart editor = editorRef.getEditor(false);
						if (editor != null)
							updateEditor(editor);
					}
		});
	}

	public static void updateEditor(IEditorPart editor) {
		IEditorInput editorInput = editor.getEditorInput();
		if (!(editorInput instanceof IFileEditorInput))
			return;
		IFile file = ((IFileEditorInput)editorInput).getFile();
		if (!"java".equals(file.getFileExtension()))
			return; // not a Java file
		IFile jfdFile = SafeRunner2.getJfdFile(file);
		if (jfdFile != null && jfdFile.exists())
			new FoldAnnotationUpdater(editor).updateAnnotations();
	}

	private IDocument document;
	private final ProjectionAnnotationModel annotationModel;

	public FoldAnnotationUpdater(IEditorPart editor) {
		IRewriteTarget rewriteTarget = (IRewriteTarget) editor.getAdapter( IRewriteTarget.class );
		if( rewriteTarget != null )
			document = rewriteTarget.getDocument();

		annotationModel = (ProjectionAnnotationModel) editor.getAdapter( ProjectionAnnotationModel.class );
	}

	/**
	 * Updates the Java source code folding annotations.
	 */
	private void updateAnnotations() {
		// Either adapter may be absent from the editor, and then nothing is updated.
		if( document == null || annotationModel == null )
			return;

		// compute ranges
		TextRange[] ranges = getTextRanges();

		ArrayList deletions = new ArrayList();

		// update existing annotations
		for (Iterator i = annotationModel.getAnnotationIterator(); i.hasNext();) {
			Annotation annotation = (Annotation)i.next();
			// Only FoldingAnnotation instances are handled; other annotations in the model are
			// left untouched.
			if( !(annotation instanceof FoldingAnnotation) )
				continue;

			// keep annotation if its position still matches a range
			Position position = annotationModel.getPosition( annotation );
			if( position != null &&
				FoldingRangeScanner.containsRange( position.offset, position.offset + position.length, ranges ) )
				continue;

			// delete annotation
			deletions.add( annotation );
		}

		// create new annotations
		HashMap additions = new HashMap();
		for (int i = 0; i < ranges.length; i++) {
			TextRange range = ranges[i];
			if( range == null )
				continue;
			Annotation annotation = new FoldingAnnotation();
			// Position takes an offset and a length, so a range from 10 to 25 gives Position(10,
			// 15).
			Position position = new Position( range.start, range.end - range.start );
			additions.put( annotation, position );
		}

		// update annotation model
		annotationModel.modifyAnnotations(
				(Annotation[])
					deletions.toArray( new Annotation[deletions.size()] ),
				additions,
				null );
	}

	/**
	 * Returns text ranges that should be folded.
	 */
	private TextRange[] getTextRanges() {
		return FoldingRangeScanner.scan( document.get() );
	}
}

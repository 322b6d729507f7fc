package com.garvodor;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;

import org.eclipse.core.filebuffers.FileBuffers;
import org.eclipse.core.filebuffers.ITextFileBuffer;
import org.eclipse.core.filebuffers.ITextFileBufferManager;
import org.eclipse.core.filebuffers.LocationKind;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.TextUtilities;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.actions.WorkspaceModifyOperation;

/**
 * Generates the Java source or updates the existing source.
 */
class CodeGenerationOperation
	extends WorkspaceModifyOperation
{
	private final IFile file;
	private final DesignContext formEditor;
	private final boolean updateExisting;
	private final FinishCallback callback;
	private final IProgressMonitor monitor;

	private boolean async;
	private CodeFileWriter writer;

	CodeGenerationOperation(IFile file, DesignContext formEditor, boolean updateExisting,
							FinishCallback callback, IProgressMonitor monitor)
	{
		this.file = file;
		this.formEditor = formEditor;
		this.updateExisting = updateExisting;
		this.callback = callback;
		this.monitor = monitor;
	}

	/**
	 * Schedules code generation.
	 */
	void start() {
		// Only an existing read-only file is rejected. A missing file goes on to generation.
		if (file.exists() && file.isReadOnly()) {
			callback.finished(new CodeGenerationException( 
				"Could not generate Java code because \"{0}\" is read-only.", file.getFullPath()));
			return;
		}

		// generate asynchronously unless the workbench is closing
		async = !SafeRunner2.isWorkbenchClosing();
		if (async)
			SwingHostComposite.runOnDisplay(this::generate);
		else
			generate();
	}

	/**
	 * Generates the Java source or updates the existing source.
	 */
	private void generate() {
		CodeGenContext context = new CodeGenContext(FormCodeGenerator.createWriter(
			formEditor.getCodeGenSettings(),
			formEditor.getProject()), formEditor.getCodeGenContext());

		// already existing Java source --> open buffer to modify the source
		if (updateExisting && file.exists()) {

			IPath path = file.getFullPath();
			ITextFileBufferManager manager = FileBuffers.getTextFileBufferManager();
			try {
				// Every successful connect is paired with the disconnect in finally, also when
				// generation throws.
				manager.connect(path, LocationKind.NORMALIZE, null);
				try {
					// get text file buffer
					ITextFileBuffer tfb = manager.getTextFileBuffer(path, LocationKind.NORMALIZE);
					// When there is no buffer, nothing is generated, yet the operation still
					// reports success.
					if (tfb != null) {
						// get document
						IDocument document = tfb.getDocument();

						// get default line delimiter for document
						context.setLineDelimiter(TextUtilities.getDefaultLineDelimiter(document));

						// extract simple name of Java source file
						String simpleName = path.removeFileExtension().lastSegment();

						// create writer that modifies the document
						DocumentCodeWriter writer = new DocumentCodeWriter(document, file);

						// generate Java code into document
						context.generateInto(formEditor.getModel(), formEditor.getClassName(), simpleName, writer);
					}
				} finally {
					manager.disconnect(path, LocationKind.NORMALIZE, null);
				}

				// The existing-document path ends here. It never reaches runWorkspace, so writer
				// stays null.
				finish(null);
				return;
			} catch (CoreException ex) {
				// ignore and create new Java source file
			} catch (StatusException ex) {
				finish(new CodeGenerationException(ex,
					"Following problem occurred during the Java code generation:\n\n{0}", ex.getMessage()));
				return;
			}
		}

		// Reached for new files and when the buffer could not be connected. Here the project's
		// line separator is used instead of the document's.
		context.setLineDelimiter(SafeRunner2.getLineSeparator(file.getProject()));

		// Must be set before runWorkspace, because execute commits this writer.
		writer = new CodeFileWriter(file);

		// generate Java code into file
		try {
			context.generateTo(formEditor.getModel(), formEditor.getClassName(), writer);
		} catch (StatusException ex) {
			finish(new CodeGenerationException(ex,
				"Following problem occurred during the Java code generation:\n\n{0}", ex.getMessage()));
			return;
		}

		// run the workspace operation in the UI thread if asynchronous
		if (async)
			Display.getDefault().asyncExec(this::runWorkspace);
		else
			runWorkspace();
	}

	/**
	 * Runs {@link #execute(IProgressMonitor)} within a workspace operation.
	 */
	private void runWorkspace() {
		try {
			// run() calls execute. An IOException from there arrives wrapped, and getCause hands
			// the CodeGenerationException to the callback.
			run(monitor);
			finish(null);
        } catch( InvocationTargetException e ) {
        	finish(e.getCause());
        } catch( InterruptedException e ) {
        	finish(null); // cancelled
        }
	}

	/**
	 * The code generation runnable that is executed in a workspace runnable.
	 */
	@Override
	protected void execute(IProgressMonitor monitor) throws CoreException, InvocationTargetException {
		try {
			// write the Java code to the actual file
			writer.commit();
		} catch (IOException ex) {
			throw new InvocationTargetException(new CodeGenerationException(
				new StatusException(new Status2(IStatus.ERROR, 0,
					MessageFormat.format("Failed to write \"{0}\".\n\nReason: {1}", file.getName(), ex.getMessage()),
					ex)),
				"Following problem occurred during the Java code generation:\n\n{0}", ex.getMessage()));
		}
	}

	/**
	 * Sends finish notification to the callback, in the UI thread if asynchronous.
	 */
	private void finish(Throwable ex) {
		// Only async runs post to the display thread, and only when called from another thread.
		// Otherwise the callback runs right away.
		if (async && Display.getDefault().getThread() != Thread.currentThread())
			Display.getDefault().asyncExec(() -> callback.finished(ex));
		else
			callback.finished(ex); // already in UI thread
	}
}

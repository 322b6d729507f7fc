/*
 * Converts each selected form file into a saved form model and can also regenerate the matching
 * Java source, delete the input and open an editor, all as one workspace-modifying operation with
 * progress. execute handles the files in order: it builds a converter, reads the model, picks the
 * output file, confirms overwriting, checks libraries, serializes and writes the model, then
 * updates code. Dialogs, console output and editor opening run through syncExec on the progress
 * dialog's display, so progressDialog and the option flags must be set before the operation runs.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormModel;
import com.garvodor.runtime.FormSaver;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashSet;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jdt.core.Flags;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IField;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.ITypeRoot;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTParser;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.rewrite.ASTRewrite;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.IDocument;
import org.eclipse.text.edits.MalformedTreeException;
import org.eclipse.text.edits.TextEdit;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.actions.WorkspaceModifyOperation;
import org.eclipse.ui.console.ConsolePlugin;
import org.eclipse.ui.console.IConsole;
import org.eclipse.ui.console.IConsoleManager;
import org.eclipse.ui.ide.IDE;

class FormConversionOperation
	extends WorkspaceModifyOperation
{
	private final FileEntry[] components;
	boolean updateSource;
	boolean useLayoutTags;
	boolean removeOriginal;
	boolean openEditorAfter;
	ProgressMonitorDialog progressDialog;

	/**
	 * Output files written so far, in conversion order; a file declined at the overwrite prompt or
	 * failing before its write is not added.
	 */
	ArrayList<IFile> savedFiles = new ArrayList<>();
	private ConverterConsole console;

	final PreferenceUtil editor;

	FormConversionOperation( final PreferenceUtil editor, final FileEntry[] components ) {
		this.editor = editor;
		this.components = components;
	}

	@Override
	protected void execute( final IProgressMonitor monitor ) {
		// Number of monitor.worked(1) calls for a file that completes, so the task total is files
		// × 8; a skipped or failing file leaves its remaining units unreported.
		final int steps = 8;
		// One set is passed to every library check in this run, so entries collected for earlier
		// files are still there when later files are checked.
		HashSet requiredLibraryCollector = new HashSet<>();

		monitor.beginTask( "Convert form", components.length * steps );
		try {
			for( FileEntry formFile : components ) {
				monitor.subTask( formFile.getName() );

				// get form reader
				FormProject project = AppContext.getInstance().getContext( ((EclipseResourceFile) formFile).getResource().getProject() );
				final ClassLoader loader = ProjectClassLoaders.getClassLoader( project );
				try {
					FormConverter loader2 = FormConversions.createConverter( formFile, project, loader );
					if( useLayoutTags && (loader2 instanceof IntelliJFormLoader) )
						((IntelliJFormLoader)loader2).setUseLayoutTags( true );
					monitor.worked( 1 );
					if( monitor.isCanceled() )
						return;

					// read form
					FormModel formModel = loader2.createModel();
					formModel.set_ClassLoader( loader );

					// determine JFD file
					FileEntry javaFile = loader2.fromSource( project );
					if( javaFile == null )
						javaFile = FormFileUtils.getJfdFile( formFile );

					IFile jfdFile = (IFile) ((EclipseResourceFile) javaFile).getResource();

					// determine Java file
					FileEntry binaryFile = FormFileUtils.getJavaFile( javaFile );

					// update field modifiers
					if( loader2 instanceof IntelliJFormLoader )
						updateFieldModifiers( binaryFile, formModel );

					// show messages
					if( loader2.hasProblems() )
						showConsoleMessages( jfdFile, loader2.getProblems() );

					// confirm overwrite if JFD file exists
					if( javaFile.exists() ) {
						final String fileName = javaFile.getPath();

						final BooleanHolder2 overwrite = new BooleanHolder2();
						// The holder carries the dialog answer back from the display thread
						// because the lambda cannot assign a local; declining, or failing edit
						// validation, skips this file.
						progressDialog.getShell().getDisplay().syncExec( () -> {
							overwrite.flag = MessageDialog.openConfirm( progressDialog.getShell(),
									ConversionStrings.getString( 256 ),
									ConversionStrings.format( 262, new Object[] { fileName } ) );
							if( overwrite.flag )
								overwrite.flag = SafeRunner2.validateEditFile( jfdFile.getWorkspace(), jfdFile, progressDialog.getShell() );
						} );
						if( !overwrite.flag )
							continue;
					}
					monitor.worked( 1 );
					if( monitor.isCanceled() )
						return;

					// add required libraries
					final BooleanHolder2 failed = new BooleanHolder2();
					// A failed library check cancels the whole run, not just this file.
					progressDialog.getShell().getDisplay().syncExec( () -> failed.flag = !RequiredLibraryChecker.checkFormLibraries( formModel, project, requiredLibraryCollector,
							progressDialog.getShell() ) );
					if( failed.flag ) {
						monitor.setCanceled( true );
						return;
					}
					monitor.worked( 1 );
					if( monitor.isCanceled() )
						return;

					// save JFD (to memory)
					ByteArrayOutputStream os = new ByteArrayOutputStream( 20 * 1024 );
					FormSaver.save( formModel, os );
					monitor.worked( 1 );
					if( monitor.isCanceled() )
						return;

					// save JFD
					try (OutputStream out = javaFile.openOutputStream()) {
						os.writeTo( out );
					}
					savedFiles.add( jfdFile );
					monitor.worked( 1 );
					if( monitor.isCanceled() )
						return;

					// update code
					if( CodeGenOptions.isGenerateCode( project ) && updateSource ) {
						try {
							DesignerRuntime.isValid();
						} catch( FormLoadException ex ) {
							// ignore
						}

						FormCodeWriter cgc = FormCodeGenerator.createWriter( new BeanInfoLoader( formModel.getClassLoader() ), project );

						EditableModel buffer = binaryFile.getContentSource();
						// With a text buffer, the rewrite and code generation run on the display
						// thread through runUpdate. Otherwise the Java file is rewritten
						// directly.
						if( buffer != null ) {
							try {
								// Exceptions thrown inside the display-thread runnable are kept
								// here and rethrown on this thread, where the outer catch reports
								// them.
								final ObjectHolder<Exception> ex = new ObjectHolder<>();
								progressDialog.getShell().getDisplay().syncExec( () -> buffer.runUpdate( () -> {
									try {
										if( loader2 instanceof IntelliJFormLoader )
											rewriteSetupMethods( binaryFile, formModel, ((EclipseResourceFile.DocumentModel) buffer).getDocument() );
										cgc.write( formModel, null, binaryFile.getBaseName(), buffer );
									} catch( Exception ex2 ) {
										ex.value = ex2;
									}
								} ) );
								if( ex.value != null )
									throw ex.value;
							} finally {
								// The buffer is released even when generation fails.
								buffer.release();
							}
						} else {
							// The setup methods are rewritten and written back before
							// generate, so generation sees the rewritten source.
							if( loader2 instanceof IntelliJFormLoader && binaryFile.exists() ) {
								// A temporary jface Document gives rewriteSetupMethods something
								// to apply its edits to; the result is then stored back into the
								// Java file.
								FileResourceStream tempFileTextBuffer = new FileResourceStream( binaryFile );
								Document doc = new Document( tempFileTextBuffer.getText() );
								rewriteSetupMethods( binaryFile, formModel, doc );
								tempFileTextBuffer.setContent( doc.get() );
								tempFileTextBuffer.saveTo( binaryFile );
							}

							cgc.generate( formModel, null, binaryFile );
						}
					}
					monitor.worked( 1 );
					if( monitor.isCanceled() )
						return;

					// remove original file
					if( removeOriginal )
						formFile.delete();
					monitor.worked( 1 );
					if( monitor.isCanceled() )
						return;

					// open editor
					if( openEditorAfter ) {
						progressDialog.getShell().getDisplay().syncExec( () -> {
							try {
								IDE.openEditor( editor.getWorkbenchPage(), jfdFile );
							} catch( PartInitException ex ) {
								MessageDialog.openError( progressDialog.getShell(),
										"Open form " + jfdFile.getName(), ex.getMessage() );
							}
						} );
					}
					monitor.worked( 1 );
					if( monitor.isCanceled() )
						return;
				} catch( Exception ex ) {
					progressDialog.getShell().getDisplay().syncExec(
							() -> ErrorDialog.openError( progressDialog.getShell(), ConversionStrings.getString( 256 ),
									ConversionStrings.format( 263, new Object[] { formFile.getPath() } ),
									SafeRunner2.toErrorStatus( ex ) ) );
				}
			}

			// Reached only when the loop ends without a cancel return, and only if a problem
			// message created the console.
			if( console != null )
				console.setFocus();
		} finally {
			monitor.done();
		}
	}

	/**
	 * Copies each Java field's modifiers into the "JavaCodeGenerator.variableModifiers" property
	 * of the form component with the same name; fields without a component are ignored. Private
	 * gives 2, protected 4, public 1, package access 0, plus 8 for static and 0x80 for transient.
	 * Example: a protected static field gives 4 | 8 = 12 and is stored; a plain private field
	 * gives 2 and stores nothing. Model errors go to the console instead of failing the
	 * conversion.
	 */
	private void updateFieldModifiers( FileEntry file, FormModel formModel ) {
		if( !file.exists() )
			return;

		IFile javaFile = (IFile) ((EclipseResourceFile) file).getResource();
		ITypeRoot compilationUnit = JavaCore.createCompilationUnitFrom( javaFile );
		if( compilationUnit == null )
			return;

		IType baseType = compilationUnit.findPrimaryType();
		if( baseType == null )
			return;

		// update variable modifiers
		try {
			IField[] fields = baseType.getFields();
			for( IField field : fields ) {
				String fieldName = field.getElementName();
				FormComponent comp = formModel.getFormComponent( fieldName );
				if( comp != null ) {
					int mod = 0;
					int flags = field.getFlags();
					if( Flags.isPrivate( flags ) )
						mod = 2;
					else if( Flags.isProtected( flags ) )
						mod = 4;
					else if( Flags.isPublic( flags ) )
						mod = 1;
					if( Flags.isStatic( flags ) )
						mod |= 8;
					if( Flags.isTransient( flags ) )
						mod |= 0x80;

					if( mod != 2 )
						comp.auxiliary().setPropertyInt( "JavaCodeGenerator.variableModifiers", mod );
				}
			}
		} catch( JavaModelException ex ) {
			reportError( javaFile, ex.getMessage() );
		}
	}

	/**
	 * Parses the Java file's compilation unit, lets FormSourceRewriter record changes for the two
	 * named methods on an ASTRewrite, and applies the resulting text edits to document. The AST
	 * comes from the workspace compilation unit while the edits land in document, so document must
	 * hold the same text for the offsets to match. Edit failures are reported to the console, not
	 * thrown.
	 */
	private void rewriteSetupMethods( FileEntry file, FormModel formModel, IDocument document ) {
		if( !file.exists() )
			return;

		IFile javaFile = (IFile) ((EclipseResourceFile) file).getResource();
		ICompilationUnit compilationUnit = JavaCore.createCompilationUnitFrom( javaFile );
		if( compilationUnit == null )
			return;

		// The argument to newParser is the AST API level used for parsing.
		ASTParser parser = ASTParser.newParser( RowCountDefaults.getDefaultRowCount() );
		parser.setSource( compilationUnit );
		CompilationUnit astRoot = (CompilationUnit) parser.createAST( null );

		// create ASTRewrite
		AST ast = astRoot.getAST();
		ASTRewrite rewriter = ASTRewrite.create( ast );

		String bindingKey = file.getBaseName();
		String[] methodNames = { "$$$setupUI$$$", "$$$getRootComponent$$$" };
		FormSourceRewriter visitor = new FormSourceRewriter( this, formModel, rewriter, bindingKey, methodNames );
		astRoot.accept( visitor );

		TextEdit edits = rewriter.rewriteAST( document, null );

		// apply text edits to the document
		try {
			edits.apply( document );
		} catch( MalformedTreeException | BadLocationException ex ) {
			reportError( javaFile, ex.getMessage() );
		}
	}

	/**
	 * Wraps a plain message into a single ConversionProblem so it appears in the same console as
	 * converter problems.
	 */
	private void reportError( IFile javaFile, String error ) {
		ConversionProblem ex = new ConversionProblem( error, null );
		showConsoleMessages( javaFile, new ConversionProblem[] { ex } );
	}

	/**
	 * Runs on the display thread; the first call creates, registers and shows the console, and
	 * later calls reuse it, so all messages of one run land in one console.
	 */
	private void showConsoleMessages( final IFile jfdFile, final ConversionProblem[] entries ) {
		progressDialog.getShell().getDisplay().syncExec( () -> {
			if( console == null ) {
				console = new ConverterConsole();
				IConsoleManager conMan = ConsolePlugin.getDefault().getConsoleManager();
				conMan.addConsoles( new IConsole[] { console } );
				conMan.showConsoleView( console );
			}

			IWorkbenchPage page = editor.getWorkbenchPage();
			console.printProblems( page, jfdFile, entries );
		} );
	}
}

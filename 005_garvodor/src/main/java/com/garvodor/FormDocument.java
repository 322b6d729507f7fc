package com.garvodor;

import com.intellij.AppTopics;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.command.CommandProcessor;
import com.intellij.openapi.command.UndoConfirmationPolicy;
import com.intellij.openapi.command.undo.UndoConstants;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.wm.WindowManager;
import com.garvodor.model.FormModel;
import com.garvodor.runtime.FormSaver;
import com.garvodor.runtime.MultiException;

import java.awt.EventQueue;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.WeakHashMap;

/**
 * Form state attached to an IDE document. There is only one
 * FormDocument per document, and a form cannot be open in two
 * projects at the same time.
 */
class FormDocument
	implements FormChangesListener,
			   FormWriteListener
{
	/**
	 * Key under which a document stores its single FormDocument. Both open() and getForDocument()
	 * read through it.
	 */
	private static final Key<FormDocument> DOCUMENT_KEY = Key.create("JFormDesigner.formDocument");

	final Project project;
	final VirtualFile file;
	final Document document;

	DesignerContext2 designer;
	private boolean saving;
	boolean errorShown;

	/**
	 * Designer panels that currently show this form. Keys are weak, so a dropped panel does not
	 * stay reachable, and values are unused. The change and write listeners sit on the designer
	 * only while this map is non-empty.
	 */
	private final WeakHashMap<DesignerPanel,Object> listeners = new WeakHashMap<DesignerPanel,Object>();


	/**
	 * Runs once, when the class is first loaded, so these application-wide listeners are
	 * registered a single time rather than once per document.
	 */
	static
	{
		// save forms before their documents are saved and reload them after file content reloads
		ApplicationManager.getApplication().getMessageBus().connect().subscribe(
			AppTopics.FILE_DOCUMENT_SYNC, new FormDocumentSaveListener());

		// install listener to handle file moves and property changes
		VirtualFileManager.getInstance().addVirtualFileListener(new FormFileListener());
	}

	/**
	 * Returns the FormDocument attached to the file's document. A new one is created and attached
	 * if there is none, if its project is disposed, or if another project owns it but no longer
	 * has the file open. Throws IOException if no document can be obtained or the form is open in
	 * another project.
	 */
	static FormDocument open( Project project, VirtualFile file )
		throws IOException
	{
		Document document = FileDocumentManager.getInstance().getDocument( file );
		if( document == null )
			throw new IOException( "Failed to open \"" + file.getPath() + "\"." );
		FormDocument formDoc = (FormDocument) document.getUserData( DOCUMENT_KEY );

		// handle project
		if( formDoc != null && formDoc.project.isDisposed() )
			formDoc = null; // purge FormDocument for disposed project

		if( formDoc != null && formDoc.project != project ) {
			// open form for file in another project is forbidden
			if( FileEditorManager.getInstance( formDoc.project ).isFileOpen( formDoc.file ) )
				throw new IOException( "Form \"" + file.getPath() + "\" already opened in another project." );

			// purge FormDocument for file in other project
			formDoc = null;
		}

		if( formDoc != null )
			return formDoc;

		// create new FormDocument
		formDoc = new FormDocument( project, file, document );
		// Attached before returning, so later calls for this document from any project find this
		// same instance.
		document.putUserData( DOCUMENT_KEY, formDoc );

		// don't record undo for changes of the form document
		document.putUserData( UndoConstants.DONT_RECORD_UNDO, Boolean.TRUE );

		return formDoc;
	}

	static FormDocument getForDocument( Document document )
	{
		return (FormDocument) document.getUserData( DOCUMENT_KEY );
	}

	FormDocument( Project project, VirtualFile file, Document document )
	{
		this.project = project;
		this.file = file;
		this.document = document;
	}

	Document getDocument3()
	{
		return document;
	}

	DesignerContext2 getDesigner()
	{
		return designer;
	}

	/**
	 * Reuses the current designer only while the project still maps the file to the same design
	 * context. Otherwise the model and designer are rebuilt from the document text.
	 */
	DesignerContext2 loadDesigner()
		throws IOException
	{
		// get design context
		FormProject context = IdeaUtil.getModelForFile( project, file );

		if( this.designer != null && context == this.designer.getProject() )
			return this.designer;

		// load form model
		FormModel formModel = loadModel( context );

		// create designer
		DesignerContext2 designer = new DesignerContext2( context, new VirtualFileNode( file, project ), formModel );
		this.designer = designer;

		// addListener attaches listeners only when the map goes from empty to non-empty. Without
		// this, a designer created after panels registered would never get them.
		if( !listeners.isEmpty() ) {
			designer.addChangeListener( this );
			designer.setWriteListener( this );
		}

		return designer;
	}

	private FormModel loadModel( FormProject context )
		throws IOException
	{
		// Parses the in-memory document text, not the file on disk, so edits not yet saved are
		// included.
		byte[] data = document.getText().getBytes( "UTF-8" );

		return FormFileLoader.loadStream(
			file.getPath(),
			new ByteArrayInputStream( data ),
			ProjectClassLoaders.getClassLoader( context ) );
	}

	/**
	 * Replaces the model with one parsed from the document and clears the modified flag. On a load
	 * error it shows a message, keeps the old model and skips code generation.
	 */
	void reloadForm( boolean updateCode )
	{
		if( designer == null )
			return;

		try {
			FormModel formModel = loadModel( designer.getProject() );
			designer.setModel( formModel );
			designer.setModified( false );
		} catch( IOException ex ) {
			MessageDialog.showInfoMessage( WindowManager.getInstance().suggestParentWindow( project ), "Reload form", ex.getMessage() );
			return;
		}

		if( updateCode )
			generateCode( false );
	}

	/**
	 * Re-entrancy guard: a nested call made while doSave runs returns at once. Code is regenerated
	 * only after a save that succeeded.
	 */
	final void save()
	{
		if( saving )
			return;

		try {
			saving = true;
			try
			{
				doSave();
			}
			finally
			{
				saving = false;
			}
		} catch( Exception ex ) {
			// At most one failure dialog is queued at a time. SaveFailureReporter clears
			// errorShown after showing it.
			if( !errorShown ) {
				// show error message
				errorShown = true;
				EventQueue.invokeLater( new SaveFailureReporter( this, ex ) );
			}
			return;
		}

		generateCode( false );
	}

	/**
	 * Writes only if the designer is modified and the form file can be made writable. The modified
	 * flag is reset only after the form text and all resource bundles were written. If the
	 * resource files could not be made writable, the form stays modified so a later save tries
	 * again.
	 */
	private void doSave()
		throws Exception
	{
		if( !isDesignerModified() )
			return;

		if( !IdeaUtil.ensureFileWritable( project, file ) )
			return;

		// save form to byte array
		ByteArrayOutputStream writer = new ByteArrayOutputStream( 20*1024 );
		try {
			FormSaver.save( designer.getFormModel(), writer );
		} catch( MultiException ex ) {
			// error when saving .jfd file
			throw new FormatException( "Failed to save \"{0}\".\n\n{1}", file.getPath(), ex.getExceptionMessages() );
		}

		// get form XML
		String saveText;
		try {
			saveText = writer.toString( "UTF-8" );
		} catch( UnsupportedEncodingException ex ) {
			saveText = writer.toString();
		}

		// update form document in a command
		CommandProcessor.getInstance().executeCommand( project, new FormSaveCommand( this, saveText ), "", null, UndoConfirmationPolicy.DO_NOT_REQUEST_CONFIRMATION );

		// save resource bundles
		I18nManager i18n = designer.getEditor().getI18nManager();
		if( i18n.hasUnsavedBundles() ) {
			FileEntry[] resourceFiles = i18n.getUnsavedResources();
			boolean ensuredWritable = IdeaUtil.ensureElementsWritable( project, resourceFiles );

			// Shared with every bundle task. A later failure overwrites an earlier one, so only
			// the last error is thrown.
			ObjectHolder error = new ObjectHolder();
			for( FileEntry resourceFile : resourceFiles ) {
				if( resourceFile == null || resourceFile.isFile() && !resourceFile.isDirectory() )
					continue;

				IdeaUtil.runCommand( project, new SaveResourceBundleTask( this, i18n, resourceFile, error ), "Save " + resourceFile.getName() );
			}

			// Thrown after the loop, so every bundle gets a save attempt before the save fails.
			if( error.value != null )
				throw (Exception) error.value;

			if( !ensuredWritable )
				return;
		}

		// reset modified state
		designer.setModified( false );
	}

	boolean isDesignerModified()
	{
		return (designer != null)
			? designer.isModified()
			: false;
	}

	/**
	 * When the form is modified but the IDE sees no unsaved change, a newline is appended to mark
	 * the document unsaved. Saving replaces the whole text, so the newline does not persist.
	 */
	void ensureTrailingNewline()
	{
		if( isDesignerModified() && !FileDocumentManager.getInstance().isDocumentUnsaved( document ) )
			ThreadUtil.submitTransaction( project, new AppendNewlineCommand( this ) );
	}

	/**
	 * With onlyIfSelected, code is generated only if the form's Java file exists and is selected
	 * in an editor. Nothing happens without a designer or when code generation is off for the
	 * form.
	 */
	void generateCode( boolean onlyIfSelected )
	{
		if( designer == null )
			return;

		if( !CodeGenOptions.isGenerateCodeForNode( designer ) )
			return;

		FileEditorManager editorManager = FileEditorManager.getInstance( project );
		VirtualFile javaFile = IdeaUtil.getJavaFile( file );
		if( onlyIfSelected ) {
			if( javaFile == null )
				return;
			if( editorManager.getSelectedEditor( javaFile ) == null )
				return;
		}

		// get file with java class of bean
		FileEntry generateJavaFile = (javaFile != null)
			// use java file that belongs to form file
			? new VirtualFileNode( javaFile, project )
			// otherwise use the java file name next to the form file
			: new VirtualFileNode( new File( VfsUtil.virtualToIoFile( file.getParent() ), IdeaUtil.getJavaFileName( file ) ), project );

		if( !generateJavaFile.isFile() )
			ApplicationManager.getApplication().runWriteAction( new ReloadResourceBundleTask( this, generateJavaFile ) );

		// generate .java file
		BeanInfoLoader beanInfoProvider = new BeanInfoLoader( designer.getFormModel().getClassLoader() );
		IdeaUtil.runCommand( project, new GenerateCodeTask2( this, generateJavaFile, beanInfoProvider ), "Generate JFormDesigner code" );

		if( javaFile != null )
			GeneratedCodeFolder.foldGeneratedCode( editorManager, javaFile );
	}

	/**
	 * Throws FormatException if an existing code file cannot be made writable, or if generation
	 * reports a StatusException. A code file that does not exist yet is not checked.
	 */
	void generateCodeTo( FileEntry codeFile, BeanInfoLookup codeBeanInfoProvider )
		throws FormatException
	{
		// fail if the code file cannot be made writable
		if( codeFile.isFile() && !IdeaUtil.ensureElementsWritable( project, new FileEntry[] { codeFile } ) )
			throw new FormatException( "Could not generate Java code because \"{0}\" is read-only.", codeFile.getPath() );

		// create code generator
		FormCodeWriter gen = CodeGenerator2.createGenerator( codeBeanInfoProvider, designer.getProject() );
		gen.setLineSeparator( "\n" );

		try {
			// generate code
			EditableModel formFile = codeFile.getContentSource();
			if( formFile != null ) {
				try {
					String initCompName = codeFile.getBaseName();

					// empty document: insert initial code first
					if( formFile.getLength() == 0 ) {
						FileEntry formParentFile = codeFile.getParent();
						String fieldName = ComponentCreator.getSourceInfo( formParentFile, designer.getProject(), false );

						String code = gen.generate( designer.getFormModel(), fieldName, initCompName );

						formFile.replaceText( 0, 0, code );
					}

					gen.write( designer.getFormModel(), designer.getCodeGenContext(), initCompName, formFile );
				} finally {
					// Released even when generation throws.
					formFile.release();
				}
			} else  {
				gen.generate( designer.getFormModel(), designer.getCodeGenContext(), codeFile );
			}
		} catch( StatusException ex ) {
			throw new FormatException( ex, "Following problem occurred during the Java code generation:\n\n{0}", ex.getMessage() );
		}
	}


	//---- FormChangesListener ------------------------------------------------

	void addListener( DesignerPanel panel )
	{
		// Listeners are attached only for the first panel. Adding the same panel again just
		// replaces its map entry.
		if( designer != null && listeners.isEmpty() ) {
			designer.addChangeListener( this );
			designer.setWriteListener( this );
		}
		listeners.put( panel, null );
	}

	void removeListener( DesignerPanel panel )
	{
		listeners.remove( panel );
		// Detached once the last panel is gone.
		if( designer != null && listeners.isEmpty() ) {
			designer.removeChangeListener( this );
			designer.setWriteListener( null );
		}
	}

	@Override
	public void onChanges2( FormChangeEvent[] changeEvents )
	{
		// Defers the work through ThreadUtil.submitTransaction instead of running it inside the
		// change notification.
		ThreadUtil.submitTransaction( project, new RefreshFormTask( this ) );
	}


	//---- FormWriteListener --------------------------------------------------

	@Override
	public boolean checkWritable( DesignerContext2 formElement )
	{
		// check whether form file is writable
		if( file.isWritable() )
			return true;

		// include generated Java file when generating code
		VirtualFile javaFile = CodeGenOptions.isGenerateCodeForNode( formElement )
			? IdeaUtil.getJavaFile( file )
			: null;

		// Reached only for a read-only form file. Also makes the Java file writable when code
		// generation is on for this form.
		VirtualFile[] files;
		if( javaFile != null )
			files = new VirtualFile[] { file, javaFile };
		else
			files = new VirtualFile[] { file };

		if( !IdeaUtil.ensureFilesWritable2( project, files ) )
			return false;

		return true;
	}
}

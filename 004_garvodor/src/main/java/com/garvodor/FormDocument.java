/*
 * Ties an IDE text document holding form XML to a design session. getOrCreate keeps one instance
 * per document through a user-data key. ensureSession parses the document text into a model, and
 * save serializes the model back into the document and writes any modified resource bundles.
 * Designer edits arrive through onChange, which marks the document dirty and regenerates the
 * companion Java source. The session listener and modify guard stay registered only while at least
 * one view is open.
 */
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
import com.intellij.util.messages.MessageBusConnection;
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

import lombok.SneakyThrows;

class FormDocument
	implements ModifyGuard, FormChangeListener
{
	/**
	 * Key under which the instance is stored in the document's user data, so later lookups for the
	 * same document find it.
	 */
	private final static Key<FormDocument> FORM_KEY = Key.create( "JFormDesigner.formDocument" );

    // set on construction and never changed until disposed
	final Project project;
	final VirtualFile file;
	private final Document document;

	// set in ensureSession()
	DesignSession session;

	/**
	 * Set for the duration of save, so a nested save call on this instance returns at once.
	 */
	private boolean saving;
	/**
	 * Set while an error dialog is pending, so further failures do not queue more dialogs.
	 */
	private boolean saveFailed;

	/**
	 * Used as a weak set of views; the values are always null.
	 */
	private final WeakHashMap<DesignPanel, Object> openedViews = new WeakHashMap<>();

	static
	{
		// Runs once when the class is initialized and registers application-wide save and file
		// listeners.
		MessageBusConnection connection = ApplicationManager.getApplication().getMessageBus().connect();

		connection.subscribe( AppTopics.FILE_DOCUMENT_SYNC, new DocumentSaveListener() );

		VirtualFileManager.getInstance().addVirtualFileListener( new FormFileListener() );
	}

	@SneakyThrows
	static FormDocument getOrCreate( Project project, VirtualFile file )
	{
		// A file that cannot be loaded as a document becomes an IOException, which @SneakyThrows
		// lets through without a throws clause.
		Document document = FileDocumentManager.getInstance().getDocument( file );
		if( document == null )
			throw new IOException( "Failed to open \"" + file.getPath() + "\"." );

		FormDocument formDoc = findFor( document );
		// An instance belonging to a disposed project is discarded and replaced.
		if( formDoc != null && formDoc.project.isDisposed() )
			formDoc = null;
		// If the form is open in another project's editor this fails. If it is not open there, a
		// new instance is created for this project and takes over the user-data slot.
		if( formDoc != null && formDoc.project != project ) {
			// check whether document is opened in other project
			if( FileEditorManager.getInstance( formDoc.project ).isFileOpen( formDoc.file ) ) {
				// form is open in other project
				throw new IOException( "Form \"" + file.getPath() + "\" already opened in another project." );
			}

			formDoc = null;
		}
		if( formDoc != null )
			return formDoc;

		formDoc = new FormDocument( project, file, document );

		// associate document with formDoc to prevent creating multiple FormDocument
		// instances for the same form document
		document.putUserData( FORM_KEY, formDoc );
		// Tells the IDE not to record undo steps for edits to this document.
		document.putUserData( UndoConstants.DONT_RECORD_UNDO, Boolean.TRUE );

		return formDoc;
	}

	private static FormDocument findFor( Document document ) {
        return document.getUserData( FORM_KEY );
    }

	FormDocument( Project project, VirtualFile file, Document document )
	{
		this.project = project;
		this.file = file;
		this.document = document;
	}

	Document getDocument2() {
        return document;
    }

	DesignSession getSession() {
        return session;
    }

    @SneakyThrows
    DesignSession ensureSession()
	{
		FormProject moduleConfig = IdeUtils.getModuleConfig( project, file );
		// The session is reused only while the module config is the same object. A different
		// config rebuilds the session from the current document text.
		if( session != null && moduleConfig == session.getConfig() )
			return session;

		FormModel model = loadModel( moduleConfig );

		session = new DesignSession( moduleConfig, new VirtualFileNode( file, project ), model );
		// addView skips registration while session is null. This step catches up for views that
		// were opened before the session existed.
		if( !openedViews.isEmpty() ) {
			session.addFormChangeListener( this );
			session.setModifyGuard( this );
		}
		return session;
	}

	private FormModel loadModel( FormProject moduleConfig )
		throws IOException
	{
		byte[] data = document.getText().getBytes( "UTF-8" ); // never throws UnsupportedEncodingException
		// Parses the document's UTF-8 bytes with the class loader of the given module config.
		return FormLoader.load( file.getPath(), new ByteArrayInputStream( data ), ProjectClassLoaders.getClassLoader( moduleConfig ) );
	}

	final void reload( boolean regenerateCodeNow )
	{
		// Does nothing before ensureSession has run.
		if( session == null )
			return;

		try {
			FormModel model = loadModel( session.getConfig() );
			session.setModel( model );
			// The fresh model matches the document, so the modified flag is cleared.
			session.setModified( false );
		} catch( IOException ex ) {
			Dialogs.showError( WindowManager.getInstance().suggestParentWindow( project ),
									"Reload form", ex.getMessage() );
			// On a parse error the old model stays in place, and code is not regenerated.
			return;
		}

		if( regenerateCodeNow )
			generateCode( false );
	}

	final void save() /* never throws */
	{
		if( saving )
			return;
		try {
			saving = true;
			doSave();
		} catch( Exception ex ) {
			// Only the first failure schedules a dialog. Later failures are swallowed until that
			// dialog has been shown and the flag is reset.
			if( !saveFailed ) {
				saveFailed = true;

				EventQueue.invokeLater( () -> {
					// force document change for good user experience (document tab icon is changed)
					forceDocumentChange();

					Dialogs.showError( WindowManager.getInstance().suggestParentWindow( project ),
											"Save Failed", ex.getMessage() );
					saveFailed = false;
				} );
			}

			return;
		} finally {
			saving = false;
		}

		// Reached only after doSave returns normally; a failed save skips code generation.
		generateCode( false );
	}

	@SneakyThrows
	private void doSave()
	{
		// An unmodified model, or a form file that cannot be made writable, returns early with the
		// modified flag unchanged.
		if( !isModified() )
			return;

		if( !IdeUtils.ensureFileWritable( project, file ) )
			return;

		// save model
		ByteArrayOutputStream bos = new ByteArrayOutputStream( 20480 );
		try {
			// Serializer problems are collected in a MultiException and rethrown with all their
			// messages.
			FormSaver.save( session.getModel(), bos );
		} catch( MultiException ex ) {
			throw new DesignerException( "Failed to save \"{0}\".\n\n{1}", file.getPath(), ex.getExceptionMessages() );
		}

		String xml;
		try {
			xml = bos.toString( "UTF-8" ); // never throws UnsupportedEncodingException
		} catch( UnsupportedEncodingException ex ) {
			xml = bos.toString();
		}
		final String xml2 = xml;

		// Replaces the whole document text inside a write action wrapped in a command that
		// requests no undo confirmation. The helper object is released in finally even if the
		// replace fails.
		CommandProcessor.getInstance()
				.executeCommand( project, () -> ApplicationManager.getApplication().runWriteAction( (Runnable) () -> {
					Object nullProject = null;
					try {
						nullProject = IdeaCompat.createNullProject( project, "Saving JFormDesigner form", "", false );

						document.replaceString( 0, document.getTextLength(), xml2 );
					} finally {
						IdeaCompat.releaseObject( nullProject );
					}
				} ), "", null, UndoConfirmationPolicy.DO_NOT_REQUEST_CONFIRMATION );

		// save resources
        MessageManager msgProvider = session.getMessageManager();
        if( msgProvider.hasModifiedBundles() ) {
			BeanSource[] bundles = msgProvider.getBundles();
            boolean allWritable = IdeUtils.ensureItemsWritable( project, bundles );

			// save bundles
			ObjectHolder<Exception> exceptionHolder = new ObjectHolder<>();
            for( BeanSource bundle : bundles ) {
                // Saves bundles that are missing or modified. Each one is saved in its own
                // command.
                if( !bundle.exists() || bundle.isModified() ) {
                    IdeUtils.runCommand( project, () -> {
                        Object nullProject = null;
                        try {
							nullProject = IdeaCompat.createNullProject( project, "Saving JFormDesigner form", "", false );
                            msgProvider.saveBundle( bundle );
                        } catch( IOException ex ) {
                            // A lambda cannot throw a checked exception, so failures are stored
                            // here. A later failure overwrites an earlier one.
                            exceptionHolder.value = new DesignerException( "Failed to save resource bundle \"" + bundle.getName() + "\".\n\nReason: " + ex.getMessage() );
                        } finally {
                            IdeaCompat.releaseObject( nullProject );
                        }
                    }, "Save " + bundle.getName() );
                }
            }
            if( exceptionHolder.value != null )
                throw exceptionHolder.value;
            // If some bundle could not be made writable, the modified flag stays set, so
            // isModified still reports true afterwards.
            if( !allWritable )
                return;
        }

        // clear modified flag
        session.setModified( false );
    }

	boolean isModified() {
        // False while no session exists.
        return (session != null) ? session.isModified() : false;
    }

	void forceDocumentChange()
	{
		if( !isModified() )
			return;

		// Only acts when the model is modified and the document is not already unsaved. Appending
		// a newline in a write command makes the IDE treat the document as unsaved.
		if( !FileDocumentManager.getInstance().isDocumentUnsaved( document ) ) {
			IdeaCompat.submitTransaction( project, () -> {
				CommandProcessor.getInstance().executeCommand( project, () -> {
					ApplicationManager.getApplication().runWriteAction( (Runnable) () -> {
						// append newline to document to mark it as dirty
						int textLen = document.getTextLength();
						document.insertString( textLen, "\n" );
					} );
				}, "", null, UndoConfirmationPolicy.DO_NOT_REQUEST_CONFIRMATION );
			} );
		}
	}

	void generateCode( boolean onlyIfOpen )
	{
		if( session == null )
			return;

		// Forms without Java code never generate anything.
		if( !FormSupport.hasJavaCode( session ) )
			return;

		FileEditorManager editorManager = FileEditorManager.getInstance( project );

		// get Java file
		VirtualFile javaFile = IdeUtils.findJavaFile( file );
		// Used from onChange: generation happens only when the Java file exists and has a selected
		// editor.
		if( onlyIfOpen ) {
			if( javaFile == null )
				return;
			if( editorManager.getSelectedEditor( javaFile ) == null )
				return;
		}

		// determine source
		BeanSource source = (javaFile != null)
				? new VirtualFileNode( javaFile, project )
				: new VirtualFileNode(
						new File( VfsUtil.virtualToIoFile( file.getParent() ), IdeUtils.getJavaFileName( file ) ),
						project );

		// create Java file outside of command if it doesn't exist, yet
		if( !source.exists() ) {
			ApplicationManager.getApplication().runWriteAction( (Runnable) () -> {
				try {
					// An IOException here is ignored, and generation still proceeds against the
					// source.
					source.create();
				} catch( IOException ex ) {
					// ignore
				}
			} );
		}

		ModelClassLoader cl = new ModelClassLoader( session.getModel().getClassLoader() );
		IdeUtils.runCommand( project, () -> {
			Object nullProject = null;
			try {
				nullProject = IdeaCompat.createNullProject( project, "Updating JFormDesigner form", "", false );
				generateCodeTo( source, cl );
			} catch( Exception ex2 ) {
				// For a DesignerException its cause is logged instead of the wrapper. If there is
				// no cause nothing is logged, but the dialog still appears.
				Throwable logEx = ex2 instanceof DesignerException ? ex2.getCause() : ex2;
				if( logEx != null )
					IdeUtils.LOG.error( logEx );

				Dialogs.showErrorDialog( WindowManager.getInstance().suggestParentWindow( project ),
										"JFormDesigner Code Generation Failed", ex2.getMessage(), logEx );
			} finally {
				IdeaCompat.releaseObject( nullProject );
			}
		}, "Generate JFormDesigner code" );

		// update Java editor when code was generated without being opened
		if( javaFile != null )
			EditorRefresher.refresh( editorManager, javaFile );
	}

	private void generateCodeTo( BeanSource source, BeanInfoProvider beanInfoProvider )
			throws DesignerException
	{
		// An existing target that cannot be made writable aborts with a DesignerException naming
		// the path.
		if( source.exists() ) {
			// check whether Java file is writable
			if( !IdeUtils.ensureItemsWritable( project, new BeanSource[] { source } ) )
				throw new DesignerException( "Could not generate Java code because \"{0}\" is read-only.", source.getPath() );
		}

		// generate code
		JavaCodeGenerator codeGenerator = CodeGenerator.create( beanInfoProvider, session.getConfig() );
		// Uses "\n" line separators, which is the separator IDE document text uses.
		codeGenerator.setLineSeparator( "\n" );
		try {
			SourceText text = source.getSourceText();
			if( text != null ) {
				// replace content of Java source
				try {
					// read existing code
					String code = source.getContent();

					// if new file, generate empty form frame first
					if( text.getLength() == 0 ) {
						String className = ClassNameUtil.getClassName( source.getLocation(), session.getConfig(), false );
						text.setText( codeGenerator.generateNewClass( session.getModel(), className, code ) );
					}

					codeGenerator.updateSource( session.getModel(), session.getCodeOptions(), code, text );
				} finally {
					// Released even when generation throws.
					text.release();
				}
			} else
				codeGenerator.updateSourceFile( session.getModel(), session.getCodeOptions(), source );
		} catch( CodeGenerationException ex ) {
			throw new DesignerException( ex, "Following problem occurred during the Java code generation:\n\n{0}", ex.getMessage() );
		}
	}

	void addView( DesignPanel view )
	{
		// register change listeners when first view is added
		if( session != null && openedViews.isEmpty() ) {
			session.addFormChangeListener( this );
			session.setModifyGuard( this );
		}

		openedViews.put( view, null );
	}

	void removeView( DesignPanel view )
	{
		openedViews.remove( view );

		// unregister change listeners when there are no views for this document
		if( session != null && openedViews.isEmpty() ) {
			session.removeFormChangeListener( this );
			session.setModifyGuard( null );
		}
	}

	// interface FormChangeListener

	@Override
	public void onChange( FormModelEvent[] events )
	{
		// Marking the document dirty and regenerating code run together in one submitted
		// transaction.
		IdeaCompat.submitTransaction( project, () -> {
			forceDocumentChange(); // force change
			generateCode( true ); // and always generate Java code
		} );
	}

	// interface ModifyGuard

	@Override
	public boolean canModify( DesignSession session )
	{
		// A writable form is accepted without asking. Otherwise the user is asked to make the
		// form, and its Java file when it has one, writable.
		if( file.isWritable() )
			return true;

		VirtualFile javaFile = FormSupport.hasJavaCode( session )
				? IdeUtils.findJavaFile( file )
				: null;

		VirtualFile[] formFiles = (javaFile != null)
				? new VirtualFile[] { file, javaFile }
				: new VirtualFile[] { file };
		return IdeUtils.ensureFilesWritable2( project, formFiles );
	}
}

/*
 * IDE action that creates a new form in the selected directory. update enables and shows it only
 * when there is a project and an IDE view with at least one directory. actionPerformed asks for a
 * name, builds the form model, optionally creates a session to set up form messages, encodes the
 * model in memory, and generates Java source when code generation is on and no Java file of that
 * name exists. A command task then writes the files, changed resource bundles are saved, and the
 * new form file is selected and opened, with any Java file opened behind it.
 */
package com.garvodor;

import com.intellij.ide.IdeView;
import com.intellij.ide.SelectInTarget;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.wm.WindowManager;
import com.intellij.psi.PsiDirectory;
import com.garvodor.model.FormModel;
import com.garvodor.runtime.FormSaver;
import com.garvodor.runtime.MultiException;

import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;

public class NewFormAction
	extends AnAction
	implements DumbAware
{
	@Override
	public void update( AnActionEvent e ) {
		DataContext dataContext = e.getDataContext();
		Project project = (Project) PlatformDataKeys.PROJECT.getData( dataContext );
		IdeView view = (IdeView) LangDataKeys.IDE_VIEW.getData( dataContext );

		// enable/disable menu item
		boolean supported = (project != null && view != null && view.getDirectories().length > 0);
		Presentation presentation = e.getPresentation();
		presentation.setEnabled( supported );
		presentation.setVisible( supported );

		// update action text in project view popup menu
		if( "ProjectViewPopup".equals( e.getPlace() ) )
			presentation.setText( "JFormDesigner Form" );
	}

	@Override
	public void actionPerformed( AnActionEvent e ) {
		DataContext dataContext = e.getDataContext();
		Project project = (Project) PlatformDataKeys.PROJECT.getData( dataContext );
		IdeView view = (IdeView) LangDataKeys.IDE_VIEW.getData( dataContext );

		// get selected directory (where new form file will be added to)
		if( view == null )
			return;
		// May ask the user to choose a directory when several are shown; a null result aborts the
		// action.
		PsiDirectory directory = view.getOrChooseDirectory();
		if( directory == null )
			return;
		VirtualFile dir = directory.getVirtualFile();

		// Module configuration for the directory, used for the class loader, the code generation
		// checks and the session.
		FormProject target = IdeUtils.getModuleConfig( project, dir );

		VirtualFileNode sourceHolder = new VirtualFileNode( dir, project );

		// show dialog to enter name
		Window window = WindowManager.getInstance().suggestParentWindow( project );
		NewFormDialog dialog = new NewFormDialog( window, target, sourceHolder );
		dialog.setTitle( "New JFormDesigner Form" );
		// Any dialog result other than 0 is treated as cancel.
		if( dialog.showDialog() != 0 )
			return;

		String formName = dialog.getFormName();
		String jfdName = formName + ".jfd";
		String javaName = formName + ".java";

		// create model
		FormModel model = dialog.getFormPanel().createModel();
		model.set_ClassLoader( ProjectClassLoaders.getClassLoader( target ) );

		DesignerSession session;
		// A session with its own .jfd file node exists only when the dialog asks for a .jfd file;
		// it sets up the root messages, later saves the bundles, and is disposed at the end.
		if( dialog.shouldCreateJfdFile() ) {
			VirtualFileNode formHolder = new VirtualFileNode(
					new File( VfsUtil.virtualToIoFile( dir ), jfdName ),
					project);
			session = new DesignerSession(target, formHolder, model);

			// initialize form messages
			model.runWithoutUndoRecording( () -> {
				// Runs without undo recording, so message setup does not enter the new form's undo
				// history.
				session.getMessageManager().checkRoot(model.getRoot(), FormObjectUtil.ROOT_KEY, new ModelClassLoader( model.getClassLoader() ), target );
			} );
		} else
			session = null;

		// Encoding into memory first means an encoding failure aborts before any file is written;
		// 20480 is only the initial buffer size.
		ByteArrayOutputStream formBAOS = new ByteArrayOutputStream( 20480 );
		try {
			FormSaver.save( model, formBAOS );
		} catch( MultiException ex ) {
			Dialogs.showError( window, "New JFormDesigner Form", "Failed to encode form.\n\n" + ex.getExceptionMessages() );
			return;
		}

		String javaCode = null;
		VirtualFile javaFile = null;

		// check whether Java file exists
		boolean javaFileExists = false;
		// Java code is generated only when code generation is enabled and no file named
		// formName.java exists, so an existing Java file is never overwritten here.
		if( FormSupport.isCodeEnabled( target ) ) {
			javaFile = dir.findChild( javaName );
			javaFileExists = javaFile != null;

			// generate Java code
			if( !javaFileExists ) {
				// initialize licensing
				try {
					// A licensing initialization failure is ignored so that code generation still
					// runs.
					LicenseRegistry.initialize();
				} catch( InitException ex ) {
					// ignore
				}

				// generate Java code
				try {
					javaCode = CodeGenerator.generate( null, model, formName, new VirtualFileNode( dir, project ), target );
				} catch( CodeGenerationException ex ) {
					Dialogs.showError( window, "New JFormDesigner Form", "Failed to generate Java code.\n\n" + ex.getMessage() );
					return;
				}
			}
		}

		// write files
		final boolean finalJavaFileExists = javaFileExists;
		final String finalJavaCode = javaCode;
		// Filled by CreateFormFilesTask and read back as index 0 for the form file and index 1 for
		// the Java file; a null entry means that file was not created.
		VirtualFile[] createdFiles = new VirtualFile[3];
		IdeUtils.runCommand( project, new CreateFormFilesTask( this, project, jfdName, createdFiles, dir, formBAOS, window, target, finalJavaFileExists, javaName, finalJavaCode ), "Create JFormDesigner form \"" + jfdName + "\"" );
		VirtualFile createdFormFile = createdFiles[0];
		VirtualFile createdJavaFile = createdFiles[1];
		// When the Java file already existed, javaFile keeps the file found earlier; otherwise it
		// becomes the newly created one, which may be null.
		if( !finalJavaFileExists )
			javaFile = createdJavaFile;

		// save resource bundle
		if( session != null ) {
			BeanSource[] changedSources;
			// Bundles are saved only when the message manager has changes and all changed sources
			// can be made writable; the first changed source names the command and any error
			// message.
			if( session.getMessageManager().hasChanges() && IdeUtils.ensureItemsWritable( project, changedSources = session.getMessageManager().getChangedSources() ) ) {
				// save bundle
				BeanSource source = changedSources[0];
				IdeUtils.runCommand( project, () -> {
					Object nullProject = null;
					try {
						// The object from IdeaCompat wraps the save and is released in finally,
						// even when saving fails.
						nullProject = IdeaCompat.createNullProject( project, "Saving JFormDesigner form", "", false );

						// save resource bundle(s)
						session.getMessageManager().saveChanges();
					} catch( MultiException ex ) {
						Dialogs.showError( window, "New JFormDesigner Form", "Failed to write \"" + source.getName() + "\".\n\n" + ex.getExceptions()[0].getMessage() );
					} finally {
						IdeaCompat.releaseObject( nullProject );
					}
				}, "Save resource bundle \"" + source.getName() + "\"" );

				// ensure that saved properties bundle files are committed to disk
				FileDocumentManager documentManager = FileDocumentManager.getInstance();
				// Writes cached documents of the saved bundle files to disk.
				for( BeanSource fs : changedSources ) {
					VirtualFile file = ((VirtualFileNode)fs).getVirtualFile();
					if( file != null ) {
						Document document = documentManager.getCachedDocument( file );
						if( document != null) {
							documentManager.saveDocument( document );
						}
					}
				}
			}

			// Disposed whether or not any bundle was saved.
			session.dispose();
		}

		// Without a created form file there is nothing to select or open.
		if( createdFormFile == null )
			return;

		// select form file
		SelectInTarget selectInTarget = IdeUtils.findSelectInTarget( project, "Project" );
		if( selectInTarget != null )
			selectInTarget.selectIn( new ProjectSelectInContext( project, createdFormFile ), false );

		// open form file
		FileEditorManager fileEditorManager = FileEditorManager.getInstance( project );
		FileEditor[] formEditors = fileEditorManager.openFile( createdFormFile, true );

		// unlock structure view if the Java file already existed
		if( FormSupport.isCodeEnabled( target ) ) {
			// For a Java file that already existed, the first structure view editor among the form
			// editors is unlocked and the Java document is saved, then the loop stops.
			if( finalJavaFileExists ) {
				// unlock structure view
				for( FileEditor formEditor : formEditors ) {
					if( formEditor instanceof StructureViewEditor ) {
						((StructureViewEditor) formEditor).setLocked( false );

						// save Java file document
						if (javaFile != null)
						{
							FileDocumentManager documentManager = FileDocumentManager.getInstance();
							Document document = documentManager.getCachedDocument( javaFile );
							if( document != null )
								documentManager.saveDocument( document );
						}
						break;
					}
				}
			}

			// open Java file
			if( javaFile != null ) {
				// The Java file opens without focus and the form is opened again with focus, so
				// the form editor ends up in front.
				fileEditorManager.openFile( javaFile, false );

				// re-open form editor to bring it in front of Java file
				fileEditorManager.openFile( createdFormFile, true );
			}
		}
	}
}

/*
 * Creates a new form from the IDE's New menu. The action is offered only when a project and a
 * target directory are available. It shows NewFormDialog, builds the form model from the dialog's
 * builder, and may externalize strings through a temporary DesignerContext2 and I18nManager. The
 * form is then serialized into memory, and Java code is generated when needed. Files are written
 * inside IDE commands through CreateFormFilesTask and SaveFormTask, then the new form is selected
 * in the project view and opened. Each failure before file creation shows a message and returns
 * without touching the disk.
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

import javax.swing.JOptionPane;

public class NewFormAction
	extends AnAction
	implements DumbAware
{
	@Override
	public void update( AnActionEvent e ) {
		DataContext dataContext = e.getDataContext();
		Project project = PlatformDataKeys.PROJECT.getData( dataContext );
		IdeView view = LangDataKeys.IDE_VIEW.getData( dataContext );
		// Visibility follows the enabled state, so the entry is hidden rather than greyed out when
		// no directory is selected.
		boolean enabled = (project != null && view != null && view.getDirectories().length > 0);

		Presentation presentation = e.getPresentation();
		presentation.setEnabled( enabled );
		presentation.setVisible( enabled );

		// set the action text for the project view context menu
		if( "ProjectViewPopup".equals( e.getPlace() ) )
			presentation.setText( "JFormDesigner Form" );
	}

	@Override
	public void actionPerformed( AnActionEvent e ) {
		DataContext dataContext = e.getDataContext();
		Project project = PlatformDataKeys.PROJECT.getData( dataContext );
		IdeView view = LangDataKeys.IDE_VIEW.getData( dataContext );
		if( view == null )
			return;
		// May ask the user to pick a directory when the view holds several. A null result ends the
		// action.
		PsiDirectory psiFolder = view.getOrChooseDirectory();
		if( psiFolder == null )
			return;

		VirtualFile folder = psiFolder.getVirtualFile();
		FormProject context = IdeaUtil.getModelForFile( project, folder );
		VirtualFileNode folderNode = new VirtualFileNode( folder, project );

		Window owner = WindowManager.getInstance().suggestParentWindow( project );
		String title = "New JFormDesigner Form";

		NewFormDialog dlg = NewFormDialog.create( owner, context, folderNode );
		dlg.setTitle( title );
		if( dlg.showDialog() != JOptionPane.OK_OPTION )
			return;

		String className = dlg.getClassName();
		// Both file names come from the class name, so "Foo" gives Foo.jfd and Foo.java.
		String formName = className + ".jfd";
		String sourceName = className + ".java";
		FormModelBuilder builder = dlg.getModelBuilder();
		FormModel model = builder.createModel();
		ClassLoader classLoader = ProjectClassLoaders.getClassLoader( context );
		// The project class loader is set before externalization and saving, so BeanInfoLoader can
		// see the project's classes.
		model.set_ClassLoader( classLoader );

		DesignerContext2 designer = null;
		I18nManager i18n = null;
		// A DesignerContext2 is built only when the dialog commits. Otherwise designer stays null, and
		// the later save and dispose steps are skipped.
		if( builder.i18nEnabled ) {
			// The designer and i18n manager are created only when the builder has i18n enabled.
			// Their node points at the form file's future path in the chosen folder, which does
			// not exist yet.
			VirtualFileNode node = new VirtualFileNode( new File( VfsUtil.virtualToIoFile( folder ), formName ), project );
			designer = new DesignerContext2( context, node, model );
			i18n = new I18nManager( designer );

			// Undo recording is turned off while strings are externalized and then set back to its
			// previous value, so the new form's history stays empty.
			boolean undoRecording = model.setUndoRecording( false );
			i18n.externalizeNewComponent( model.getRoot(), BundleUtils.DEFAULT_LOCALE, new BeanInfoLoader( model.getClassLoader() ), context );
			model.setUndoRecording( undoRecording );
		}

		// The form is encoded fully into memory before any file is created, so an encoding error
		// leaves the folder unchanged.
		ByteArrayOutputStream formStream = new ByteArrayOutputStream( 20480 );
		try {
			FormSaver.save( model, formStream );
		} catch( MultiException ex ) {
			MessageDialog.showInfoMessage( owner, title, "Failed to encode form.\n\n" + ex.getExceptionMessages() );
			return;
		}

		VirtualFile sourceFile = null;
		boolean existingSource = false;
		String generatedCode = null;
		if( CodeGenOptions.isGenerateCode( context ) ) {
			// An existing Java file found here means no code is generated. That file is later used
			// as the counterpart instead of slot 1.
			sourceFile = folder.findChild( sourceName );
			existingSource = (sourceFile != null);
			if( !existingSource ) {
				try {
					DesignerRuntime.isValid();
				} catch( FormLoadException ignore ) {
				}
				try {
					generatedCode = CodeGenerator2.generateCode( null, model, className, new VirtualFileNode( folder, project ), context );
				} catch( StatusException ex ) {
					MessageDialog.showInfoMessage( owner, title, "Failed to generate Java code.\n\n" + ex.getMessage() );
					return;
				}
			}
		}

		// CreateFormFilesTask fills slots 0 and 1, and they are read right after runCommand
		// returns.
		VirtualFile[] result = new VirtualFile[3];

		IdeaUtil.runCommand( project, new CreateFormFilesTask( this, project, formName, result, folder, formStream, owner, context, existingSource, sourceName, generatedCode ), "Create JFormDesigner form \"" + formName + "\"" );

		VirtualFile formFile = result[0];
		// The Java file is either the source found earlier or the one the task created, which is
		// null if that creation failed.
		VirtualFile javaFile = existingSource ? sourceFile : result[1];

		// The i18n manager is non-null whenever designer is, because both are created in the same
		// branch.
		if( designer != null && i18n.hasUnsavedBundles() ) {
			FileEntry[] openElements = i18n.getUnsavedResources();
			if( IdeaUtil.ensureElementsWritable( project, openElements ) ) {
				// Only the first unsaved resource is named in the command title and any error
				// message, but saveAll writes all of them.
				FileEntry res = openElements[0];
				IdeaUtil.runCommand( project, new SaveFormTask( this, project, i18n, owner, res ), "Save resource bundle \"" + res.getName() + "\"" );

				FileDocumentManager fdm =  FileDocumentManager.getInstance();
				for( FileEntry oo : openElements ) {
					// Each cached document of a written bundle is saved, so the IDE's in-memory
					// copy and the file on disk agree.
					VirtualFile vf = ((VirtualFileNode) oo).getVirtualFile();
					if( vf != null ) {
						Document document = fdm.getCachedDocument( vf );
						if( document != null )
							fdm.saveDocument( document );
					}
				}
			}
		}
		// The temporary designer is disposed on every path that reaches this point, whether or not
		// the bundles were saved.
		if( designer != null )
			designer.dispose();

		// A null form file means the task could not create it, so there is nothing to select or
		// open.
		if( formFile == null )
			return;

		// select new file in project tree
		SelectInTarget selectInProjectView = IdeaUtil.findSelectInTarget( project, "Project" );
		if( selectInProjectView != null )
			selectInProjectView.selectIn( new ProjectSelectInContext( project, formFile ), false );

		// open file in editor
		FileEditorManager fileEditorManager = FileEditorManager.getInstance( project );
		FileEditor[] editors = fileEditorManager.openFile( formFile, true );

		if( CodeGenOptions.isGenerateCode( context ) ) {
			if( existingSource ) {
				for( FileEditor editor : editors ) {
					// When code goes into an existing class, the first structure editor found has
					// its designer turned off, and the cached Java document is saved to disk.
					if( editor instanceof FormStructureEditor ) {
						FormStructureEditor formStructureEditor = (FormStructureEditor) editor;
						formStructureEditor.setDesignerActive( false );

						if( javaFile != null ) {
							FileDocumentManager fdm =  FileDocumentManager.getInstance();
							Document document = fdm.getCachedDocument( javaFile );
							if( document != null )
								fdm.saveDocument( document );
						}
						break;
					}
				}
			}

			// show Java file in other tab and the JFD file on top
			if( javaFile != null ) {
				// The Java file opens without focus first, then the form is opened again with
				// focus, so its tab stays in front.
				fileEditorManager.openFile( javaFile, false );
				fileEditorManager.openFile( formFile, true );
			}
		}
	}
}

/*
 * Converts a batch of existing UI form sources into new form files, one at a time on a background
 * progress thread, and optionally generates code and deletes the old sources. For each form, run
 * builds a binding and model, carries field modifiers over from the Java class, asks before
 * overwriting, validates, saves into a buffer, writes the file inside an IDE command, then
 * generates code and patches the Java class. Any dialog is shown on the event thread via
 * invokeAndWait, after throttle spaces it from the start of the run. Class edits go through PSI,
 * and failures are collected and shown in a tool window that is created once.
 */
package com.garvodor;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogBuilder;
import com.intellij.openapi.ui.DialogBuilder.CancelActionDescriptor;
import com.intellij.openapi.ui.DialogBuilder.CloseDialogAction;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowAnchor;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.openapi.wm.WindowManager;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassInitializer;
import com.intellij.psi.PsiCodeBlock;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElementFactory;
import com.intellij.psi.PsiExpressionStatement;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiJavaFile;
import com.intellij.psi.PsiKeyword;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiMethodCallExpression;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiReferenceExpression;
import com.intellij.psi.PsiStatement;
import com.intellij.util.IncorrectOperationException;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormModel;
import com.garvodor.runtime.FormSaver;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Modifier;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashSet;

import javax.swing.JComponent;

class FormConverter
	implements ConfirmDialogHandler, Runnable
{
	/**
	 * Project used for every PSI, dialog, command and tool window lookup.
	 */
	private final Project project;
	/**
	 * Forms to convert, in order; each is cast to VirtualFileNode in run, so each entry must also
	 * be one.
	 */
	private final BeanSource[] sourceForms;

	/**
	 * The three option flags are read only by run, so they must be set before run starts.
	 */
	boolean generateCode;
	boolean useDesignMode;
	boolean deleteSources;
	/**
	 * Receives the virtual file of each form written successfully, in processing order; skipped or
	 * failed forms are not added.
	 */
	ArrayList<VirtualFile> convertedFiles;

	private ToolWindow toolWindow;
	private ErrorLogPanel errorLogPanel;
	/**
	 * Time run started; throttle measures its delay from here.
	 */
	private long startTime;
	final ConvertFormAction host;

	FormConverter( ConvertFormAction host, Project project, BeanSource[] sourceForms ) {
		this.host = host;
		this.convertedFiles = new ArrayList<>();
		this.project = project;
		this.sourceForms = sourceForms;
	}

	@Override
	public void run() {
		startTime = System.currentTimeMillis();
		HashSet<String> allClassSet = new HashSet<>();

		// update progress indicator
		ProgressIndicator progress = ProgressManager.getInstance().getProgressIndicator();
		progress.setIndeterminate( true );

		// An exception in one form is caught at the end of the loop body and reported, and the
		// loop then goes on with the next form; returning from run stops all remaining forms.
		for( BeanSource sourceForm : sourceForms ) {
			VirtualFile virtualFile = ((VirtualFileNode)sourceForm).getVirtualFile();

			progress.setText( "Convert " + sourceForm.getName() );

			// create code context and binding for source form
			FormProject context = IdeUtils.createContext( project, virtualFile );
			ClassLoader classLoader = ClassLoaderFactory.createLoader( context );
			try {
				FormBinding formBinding = FormBindingFactory.create( sourceForm, context, classLoader );
				if( useDesignMode && formBinding instanceof SwingFormBinding )
					((SwingFormBinding)formBinding).setDesignMode( true );

				// Cancellation is checked between stages, and a cancel ends the whole run rather
				// than just this form.
				if( progress.isCanceled() )
					return;

				FormModel formModel = formBinding.getFormModel();
				// The model keeps the loader built for this form's context, and code generation
				// later reads it back through getClassLoader.
				formModel.set_ClassLoader( classLoader );

				// get target code source file and check whether it already exists
				BeanSource target = formBinding.findSourceFile( context );
				if( target == null )
					target = FormFiles.defaultSource( sourceForm );
				// Final copy, because target is reassigned above and lambdas may only capture
				// effectively final locals.
				final BeanSource target2 = target;

				BeanSource resolvedTarget = FormFiles.resolveSource( target2 );

				if( formBinding instanceof SwingFormBinding ) {
					// transfer field modifiers to form model
					ApplicationManager.getApplication().runReadAction( () -> {
						// PSI must be read under a read action, since run executes off the event
						// thread.
						applyFieldModifiers( resolvedTarget, formModel );
					} );
				}

				if( formBinding.hasSourceModel() ) {
					// transfer field modifiers to source model
					applyFieldModifiers( target2, formBinding.getSourceModel() );
				}

				if( target2.exists() ) {
					// ask whether to override existing form
					final String title = "Convert to JFormDesigner Form";
					final String formName = target2.getFormName();
					BooleanHolder yes = new BooleanHolder();
					// A background thread cannot show a Swing dialog itself, so invokeAndWait runs
					// it on the event thread and blocks until the user answers; the holder carries
					// the answer back.
					throttle();
					EventQueue.invokeAndWait( () -> {
						yes.value = (Messages.showOkCancelDialog( project,
								MessageFormat.format( "JFormDesigner form \"{0}\" already exists.\nOverwrite?", formName ), title,
								"Overwrite", "Skip", Messages.getQuestionIcon() ) == Messages.OK);

						// The second confirmation is asked only when the user chose Overwrite;
						// either refusal skips this form and goes to the next one.
						if( yes.value )
							yes.value = IdeUtils.confirmOverwrite( project, ((VirtualFileNode)target2).getVirtualFile() );
					} );

					if( !yes.value )
						continue;
				}

				if( progress.isCanceled() )
					return;

				// validate model and cancel if it has problems
				BooleanHolder cancel = new BooleanHolder();
				throttle();
				EventQueue.invokeAndWait( () -> {
					// This converter is passed as the confirm dialog handler, so the validator's
					// questions arrive at showConfirmDialog. A false result stops the whole run,
					// not just this form.
					cancel.value = !ModelValidator.validate( formModel, context, allClassSet, null, this );
				} );
				if( cancel.value )
					return; // cancel conversion if model is invalid

				if( progress.isCanceled() )
					return;

				// generate form file in buffer (but do not yet write to file)
				final ByteArrayOutputStream newStream = new ByteArrayOutputStream( 20*1024 );
				FormSaver.save( formModel, newStream );

				if( progress.isCanceled() )
					return;

				// write form file
				ObjectHolder error = new ObjectHolder<>();
				IdeUtils.runCommand( project, () -> {
					try {
						// The static flag is true only for the duration of the write and is reset
						// in finally even when the stream fails.
						ConvertFormAction.writing = true;
						try( OutputStream out = target2.openOutputStream() ) {
							newStream.writeTo( out );
						} finally {
							ConvertFormAction.writing = false;
						}
					} catch( IOException ex ) {
						error.value = ex;
					}
				}, "Convert to JFormDesigner form" );
				if( error.value != null )
					throw (Exception)error.value;

				// remember converted file
				VirtualFile targetVirtualFile = ((VirtualFileNode)target2).getVirtualFile();
				convertedFiles.add( targetVirtualFile );

				if( progress.isCanceled() )
					return;

				// generate form code
				if( FormCodeUtil.shouldGenerate( context ) && generateCode ) {
					try {
						// A setup failure is swallowed so that generation still runs.
						RuntimeInit.initialize();
					} catch( RuntimeSetupException ex ) {
						// ignore
					}

					CodeGenerator generator = CodeGeneratorFactory.create( context, new LoaderAdapter(formModel.getClassLoader()),
						context.resolveTarget( resolvedTarget ) );

					IdeUtils.runCommand( project, () -> {
						// The Java class is patched inside the same command as generation, so both
						// changes form one undoable step.
						if( formBinding instanceof SwingFormBinding )
							updateSourceClass( resolvedTarget, formModel );

						try {
							CodeGenSession session = resolvedTarget.getCodeSession();
							// With a session, the generator takes the session's context and target
							// and the session is closed afterwards even if generation throws;
							// otherwise the generator writes to the resolved source directly.
							if( session != null ) {
								try {
									generator.setContext( session.getContext() );
									generator.generate( formModel, null, resolvedTarget.getCodeTarget(), session );
								} finally {
									session.close();
								}
							} else {
								generator.generate( formModel, null, resolvedTarget );
							}
						} catch( CodeGenException ex ) {
							error.value = ex;
						}
					}, "Generate JFormDesigner form code" );

					if( error.value != null ) {
						throw (Exception)error.value;
					}
				}

				if( progress.isCanceled() )
					return;

				// delete old sources
				if( deleteSources ) {
					// Old sources are deleted only after the form was written and any code was
					// generated, so a failure earlier keeps the original.
					IdeUtils.runCommand( project, () -> {
						try {
							sourceForm.deleteSource();
						} catch( IOException ex ) {
							error.value = ex;
						}
					}, "Convert to JFormDesigner form" );
					if( error.value != null )
						throw (Exception)error.value;
				}

				if( progress.isCanceled() )
					return;
			} catch( Exception ex ) {
				try {
					throttle();
					EventQueue.invokeAndWait( () -> {
						Dialogs.showError( WindowManager.getInstance().suggestParentWindow( project ),
								"Convert to JFormDesigner form",
								MessageFormat.format( "Failed to convert \"{0}\".\n\nReason: {1}", sourceForm.getFormName(), ex.getMessage() ),
								ex );
					} );
				} catch( Exception ex2 ) {
					// ignore
				}
			}
		}
	}

	/**
	 * Ensure some delay between user dialogs
	 */
	private void throttle() {
		// Sleeps until 550 ms have passed since run began, e.g. a dialog asked 200 ms in waits 350
		// ms; after that point no delay is added.
		long delayMillis = 550 - (System.currentTimeMillis() - startTime);
		if( delayMillis <= 0 )
			return;

		try {
			Thread.sleep( delayMillis );
		} catch( InterruptedException ex ) {
			// ignore
		}
	}

	/**
	 * Copies each matching field's access, static and transient flags onto the form component of
	 * the same name as a reflection modifier bit mask.
	 */
	private void applyFieldModifiers( BeanSource sourceForm, FormModel formModel ) {
		if( !sourceForm.exists() )
			return;

		VirtualFile virtualFile = ((VirtualFileNode)sourceForm).getVirtualFile();
		PsiFile file = PsiManager.getInstance( project ).findFile( virtualFile );

		PsiClass sourceClass = findFormClass( file );
		if( sourceClass == null )
			return;

		for( PsiField field : sourceClass.getFields() ) {
			FormComponent component = formModel.getFormComponent( field.getName() );
			if( component == null )
				continue;

			int modifiers = 0;
			// Only one access bit is taken, checked in private, protected, public order;
			// package-private leaves it at 0.
			if( field.hasModifierProperty( PsiModifier.PRIVATE ) )
				modifiers |= Modifier.PRIVATE;
			else if( field.hasModifierProperty( PsiModifier.PROTECTED ) )
				modifiers |= Modifier.PROTECTED;
			else if( field.hasModifierProperty( PsiModifier.PUBLIC ) )
				modifiers |= Modifier.PUBLIC;

			if( field.hasModifierProperty( PsiModifier.STATIC ) )
				modifiers |= Modifier.STATIC;
			if( field.hasModifierProperty( PsiModifier.TRANSIENT ) )
				modifiers |= Modifier.TRANSIENT;

			// default is "private"
			if( modifiers != Modifier.PRIVATE )
				component.auxiliary().setPropertyInt( "JavaCodeGenerator.variableModifiers", modifiers );
		}
	}

	/**
	 * Rewrites the Java class for the new form under the running command: adds the root
	 * component's class to its extends list, removes fields, methods and initializers the new form
	 * code replaces, and makes every constructor call initComponents. Errors from single edits are
	 * gathered so that the remaining edits still run.
	 */
	private void updateSourceClass( BeanSource target, FormModel formModel ) {
		if( !target.exists() )
			return;

		VirtualFile virtualFile = ((VirtualFileNode)target).getVirtualFile();
		PsiFile file = PsiManager.getInstance( project ).findFile( virtualFile );

		PsiClass sourceClass = findFormClass( file );
		if( sourceClass == null )
			return;

		boolean psiChanged = false;
		ArrayList<ConversionError> errors = new ArrayList<>();
		PsiElementFactory factory = JavaPsiFacade.getInstance( project ).getElementFactory();

		// let the source class extend the class of the root component
		FormComponent thisComponent = formModel.getFormComponent( "this" );
		// The root component is looked up under the name "this"; without one the extends list is
		// left alone, and a failing add is ignored.
		if( thisComponent != null ) {
			try {
				sourceClass.getExtendsList().add( factory.createReferenceElementByFQClassName(
						thisComponent.getClassName(), sourceClass.getResolveScope() ) );
			} catch( IncorrectOperationException ex ) {
				// ignore
			}
		}

		// delete fields
		for( PsiField field : sourceClass.getFields() ) {
			// Only fields named like a form component are removed; other fields of the class stay.
			if( formModel.getFormComponent( field.getName() ) == null )
				continue;

			// do not delete fields if they are in "variables" block
			if( field.getText().contains( "GEN-BEGIN:variables" ) )
				continue;

			try {
				field.delete();
			} catch( IncorrectOperationException ex ) {
				errors.add( new ConversionError( ex.getMessage(), ex ) );
			}
			psiChanged = true;
		}

		// delete methods setupUI() and getRootComponent()
		for( String name : new String[] { "$$$setupUI$$$", "$$$getRootComponent$$$" } ) {
			for( PsiMethod method : sourceClass.findMethodsByName( name, false ) ) {
				try {
					method.delete();
				} catch( IncorrectOperationException ex ) {
					errors.add( new ConversionError( ex.getMessage(), ex ) );
				}
				psiChanged = true;
			}
		}

		// delete initializer block that calls $$$setupUI$$$()
		for( PsiClassInitializer initializer : sourceClass.getInitializers() ) {
			String code = initializer.getText();
			if( code == null || !code.contains( "$$$setupUI$$$" ) )
				continue;

			try {
				initializer.delete();
			} catch( IncorrectOperationException ex ) {
				errors.add( new ConversionError( ex.getMessage(), ex ) );
			}
			psiChanged = true;
		}

		// add constructor if no available
		PsiMethod[] ctors = sourceClass.getConstructors();
		// A class without constructors gets an empty one, so that there is a place for the
		// initComponents call below.
		if( ctors.length == 0 ) {
			PsiMethod ctor = factory.createConstructor();
			try {
				sourceClass.add( ctor );
				psiChanged = true;
			} catch( IncorrectOperationException ex ) {
				errors.add( new ConversionError( ex.getMessage(), ex ) );
			}
			ctors = sourceClass.getConstructors();
		}

		// add call to initComponents() in constructors
		for( PsiMethod ctor : ctors ) {
			try {
				PsiStatement newStmt = factory.createStatementFromText( "initComponents();", ctor );
				PsiCodeBlock body = ctor.getBody();
				PsiStatement[] stmts = body.getStatements();
				// Where the first statement is this(...), the body is left alone because the
				// constructor it delegates to gets its own call in this loop; after super(...) the
				// call is inserted second, because that call must stay first, and otherwise it is
				// inserted first.
				if( stmts.length == 0 ) {
					body.add( newStmt );
					psiChanged = true;
				} else {
					String ctorText = getLeadingKeyword( stmts[0] );
					if( !"this".equals( ctorText ) ) {
						if( "super".equals( ctorText ) )
							body.addAfter( newStmt, stmts[0] );
						else
							body.addBefore( newStmt, stmts[0] );
						psiChanged = true;
					}
				}
			} catch( IncorrectOperationException ex ) {
				errors.add( new ConversionError( ex.getMessage(), ex ) );
			}
		}

		// commit changes
		if( psiChanged ) {
			// PSI edits leave the document blocked; this applies pending formatting and unblocks
			// it so the editor matches the PSI.
			Document doc = FileDocumentManager.getInstance().getDocument( virtualFile );
			PsiDocumentManager.getInstance( project ).doPostponedOperationsAndUnblockDocument( doc );
		}

		// show errors
		if( !errors.isEmpty() )
			showErrors( target, errors.toArray( new ConversionError[errors.size()] ) );
	}

	/**
	 * Prefers the class named like the file without its extension, e.g. LoginForm.java gives
	 * LoginForm; otherwise the first top-level class; null when the file is not Java or declares
	 * no class.
	 */
	private PsiClass findFormClass( PsiFile file ) {
		if( !(file instanceof PsiJavaFile) )
			return null;

		PsiClass[] classes = ((PsiJavaFile)file).getClasses();
		if( classes == null || classes.length == 0 )
			return null;

		// try to find class in Java file with name equal to file name
		String formName = FileNameUtil.stripExtension( file.getName() );
		for( PsiClass cls : classes ) {
			if( formName.equals( cls.getName() ) )
				return cls;
		}

		// not found --> return first Java class in Java file
		return classes[0];
	}

	/**
	 * Matches a statement of the form keyword(...) such as this(...) or super(...) and returns
	 * that keyword's text; any other statement gives null.
	 */
	private String getLeadingKeyword( PsiStatement stmt ) {
		if( stmt instanceof PsiExpressionStatement &&
			stmt.getFirstChild() instanceof PsiMethodCallExpression &&
			stmt.getFirstChild().getFirstChild() instanceof PsiReferenceExpression &&
			stmt.getFirstChild().getFirstChild().getFirstChild() instanceof PsiKeyword )
		  {
			return stmt.getFirstChild().getFirstChild().getFirstChild().getText();
		}
		return null;
	}

	private void showErrors( final BeanSource target, final ConversionError[] errors ) {
		// Runs later on the event thread because the Swing tool window must be built there;
		// errorLogPanel is cached across calls so the window is looked up or created only once.
		EventQueue.invokeLater( () -> {
			if( errorLogPanel == null ) {
				// look for an existing tool window
				toolWindow = ToolWindowManager.getInstance( project ).getToolWindow( "JFormDesigner Form Converter" );
				if( toolWindow == null ) {
					// not found --> create new tool window
					errorLogPanel = new ErrorLogPanel();
					ToolPanel toolPanel = new ToolPanel();
					toolPanel.add( errorLogPanel, BorderLayout.CENTER );
					// A new window gets a panel with an error log and an action group bound to
					// this project, and is registered at the bottom.
					toolPanel.addTab( new ActionGroup( new ErrorLogModel( project ) ), "JFormDesignerConverterErrorLog", false );

					toolWindow = IdeUtils.registerToolWindow( project, "JFormDesigner Form Converter", toolPanel, ToolWindowAnchor.BOTTOM, true );
					String iconResourcePath = "com/garvodor/common/resources/actions/convert_form.svg;16x16";
					toolWindow.setIcon( IdeUtils.loadIcon( iconResourcePath ) );
				} else {
					// found --> search the ErrorLogPanel in the tool window components
					errorLogPanel = findErrorLogPanel( toolWindow.getComponent() );
					// When a window with this id exists but holds no error log panel, these errors
					// are dropped and the field stays null, so the next call searches again.
					if( errorLogPanel == null )
						return;
				}

				toolWindow.show( null );
			}

			errorLogPanel.addErrors( target, errors );
		} );
	}

	private ErrorLogPanel findErrorLogPanel( Container container ) {
		// Depth-first search that returns the first error log panel found under the container, or
		// null.
		for( Component c : container.getComponents() ) {
			if( c instanceof ErrorLogPanel )
				return (ErrorLogPanel)c;
			if( c instanceof Container ) {
				ErrorLogPanel result = findErrorLogPanel( (Container)c );
				if( result != null )
					return result;
			}
		}
		return null;
	}

	@Override
	public int showConfirmDialog( Component focusedComponent, String title, JComponent panel ) {
		// Maps the dialog's exit codes to 0 for Yes, 1 for No and 2 for Cancel; Yes is the default
		// button, and any other exit code throws IllegalStateException.
		DialogBuilder builder = new DialogBuilder( project );
		builder.setTitle( title );
		builder.setCenterPanel( panel );

		// exit codes: 10 = yes, 11 = no
		final CloseDialogAction yesAction = new CloseDialogAction( "Yes", KeyEvent.VK_Y, 10 );
		yesAction.setDefault(true);
		builder.setActionDescriptors(
			yesAction,
			new CloseDialogAction( "No", KeyEvent.VK_N, 11 ),
			new CancelActionDescriptor()
		);

		switch( builder.show() ) {
			case 10: return 0;
			case 11: return 1;
			case DialogWrapper.CANCEL_EXIT_CODE: return 2;
			default: throw new IllegalStateException();
		}
	}
}

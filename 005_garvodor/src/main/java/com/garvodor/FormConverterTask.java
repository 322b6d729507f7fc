/*
 * Converts each selected form on the progress thread, stage by stage, and hands work that needs
 * another thread or a command to small Runnables. Field modifiers are read in a read action,
 * overwrite prompts and the library check run on the event thread, and writing the model,
 * generating code and deleting the old form run as commands. Commands report failures through a
 * shared ObjectHolder, and the loop rethrows them. A failure in one form is shown and the loop
 * moves on, while cancellation or a failed library check ends the whole run. convertedFiles goes
 * back to ConvertFormAction, and toolWindow and errorPanel are shared with ShowErrorsTask.
 */
package com.garvodor;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogBuilder;
import com.intellij.openapi.ui.DialogBuilder.ActionDescriptor;
import com.intellij.openapi.ui.DialogBuilder.CancelActionDescriptor;
import com.intellij.openapi.ui.DialogBuilder.CloseDialogAction;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.wm.ToolWindow;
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

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

/**
 * Background Task for converting forms
 */
class FormConverterTask
	implements ConfirmDialogProvider, Runnable
{
	final Project project;
	private final FileEntry[] items;
	/**
	 * Copied from the dialog before run starts: generateCode also needs code generation enabled in
	 * the form project, forceConvert turns on layout tags, and convertSource deletes the old form
	 * after success.
	 */
	boolean generateCode;
	boolean forceConvert;
	boolean convertSource;
	
	/**
	 * Virtual files of the forms written so far, in conversion order, including forms whose later
	 * code generation failed.
	 */
	ArrayList<VirtualFile> convertedFiles;

	/**
	 * Filled lazily by ShowErrorsTask on the event thread and reused for later problem reports of
	 * this run.
	 */
	ToolWindow toolWindow;
	ProblemsTextPanel errorPanel;

	private long startTime;

	final ConvertFormAction action;

	FormConverterTask( ConvertFormAction action, final Project project, FileEntry[] items ) {
		this.action = action;
		this.convertedFiles = new ArrayList<VirtualFile>();
		this.project = project;
		this.items = items;
	}

	@Override
	public void run() {
		startTime = System.currentTimeMillis();
		// One set goes to every ConversionCheckTask of the run, so what is gathered for one form
		// carries over to the next.
		HashSet processedBeans = new HashSet();

		ProgressIndicator indicator = ProgressManager.getInstance().getProgressIndicator();
		indicator.setIndeterminate( true );

		for( final FileEntry item : items ) {
			final VirtualFile vformFile = ((VirtualFileNode)item).getVirtualFile();
			indicator.setText( "Convert " + item.getName() );

			FormProject context = IdeaUtil.getModelForFile( project, vformFile );
			ClassLoader loader = ProjectClassLoaders.getClassLoader( context );

			try {
				// create converter for the source form
				FormConverter converter = FormConversions.createConverter( item, context, loader );
				if( forceConvert && converter instanceof IntelliJFormLoader )
					((IntelliJFormLoader)converter).setUseLayoutTags( true );

				// Cancellation is checked between stages; returning ends the whole run and leaves
				// forms already written in place.
				if( indicator.isCanceled() )
					return;
				final FormModel model = converter.createModel();
				model.set_ClassLoader( loader );

				// The target form file comes from the converter, else from
				// FormFileUtils.getJfdFile on the source entry; the Java class file is then
				// located from the target.
				FileEntry beanItem = converter.fromSource( context );
				if( beanItem == null )
					beanItem = FormFileUtils.getJfdFile( item );
				final FileEntry formItem = beanItem;
				final FileEntry classItem = FormFileUtils.getJavaFile( formItem );

				// try to derive field modifiers from Java variable declarations
				if( converter instanceof IntelliJFormLoader ) {
					// PSI must be read under a read action; only IntelliJ form loaders take
					// modifiers from the class's field declarations.
					ApplicationManager.getApplication().runReadAction(
						new ApplyFieldModifiersTask( this, classItem, model ) );
				}

				// An existing target is replaced only after the user agrees and the file is made
				// writable; otherwise this form is skipped and the loop goes on.
				if( formItem.isFile() ) {
					String formName = formItem.getPath();

					// ask user before overwriting old form file if it already exists
					final BooleanHolder result = new BooleanHolder();
					waitForMinimumDelay();
					EventQueue.invokeAndWait(
						new OverwriteConfirmTask( this, result, formName, formItem ) );
					if( !result.value )
						continue;
				}

				// check
				if( indicator.isCanceled() )
					return;
				{
					final BooleanHolder result = new BooleanHolder();
					waitForMinimumDelay();
					EventQueue.invokeAndWait(
						new ConversionCheckTask( this, result, model, context, processedBeans ) );
					// Unlike a declined overwrite, a failed library check stops all remaining
					// forms.
					if( result.value )
						return;
				}

				// serialize model
				if( indicator.isCanceled() )
					return;
				// The model is serialized to memory before any file is opened; 20*1024 is only the
				// buffer's starting capacity.
				ByteArrayOutputStream out = new ByteArrayOutputStream( 20*1024 );
				FormSaver.save( model, out );

				// write serialized model to file
				if( indicator.isCanceled() )
					return;
				// The same holder serves the later commands too; a stored exception is rethrown
				// and lands in the catch below.
				final ObjectHolder error = new ObjectHolder();
				IdeaUtil.runCommand( project, new WriteFormTask( this, formItem, out, error ),
					"Convert to JFormDesigner form" );
				if( error.value != null )
					throw (Exception) error.value;
				// Recorded right after the write and before code generation, so a form whose code
				// generation fails still counts as converted.
				VirtualFile vfile = ((VirtualFileNode)formItem).getVirtualFile();
				convertedFiles.add( vfile );

				// generate form code
				if( indicator.isCanceled() )
					return;
				if( CodeGenOptions.isGenerateCode( context ) && generateCode ) {
					try {
						// The result is not used; a FormLoadException is swallowed and generation
						// goes ahead.
						DesignerRuntime.isValid();
					} catch( FormLoadException ex ) {
						// ignore
					}

					final FormCodeWriter gen = CodeGenerator2.createGenerator(
						new BeanInfoLoader( model.getClassLoader() ), context );
					IdeaUtil.runCommand( project, new GenerateCodeTask( this, converter, classItem, model, gen, error ),
						"Generate JFormDesigner form code" );
					if( error.value != null )
						throw (Exception) error.value;
				}

				// convert source file
				if( indicator.isCanceled() )
					return;
				// Deleting the old form comes last and runs only if writing and code generation
				// stored no error.
				if (this.convertSource) {
					IdeaUtil.runCommand(
						project, new FlushSourceTask( this, item, error ), "" +
						"Convert to JFormDesigner form" );
					if (error.value != null) {
						throw (Exception)error.value;
					}
				}

				if( indicator.isCanceled() )
					return;
			} catch( Exception ex ) {
				try {
					// A failure ends only this form: a modal dialog shows it on the event thread,
					// and a failure while showing it is ignored.
					waitForMinimumDelay();
					EventQueue.invokeAndWait( new ShowErrorTask2( this, item, ex ) );
				} catch( Exception ex2 ) {
					// ignore
				}
			}
		}
	}

	/**
	 * Sleeps until 550 ms have passed since run began; for example, at 200 ms elapsed it sleeps
	 * 350 ms, and at 600 ms it returns at once. An interrupt just ends the wait early.
	 */
	private void waitForMinimumDelay() {
		long delay = 550 - (System.currentTimeMillis() - startTime);
		if( delay <= 0 )
			return;

		try {
			Thread.sleep( delay );
		} catch( InterruptedException ex ) {
			// ignore
		}
	}

	/**
	 * Copies access, static and transient modifiers from the class's fields onto the form
	 * components of the same name, as the JavaCodeGenerator.variableModifiers auxiliary property;
	 * a missing file or class leaves the model unchanged.
	 */
	void applyFieldModifiers( FileEntry item, FormModel formModel ) {
		if( !item.isFile() )
			return;

		VirtualFile vfile = ((VirtualFileNode)item).getVirtualFile();
		PsiClass formClass = findFormClass( PsiManager.getInstance( project ).findFile( vfile ) );
		if( formClass == null )
			return;

		for( PsiField field : formClass.getFields() ) {
			FormComponent comp = formModel.getFormComponent( field.getName() );
			if( comp != null ) {
				int modifiers = 0;
				// Only one access modifier is taken, checked in the order private, protected,
				// public; package-private leaves the access bits at 0.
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

				// For example, private static gives PRIVATE|STATIC = 2|8 = 10 and is stored,
				// package-private gives 0 and is stored, and plain private gives 2 and is not
				// stored.
				if( modifiers != Modifier.PRIVATE ) {
					// modifiers different from private
					comp.auxiliary().setPropertyInt( "JavaCodeGenerator.variableModifiers", modifiers );
				}
			}
		}
	}

	/**
	 * Rewrites the form's Java class for generated code. It adds the root component's class to the
	 * extends list, deletes fields named after components outside the generated variables block,
	 * and removes the setup methods and the initializers that call them. It also makes sure a
	 * constructor exists and inserts initComponents() into constructors. GenerateCodeTask runs it
	 * in its command before code is written; PSI failures are collected rather than aborting, then
	 * reported together.
	 */
	final void updateSourceClass( FileEntry item, FormModel formModel ) {
		if( !item.isFile() )
			return;

		VirtualFile vfile = ((VirtualFileNode)item).getVirtualFile();
		PsiClass formClass = findFormClass( PsiManager.getInstance( project ).findFile( vfile ) );
		if( formClass == null )
			return;

		boolean hasChanges = false;
		ArrayList<ConversionProblem> errors = new ArrayList<ConversionProblem>();
		PsiElementFactory elementFactory = JavaPsiFacade.getInstance( project ).getElementFactory();

		FormComponent rootComp = formModel.getFormComponent( "this" );
		if( rootComp != null ) {
			// update base/super class
			try {
				// A rejected change is dropped without being recorded as a problem.
				formClass.getExtendsList().add(
					elementFactory.createReferenceElementByFQClassName(
						rootComp.getClassName(), formClass.getResolveScope() ) );
			} catch( IncorrectOperationException ex ) {
				// ignore
			}
		}

		// remove fields
		for( PsiField field : formClass.getFields() ) {
			if( formModel.getFormComponent( field.getName() ) == null )
				continue;

			if( field.getText().indexOf( "GEN-BEGIN:variables" ) < 0 ) {
				// existing field is not in generated variables block; delete it
				try {
					field.delete();
				} catch( IncorrectOperationException ex ) {
					errors.add( new ConversionProblem( ex.getMessage(), ex ) );
				}
				// Set even when delete threw, so the document is still processed below.
				hasChanges = true;
			}
		}

		// remove methods
		for( String methodName : new String[] { "$$$setupUI$$$", "$$$getRootComponent$$$" } ) {
			// Passing false limits the search to this class, not inherited methods.
			for( PsiMethod method : formClass.findMethodsByName( methodName, false ) ) {
				try {
					method.delete();
				} catch( IncorrectOperationException ex ) {
					errors.add( new ConversionProblem( ex.getMessage(), ex ) );
				}
				hasChanges = true;
			}
		}

		// remove initializers
		for( PsiClassInitializer initializer : formClass.getInitializers() ) {
			String text = initializer.getText();
			// Matched by text, so any initializer mentioning the setup method anywhere is removed.
			if( text != null && text.indexOf( "$$$setupUI$$$" ) >= 0 ) {
				try {
					initializer.delete();
				} catch( IncorrectOperationException ex ) {
					errors.add( new ConversionProblem( ex.getMessage(), ex ) );
				}
				hasChanges = true;
			}
		}

		PsiMethod[] constructors = formClass.getConstructors();
		if( constructors.length == 0 ) {
			// class does not contain constructor; add default constructor
			PsiMethod constructor = elementFactory.createConstructor();
			try {
				formClass.add( constructor );
				hasChanges = true;
			} catch( IncorrectOperationException ex ) {
				errors.add( new ConversionProblem( ex.getMessage(), ex ) );
			}

			// Re-read so the new constructor also gets the initComponents() call; if adding it
			// failed, the array stays empty and the loop does nothing.
			constructors = formClass.getConstructors();
		}

		// call initComponents() in all constructors that do not call this()
		for( PsiMethod constructor : constructors ) {
			try {
				PsiStatement callStat = elementFactory.createStatementFromText(
					"initComponents();", constructor );

				PsiCodeBlock body = constructor.getBody();
				PsiStatement[] body2 = body.getStatements();
				if( body2.length == 0 ) {
					// no statements in constructor; add statement
					body.add( callStat );
					hasChanges = true;
				} else {
					String name = getCallName( body2[0] );
					// A first statement calling this() leaves the constructor unchanged, since a
					// delegated-to constructor is handled in its own pass.
					if( !"this".equals( name ) ) {
						// constructor does not call other constructor via this()
						if( "super".equals( name ) ) {
							// constructor calls super(); add statement after super()
							body.addAfter( callStat, body2[0] );
						} else {
							// constructor does not call super(); add statement as first statement in constructor
							body.addBefore( callStat, body2[0] );
						}
						hasChanges = true;
					}
				}
			} catch( IncorrectOperationException ex ) {
				errors.add( new ConversionProblem( ex.getMessage(), ex ) );
			}
		}

		if( hasChanges ) {
			Document doc = FileDocumentManager.getInstance().getDocument( vfile );
			PsiDocumentManager psiDocMgr = PsiDocumentManager.getInstance( project );
			// Runs the operations postponed by the PSI edits and unblocks the document before the
			// generator writes into it.
			psiDocMgr.doPostponedOperationsAndUnblockDocument( doc );
		}

		// Queued with invokeLater through showErrors, so the problems appear after the current
		// command finishes.
		if( !errors.isEmpty() )
			showErrors( item, (ConversionProblem[]) errors.toArray( new ConversionProblem[errors.size()] ) );
	}

	/**
	 * Returns the top-level class named like the file without its extension (Dialog1.java gives
	 * Dialog1), else the first top-level class; non-Java files and files without classes give
	 * null.
	 */
	private PsiClass findFormClass( PsiFile psiFile ) {
		// get top level classes
		if( !(psiFile instanceof PsiJavaFile) )
			return null;
		PsiClass[] topLevelClasses = ((PsiJavaFile)psiFile).getClasses();
		if( topLevelClasses == null || topLevelClasses.length == 0 )
			return null;

		// get public class with same name as file
		String className = StringUtils.removeExtension( psiFile.getName() );
		for( PsiClass topLevelClass : topLevelClasses ) {
			if( className.equals( topLevelClass.getName() ) )
				return topLevelClass;
		}

		// fallback
		return topLevelClasses[ 0 ];
	}

	/**
	 * Walks statement, call, callee reference, then the first token, and returns that token's text
	 * only when it is a keyword; any other shape gives null, which matches neither this nor super.
	 */
	private String getCallName( PsiStatement stmt ) {
		if( !(stmt instanceof PsiExpressionStatement) ||
			!(stmt.getFirstChild() instanceof PsiMethodCallExpression) ||
			!(stmt.getFirstChild().getFirstChild() instanceof PsiReferenceExpression) ||
			!(stmt.getFirstChild().getFirstChild().getFirstChild() instanceof PsiKeyword) )
		  return null;

		return stmt.getFirstChild().getFirstChild().getFirstChild().getText();
	}

	private void showErrors( final FileEntry item, final ConversionProblem[] errors ) {
		EventQueue.invokeLater( new ShowErrorsTask( this, item, errors ) );
	}

	/**
	 * Depth-first search that returns the first ProblemsTextPanel found, or null.
	 */
	ProblemsTextPanel findErrorPanel( Container container ) {
		for( Component comp : container.getComponents() ) {
			if( comp instanceof ProblemsTextPanel ) {
				return (ProblemsTextPanel)comp;
			}
			if( comp instanceof Container ) {
				ProblemsTextPanel errorPanel = findErrorPanel( (Container)comp );
				if( errorPanel != null )
					return errorPanel;
			}
		}

		return null;
	}

	/**
	 * Shows a Yes/No/Cancel dialog and maps its exit codes to JOptionPane answers: Yes (exit code
	 * 10, default, mnemonic Y) gives YES_OPTION, No (11) gives NO_OPTION, and Cancel gives
	 * CANCEL_OPTION.
	 */
	@Override
	public int showConfirmDialog( Component parent, String title, JComponent panel ) {
		DialogBuilder builder = new DialogBuilder( project );
		builder.setTitle( title );
		builder.setCenterPanel( panel );

		CloseDialogAction action1 = new CloseDialogAction( "Yes", KeyEvent.VK_Y, 10 );
		action1.setDefault( true );
		builder.setActionDescriptors( new ActionDescriptor[] {
			action1,
			new CloseDialogAction( "No", KeyEvent.VK_N, 11 ),
			new CancelActionDescriptor()
		} );

		switch( builder.show() ) {
			case 10:
				return JOptionPane.YES_OPTION;

			case DialogWrapper.CANCEL_EXIT_CODE:
				return JOptionPane.CANCEL_OPTION;

			case 11:
				return JOptionPane.NO_OPTION;

			default:
				throw new IllegalStateException();
		}
	}
}

package com.garvodor;

import com.garvodor.model.FormModel;
import com.garvodor.runtime.FormSaver;
import com.garvodor.runtime.MultiException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.border.MatteBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.text.IRewriteTarget;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.actions.GlobalBuildAction;
import org.eclipse.ui.actions.WorkspaceModifyOperation;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;
import org.eclipse.ui.views.properties.IPropertySheetPage;

/**
 * SWT editor page that hosts the Swing form designer. The model file is read on the calling
 * thread, and the designer is built once the content pane is visible. Work that arrives early is
 * queued in pendingTasks while loading, or in deferredTasks while suspended.
 */
class FormEditorComposite
	extends Composite
	implements FormChangesListener, BatchRunner, FormWriteListener, PropertyChangeListener, ChangeListener
{
	private static final int defaultDividerLocation = 120;

	private final FormEditorPart editor;
	private IFile file;
	/**
	 * Disk timestamp taken at the last successful read, or when the user declined a reload. It is
	 * compared by inequality, so an older timestamp also counts as a change.
	 */
	private long fileTimestamp;

	private final SwingHostComposite contentPane;

	private DividedPanel splitPane;
	private DesignContext formDesigner;
	private ItemListOwner actions;
	private BindingsPanel treeSupport;
	private ErrorLog errorLogModel;
	private LookAndFeelComboBox paletteToolItem;
	private FormCloseHandler runAction;
	private AbstractModelAction generateAction;
	private boolean loading;
	/**
	 * Non-null only while loading and at least one task has been queued. It is created lazily by
	 * runWhenReady, then copied, nulled and drained once when loading ends.
	 */
	private ArrayList<Runnable> pendingTasks;
	private boolean firstFocus = true;

	private boolean suspended;
	/**
	 * Null when nothing is queued. It is filled by addDeferred and emptied only by flushDeferred,
	 * which runs after setSuspended(false).
	 */
	private ArrayList<Runnable> deferredTasks;

	/**
	 * savedBuffer and saveException never both hold a value: saveToBuffer sets one and clears the
	 * other. Reload and a successful save clear both.
	 */
	private ConvertibleByteArrayStream savedBuffer;
	private MultiException saveException;

	FormEditorComposite( Composite parent, FormEditorPart editor, IFile file ) {
		super( parent, SWT.NULL );

		this.editor = editor;
		this.file = file;

		setLayout( new FillLayout() );

		// create content pane before checkEnvironment(), which uses it
		contentPane = new SwingHostComposite( this );

		// check environment and initialize if ok
		if( !checkEnvironment() )
			return;
		initialize();
	}

	void setFile( final IFile file ) {
		// Captured before the field changes, so the project comparison below sees the previous
		// file.
		final IFile oldFile = this.file;
		this.file = file;

		SafeRunner2.runOnEventQueue( () -> {
			// Before the designer exists, nothing needs updating here, because initializeDesigner
			// reads this.file when it creates the context.
			if( formDesigner == null || isDisposed() )
				return; // ignore

			// set new file in model context
			formDesigner.getModelHandler().setFileNode( new EclipseResourceFile( file ) );

			// if file belongs to another project, set new project in model context
			if( !file.getProject().equals( oldFile.getProject() ) )
				formDesigner.getModelHandler().setDesignContext( AppContext.getInstance().getContext( file.getProject() ) );
		} );
	}

	private void initialize() {
		// load and show form model
		Callable<FormModel> loader = loadModel();
		if( loader != null )
			initializeDesigner( loader );
	}

	private Callable<FormModel> loadModel() {
		try {
			FormLoadOperation op = new FormLoadOperation( file );
			// Reads the file synchronously without a progress monitor. The returned task still has
			// to be called to produce the FormModel.
			op.run( null );
			// Recorded only after a successful read, so a failed load leaves the stored timestamp
			// unchanged.
			updateTimestamp();
			return op.getLoadTask();
		} catch( InvocationTargetException ex ) {
			// load or parse error
			showLoadError( ex.getCause().getMessage() );
			return null;
		} catch( InterruptedException ex ) {
			// not expected
			showLoadError( "Interrupted." );
			return null;
		}
	}

	void reload() {
		if( isDisposed() || formDesigner == null )
			return; // form not loaded yet
		if( !isFileChanged() )
			return; // avoid duplicate reloads

		// Read now, on the calling thread, rather than inside the event-queue task below.
		boolean generateOnReload = !PreferenceUtil.isCodeGenerationDisabled();

		// load model
		Callable<FormModel> loader;
		try {
			FormLoadOperation op = new FormLoadOperation( file );
			op.run( null );
			// Stored before the model is built, so a failure in loader.call() below still counts
			// this disk state as seen.
			updateTimestamp();
			loader = op.getLoadTask();
		} catch( InvocationTargetException ex ) {
			// load or parse error
			ErrorDialog.openError( getShell(), "Reload Failed", null, SafeRunner2.toErrorStatus( ex.getCause() ) );
			return;
		} catch( InterruptedException ex ) {
			// not expected
			MessageDialog.openError( getShell(), "Reload Failed", "Interrupted." );
			return;
		}

		// build UI in EDT thread to show loaded form
		SafeRunner2.runOnEventQueue( () -> {
			if( formDesigner == null || isDisposed() )
				return;

			DesignerContext2 context = formDesigner.getModelHandler();
			FormModel model;
			try {
				model = loader.call();
			} catch( Exception ex ) {
				// Error dialogs must open on the SWT display thread, not on the event queue.
				getDisplay().asyncExec( () -> {
					ErrorDialog.openError( getShell(), "Reload Failed", null, SafeRunner2.toErrorStatus( ex ) );
				} );
				return;
			}

			context.setModel( model );
			// The freshly loaded model matches the disk. The serialized buffer and error from the
			// old model are dropped so doSave cannot use them.
			context.setModified( false );
			savedBuffer = null;
			saveException = null;

			if( generateOnReload )
				generateCodeAsync( false, true );
		} );
	}

	void refreshDesigner() {
		if( isDisposed() || formDesigner == null )
			return; // form not loaded yet

		// run refresh (deferred if editor is suspended)
		runOrDefer( () -> {
			if( formDesigner == null || isDisposed() )
				return;

			formDesigner.refresh();
		} );
	}

	private void initializeDesigner( Callable<FormModel> loader ) {
		// While this is true, runWhenReady queues tasks. It is cleared only in the final EDT step
		// below, after the designer is fully built.
		loading = true;

		// set content pane when wrapped SWT composite is visible
		contentPane.runWhenVisible( () -> {
			// check whether disposed
			if( formDesigner != null || isDisposed() )
				return; // concurrent loading or disposed

			BeanInfoSetup.initialize();

			FormModel model;
			try {
				model = loader.call();
			} catch( Exception ex ) {
				// The designer stays null, so isReady() and the other null checks treat the form
				// as not loaded.
				contentPane.setContent( createErrorPanel( ex.getMessage() ) );
				return;
			}

			// get project
			FormProject project = AppContext.getInstance().getContext( file.getProject() );

			// create designer
			formDesigner = new DesignContext( project );
			formDesigner.setLookAndFeel( DesignerLookAndFeels.getSelectedLaf() );
			errorLogModel = new ErrorLog( formDesigner );

			formDesigner.setContext( new DesignerContext2( project, new EclipseResourceFile( file ), model ) );

			actions = new ItemListOwner( formDesigner );
			treeSupport = new BindingsPanel( formDesigner );

			// create tool bar
			FormToolBar toolBar = createToolBar();
			toolBar.setBorder( new EmptyBorderFactory( 2, 0, 2, 0 ) );

			// create north panel with toolbar and 1 pixel border at bottom
			JPanel northPanel = new JPanel( new BorderLayout() );
			northPanel.add( new OverflowPanel( toolBar ), BorderLayout.CENTER );
			Color compColor = UIManager.getColor( "controlShadow" );
			northPanel.setBorder( new MatteBorder( 0, 0, 1, 0, compColor ) );

			// create center split panel
			splitPane = new DividedPanel( false, true );
			splitPane.setFirstSize( UIScaler.scale2( defaultDividerLocation ) );
			splitPane.setFirstComponent( actions );
			splitPane.setMiddleComponent( formDesigner );

			// create south panel
			JComponent southPanel = DesignerRuntime.createPanel();
			southPanel.setBorder( new MatteBorder( 1, 0, 0, 0, compColor ) );

			// add content components
			JPanel panel = new JPanel( new BorderLayout() );
			panel.add( northPanel, BorderLayout.NORTH );
			panel.add( splitPane, BorderLayout.CENTER );
			panel.add( southPanel, BorderLayout.SOUTH );

			contentPane.setContent( panel );

			// Every listener registered here is removed again in dispose(). Keep the two lists in
			// step.
			formDesigner.addPropertyChangeListener( "selection", this );
			formDesigner.addPropertyChangeListener( "modified", this );
			errorLogModel.addPropertyChangeListener( "showErrorLog", this );
			DesignerLookAndFeels.addChangeListener( this );
			formDesigner.addFormChangesListener( this );
			formDesigner.getModelHandler().setBatchRunner( (BatchRunner) this );
			formDesigner.getModelHandler().setWriteListener( (FormWriteListener) this );

			// check whether disposed in UI thread
			if( isDisposed() )
				return;

			ComponentRegistry.getInstance().register( splitPane );

			ComponentRegistry.initialize();

			// run pending tasks in EDT
			SwingHostComposite.runOnEdt( () -> {
				// set loading to false
				loading = false;

				// update form mode in order to update enablement of actions
				editor.setFormMode( 897234673 );

				// run pending tasks
				if( pendingTasks != null ) {
					// Copied and nulled before running, so a task that queues more work does not
					// change the list being iterated.
					Runnable[] pending = pendingTasks.toArray( new Runnable[pendingTasks.size()] );
					pendingTasks = null;
					for( Runnable task : pending )
						task.run();
				}
			} );
		} );
	}

	private FormToolBar createToolBar() {
		Dimension separatorSize = new Dimension( 3, 1 );
		FormToolBar toolBar = new FormToolBar();

		UndoAction2 undoAction = new UndoAction2();
		RedoAction2 copyAction = new RedoAction2();

		// Uses the shared field instance, so the toolbar, the handlers and dispose() all refer to
		// the same run action.
		FormCloseHandler runAction = getRunAction();

		FormRefreshAction refreshAction = new FormRefreshAction();

		LocaleComboBox localeToolItem = new LocaleComboBox();

		ShowDesignAction showDesignAction = new ShowDesignAction();
		ChangeLocaleAction changeLocaleAction = new ChangeLocaleAction();
		LocaleChangeAction localeToolAction = new LocaleChangeAction();
		ExternalizeAction externalizeAction = new ExternalizeAction();
		ApplyAction applyAction = new ApplyAction();

		// disable accelerator keys
		undoAction.putValue( Action.ACCELERATOR_KEY, null );
		copyAction.putValue( Action.ACCELERATOR_KEY, null );
		runAction.putValue( Action.ACCELERATOR_KEY, null );
		refreshAction.putValue( Action.ACCELERATOR_KEY, null );
		showDesignAction.putValue( Action.ACCELERATOR_KEY, null );

		// set designer for actions
		undoAction.setDesigner( formDesigner );
		copyAction.setDesigner( formDesigner );
		runAction.setDesigner( formDesigner );
		refreshAction.setDesigner( formDesigner );
		localeToolItem.setFormModel( formDesigner );
		showDesignAction.setDesigner( formDesigner );
		changeLocaleAction.setDesigner( formDesigner );
		localeToolAction.setDesigner( formDesigner );
		externalizeAction.setDesigner( formDesigner );
		applyAction.setDesigner( formDesigner );

		// add tool items
		toolBar.add( actions.getPaletteAction() );

		toolBar.addSeparator();
		toolBar.add( undoAction );
		toolBar.add( copyAction );

		toolBar.addSeparator();
		toolBar.add( runAction );

		toolBar.addSeparator( separatorSize );
		// paletteToolItem is created only here. It stays null otherwise, which dispose() checks.
		if( DesignerLookAndFeels.isExtraLafsEnabled() &&
			NodeFactory.isSwingToolkit( formDesigner.getFormToolkit() ) )
		{
			paletteToolItem = new LookAndFeelComboBox();
			toolBar.add( paletteToolItem );

			toolBar.addSeparator( separatorSize );
		}
		toolBar.add( refreshAction );

		// create actions related to localizations
		if( formDesigner.getFormToolkit().supportsStrings() ) {
			toolBar.addSeparator( separatorSize );

			toolBar.add( localeToolItem );

			toolBar.addSeparator( separatorSize );

			ActionGroup localeActions = new ActionGroup( new Action[] {
				showDesignAction, changeLocaleAction, localeToolAction,
				externalizeAction, applyAction
					} );
			localeActions.setDefaultAction( showDesignAction );
			toolBar.add( localeActions );
		}

		if( formDesigner.getFormToolkit().supportsBindings() )
			toolBar.add( new RunAction2( this ) );

		generateAction = new GenerateCodeAction( this );
		generateAction.setDesigner( formDesigner );

		toolBar.addSeparator();
		toolBar.add( generateAction );

		// add action handlers
		getDisplay().asyncExec( () -> {
			if( isDisposed() )
				return;

			editor.addActionHandler(
					"com.garvodor.eclipse.PaletteManagerAction", actions.getPaletteAction() );
			editor.addActionHandler(
					"com.garvodor.eclipse.RunAction", runAction );
			editor.addActionHandler(
					"com.garvodor.eclipse.RunCloseAllAction", runAction.getCloseAllAction() );
			editor.addActionHandler(
					"com.garvodor.eclipse.RunAutoCloseAction", runAction.getAutoCloseAction() );
			editor.addActionHandler(
					"com.garvodor.eclipse.RefreshAction", refreshAction );
			editor.addActionHandler(
					"com.garvodor.eclipse.LocalizeAction", showDesignAction );
			editor.addActionHandler(
					"com.garvodor.eclipse.NewLocaleAction", changeLocaleAction );
			editor.addActionHandler(
					"com.garvodor.eclipse.DeleteLocaleAction", localeToolAction );
			editor.addActionHandler(
					"com.garvodor.eclipse.ExternalizeAction", externalizeAction );
			editor.addActionHandler(
					"com.garvodor.eclipse.InternalizeAction", applyAction );
			editor.addActionHandler(
					"com.garvodor.eclipse.GenerateAction", generateAction );
		} );

		return toolBar;
	}

	@Override
	public void dispose() {
		// Removes the runtime listener that showErrorMessage or showStatusPanel may have added.
		DesignerRuntime.removeChangeListener( this );

		// release designer in event queue thread
		SafeRunner2.runOnEventQueue( () -> {
			if( formDesigner == null )
				return; // not loaded yet

			if( splitPane != null )
				ComponentRegistry.getInstance().unregister( splitPane );

			formDesigner.removePropertyChangeListener( "selection", this );
			formDesigner.removePropertyChangeListener( "modified", this );
			if( errorLogModel != null )
				errorLogModel.removePropertyChangeListener( "showErrorLog", this );

			formDesigner.getModelHandler().setWriteListener( (FormWriteListener) null );
			formDesigner.getModelHandler().setBatchRunner( (BatchRunner) null );
			formDesigner.removeFormChangesListener( this );

			DesignerLookAndFeels.removeChangeListener( this );
			if( paletteToolItem != null )
				paletteToolItem.dispose();
			if( runAction != null ) {
				runAction.dispose();
				runAction = null;
			}
			if( generateAction != null ) {
				generateAction.dispose();
				generateAction = null;
			}
			formDesigner.dispose();
			formDesigner.getModelHandler().dispose();
			actions.dispose();
			treeSupport.dispose();

			// Nulling these turns queued lambdas that check formDesigner == null into no-ops.
			splitPane = null;
			formDesigner = null;
			actions = null;
			treeSupport = null;
			errorLogModel = null;
		} );

		// dispose SWT controls
		super.dispose();
	}

	@Override
	public boolean setFocus() {
		// SWT focus is set at once. Swing focus and the first-time opening of the outline and
		// property views wait until the designer is ready.
		boolean focused = super.setFocus();

		// focus designer
		Runnable task = () -> {
			if( formDesigner == null || isDisposed() )
				return;
			SwingHostComposite.scheduleFocus( formDesigner );

			// show outline views on first focus
			if( firstFocus ) {
				firstFocus = false;
				showOutlineViews();
			}
		};
		runWhenReady( () -> SwingHostComposite.runOnDisplay( task ) );

		return focused;
	}

	void showOutlineViews() {
		if( isDisposed() )
			return;

		// run in UI thread and after current event cycle
		getDisplay().asyncExec( () -> {
			if( isDisposed() )
				return;
			try {
				IWorkbenchPage page = editor.getSite().getPage();
				page.showView( "org.eclipse.ui.views.ContentOutline", null, IWorkbenchPage.VIEW_VISIBLE );
				page.showView( "org.eclipse.ui.views.PropertySheet", null, IWorkbenchPage.VIEW_VISIBLE );
			} catch( PartInitException ex ) {
				// ignore
			}
		} );
	}

	void showBindingsView() {
		showView2( "com.garvodor.eclipse.BindingsView", true );
	}

	private void showErrorLogView() {
		showView2( "com.garvodor.eclipse.ErrorLogView", false );
	}

	private void showView2( final String id, final boolean activate ) {
		if( isDisposed() )
			return;

		// run in UI thread and after current event cycle
		getDisplay().asyncExec( () -> {
			if( isDisposed() )
				return;

			try {
				editor.getSite().getPage().showView( id, null,
					activate ? IWorkbenchPage.VIEW_ACTIVATE : IWorkbenchPage.VIEW_VISIBLE );
			} catch( PartInitException ex ) {
				// ignore
			}
		} );
	}

	void hidePropertySheet() {
		hideView( "org.eclipse.ui.views.PropertySheet" );
	}

	private void hideView( final String id ) {
		if( isDisposed() )
			return;

		// run in UI thread and after current event cycle
		getDisplay().asyncExec( () -> {
			if( isDisposed() )
				return;

			IWorkbenchPage page = editor.getSite().getPage();
			IViewPart view = page.findView( id );
			if( view != null )
				page.hideView( view );
		} );
	}

	public DesignContext getFormDesigner() {
		return formDesigner;
	}

	public BindingsPanel getTreeSupport() {
		return treeSupport;
	}

	public ErrorLog getErrorLogModel() {
		return errorLogModel;
	}

	FormCloseHandler getRunAction() {
		if( runAction == null )
			runAction = new FormCloseHandler();
		return runAction;
	}

	boolean isDirty() {
		// An editor whose designer was never built is never dirty.
		return formDesigner != null ? formDesigner.isModified() : false;
	}

	void doSave( IProgressMonitor monitor ) {
		if( formDesigner == null )
			return; // cannot save when designer is not initialized

		// Set by saveToBuffer when the model could not be serialized. Saving is refused until a
		// later change serializes cleanly.
		if( saveException != null ) {
			// model is invalid -> show error message again
			formDesigner.showErrors( saveException );

			ErrorDialog.openError( getShell(), "Save Failed",
				MessageFormat.format( "Failed to save \"{0}\".\n\nTake a look at the JFormDesigner Error Log for details.", file.getFullPath() ),
				SafeRunner2.toErrorStatus( saveException ) );
			return;
		}

		// make file writable
		Shell shell = editor.getSite().getShell();
		// Stops if the workspace does not make the form file writable, for example a read-only or
		// checked-out file.
		if( !SafeRunner2.validateEditFile( file.getWorkspace(), file, shell ) )
			return;

		// save form
		WorkspaceModifyOperation save = new SaveTask( this, file, formDesigner, savedBuffer, shell );
		try {
			save.run( monitor );
			// Cleared only on success. After a failure the buffer is kept for the next attempt.
			savedBuffer = null;
			saveException = null;
		} catch( InvocationTargetException ex ) {
			ErrorDialog.openError( getShell(), "Save Failed", null, SafeRunner2.toErrorStatus( ex.getCause() ) );
		} catch( InterruptedException ex ) {
			// not expected
		}

		// generate code
		generateCode( monitor, true, false );
	}

	private void saveToBuffer() {
		// initial buffer size: size of previous buffer plus some space for changes
		int bufferSize = (savedBuffer != null)
			? savedBuffer.size() + 1024
			: 20 * 1024;
		ConvertibleByteArrayStream baos = new ConvertibleByteArrayStream( bufferSize );

		try {
			FormSaver.save( formDesigner.getModel(), baos );
			savedBuffer = baos;
			saveException = null;
		} catch( MultiException ex ) {
			savedBuffer = null;
			saveException = ex;
		}
	}

	void generateCodeAsync( final boolean save, final boolean requireEditor ) {
		// Waits while the editor is suspended, then runs on the SWT display thread after the
		// current event.
		runOrDefer( () -> {
			// run in UI thread and after current event cycle
			getDisplay().asyncExec( () -> {
				if( isDisposed() )
					return;
				generateCode( null, save, requireEditor );
			} );
		} );
	}

	void generateCode( IProgressMonitor monitor, boolean save, boolean requireEditor ) {
		if( formDesigner == null )
			return;

		// check whether to generate code for the editor
		if( !CodeGenOptions.isGenerateCodeFor( formDesigner ) )
			return;

		// get Java file
		IFile javaFile = SafeRunner2.getJavaFile( file );

		// get Java editor and check whether it is open
		IEditorPart editorPart = editor.getSite().getPage().findEditor( new FileEditorInput( javaFile ) );
		// True whenever an editor for the Java file is found open on the page.
		boolean javaEditorOpenAndActive = (editorPart != null);
		// Automatic generation after edits or reloads touches the Java file only when its editor
		// is open.
		if( requireEditor && !javaEditorOpenAndActive )
			return;

		// make java file writable
		Shell shell = editor.getSite().getShell();
		if( !SafeRunner2.validateEditFile( file.getWorkspace(), javaFile, shell ) )
			return;

		// if the Java editor is open, then aggregate undo
		IRewriteTarget rewriteTarget = (editorPart != null)
			? (IRewriteTarget) editorPart.getAdapter( IRewriteTarget.class )
			: null;
		// beginCompoundChange is paired with endCompoundChange in the completion callback, so the
		// whole generation is undone as one step in the Java editor.
		if( rewriteTarget != null )
			rewriteTarget.beginCompoundChange();

		// generate code for form model in Java file;
		// the callback runs at end of code generation
		CodeGenerationOperation codeGen = new CodeGenerationOperation( javaFile, formDesigner, javaEditorOpenAndActive,
			(error) -> {
				// end aggregation of undo
				if( rewriteTarget != null )
					rewriteTarget.endCompoundChange();

				// save Java editor
				if( save && javaEditorOpenAndActive )
					editor.getSite().getPage().saveEditor( editorPart, false );

				if( editorPart != null )
					FoldAnnotationUpdater.updateEditor( editorPart );

				if( error != null ) {
					getDisplay().asyncExec( () -> {
						// When a CodeGenerationException wraps a cause, the cause is shown
						// instead.
						Throwable cause = (error instanceof CodeGenerationException && error.getCause() != null)
							? error.getCause()
							: error;
						ErrorDialog.openError( getShell(), "JFormDesigner Code Generation Failed", null, SafeRunner2.toErrorStatus( cause ) );
					} );
				}
			}, monitor );
		codeGen.start();
	}

	void updateTimestamp() {
		fileTimestamp = getFileTimestamp();
	}

	private long getFileTimestamp() {
		IPath location = file.getLocation();
		// getLocation() is null for resources outside the local file system; the workspace path is
		// then used as a file path.
		File f = (location != null) ? location.toFile() : file.getFullPath().toFile();

		return (f != null)
			? f.lastModified()
			: file.getLocalTimeStamp();
	}

	private boolean isFileChanged() {
		// Any difference counts, including a timestamp that moved backwards.
		return getFileTimestamp() != fileTimestamp;
	}

	void checkFileChanged() {
		// refresh designer
		refreshDesigner();

		// check whether file has been changed
		if( !isFileChanged() )
			return;

		// ask whether to reload file (asynchronously in UI thread)
		getDisplay().asyncExec( () -> {
			// check whether editor is disposed or not linked to a designer
			if( isDisposed() || formDesigner == null )
				return; // ignore event

			// check whether file has been changed
			if( !isFileChanged() )
				return;

			String message = isDirty()
				? "Form \"{0}\" has been changed in memory and on the file system. Do you want to load the changed file and loose in-memory changes?"
				: "Form \"{0}\" has been changed on the file system. Do you want to load the changes?";
			if( MessageDialog.openQuestion( editor.getSite().getShell(), "File Changed",
				MessageFormat.format( message, file.getName() ) ) )
			{
				// reload form
				reload();
			} else {
				// did not reload - remember current timestamp
				updateTimestamp();
			}
		} );
	}

	<T> T getAdapter( Class<T> adapter, FormEditorPart multiPage ) {
		if( adapter == IContentOutlinePage.class )
			return adapter.cast( new FormOutlinePage( multiPage ) );

		if( adapter == IPropertySheetPage.class )
			return adapter.cast( new FormPropertyPage( multiPage ) );

		return null;
	}

	void runWhenReady( Runnable run ) {
		// Must be called on the SWT display thread.
		assert getDisplay().getThread() == Thread.currentThread();

		// Runs immediately once loading is over, even if the designer failed to load. isReady()
		// also checks the designer.
		if( !loading )
			run.run();
		else if( pendingTasks != null )
			pendingTasks.add( run );
		else {
			pendingTasks = new ArrayList<>();
			pendingTasks.add( run );
		}
	}

	boolean isReady() {
		return (formDesigner != null && !loading);
	}

	boolean isSuspended() {
		return suspended;
	}

	void setSuspended( boolean suspended ) {
		this.suspended = suspended;

		// run deferred tasks when no longer suspended
		if( !suspended )
			flushDeferred();
	}

	private void flushDeferred() {
		SwingHostComposite.runOnDisplay( () -> {
			if( isDisposed() )
				return;

			if( deferredTasks == null )
				return; // no deferred tasks

			// check whether suspended again
			if( suspended )
				return;

			// run deferred tasks
			ArrayList<Runnable> oldRunnables = deferredTasks;
			deferredTasks = null;
			for( Runnable runnable : oldRunnables )
				runnable.run();
		} );
	}

	private void scheduleDeferred( Runnable runnable) {
		// addDeferred asserts the event dispatch thread, so the add goes through runOnDisplay.
		SwingHostComposite.runOnDisplay( () -> addDeferred( runnable ) );
	}

	private void addDeferred( Runnable runnable ) {
		assert EventQueue.isDispatchThread();

		if( deferredTasks == null )
			deferredTasks = new ArrayList<>();
		deferredTasks.add( runnable );
	}

	// runs the task now, or later if the editor is suspended
	private void runOrDefer( Runnable runnable ) {
		SwingHostComposite.runOnDisplay( () -> {
			if( suspended )
				addDeferred( runnable ); // run when no longer suspended
			else
				runnable.run(); // run now
		} );
	}

	//---- environment check and messages -------------------------------------

	private boolean checkEnvironment() {
		String reason = null;
		try {
			if( DesignerRuntime.isValid() ) {
				// Single-element arrays act as out-parameters filled by validate().
				String[] nameHolder = { null };
				boolean[] expiredHolder = { false };
				if( DesignerRuntime.validate( nameHolder, expiredHolder ) ) {
					if( DesignerRuntime.isWithinLimit( nameHolder ) )
						return true;

					showStatusPanel( true, nameHolder[0], false );
					return false;
				}

				// error validating runtime
				showStatusPanel( false, nameHolder[0], expiredHolder[0] );
				return false;
			}
		} catch( FormLoadException ex ) {
			reason = ex.getMessage();
		}

		// runtime not valid -> show error message
		showErrorMessage( reason );
		return false;
	}

	private void showErrorMessage( final String reason ) {
		contentPane.runWhenVisible( () -> {
			if( isDisposed() )
				return; // file editor is closed already

			JComponent comp = DesignerRuntime.createLabel( reason );
			contentPane.setContent( comp );

			// register to be notified when the runtime changes
			DesignerRuntime.addChangeListener( this );
		} );
	}

	private void showStatusPanel( final boolean maxFormsExceeded, final String name, final boolean expired ) {
		contentPane.runWhenVisible( () -> {
			if( isDisposed() )
				return; // file editor is closed already

			JComponent comp = DesignerRuntime.createPanelFor( maxFormsExceeded, name, expired );
			contentPane.setContent( comp );

			// register to be notified when the runtime changes
			DesignerRuntime.addChangeListener( this );
		} );
	}

	private void showLoadError( final String reason ) {
		contentPane.runWhenVisible( () -> {
			if( isDisposed() )
				return; // file editor is closed already

			contentPane.setContent( createErrorPanel( reason ) );
		} );
	}

	private JComponent createErrorPanel( String reason ) {
		JPanel panel = new JPanel( new BorderLayout() );
		panel.add( new WrappingLabel( reason ) );
		return panel;
	}

	private void reinitialize() {
		if( isDisposed() )
			return;

		// run in UI thread and after current event cycle
		getDisplay().asyncExec( () -> {
			if( isDisposed() )
				return;

			// recreate the UI
			initialize();
		} );
	}

	//---- interface ChangeListener --------------------------------------------

	@Override
	public void stateChanged( ChangeEvent e ) {
		Object src = e.getSource();
		// The look-and-feel listener is added only after the designer and the run action exist,
		// and it is removed in dispose().
		if( src instanceof DesignerLookAndFeels ) {
			LookAndFeel selectedLaf = DesignerLookAndFeels.getSelectedLaf();
			formDesigner.setLookAndFeel( selectedLaf );
			runAction.setLookAndFeel( selectedLaf );
		} else if( src instanceof DesignerRuntime ) {
			// unregister from DesignerRuntime
			DesignerRuntime.removeChangeListener( this );

			// reinitialize
			reinitialize();
		}
	}

	//---- interface PropertyChangeListener ------------------------------------

	@Override
	public void propertyChange( PropertyChangeEvent e ) {
		String propertyName = e.getPropertyName();

		// A null property name means an unspecified set of properties changed. That case is
		// ignored.
		if( propertyName == null )
			return;
		if( isDisposed() )
			return;

		switch( propertyName ) {
			case "selection":
				// update form mode in UI thread asynchronously
				getDisplay().asyncExec( () -> {
					if( isDisposed() )
						return;
					editor.setFormMode( 897234672 );
				} );
				break;

			case "modified":
				// update form mode in UI thread asynchronously
				getDisplay().asyncExec( () -> {
					if( isDisposed() )
						return;
					editor.setFormMode( 257 );
				} );
				break;

			case "showErrorLog":
				showErrorLogView();
				break;
		}
	}

	//---- interface FormChangesListener ---------------------------------------

	@Override
	public void onChanges2( FormChangeEvent[] events ) {
		if( isDisposed() )
			return;

		// Serializes after every model change, keeping savedBuffer or saveException current for
		// doSave.
		saveToBuffer();
		generateCodeAsync( false, true );
	}

	//---- interface BatchRunner -----------------------------------------------

	@Override
	public void runAll( final FormChangeEvent[] events, final Runnable runnable ) {
		if( isDisposed() )
			return;

		SwingHostComposite.runOnEdt( () -> {
			if( isDisposed() )
				return;

			// start an incremental build unless a manual build is already running
			if( Job.getJobManager().find( ResourcesPlugin.FAMILY_MANUAL_BUILD ).length == 0 ) {
				new GlobalBuildAction( editor.getSite().getWorkbenchWindow(), IncrementalProjectBuilder.INCREMENTAL_BUILD ).run();
			}

			// schedule task as deferred task
			scheduleDeferred( () -> runnable.run() );
		} );
	}

	//---- interface FormWriteListener -----------------------------------------

	@Override
	public boolean checkWritable( DesignerContext2 context ) {
		// make the form file and, if code is generated, the Java file writable
		IFile javaFile = CodeGenOptions.isGenerateCodeForNode( context )
			? SafeRunner2.getJavaFile( file )
			: null;

		// Both files are validated in one call, so a single prompt covers them.
		IFile[] files = (javaFile != null)
			? new IFile[] { file, javaFile }
			: new IFile[] { file };

		return SafeRunner2.validateEditFiles( file.getWorkspace(), files, editor.getSite().getShell() );
	}
}

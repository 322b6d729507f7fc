/*
 * Hosts a form-editing composite inside an Eclipse editor part for a form file in a workspace
 * project, and keeps it in step with workspace and workbench events. init registers the site,
 * input and selection provider. createPartControl then builds either the composite or an
 * explanatory label, registers the resource, part and window listeners, activates the editor
 * context and activates the handlers; dispose removes those listeners again. Most FormEditorPart
 * queries delegate to the composite and return null or false when there is none. Resource events
 * reload the form on external edits when there are no unsaved changes, follow moves, close the
 * editor when the file or its project goes away, and suspend the composite during builds.
 */
package com.garvodor;

import com.garvodor.model.FormSelectable;

import java.util.Map;

import javax.swing.Action;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.IAction;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IPartListener2;
import org.eclipse.ui.IWindowListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.contexts.IContextService;
import org.eclipse.ui.part.EditorPart;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.ui.services.IServiceLocator;

/**
 * Abstract base class for JFormDesigner editors.
 */
public abstract class AbstractFormDesignerEditor
	extends EditorPart
	implements FormEditorPart, IResourceChangeListener, IPartListener2, IWindowListener
{
	public static final String EDITOR_ID = "com.garvodor.eclipse.JFormDesignerEditor";
	public static final String EDITOR_SCOPE_ID = "com.garvodor.eclipse.JFormDesignerEditorScope";

	/**
	 * Stays null when the input is not a project file or the same form is already open in another
	 * editor, which is why every delegating method checks it first.
	 */
	private FormEditorComposite editorComponent;
	/**
	 * Registered with the site in init and filled with the designer's selection in setFormMode, so
	 * other workbench parts see the selected form components.
	 */
	private final SelectionProvider selectionProvider = new SelectionProvider( null );
	private final Map<String, ActionHandler> handlers = BindingsActions.newHandlerMap();

	/**
	 * Set at the very start of dispose, so isEditorDisposed already reports true while teardown
	 * runs.
	 */
	private boolean disposed;
	/**
	 * Records whether the most recently activated part was an editor; partActivated reads it
	 * before overwriting it.
	 */
	private boolean wasEditorActive;

	@Override
	public void init( IEditorSite site, IEditorInput input ) {
		setSite( site );
		setInput( input );
		site.setSelectionProvider( selectionProvider );

		setPartName( input.getName() );
	}

	@Override
	public void createPartControl( Composite parent ) {
		// Picks one of three outcomes: a label for non-project input, a label for a duplicate
		// open, or the real composite bound to the file.
		if( !(getEditorInput() instanceof IFileEditorInput) )
			new Label( parent, SWT.WRAP ).setText( "Can not open form because it is not in a project." );
		else if( isOpenInAnotherEditor() )
			new Label( parent, SWT.WRAP ).setText( "Form already open in another editor." );
		else
			editorComponent = new FormEditorComposite( parent, this, getEditorFile() );

		// Clipboard handlers and all listeners below are installed even when only a label is
		// shown, so dispose can unregister them unconditionally.
		ClipboardActions.installGlobalHandlers( getEditorSite().getActionBars() );

		// The mask covers exactly the five event types that resourceChanged distinguishes.
		ResourcesPlugin.getWorkspace().addResourceChangeListener( this,
			IResourceChangeEvent.POST_CHANGE |
			IResourceChangeEvent.PRE_CLOSE |
			IResourceChangeEvent.PRE_DELETE |
			IResourceChangeEvent.PRE_BUILD |
			IResourceChangeEvent.POST_BUILD );
		getSite().getPage().addPartListener( this );
		PlatformUI.getWorkbench().addWindowListener( this );

		IContextService cxService = getSite().getService( IContextService.class );
		cxService.activateContext( EDITOR_SCOPE_ID );

		// add handler listeners
		for( ActionHandler handler : handlers.values() ) {
			// A change in any handler's enabled state fires PROP_DIRTY so the workbench re-queries
			// this editor's state.
			handler.addHandlerListener( e -> {
				if( e.isEnabledChanged() )
					firePropertyChange( PROP_DIRTY );
			} );
		}

		initServices( getSite() );
	}

	/**
	 * Returns true only if another instantiated editor with EDITOR_ID has an equal input;
	 * getEditor(false) does not restore unrestored editors, and references whose input fails with
	 * PartInitException are skipped.
	 */
	private boolean isOpenInAnotherEditor() {
		IEditorInput input = getEditorInput();

		for( IEditorReference ref : getSite().getPage().getEditorReferences() ) {
			if( !EDITOR_ID.equals( ref.getId() ) )
				continue;

			try {
				if( !StringUtils2.safeEquals( input, ref.getEditorInput() ) )
					continue;

				IEditorPart editor = ref.getEditor( false );
				if( editor != null && editor != this )
					return true;
			} catch( PartInitException ex ) {
				// ignore
			}
		}
		return false;

	}

	@Override
	public void dispose() {
		// Handlers are disposed before the listeners are removed and the composite is torn down,
		// and super.dispose runs last.
		disposed = true;

		BindingsActions.disposeHandlers( handlers );

		PlatformUI.getWorkbench().removeWindowListener( this );
		getSite().getPage().removePartListener( this );
		ResourcesPlugin.getWorkspace().removeResourceChangeListener( this );
		if( editorComponent != null )
			editorComponent.dispose();

		super.dispose();
	}

	@Override
	public void setFocus() {
		if( editorComponent != null )
			editorComponent.setFocus();
	}

	@Override
	public boolean isDirty() {
		return (editorComponent != null) ? editorComponent.isDirty() : false;
	}

	@Override
	public void doSave( IProgressMonitor monitor ) {
		if( editorComponent != null )
			editorComponent.doSave( monitor );
	}

	@Override
	public void doSaveAs() {
		// not used
	}

	@Override
	public boolean isSaveAsAllowed() {
		// not used
		return false;
	}

	/**
	 * Returns null for any input that is not file-backed, which resourceChanged and partOpened use
	 * to ignore such editors.
	 */
	private IFile getEditorFile() {
		IEditorInput input = getEditorInput();
		if( !(input instanceof IFileEditorInput) )
			return null;
		return ((IFileEditorInput) input).getFile();
	}

	/**
	 * Runs asynchronously after a move. The old file is read before setInput replaces the input;
	 * the composite is re-pointed to the new file and PROP_INPUT is fired in every case.
	 */
	private void reopenFile( IFile file ) {
		IFile oldFile = getEditorFile();
		setInput( new FileEditorInput( file ) );
		setPartName( file.getName() );

		if( editorComponent != null )
			editorComponent.setFile( file );

		if( file.getName().equals( oldFile.getName() ) )
			firePropertyChange( IWorkbenchPart.PROP_TITLE );

		firePropertyChange( IEditorPart.PROP_INPUT );
	}

	@Override
	public IFile getFormFile() {
		return getEditorFile();
	}

	@Override
	public DesignContext getFormModel() {
		return (editorComponent != null) ? editorComponent.getFormDesigner() : null;
	}

	@Override
	public BindingsPanel getFormSelection() {
		return (editorComponent != null) ? editorComponent.getTreeSupport() : null;
	}

	@Override
	public ErrorLog getStatusModel() {
		return (editorComponent != null) ? editorComponent.getErrorLogModel() : null;
	}

	@Override
	public Action getSaveAction() {
		return (editorComponent != null) ? editorComponent.getRunAction() : null;
	}

	/**
	 * Refreshes only while this is the page's active editor; it is also invoked after each build.
	 */
	@Override
	public void refresh() {
		if( editorComponent != null && getSite().getPage().getActiveEditor() == this )
			editorComponent.refreshDesigner();
	}

	@Override
	public void setSaveEnabled( boolean enabled, final boolean state ) {
		if( editorComponent == null )
			return;

		// The work is deferred until the composite is ready, and the composite is re-checked
		// inside because it may have been disposed by the time the runnable executes.
		editorComponent.runWhenReady( () -> {
			if( editorComponent != null && !editorComponent.isDisposed() )
				editorComponent.generateCode( null, enabled, state );
		} );
	}

	@Override
	public void setFormMode( int mode ) {
		// Only this one mode value copies the designer's current selection, or an empty array when
		// there is no designer, into the selection provider; every mode value is then fired as a
		// property-change id.
		if( mode == 897234672 ) {
			// synchronize selection with designer
			DesignContext designer = getFormModel();
			selectionProvider.setSelectedComponents( (designer != null)
				? designer.getSelectedComponents()
				: new FormSelectable[0] );
		}

		firePropertyChange( mode );
	}

	@Override
	public void runInContext( Runnable runnable ) {
		if( editorComponent == null )
			return;

		editorComponent.runWhenReady( runnable );
	}

	@Override
	public boolean isEditorReady() {
		return editorComponent != null && editorComponent.isReady();
	}

	@Override
	public boolean isEditorDisposed() {
		return disposed;
	}

	@Override
	public void addActionHandler( String id, Action action ) {
		// Swing actions are wrapped in ActionContribution so they go through the same path as
		// workbench IActions.
		addEditorAction( id, new ActionContribution( action ) );
	}

	@Override
	public void addEditorAction( String id, IAction action ) {
		// Only ids already present in the handler map are accepted; an unknown id is silently
		// ignored.
		ActionHandler handler = handlers.get( id );
		if( handler != null )
			handler.setAction( action );
	}

	@Override
	public void initServices( IServiceLocator serviceLocator ) {
		BindingsActions.activateHandlers( serviceLocator, handlers );
	}

	@Override
	public void setResources( Map<String, DelegatingHandler> resources ) {
		BindingsActions.setHandlers( resources, handlers );
	}

	@Override
	@SuppressWarnings( "unchecked" )
	public <T> T getAdapter( Class<T> adapter ) {
		if( editorComponent != null ) {
			// Adapters from the composite take precedence; EditorPart's adapters are used only
			// when the composite has none.
			T adapterObject = (T) editorComponent.getAdapter( adapter, this );
			if( adapterObject != null )
				return adapterObject;
		}

		return super.getAdapter( adapter );
	}

	//----  IResourceChangeListener  -------------------------------------------------

	@Override
	public void resourceChanged( IResourceChangeEvent e ) {
		// Editors without a file-backed input react to no resource events at all.
		IFile file = getEditorFile();
		if( file == null )
			return;

		int type = e.getType();

		if( type == IResourceChangeEvent.POST_CHANGE ) {
			IResourceDelta delta = e.getDelta();
			if( delta != null )
				delta = delta.findMember( file.getFullPath() );
			if( delta == null )
				return;

			if( delta.getKind() == IResourceDelta.CHANGED ) {
				if( (delta.getFlags() & IResourceDelta.CONTENT) != 0 ) {
					// reload editor content if not modified
					Display.getDefault().asyncExec( () -> {
						if( editorComponent != null && !editorComponent.isDirty() )
							editorComponent.reload();
					} );
				}
			} else if( delta.getKind() == IResourceDelta.REMOVED ) {
				// A removal with MOVED_TO is treated as a rename or move and reopens the
				// destination file; any other removal closes the editor.
				if( (delta.getFlags() & IResourceDelta.MOVED_TO) != 0 ) {
					// reopen editor for moved file
					IPath path = delta.getMovedToPath();
					IFile destFile = ResourcesPlugin.getWorkspace().getRoot().getFile( path );

					Display.getDefault().asyncExec( () -> reopenFile( destFile ) );
				} else {
					// close editor for deleted file
					closeEditorAsync();
				}
			}
		} else if( type == IResourceChangeEvent.PRE_CLOSE || type == IResourceChangeEvent.PRE_DELETE )
		{
			// Only closing or deleting this file's own project closes the editor.
			if( e.getResource().equals( file.getProject() ) ) {
				// close editor for deleted/closed project
				closeEditorAsync();
			}
		} else if( type == IResourceChangeEvent.PRE_BUILD ) {
			// The composite is suspended from PRE_BUILD until POST_BUILD, and then refresh updates
			// the active editor.
			if( editorComponent != null )
				editorComponent.setSuspended( true );
		} else if( type == IResourceChangeEvent.POST_BUILD ) {
			if( editorComponent != null )
				editorComponent.setSuspended( false );
			refresh();
		}
	}

	private void closeEditorAsync() {
		// Closes without prompting to save, because the file or project is already gone.
		Display.getDefault().asyncExec( () -> getSite().getPage().closeEditor( this, false ) );
	}

	//---- IPartListener2 -----------------------------------------------------------

	@Override
	public void partActivated( IWorkbenchPartReference partRef ) {
		IWorkbenchPart part = partRef.getPart( false );
		// Each activation of this editor checks for external file changes. Outline views are shown
		// only when the previously activated part was also an editor.
		if( part == this && editorComponent != null ) {
			editorComponent.checkFileChanged();

			// show outline views if an editor part was active before
			if( wasEditorActive )
				editorComponent.showOutlineViews();
		}

		// Updated for every activated part, not just this one, so it always describes the previous
		// activation.
		wasEditorActive = (part instanceof IEditorPart);
	}

	@Override
	public void partBroughtToTop( IWorkbenchPartReference partRef ) {
		// ignore
	}

	@Override
	public void partClosed( IWorkbenchPartReference partRef ) {
		// ignore
	}

	@Override
	public void partDeactivated( IWorkbenchPartReference partRef ) {
		// ignore
	}

	@Override
	public void partOpened( IWorkbenchPartReference partRef ) {
		// Forms without a file input cannot have a matching Java file, so they skip the check.
		if( getEditorFile() == null )
			return;

		IWorkbenchPart part = partRef.getPart( false );
		if( part instanceof IEditorPart ) {
			IEditorInput input = ((IEditorPart) part).getEditorInput();
			// Opening the Java file that SafeRunner2.toJavaPath derives from this form calls
			// setSaveEnabled(false, true).
			if( input instanceof IFileEditorInput &&
				((IFileEditorInput) input).getFile().getFullPath().equals( SafeRunner2.toJavaPath( getEditorFile().getFullPath() ) ) )
			{
				setSaveEnabled( false, true );
			}
		}
	}

	@Override
	public void partHidden( IWorkbenchPartReference partRef ) {
		// ignore
	}

	@Override
	public void partVisible( IWorkbenchPartReference partRef ) {
		// ignore
	}

	@Override
	public void partInputChanged( IWorkbenchPartReference partRef ) {
		// ignore
	}

	//---- IWindowListener ----------------------------------------------------------

	@Override
	public void windowActivated( IWorkbenchWindow window ) {
		// Only activation of this editor's own window, while this is the active editor, triggers
		// the file-change check.
		if( window == getEditorSite().getWorkbenchWindow() &&
			getSite().getPage().getActiveEditor() == this &&
			editorComponent != null )
		{
			editorComponent.checkFileChanged();
		}
	}

	@Override
	public void windowDeactivated( IWorkbenchWindow window ) {
		// ignore
	}

	@Override
	public void windowOpened( IWorkbenchWindow window ) {
		// ignore
	}

	@Override
	public void windowClosed( IWorkbenchWindow window ) {
		// ignore
	}
}

/*
 * Eclipse outline page that shows the form's component tree in a Swing panel hosted in an SWT
 * composite. createControl builds the host, schedules building the tree, adds expand and collapse
 * toolbar buttons, listens to the editor's property changes, activates a context and lets the
 * editor set up services. The tree panel is created once a form model exists and is disposed on
 * the event queue. Selection calls are forwarded to a SelectionProvider.
 */
package com.garvodor;

import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IPropertyListener;
import org.eclipse.ui.contexts.IContextService;
import org.eclipse.ui.part.Page;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;

public class FormOutlinePage
	extends Page
	implements IPropertyListener, IContentOutlinePage
{
	private final ModelBoundToolAction expandAction = new ModelBoundToolAction();
	private final ModelBoundToolAction collapseAction = new ModelBoundToolAction();

	private final FormEditorPart editor;
	private SwingHostComposite designer;
	private ComponentTreePanel outlineModel;
	private final SelectionProvider selectionProvider = new SelectionProvider( this );

	public FormOutlinePage( FormEditorPart owner ) {
		this.editor = owner;
	}

	@Override
	public void createControl( Composite parent ) {
		designer = new SwingHostComposite( parent );
		// Must follow creation of designer, because refreshOutline schedules its work through it.
		refreshOutline();

		initToolbar();

		// register global action handlers
		ClipboardActions.installGlobalHandlers( getSite().getActionBars() );

		editor.addPropertyListener( this );

		IContextService contextService =
			(IContextService) getSite().getService( IContextService.class );
		contextService.activateContext( "com.garvodor.eclipse.JFormDesignerEditorScope" );

		editor.initServices( getSite() );
	}

	private void refreshOutline() {
		// Waits until the host is visible; the null check makes refreshes after the tree exists do
		// nothing, so the tree is built at most once per page.
		designer.runWhenVisible( () -> {
			if( outlineModel != null )
				return;

			DesignContext formModel = editor.getFormModel();
			if( formModel == null ) {
				// With no form model yet, an error with empty text is shown and outlineModel stays
				// null, so a later refresh can try again.
				designer.showError( "" );
				return;
			}

			outlineModel = new ComponentTreePanel( formModel );

			designer.setContent( outlineModel );

			updateActions();
		} );
	}

	private void initToolbar() {
		expandAction.setIconName( "com/formdev/toolkit/resources/actions/expand_all.svg;16x16" );
		collapseAction.setIconName( "com/formdev/toolkit/resources/actions/collapse_all.svg;16x16" );

		IToolBarManager toolBar = getSite().getActionBars().getToolBarManager();
		toolBar.add( expandAction );
		toolBar.add( collapseAction );
		toolBar.add( new Separator() );
	}

	private void updateActions() {
		if( designer == null )
			return;

		// Runs later on the SWT display thread and rechecks for disposal, since the page may have
		// closed in the meantime.
		designer.getDisplay().asyncExec( () -> {
			if( outlineModel == null || designer.isDisposed() )
				return;

			// The toolbar buttons forward to the tree panel's own expand and collapse actions, so
			// they can only be bound after the panel exists.
			expandAction.setTarget( outlineModel.getExpandAction() );
			collapseAction.setTarget( outlineModel.getCollapseAction() );
			getSite().getActionBars().updateActionBars();
		} );
	}

	@Override
	public void dispose() {
		super.dispose();

		editor.removePropertyListener( this );

		if( designer != null ) {
			// The tree panel is disposed through runOnEventQueue, and only if the host composite
			// was ever created.
			SafeRunner2.runOnEventQueue( () -> {
				if( outlineModel != null )
					outlineModel.dispose();
				outlineModel = null;
			} );
		}
	}

	@Override
	public Control getControl() {
		return designer;
	}

	@Override
	public void setFocus() {
		SwingHostComposite.runOnDisplay( () -> {
			if( outlineModel != null )
				SwingHostComposite.scheduleFocus( outlineModel );
		} );
	}

	@Override
	public void propertyChanged( Object source, int propId ) {
		// One property id pushes the editor's current component selection into the selection
		// provider; the other calls refreshOutline, which builds the tree if it is still missing.
		if( propId == 897234672 ) {
			// selection changed
			DesignContext formModel = editor.getFormModel();
			if( formModel != null )
				selectionProvider.setSelectedComponents( formModel.getSelectedComponents() );
		} else if( propId == 897234673 )
			refreshOutline();
	}

	@Override
	public ISelection getSelection() {
		return selectionProvider.getSelection();
	}

	@Override
	public void setSelection( ISelection selection ) {
		selectionProvider.setSelection( selection );
	}

	@Override
	public void addSelectionChangedListener( ISelectionChangedListener listener ) {
		selectionProvider.addSelectionChangedListener( listener );
	}

	@Override
	public void removeSelectionChangedListener( ISelectionChangedListener listener ) {
		selectionProvider.removeSelectionChangedListener( listener );
	}
}

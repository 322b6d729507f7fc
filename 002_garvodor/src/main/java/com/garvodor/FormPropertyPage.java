/*
 * Hosts a form editor's properties panel inside an Eclipse property sheet page. createControl
 * builds the host composite, then creates the panel lazily once the host is visible and the editor
 * has a form model. Toolbar actions are created up front and bound to the panel's own actions only
 * after the panel exists. The page also listens to the editor's property events so it can build
 * the panel later, and it registers itself as a selection provider that reports the form's current
 * selection.
 */
package com.garvodor;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IPropertyListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.contexts.IContextService;
import org.eclipse.ui.part.IPageSite;
import org.eclipse.ui.part.Page;
import org.eclipse.ui.views.properties.IPropertySheetPage;

/**
 * Property sheet page that shows the properties panel of a form editor.
 */
public class FormPropertyPage
	extends Page
	implements ISelectionProvider, IPropertyListener, IPropertySheetPage
{
	/**
	 * Created at construction with no target so they can sit in the toolbar and editor before any
	 * panel exists; refreshActions binds them later.
	 */
	private final ModelBoundToolAction groupByCategoryAction = new ModelBoundToolAction( IAction.AS_RADIO_BUTTON );
	private final ModelBoundToolAction groupByDefiningTypeAction = new ModelBoundToolAction( IAction.AS_RADIO_BUTTON );
	private final ModelBoundToolAction groupByAlphabetAction = new ModelBoundToolAction( IAction.AS_RADIO_BUTTON );
	private final ModelBoundToolAction showFilterAction = new ModelBoundToolAction( IAction.AS_CHECK_BOX );
	private final ModelBoundToolAction restoreDefaultsAction = new ModelBoundToolAction();

	private final FormEditorPart editor;
	private SwingHostComposite control;
	/**
	 * Null until the editor has a form model and the host is visible, and cleared again in
	 * dispose. Every use checks for null.
	 */
	private FormPropertiesPanel model;

	public FormPropertyPage( FormEditorPart editor ) {
		this.editor = editor;
	}

	@Override
	public void init( IPageSite pageSite ) {
		super.init( pageSite );

		// register this page as selection provider
		pageSite.setSelectionProvider( this );
	}

	@Override
	public void createControl( Composite parent ) {
		control = new SwingHostComposite( parent );

		// Needs control to exist already, because the panel is built inside control's visibility
		// callback.
		updateModel();

		setupActions();

		ClipboardActions.installGlobalHandlers(getSite().getActionBars());

		editor.addPropertyListener( this );

		// activate the JFormDesigner editor scope context for this page
		IContextService cs = getSite().getService( IContextService.class );
		cs.activateContext( "com.garvodor.eclipse.JFormDesignerEditorScope" );

		editor.initServices( getSite() );
	}

	private void updateModel() {
		// Deferred until the host is visible. The early return makes later calls do nothing once a
		// panel exists, so repeated property events never build a second panel.
		control.runWhenVisible( () -> {
			if( model != null )
				return;

			DesignContext formModel = editor.getFormModel();
			// With no form model the host shows an error and model stays null, so a later property
			// event can try again.
			if( formModel == null ) {
				control.showError( "" );
				return;
			}

			model = new FormPropertiesPanel( formModel );
			control.setContent( model );
			refreshActions();
		});
	}

	private void setupActions() {
		groupByCategoryAction.setIconName( "com/garvodor/designer/resources/actions/category_sort.svg;16x16" );
		groupByDefiningTypeAction.setIconName( "com/garvodor/designer/resources/actions/defining_type_sort.svg;16x16" );
		groupByAlphabetAction.setIconName( "com/garvodor/designer/resources/actions/alphabet_sort.svg;16x16" );
		showFilterAction.setIconName( "com/garvodor/designer/resources/actions/search.svg;16x16" );
		restoreDefaultsAction.setIconName( "com/garvodor/designer/resources/actions/restore_defaults.svg;16x16" );

		IToolBarManager toolbar = getSite().getActionBars().getToolBarManager();
		toolbar.add( groupByCategoryAction );
		toolbar.add( groupByDefiningTypeAction );
		toolbar.add( groupByAlphabetAction );
		toolbar.add( new Separator() );
		toolbar.add( showFilterAction );
		toolbar.add( new Separator() );
		toolbar.add( restoreDefaultsAction );

		// Registers each action with the editor under a fixed id so the editor can look it up by
		// that id.
		editor.addEditorAction( "com.garvodor.eclipse.GroupByCategoryAction", groupByCategoryAction );
		editor.addEditorAction( "com.garvodor.eclipse.GroupByDefiningTypeAction", groupByDefiningTypeAction );
		editor.addEditorAction( "com.garvodor.eclipse.GroupByAlphabetAction", groupByAlphabetAction );
		editor.addEditorAction( "com.garvodor.eclipse.ShowFilterAction", showFilterAction );
		editor.addEditorAction( "com.garvodor.eclipse.RestoreDefaultValueAction", restoreDefaultsAction );
	}

	/**
	 * Binds tool bar actions to model actions once the model is created.
	 */
	private void refreshActions() {
		// Guards calls made before createControl has built the host.
		if( control == null )
			return;

		Display display = control.getDisplay();
		// Runs later on the SWT display thread. By then the page may have been disposed, so both
		// the model and the control are checked again.
		display.asyncExec( () -> {
			if(model == null || control.isDisposed() )
				return;

			groupByCategoryAction.setTarget( model.getCategoryAction() );
			groupByDefiningTypeAction.setTarget( model.getDefiningTypeAction() );
			groupByAlphabetAction.setTarget( model.getAlphabeticAction() );
			showFilterAction.setTarget( model.getShowFilterAction() );
			restoreDefaultsAction.setTarget( model.getActions() );

			// Refreshes the action bars so the newly bound targets are reflected in the toolbar.
			getSite().getActionBars().updateActionBars();
		} );
	}

	@Override
	public void dispose() {
		super.dispose();

		// Stops property callbacks first, so no new panel can be created while the page is being
		// torn down.
		editor.removePropertyListener(this );

		// dispose and discard model
		if( control != null )
			SafeRunner2.runOnEventQueue( () -> {
				// Listener removal and clearing the model run on the event queue, the thread that
				// created the panel.
				if( model != null )
					model.removeListeners();
				model = null;
			} );
	}

	@Override
	public Control getControl() {
		// Null if createControl has not run yet.
		return control;
	}

	@Override
	public void setFocus() {
		SwingHostComposite.runOnDisplay(() -> {
			if( model != null )
				SwingHostComposite.scheduleFocus( model );
		});
	}

	@Override
	public void propertyChanged( Object source, int propId ) {
		// form model of the editor changed
		if( propId == 897234673 )
			updateModel();
	}

	@Override
	public ISelection getSelection() {
		// Read from the editor on each call, so the result tracks the current form even if the
		// panel is not yet built; it is null while the editor has no form model.
		DesignContext formModel = editor.getFormModel();
		if( formModel == null )
			return null;

		return new StructuredSelection( formModel.getSelection() );
	}

	/**
	 * Selection set from outside is ignored; only the form itself changes the selection.
	 */
	@Override
	public void setSelection( ISelection selection ) {}

	// selection changes are not fired
	@Override
	public void addSelectionChangedListener( ISelectionChangedListener listener ) {}
	@Override
	public void removeSelectionChangedListener( ISelectionChangedListener listener ) {}
	@Override
	public void selectionChanged( IWorkbenchPart part, ISelection selection ) {}


}

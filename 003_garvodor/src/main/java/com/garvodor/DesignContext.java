package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormMessage;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;
import com.garvodor.model.FormSelectable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;

/**
 * The designer of one form: it holds the form model, follows the model's change events, keeps the
 * selection and the undo history, and runs the designer actions. It is a Swing component; the
 * form tab or the IDE editor adds it to its window.
 */
@SuppressWarnings("serial")
public class DesignContext
	extends JPanel
	implements GridConversionContext
{
	private FormProject project;
	private FormModel model;
	private FormEventDispatcher eventDispatcher;
	private LookAndFeel lookAndFeel;
	private BeanAccessor beanAccessor;
	private FileEntry formFile;
	private ResourceBundle resources;
	private DesignerContext2 modelHandler;
	private FormDesignPane designPane;
	private boolean designPaneLoaded;
	private I18nManager i18nManager;
	private BindingDirections bindingDirections;
	private Locale currentLocale = BundleUtils.DEFAULT_LOCALE;

	private final ArrayList<FormSelectable> selection = new ArrayList<>();
	private final CompoundUndoManager undoManager = new CompoundUndoManager();
	private final ChangeFollower changeFollower = new ChangeFollower();
	private final UndoableEditListener undoFollower = this::undoableEditHappened;
	private final ResourceKeyUpdater keyUpdater = new ResourceKeyUpdater( this );
	private final ComponentNamer nameValidator = new ComponentNamer();
	private final SourceCodeUpdater codeGenContext = new SourceCodeUpdater();

	private boolean modified;
	/** True while the changes of an undo or redo are delivered (they are not recorded, yet no new change). */
	private boolean replaying;
	private int mode;
	private FormContainer editedContainer;
	private FormComponent hoverComponent;
	private boolean editable = true;

	private final Logger logger = Logger.getLogger( DesignContext.class.getName() );

	//---- construction -------------------------------------------------------

	public DesignContext( FormProject project ) {
		this( project, true );
	}

	/**
	 * A designer without the edit actions of its window, but undo and redo (e.g. the command line's,
	 * which opens none).
	 */
	protected DesignContext( FormProject project, boolean withActions ) {
		super( new BorderLayout() );
		this.project = project;

		// the undo history size of the preferences (General page)
		undoManager.setLimit( AppContext.getUndoHistorySize() );
		undoManager.addChangeListener( e -> {
			fireUndoStateChanged();
			setModified( undoManager.hasEdits() );
		} );

		// the designer's actions, found by their keys in the action map (e.g. by the
		// Edit menu's actions, which run the action of the focused component)
		getActionMap().put( "undo", new HistoryAction( true ) );
		getActionMap().put( "redo", new HistoryAction( false ) );
		if( withActions )
			addActions();

		// records the changes that the code generator applies to the existing Java code
		codeGenContext.setContext( project );
		addFormChangesListener( codeGenContext );
	}

	private void addActions() {
		getActionMap().put( "delete", new DeleteAction3( this ) );
		getActionMap().put( "rename", new RenameComponentAction( this ) );
		getActionMap().put( "cut-to-clipboard", new CopyComponentsAction( this, true ) );
		getActionMap().put( "copy-to-clipboard", new CopyComponentsAction( this, false ) );
		getActionMap().put( "paste-from-clipboard", new PasteFromClipboardAction( this ) );
		getActionMap().put( "duplicate", new DuplicateComponentsAction( this ) );
		getActionMap().put( "customize", new CustomizeBeanAction( this ) );
		getActionMap().put( "refresh", new RefreshAction2( this ) );
		getActionMap().put( "morph-bean", new ChangeComponentClassAction( this ) );
		getActionMap().put( "group-buttons", new GroupButtonsAction( new BorderFactory2( this ), this ) );
		getActionMap().put( "ungroup-buttons", new UngroupButtonsAction( this ) );
		getActionMap().put( "nest", new NestAction( this ) );
		getActionMap().put( "design-container", new WrapInContainerAction( this ) );
	}

	/**
	 * Makes this designer the focused one (e.g. when its form tab is selected again), so that the
	 * Edit menu's actions, which run the focused component's action, reach it.
	 */
	public void activate() {
		requestFocusInWindow();
	}

	public void dispose() {
		setFormModel( null );

		if( designPane != null ) {
			if( designPaneLoaded )
				designPane.dispose();
			remove( designPane );
			designPane = null;
			designPaneLoaded = false;
		}
	}

	//---- project ------------------------------------------------------------

	public FormProject getProject() {
		return project;
	}

	public void setProject( FormProject project ) {
		FormProject oldProject = this.project;
		this.project = project;
		codeGenContext.setContext( project );
		firePropertyChange( "project", oldProject, project );
	}

	/**
	 * The border service of the designer's toolkit (border previews): the Swing designer shows a
	 * border as it is.
	 */
	public BorderDecorator getBorderDecorator() {
		return border -> border;
	}

	/**
	 * The class loader the model was loaded with (the project's), else the designer's own.
	 */
	public ClassLoader getClassLoader() {
		if( model != null && model.getClassLoader() != null )
			return model.getClassLoader();
		return getClass().getClassLoader();
	}

	/**
	 * Access to the form's bean classes, loaded with the project's class loader.
	 */
	public BeanAccessor getBeanAccessor() {
		if( beanAccessor == null )
			beanAccessor = new BeanAccessor( this );
		return beanAccessor;
	}

	/**
	 * The bean infos of the form's classes (the bean accessor).
	 */
	public BeanInfoLookup getBeanInfoLookup() {
		return getBeanAccessor();
	}

	/**
	 * The changes of the form (e.g. renamed components, changed variable options) that the code
	 * generator applies to the existing Java code when it writes the code next time.
	 */
	public SourceCodeUpdater getCodeGenContext() {
		return codeGenContext;
	}

	/**
	 * What the code generator needs of the designer: the bean infos of the form's classes.
	 */
	public BeanInfoLookup getCodeGenSettings() {
		return getBeanInfoLookup();
	}

	//---- model --------------------------------------------------------------

	/**
	 * The Java source level of the generated code (the project's code generation setting).
	 */
	public int getSourceCompatibility() {
		return CodeGenSettings.load( project ).getSourceCompatibility();
	}

	public FormModel getFormModel() {
		return model;
	}

	public FormModel getModel() {
		return model;
	}

	public FormRoot getRoot() {
		return (model != null) ? model.getRoot() : null;
	}

	/**
	 * Opens a model in this designer: the undo history and the selection start empty, and the
	 * designer follows the model's change events from now on.
	 */
	public void setFormModel( FormModel model ) {
		FormModel oldModel = this.model;
		if( oldModel == model )
			return;

		if( eventDispatcher != null ) {
			eventDispatcher.removeChangeListener( changeFollower );
			eventDispatcher.removeUndoableEditListener( undoFollower );
			eventDispatcher.removeChangeListener( keyUpdater );
		}

		this.model = model;
		editedContainer = null;
		// unnamed components get default names
		if( model != null )
			nameValidator.assignNames( model );
		eventDispatcher = (model != null) ? FormEventDispatcher.forModel( model ) : null;
		if( eventDispatcher != null ) {
			eventDispatcher.addChangeListener( changeFollower );
			eventDispatcher.addUndoableEditListener( undoFollower );
			eventDispatcher.addChangeListener( keyUpdater );
		}

		if( i18nManager != null && model != null )
			i18nManager.setModel( model );
		if( designPane != null && model != null ) {
			designPane.loadModel( model );
			designPaneLoaded = true;
		}

		undoManager.discardAllEdits();
		selection.clear();
		modified = false;

		firePropertyChange( "model", oldModel, model );
		fireSelectionChanged();
		fireUndoStateChanged();
	}

	/**
	 * Gives this designer its model handler (the model with its form file and project), and shows
	 * the handler's model.
	 */
	public void setContext( DesignerContext2 modelHandler ) {
		this.modelHandler = modelHandler;
		if( i18nManager != null ) {
			i18nManager.detachListeners();
			i18nManager = null;
		}
		modelHandler.attach( this );
	}

	/**
	 * The model handler given by setContext, or null.
	 */
	public DesignerContext2 getModelHandler() {
		return modelHandler;
	}

	/**
	 * Checks new component names and makes default names for the current model.
	 */
	ComponentNamer getNameValidator() {
		return nameValidator;
	}

	/**
	 * The default values of the form's component properties (the bean accessor).
	 */
	public BeanAccessor getValueProvider() {
		return getBeanAccessor();
	}

	/**
	 * In which directions the form's component properties are bound.
	 */
	public BindingDirections getDirections() {
		if( bindingDirections == null )
			bindingDirections = new BindingDirections( this );
		return bindingDirections;
	}

	/**
	 * The form's component of that name, or null.
	 */
	public FormComponent getFormComponent( String name ) {
		return (model != null) ? model.getFormComponent( name ) : null;
	}

	/**
	 * The form file (.jfd), or null while the form is untitled.
	 */
	public FileEntry getFormFile() {
		return formFile;
	}

	/**
	 * The name of the form's class: the form file's name without extension (null while the form
	 * is untitled).
	 */
	public String getClassName() {
		return (formFile != null) ? formFile.getBaseName() : null;
	}

	public void setFormFile( FileEntry formFile ) {
		FileEntry oldFormFile = this.formFile;
		this.formFile = formFile;
		firePropertyChange( "formFile", oldFormFile, formFile );
	}

	public boolean isModified() {
		return modified;
	}

	public void setModified( boolean modified ) {
		boolean oldModified = this.modified;
		this.modified = modified;
		// unmodified (saved): the undo history counts its edits from here (after the edits of this
		// event are recorded), so an undo past this point marks the form modified, a redo back to it not
		if( !modified )
			EventQueue.invokeLater( undoManager::resetEditCount );
		firePropertyChange( "modified", oldModified, modified );
	}

	public boolean isEditable() {
		return editable;
	}

	/**
	 * Whether the form may be changed now: the host's write guard of the model handler (if any)
	 * may first make the form's files writable.
	 */
	public boolean canModify() {
		return isEditable() && (modelHandler == null || modelHandler.canModify());
	}

	/**
	 * Called before a change of the form: whether the form may be changed now.
	 */
	public boolean ensureEditable() {
		return isEditable();
	}

	//---- selection ----------------------------------------------------------

	public FormSelectable[] getSelection() {
		return selection.toArray( new FormSelectable[selection.size()] );
	}

	public FormSelectable[] getSelectables() {
		return getSelection();
	}

	public void setSelection( FormSelectable[] selectables ) {
		selection.clear();
		for( FormSelectable s : selectables ) {
			if( s != null && !selection.contains( s ) )
				selection.add( s );
		}
		fireSelectionChanged();
	}

	public FormComponent[] getSelectedComponents() {
		ArrayList<FormComponent> components = new ArrayList<>( selection.size() );
		for( FormSelectable s : selection ) {
			if( s instanceof FormComponent )
				components.add( (FormComponent) s );
		}
		return components.toArray( new FormComponent[components.size()] );
	}

	/**
	 * The lead selected component (the first one), or null.
	 */
	public FormComponent getSelectedComponent() {
		for( FormSelectable s : selection ) {
			if( s instanceof FormComponent )
				return (FormComponent) s;
		}
		return null;
	}

	public int getSelectionCount() {
		return selection.size();
	}

	public boolean isSelected( FormSelectable selectable ) {
		return selection.contains( selectable );
	}

	public void select( FormSelectable selectable ) {
		setSelection( new FormSelectable[] { selectable } );
	}

	public void select( FormComponent[] components, boolean replace ) {
		if( replace ) {
			setSelection( components );
			return;
		}
		for( FormComponent c : components ) {
			if( c != null && !selection.contains( c ) )
				selection.add( c );
		}
		fireSelectionChanged();
	}

	public void selectComponents( FormComponent[] components ) {
		setSelection( components );
	}

	public void addToSelection( FormSelectable selectable ) {
		if( !selection.contains( selectable ) ) {
			selection.add( selectable );
			fireSelectionChanged();
		}
	}

	public void removeFromSelection( FormSelectable selectable ) {
		if( selection.remove( selectable ) )
			fireSelectionChanged();
	}

	public void clearSelection() {
		if( !selection.isEmpty() ) {
			selection.clear();
			fireSelectionChanged();
		}
	}

	public void fireSelectionChanged() {
		// the views that bind these actions directly (the structure tree's Delete, Cut and Copy keys, the
		// Eclipse workbench's Rename handler) run them only while enabled, so they follow the selection (see getAction)
		for( String key : new String[] { "delete", "cut-to-clipboard", "copy-to-clipboard", "rename" } )
			getAction( key );
		firePropertyChange( "selection", null, getSelection() );
		// the bindings views (003 BindingsPanel, 002 FormSelection) follow it under this name
		firePropertyChange( "selection0", null, getSelection() );
	}

	//---- undo ---------------------------------------------------------------

	public CompoundUndoManager getUndoManager() {
		return undoManager;
	}

	public boolean canUndo() {
		return undoManager.canUndo();
	}

	public boolean canRedo() {
		return undoManager.canRedo();
	}

	public void undo() {
		if( undoManager.canUndo() )
			replay( undoManager::undo );
	}

	public void redo() {
		if( undoManager.canRedo() )
			replay( undoManager::redo );
	}

	/**
	 * Runs an undo or redo; its model changes leave the modified state to the undo history.
	 */
	private void replay( Runnable history ) {
		replaying = true;
		history.run();
		replaying = false;
	}

	/**
	 * The listener hears each undoable edit of the model after the undo history has taken it.
	 */
	public void addUndoableEditListener( UndoableEditListener l ) {
		listenerList.add( UndoableEditListener.class, l );
	}

	public void removeUndoableEditListener( UndoableEditListener l ) {
		listenerList.remove( UndoableEditListener.class, l );
	}

	/**
	 * The listener gets the changes of the designer's model in batches (also after the model was replaced).
	 */
	public void addFormChangesListener( FormChangesListener l ) {
		listenerList.add( FormChangesListener.class, l );
	}

	public void removeFormChangesListener( FormChangesListener l ) {
		listenerList.remove( FormChangesListener.class, l );
	}

	public void addLayoutChangeListener( LayoutChangeListener l ) {
		listenerList.add( LayoutChangeListener.class, l );
	}

	public void removeLayoutChangeListener( LayoutChangeListener l ) {
		listenerList.remove( LayoutChangeListener.class, l );
	}

	/**
	 * Tells the layout change listeners about a change that an action makes (e.g. before it deletes
	 * components).
	 */
	public void fireEvent( ChangeEvent2 event ) {
		for( LayoutChangeListener l : listenerList.getListeners( LayoutChangeListener.class ) )
			l.handleChange( event );
	}

	private void undoableEditHappened( UndoableEditEvent e ) {
		undoManager.undoableEditHappened( e );
		for( UndoableEditListener l : listenerList.getListeners( UndoableEditListener.class ) )
			l.undoableEditHappened( e );
	}

	private void fireUndoStateChanged() {
		getAction( "undo" ).setEnabled( undoManager.canUndo() );
		getAction( "redo" ).setEnabled( undoManager.canRedo() );
		firePropertyChange( "undoStateChanged", null, undoManager );
	}

	//---- canvas -------------------------------------------------------------

	/**
	 * The host shows the designer itself (FormTab, the Eclipse editor): its canvas is made when it is shown.
	 */
	@Override
	public void addNotify() {
		super.addNotify();
		getDesignPane();
	}

	/**
	 * The canvas view of the model (made on first use; it shows the current model and follows
	 * its changes from then on).
	 */
	public FormDesignPane getDesignPane() {
		if( designPane == null ) {
			designPane = new FormDesignPane( this );
			add( designPane, BorderLayout.CENTER );
			if( model != null ) {
				designPane.loadModel( model );
				designPaneLoaded = true;
			}
		}
		return designPane;
	}

	/**
	 * The toolkit's maker of the extra hover outlines (see HoverTracker); without one, none are made.
	 */
	public SelectionOutlineFactory getOutlineFactory() {
		SelectionOutlineFactory factory = getFormToolkit().createInstances( SelectionOutlineFactory.class );
		return (factory != null) ? factory : component -> null;
	}

	/**
	 * The in-place text field that the inline text editor has open on the canvas, or null.
	 */
	public InlineTextField getInPlaceEditor() {
		if( designPane != null ) {
			for( Component c : designPane.getComponents() ) {
				if( c instanceof InlineTextField )
					return (InlineTextField) c;
			}
		}
		return null;
	}

	/**
	 * The component (bean) that the canvas shows for a form component.
	 */
	public Object getComponentValue( FormComponent component ) {
		return getDesignPane().getComponentValue( component );
	}

	/**
	 * The canvas node of a form component, or null.
	 */
	public ComponentNode getComponentNode( FormComponent component ) {
		return getDesignPane().getNode( component );
	}

	/**
	 * The canvas node of a form container (the node that holds its layout), or null.
	 */
	public ContainerNode getLayoutNode( FormContainer container ) {
		return getDesignPane().getContainerNode( container );
	}

	/**
	 * The layout handlers of the canvas's containers (getHandler(container)).
	 */
	public FormDesignPane getContainerHandlers() {
		return getDesignPane();
	}

	/**
	 * The layout handler of the container (null if the container has none).
	 */
	public ContainerHandler getContainerHandler( FormContainer container ) {
		return getDesignPane().getLayoutHandler( container );
	}

	/**
	 * The layout handlers of the containers that hold the components (each once).
	 */
	public ContainerHandler[] getEditors( FormComponent[] components ) {
		ArrayList<ContainerHandler> handlers = new ArrayList<>();
		for( FormComponent c : components ) {
			ContainerHandler handler = (c.getParent() != null) ? getDesignPane().getLayoutHandler( c.getParent() ) : null;
			if( handler != null && !handlers.contains( handler ) )
				handlers.add( handler );
		}
		return handlers.toArray( new ContainerHandler[handlers.size()] );
	}

	/**
	 * The edit mode of the designer (the palette's tool): 0 = select, 1 = marquee (rubber band
	 * selection), 2 = add component (a click adds {@link #getItemToAdd()}). Fires "mode".
	 */
	public int getMode() {
		return mode;
	}

	public void setMode( int mode ) {
		int oldMode = this.mode;
		this.mode = mode;
		firePropertyChange( "mode", oldMode, mode );
	}

	/**
	 * A setting of the designer's views (e.g. the expanded palette categories), kept in the
	 * project's preferences (the application's without a project); null if not set.
	 */
	public String getFormSetting( String key ) {
		return getSettingsPreferences().get( key, null );
	}

	public void putFormSetting( String key, String value ) {
		Preferences prefs = getSettingsPreferences();
		if( value != null )
			prefs.put( key, value );
		else
			prefs.remove( key );
	}

	private Preferences getSettingsPreferences() {
		Preferences prefs = (project != null) ? project.getPreferences() : null;
		return (prefs != null) ? prefs : AppContext.getPreferences();
	}

	/**
	 * The palette item that mode 2 adds where the user clicks (set by the palette before it
	 * switches to mode 2), or null.
	 */
	public ChoiceResult getItemToAdd() {
		return itemToAdd;
	}

	public void setItemToAdd( ChoiceResult itemToAdd ) {
		this.itemToAdd = itemToAdd;
	}

	private ChoiceResult itemToAdd;

	/**
	 * The container that is designed alone ("Design Container": entered by a double-click, left
	 * with Escape): the rubber band selects among its components. Null while the whole form is
	 * designed.
	 */
	public FormContainer getEditedContainer() {
		return editedContainer;
	}

	/**
	 * Whether the container can be designed alone: a container of this form below the root that
	 * is not designed alone already.
	 */
	public boolean canEnterContainer( FormContainer container ) {
		return container != null && model != null && container != editedContainer
			&& container.getModel() == model && !(container instanceof FormRoot);
	}

	/**
	 * Designs the container alone, or the whole form again if null. Fires "editedContainer".
	 */
	public void enterContainer( FormContainer container ) {
		FormContainer oldContainer = editedContainer;
		editedContainer = container;
		firePropertyChange( "editedContainer", oldContainer, container );
	}

	/**
	 * Whether the point (in canvas coordinates) lies within the container that is designed alone.
	 */
	public boolean isInsideEdited( Point p ) {
		if( editedContainer == null )
			return false;
		Rectangle bounds = getDesignPane().getComponentBounds( editedContainer );
		return bounds != null && bounds.contains( p );
	}

	/**
	 * The component under the mouse in the canvas, as the hover tracker last announced it
	 * (property "hoverComponent"), or null.
	 */
	public FormComponent getHoverComponent() {
		return hoverComponent;
	}

	/**
	 * Shows the context menu of the selected components at the location of the invoker (the
	 * canvas or the component tree): the actions that the layout handlers offer for them. The
	 * modifiers (the mouse event's extended modifiers) are handed to the handlers.
	 */
	public void showPopup( Component invoker, Point location, int modifiers ) {
		ActionGroup actions = getPopupActions( getSelectedComponents(), modifiers );
		FormEnvironment platform = AppContext.getInstance();
		FormViewSupport factory = (platform != null) ? platform.getDialogFactory() : null;
		if( actions == null || factory == null )
			return;

		JPopupMenu popupMenu = factory.createPopupMenu( actions );
		if( popupMenu != null )
			popupMenu.show( invoker, location.x, location.y );
	}

	/**
	 * The actions of the context menu: those the layout handlers offer for the components, the
	 * "Label For" submenu of a selected label and the layout submenu of selected containers; null
	 * if there are none.
	 */
	ActionGroup getPopupActions( FormComponent[] components, int modifiers ) {
		ActionGroup actions = getDesignPane().getHandlerActions( components, modifiers );
		if( LabelForGroupAction.canApplyTo( this, components ) ) {
			if( actions == null )
				actions = new ActionGroup();
			actions.addAction( new LabelForGroupAction( this, components ) );
		}
		FormContainer[] containers = getLayoutChangeableContainers( components );
		if( containers != null ) {
			if( actions == null )
				actions = new ActionGroup();
			actions.addAction( new LayoutChoiceGroupAction( this, containers ) );
		}
		return actions;
	}

	/**
	 * The selected containers whose layout the user may change (as the properties view offers
	 * its layout manager row: a handler whose layout is not locked), or null if any is not one.
	 */
	private FormContainer[] getLayoutChangeableContainers( FormComponent[] components ) {
		if( components.length == 0 )
			return null;
		FormContainer[] containers = new FormContainer[components.length];
		for( int i = 0; i < components.length; i++ ) {
			ContainerHandler handler = (components[i] instanceof FormContainer)
				? getContainerHandlers().getHandler( (FormContainer) components[i] ) : null;
			if( handler == null || handler.isLayoutLocked() )
				return null;
			containers[i] = (FormContainer) components[i];
		}
		return containers;
	}

	/**
	 * The default action of the selection (the action that a double-click in the component tree
	 * runs): the first default action among the actions that the layout handlers offer for the
	 * selected components (the context menu's actions), or null.
	 */
	public Action getDefaultAction( FormSelectable[] selectables ) {
		ArrayList<FormComponent> components = new ArrayList<>( selectables.length );
		for( FormSelectable s : selectables ) {
			if( s instanceof FormComponent )
				components.add( (FormComponent) s );
		}
		ActionGroup actions = getDesignPane().getHandlerActions(
			components.toArray( new FormComponent[components.size()] ), 0 );
		return (actions != null) ? findDefaultAction( actions ) : null;
	}

	private static Action findDefaultAction( ActionGroup group ) {
		if( group.getDefaultAction() != null )
			return group.getDefaultAction();
		for( Action action : group.getActions() ) {
			Action defaultAction = (action instanceof ActionGroup) ? findDefaultAction( (ActionGroup) action ) : null;
			if( defaultAction != null )
				return defaultAction;
		}
		return null;
	}

	//---- designer services --------------------------------------------------

	/**
	 * The UI toolkit of the form (its content type), Swing for forms that name none.
	 */
	public Toolkit2 getFormToolkit() {
		String formType = (model != null) ? model.getContentType() : null;
		Toolkit2 toolkit = (formType != null) ? ToolkitRegistry.findToolkit( formType ) : null;
		return (toolkit != null) ? toolkit : ToolkitRegistry.getSwingToolkit();
	}

	/**
	 * Shows the model again, e.g. after the project's class path changed.
	 */
	public void refresh() {
		revalidate();
		repaint();
	}

	/**
	 * Runs the designer's deferred work (e.g. re-layouts) on the platform.
	 */
	public FormEnvironment getScheduler() {
		return AppContext.getInstance();
	}

	/**
	 * The designer's own UI strings.
	 */
	public ResourceBundle getResources() {
		if( resources == null )
			resources = ResourceBundle.getBundle( "com.garvodor.resources.DesignerStrings" );
		return resources;
	}

	/**
	 * The text of a localized value: the key's value in the form's resource bundle (in the
	 * designer's current locale), or the key when the bundle or the key is missing.
	 */
	public String formatMessage( FormMessage message ) {
		String text = getMessageText( message );
		return (text != null) ? text : message.getKey();
	}

	//---- localization -------------------------------------------------------

	/**
	 * The localization of the form (its resource bundles); made for the model handler, which is
	 * created with the designer's model if none was given.
	 */
	public I18nManager getI18nManager() {
		if( i18nManager == null ) {
			if( modelHandler == null )
				setContext( new DesignerContext2( project, formFile, model ) );
			i18nManager = new I18nManager( modelHandler );
		}
		return i18nManager;
	}

	/**
	 * The locale whose texts the designer shows and edits.
	 */
	public Locale getCurrentLocale() {
		return currentLocale;
	}

	public void setCurrentLocale( Locale currentLocale ) {
		Locale oldLocale = this.currentLocale;
		this.currentLocale = currentLocale;
		firePropertyChange( "currentLocale", oldLocale, currentLocale );
	}

	/**
	 * The text of the message in the current locale; null if its bundle has no such key.
	 */
	public String getMessageText( FormMessage message ) {
		try {
			return getI18nManager().getMessage( message, currentLocale );
		} catch( MissingKeyException ex ) {
			return null;
		}
	}

	/**
	 * Sets the text of the message in the current locale; the other locales' bundles (except the
	 * default one) that have no text for it yet get the hint (e.g. "TODO", a text to translate), if any.
	 */
	public void setMessageText( FormMessage message, String text, String hint ) {
		I18nManager i18n = getI18nManager();
		i18n.setMessage( message, currentLocale, text );
		if( hint == null )
			return;
		for( Locale locale : i18n.getLocales() ) {
			if( !locale.equals( currentLocale ) && !locale.equals( BundleUtils.DEFAULT_LOCALE ) &&
				!i18n.hasMessage( message, locale ) )
				i18n.setMessage( message, locale, hint );
		}
	}

	//---- actions ------------------------------------------------------------

	/**
	 * The action of the key; an action on the selection is enabled for the current selection first
	 * (the Edit menu runs the action only while it is enabled).
	 */
	public Action getAction( String key ) {
		Action action = getActionMap().get( key );
		if( action instanceof SelectionAction )
			((SelectionAction) action).updateEnabled( getSelectables() );
		else if( action instanceof ComponentAction )
			((ComponentAction) action).updateEnabled( getSelectedComponents() );
		else if( action instanceof CustomizeAction )
			((CustomizeAction) action).updateEnabled( getSelectedComponents() );
		return action;
	}

	/**
	 * The action of the key on the given components ("move-up", "move-down": a new action on
	 * them); other keys as {@link #getAction(String)}.
	 */
	public Action getAction( String key, FormComponent[] components ) {
		if( !"move-up".equals( key ) && !"move-down".equals( key ) )
			return getAction( key );
		MoveComponentAction action = "move-up".equals( key )
			? new MoveUpAction( this, components )
			: new MoveComponentAction( this, components, false );
		action.updateEnabled( components );
		return action;
	}

	//---- look and feel ------------------------------------------------------

	public LookAndFeel getLookAndFeel() {
		return (lookAndFeel != null) ? lookAndFeel : UIManager.getLookAndFeel();
	}

	public void setLookAndFeel( LookAndFeel lookAndFeel ) {
		LookAndFeel oldLookAndFeel = this.lookAndFeel;
		this.lookAndFeel = lookAndFeel;
		firePropertyChange( "lookAndFeel", oldLookAndFeel, lookAndFeel );
	}

	//---- errors -------------------------------------------------------------

	public Logger getLogger() {
		return logger;
	}

	public void reportError( String componentName, String message, Throwable ex ) {
		reportError( componentName, message, (Object[]) null, ex );
	}

	/**
	 * The message is a MessageFormat pattern filled with args; the component name, if any,
	 * prefixes it.
	 */
	public void reportError( String componentName, String message, Object[] args, Throwable ex ) {
		String text = (args != null && message != null) ? MessageFormat.format( message, args ) : message;
		if( componentName != null )
			text = componentName + ": " + text;
		LogRecord record = new LogRecord( Level.SEVERE, text );
		record.setThrown( ex );
		logger.log( record );
		firePropertyChange( "log", null, record );
	}

	/**
	 * The message is a MessageFormat pattern with one argument.
	 */
	public void reportError( String componentName, String message, String arg, Throwable ex ) {
		reportError( componentName, message, new Object[] { arg }, ex );
	}

	public void showErrors( Throwable ex ) {
		reportError( null, String.valueOf( ex.getMessage() ), ex );
	}

	/**
	 * Model and designer state are changed on the event dispatch thread only.
	 */
	public void checkDesignThread() {
		if( !EventQueue.isDispatchThread() )
			throw new IllegalStateException( "not on event dispatch thread" );
	}

	//---- other --------------------------------------------------------------

	/**
	 * Views reach the designer through this.
	 */
	public DesignContext getDesignContext() {
		return this;
	}

	@Override
	public void firePropertyChange( String propertyName, Object oldValue, Object newValue ) {
		if( "hoverComponent".equals( propertyName ) )
			hoverComponent = (FormComponent) newValue;
		super.firePropertyChange( propertyName, oldValue, newValue );
	}

	//---- class ChangeFollower -----------------------------------------------

	/**
	 * Follows the model: a removed component leaves the selection, and a change marks the form
	 * modified at once, so that a save in the same event writes it (undo and redo leave the
	 * modified state to the undo history).
	 */
	private class ChangeFollower
		implements FormChangeListener2
	{
		@Override
		public void onChange( FormChangeEvent e ) {
			if( !modified && !replaying )
				setModified( true );

			switch( e.getChangeType() ) {
				case FormChangeEvent.COMPONENT_REMOVED:
					// the removed component and its children leave the selection
					boolean changed = false;
					for( Iterator<FormSelectable> it = selection.iterator(); it.hasNext(); ) {
						FormSelectable s = it.next();
						if( s instanceof FormComponent && !isInForm( (FormComponent) s ) ) {
							it.remove();
							changed = true;
						}
					}
					if( changed )
						fireSelectionChanged();
					break;

				case FormChangeEvent.BINDING_GROUP_REMOVED:
					removeFromSelection( e.getBindingGroup() );
					break;
			}
		}

		private boolean isInForm( FormComponent c ) {
			FormRoot root = getRoot();
			for( FormComponent p = c; p != null; ) {
				if( p == root )
					return true;
				FormComponent parent = p.getParent();
				if( parent == null && p instanceof FormContainer )
					parent = ((FormContainer) p).getMenuBarOwner();
				p = parent;
			}
			return false;
		}

		@Override
		public void onChanges( FormChangeEvent[] events ) {
			// the canvas shows the changes
			if( designPane != null && designPaneLoaded )
				designPane.processEvents( events );

			for( FormChangesListener l : listenerList.getListeners( FormChangesListener.class ) )
				l.onChanges2( events );
		}
	}

	//---- class HistoryAction ------------------------------------------------

	/**
	 * Undoes or redoes the last change; enabled while there is one.
	 */
	private class HistoryAction
		extends AbstractAction
	{
		private final boolean undo;

		HistoryAction( boolean undo ) {
			this.undo = undo;
			setEnabled( false );
		}

		@Override
		public void actionPerformed( ActionEvent e ) {
			if( undo )
				undo();
			else
				redo();
		}
	}
}

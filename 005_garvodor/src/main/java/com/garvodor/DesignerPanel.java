/*
 * Hosts a form designer inside an IDE editor. The constructor shows a loading label and posts run,
 * which checks the designer runtime and then opens the form document, reads the model and lays out
 * palette, canvas, properties and an optional structure view in nested splitters. If the runtime
 * is not usable, a status or message panel is shown instead, and the panel listens for a runtime
 * change to retry loading. The state field moves from new to loading to disposed, and deferred
 * work checks it, so a load queued before dispose does nothing. Toolbar actions are registered in
 * a map that getData serves after anything the designer itself provides, and getState and
 * applyState carry splitter sizes between sessions, storing default sizes as -1.
 */
package com.garvodor;

import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionToolbar;
import com.intellij.openapi.actionSystem.DataProvider;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.fileEditor.FileEditorState;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.ThreeComponentsSplitter;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.ui.IdeBorderFactory;
import com.intellij.ui.SideBorder;
import com.intellij.util.ui.UIUtil;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.util.HashMap;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The JFormDesigner integration panel
 */
class DesignerPanel
	extends JPanel
	implements DataProvider, PropertyChangeListener, Runnable, ChangeListener
{
	/**
	 * Name of the designer's modification event; propertyChange recognises it and re-fires it to
	 * this panel's own listeners with the same old and new values.
	 */
	static final String PROP_MODIFIED = "modified";
	/**
	 * Fired once, with null values, at the end of setUpDesigner, after the host has refreshed its
	 * panels.
	 */
	static final String PROP_DESIGNER_CREATED = "designerCreated";
	
	/**
	 * Default splitter sizes in unscaled pixels; setUpDesigner passes them through
	 * UIScaler.scale2, and getState maps a size equal to one of them to -1.
	 */
	private static final int FIRST_SIZE_DEFAULT = 120;
	private static final int STRUCTURE_SIZE_DEFAULT = 250;
	private static final int LAST_SIZE_DEFAULT = 250;

	private final Project project;
	private final VirtualFile file;
	/**
	 * Editor that owns this panel; it is told to refresh its panels when the designer is ready and
	 * is handed to the bindings and error-log views.
	 */
	private final FormStructureEditor host;

	/**
	 * Opened form document; null until loadModel opens it and null again after dispose, so
	 * isDesignerModified and requestGenerate use it as the readiness check.
	 */
	FormDocument loader;
	/**
	 * Assigned last in setUpDesigner, after propertiesSplitter, so a non-null mainSplitter means
	 * both splitters exist; ApplyStateTask and getState rely on that.
	 */
	ThreeComponentsSplitter mainSplitter;
	ThreeComponentsSplitter propertiesSplitter;
	private JPanel structureToolbarPanel;
	private JComponent structureComponent;
	private JComponent propertiesToolbar;
	private JPanel propertiesHeader;

	private DesignContext designer;
	private ItemListOwner paletteManager;
	private ComponentTreePanel structureView;
	private FormPropertiesPanel propertiesView;
	private BindingsPanel componentTree;
	private ErrorLog errorLogView;
    private FormCloseHandler runActions;
	private AbstractModelAction generateAction;
	private ClipboardProvider dataHelper;

	/** a local action map, to track new actions */
	private final HashMap<String, Object> actionMap = new HashMap<String, Object>();

	/**
	 * Life cycle: NEW until run starts, LOADING from then on even if loading fails, and DISPOSED
	 * after dispose; RequestGenerateTask compares against the literal value of LOADING.
	 */
	private static final int STATE_NEW = 0;
	private static final int STATE_LOADING = 1;
	private static final int STATE_DISPOSED = 2;
	int state = STATE_NEW;

	/**
	 * Structure pane height remembered while the structure view is hidden, so getState can still
	 * report it; ApplyStateTask also writes it.
	 */
	int savedStructureSize = STRUCTURE_SIZE_DEFAULT;

	/**
	 * Defers the real loading, so until run executes on the UI thread the panel shows only a
	 * centred loading label.
	 */
	DesignerPanel( Project project, VirtualFile file, FormStructureEditor host ) {
		super( new BorderLayout() );
		this.project = project;
		this.file = file;
		this.host = host;

		// show loading message
		add( new JLabel( "Loading...", JLabel.CENTER ), BorderLayout.CENTER );

		// post loading in UI thread
		ToolWindowManager.getInstance( project ).invokeLater( this );
	}

	@Override
	public void run() {
	  try {
		// dispose may run before the posted load executes; this check turns that load into a
		// no-op.
		if( state == STATE_DISPOSED )
			return;

		state = STATE_LOADING;

		// When the runtime is not usable, checkDesignerAvailable has already replaced the content
		// with a status or message panel and registered for runtime changes.
		if( !checkDesignerAvailable() )
			return;

		loadDesigner();
	  } catch( Throwable ex ) {
		  // Any failure, errors included, is logged instead of being thrown onto the event queue,
		  // and the panel keeps whatever content it showed last.
		  IdeaUtil.LOG.error( ex );
	  }
	}

	Project getProject() {
		return project;
	}

	VirtualFile getFile() {
		return file;
	}

	/**
	 * Returns the designer view once setUpDesigner has created it; before that it returns this
	 * panel, which shows loading or error content.
	 */
	JComponent getMainComponent() {
		return (designer != null) ? designer : this;
	}

	/**
	 * Actually loads the designer and form model
	 */
	private void loadDesigner() {
		// Runs on every load attempt, including retries from stateChanged, before the model is
		// read; a null model means an error text has already been shown.
		BeanInfoSetup.initialize();

		DesignerContext2 formModel = loadModel();
		if( formModel != null )
			setUpDesigner( formModel );
	}

	/**
	 * Either failure point, opening the document or reading the model, replaces the panel content
	 * with the exception message in a read-only text area and returns null.
	 */
	private DesignerContext2 loadModel() {
		// open form document
		try {
			loader = FormDocument.open( project, file );
		} catch( IOException ex ) {
			removeAll();
			add( new ReadOnlyTextArea( ex.getMessage() ) );
			revalidate();
			return null;
		}
		// Registered only after open succeeds; dispose unregisters it while loader is still set.
		loader.addListener( this );

		// read form model from loaded document
		try {
			return loader.loadDesigner();
		} catch( IOException ex ) {
			removeAll();
			add( new ReadOnlyTextArea( ex.getMessage() ) );
			revalidate();
			return null;
		}
	}

	/**
	 * Setup JFormDesigner UI components
	 */
	private void setUpDesigner( DesignerContext2 formModel ) {
		// Registers with the shared structure-visibility action; dispose removes this registration
		// again.
		StructureInEditorAction.getInstance().addChangeListener( this );

		designer = new ScrolledDesignerView( this, formModel.getProject() );
		designer.setLookAndFeel( DesignerLookAndFeels.getSelectedLaf() );
		errorLogView = new ScrolledErrorLogView( this, designer );

		// The palette, properties and tree components created next are all built from this
		// designer, so the model is attached to it first.
		formModel.attach( designer );

		// create palette component (after setting form model)
		paletteManager = new ItemListOwner( designer );
		JScrollPane paletteComponent = new JScrollPane( paletteManager );
		applyScrollBorder( paletteComponent, 2 );

		// propertiesView must exist before createPropertiesToolbar runs, because that method reads
		// its grouping and filter actions.
		propertiesView = new ScrolledPropertiesView( this, designer );
		componentTree = new ScrolledComponentTree( this, designer );

		// create components
		JComponent paletteToolbar = createPaletteComponent();

		// A separate toolbar holding only the structure toggle, placed at the east of
		// structureToolbarPanel, whose west slot later holds either the structure toolbar or the
		// properties toolbar.
		DefaultActionGroup group = new DefaultActionGroup();
		group.addSeparator();
		group.add( StructureInEditorAction.getInstance() );
		ActionToolbar toolbar = ActionManager.getInstance().createActionToolbar( "JFormDesignerShowStructure", group, true );
		structureToolbarPanel = new JPanel( new BorderLayout() );
		structureToolbarPanel.add( toolbar.getComponent(), BorderLayout.EAST );

		JPanel paletteAndStructureToolbar = new JPanel( new BorderLayout() );
		paletteAndStructureToolbar.add( paletteToolbar, BorderLayout.CENTER );
		paletteAndStructureToolbar.add( structureToolbarPanel, BorderLayout.EAST );

		// Built before setStructureVisible, which moves this toolbar between propertiesHeader and
		// structureToolbarPanel.
		propertiesToolbar = createPropertiesToolbar();
		propertiesHeader = new JPanel( new BorderLayout() );
		propertiesHeader.add( propertiesToolbar, BorderLayout.EAST );

		JPanel rightPanel = new JPanel( new BorderLayout() );
		rightPanel.add( propertiesHeader, BorderLayout.NORTH );
		rightPanel.add( propertiesView, BorderLayout.CENTER );

		// Vertical splitter whose first component is the structure view while it is shown and
		// whose inner component is the properties column.
		propertiesSplitter = new ThreeComponentsSplitter( true );
		propertiesSplitter.setDividerWidth( 0 );
		propertiesSplitter.setDividerMouseZoneSize( 4 );
		propertiesSplitter.setFirstSize( UIScaler.scale2( STRUCTURE_SIZE_DEFAULT ) );
		propertiesSplitter.setInnerComponent( rightPanel );

		// The toggle state is read with a null event; it decides whether the structure view is
		// built now or the properties toolbar moves to the top row.
		boolean structureVisible = StructureInEditorAction.getInstance().isSelected( null );
		setStructureVisible( structureVisible );

		// Palette on the left, designer canvas in the centre and the properties splitter on the
		// right, with each default size scaled before use.
		mainSplitter = new ThreeComponentsSplitter();
		mainSplitter.setDividerWidth( 0 );
		mainSplitter.setDividerMouseZoneSize( 4 );
		mainSplitter.setFirstSize( UIScaler.scale2( FIRST_SIZE_DEFAULT ) );
		mainSplitter.setLastSize( UIScaler.scale2( LAST_SIZE_DEFAULT ) );
		mainSplitter.setFirstComponent( paletteComponent );
		mainSplitter.setInnerComponent( designer );
		mainSplitter.setLastComponent( propertiesSplitter );

		JComponent statusPanel = DesignerRuntime.createPanel();
		statusPanel.setBorder( IdeBorderFactory.createBorder( SideBorder.TOP ) );

		// setup panel
		removeAll();
		// Replaces the loading label; the toolbar row, the splitters and the status panel fill the
		// north, centre and south of the BorderLayout.
		add( paletteAndStructureToolbar, BorderLayout.NORTH );
		add( mainSplitter, BorderLayout.CENTER );
		add( statusPanel, BorderLayout.SOUTH );

		// Lets getData return the structure toggle under this id.
		actionMap.put( "JFormDesigner.ShowStructureInEditorAction", StructureInEditorAction.getInstance() );

		// listen to designer-modified changes
		designer.addPropertyChangeListener( PROP_MODIFIED, this );
		// The error log asks for its window through a showErrorLog property change, which
		// propertyChange handles.
		errorLogView.addPropertyChangeListener( "showErrorLog", this );

		// listen to theme changes
		DesignerLookAndFeels.addChangeListener( this );

		// tell host and listeners that the designer UI is ready
		host.refreshPanels();
		firePropertyChange( PROP_DESIGNER_CREATED, null, null );
	}

	/**
	 * Creates a new structure view and its expand/collapse toolbar, which also registers those two
	 * actions in actionMap.
	 */
	private void showStructure() {
		structureView = new ScrolledStructureView( this, designer );
		structureComponent = createStructureToolbar( structureView, actionMap );
	}

	/**
	 * Reverse of showStructure: drops the two actions from the map and disposes the view, so a
	 * structure view must exist when this is called.
	 */
	private void hideStructure() {
		removeStructureActions( actionMap );

		structureView.dispose();
		structureView = null;
		structureComponent = null;
	}

	/**
	 * With the structure shown, the properties toolbar sits in propertiesHeader above the
	 * properties list; when it is hidden, the toolbar moves into the top row where the structure
	 * toolbar was. Either way the panel is revalidated.
	 */
	private void setStructureVisible( boolean visible ) {
		if( visible ) {
			showStructure();

			JRootPane rootPane = new JRootPane();
			rootPane.getContentPane().add( structureView, BorderLayout.CENTER );

			structureToolbarPanel.remove( propertiesToolbar );
			structureToolbarPanel.add( structureComponent, BorderLayout.WEST );
			propertiesSplitter.setFirstComponent( rootPane );
			// On the first call from setUpDesigner the toolbar is already in the header, so
			// nothing is added again.
			if( propertiesToolbar.getParent() != propertiesHeader )
				propertiesHeader.add( propertiesToolbar, BorderLayout.EAST );
		} else {
			// The height is captured only while a structure pane is present, so hiding it twice
			// keeps the value saved earlier.
			if( propertiesSplitter.getFirstComponent() != null )
				savedStructureSize = propertiesSplitter.getFirstSize();

			propertiesHeader.remove( propertiesToolbar );
			if( structureComponent != null )
				structureToolbarPanel.remove( structureComponent );
			structureToolbarPanel.add( propertiesToolbar, BorderLayout.WEST );
			propertiesSplitter.setFirstComponent( null );

			// Skipped on a first call with visible false, when no structure view has been created
			// yet.
			if( structureComponent != null )
				hideStructure();
		}
		revalidate();
	}
	
	/**
	 * Builds the top toolbar; the local runActions shadows the field, but getRunActions has stored
	 * that same object in the field.
	 */
	private JComponent createPaletteComponent() {
		// palette actions
		UndoAction2 createComponentAction = new UndoAction2();
		RedoAction2 addContainerAction = new RedoAction2();
		FormCloseHandler runActions = getRunActions();
		FormRefreshAction refreshAction = new FormRefreshAction();
		LocaleComboBox localeComboBox = new LocaleComboBox();

		// localization actions
		ShowDesignAction localizeAction = new ShowDesignAction();
		ChangeLocaleAction newLocaleAction = new ChangeLocaleAction();
		LocaleChangeAction deleteLocaleAction = new LocaleChangeAction();
		ExternalizeAction externalizeAction = new ExternalizeAction();
		ApplyAction internalizeAction = new ApplyAction();

		// then update designer property after designer created
		createComponentAction.setModel( designer );
		addContainerAction.setModel( designer );
		runActions.setDesigner( designer );
		refreshAction.setModel( designer );
		localeComboBox.setFormModel( designer );
		localizeAction.setDesigner( designer );
		newLocaleAction.setDesigner( designer );
		deleteLocaleAction.setDesigner( designer );
		externalizeAction.setDesigner( designer );
		internalizeAction.setDesigner( designer );

		// store actions to action map
		actionMap.put( "JFormDesigner.PaletteManagerAction", paletteManager.getPaletteAction() );
		actionMap.put( "JFormDesigner.RunAction", runActions );
		actionMap.put( "JFormDesigner.RunCloseAllAction", runActions.getCloseAllAction() );
		actionMap.put( "JFormDesigner.RunAutoCloseAction", runActions.getAutoCloseAction() );
		actionMap.put( "JFormDesigner.RefreshAction", refreshAction );
		actionMap.put( "JFormDesigner.LocalizeAction", localizeAction );
		actionMap.put( "JFormDesigner.NewLocaleAction", newLocaleAction );
		actionMap.put( "JFormDesigner.DeleteLocaleAction", deleteLocaleAction );
		actionMap.put( "JFormDesigner.ExternalizeAction", externalizeAction );
		actionMap.put( "JFormDesigner.InternalizeAction", internalizeAction );

		// create main toolbar
		DefaultActionGroup group = new DefaultActionGroup();
		group.add( new ActionWrapper( "JFormDesigner.PaletteManagerAction", paletteManager.getPaletteAction() ) );
		group.addSeparator();
		group.add( new ActionAdapter( createComponentAction ) );
		group.add( new ActionAdapter( addContainerAction ) );
		group.addSeparator();
		group.add( new TitleUpdatingAction( "JFormDesigner.RunAction", runActions ) );
		group.add( new ActionGroupPopupAction( runActions ) );
		// The look-and-feel chooser is added only when extra looks are enabled and the form is
		// editable.
		if( DesignerLookAndFeels.isExtraLafsEnabled() && designer.isEditable() )
			group.add( new ComponentActionWrapper( new LookAndFeelComboBox() ) );
		group.add( new ActionWrapper( "JFormDesigner.RefreshAction", refreshAction ) );

		// if form is localizable, display button to switching between locales
		// and a menu to provide several localize operations
		if( designer.getFormToolkit().supportsStrings() ) {
			group.add( new ComponentActionWrapper( localeComboBox ) );
			group.add( new ActionWrapper( "JFormDesigner.LocalizeAction", localizeAction ) );
			ActionGroup localizeActionGroup = new ActionGroup( new Action[] { localizeAction, newLocaleAction, deleteLocaleAction, externalizeAction, internalizeAction } );
			// The localize action is both a separate button and the popup group's default action.
			localizeActionGroup.setDefaultAction( localizeAction );
			group.add( new ActionGroupPopupAction( localizeActionGroup ) );
		}
		
		// show settings button
		if( designer.getFormToolkit().supportsBindings() )
			group.add( new ActionAdapter( new ShowSettingsAction( this ) ) );

		// generate action
		generateAction = new GenerateCodeAction( this );
		// Kept in a field so dispose can release it.
		generateAction.setDesigner( designer );
		actionMap.put( "JFormDesigner.GenerateAction", generateAction );
		group.addSeparator();
		group.add( new ActionWrapper( "JFormDesigner.GenerateAction", generateAction ) );

		return new ActionToolbarPanel( group, "JFormDesigner" );
	}

	/**
	 * Adds the expand and collapse ids to the given map and builds a toolbar from the same two
	 * actions; removeStructureActions removes exactly these ids.
	 */
	static JComponent createStructureToolbar( ComponentTreePanel structureTree, HashMap<String, Object> actionMap ) {
		actionMap.put( "JFormDesigner.ExpandAllAction", structureTree.getExpandAction() );
		actionMap.put( "JFormDesigner.CollapseAllAction", structureTree.getCollapseAction() );

		DefaultActionGroup group = new DefaultActionGroup();
		group.add( new ActionWrapper( "JFormDesigner.ExpandAllAction", structureTree.getExpandAction() ) );
		group.add( new ActionWrapper( "JFormDesigner.CollapseAllAction", structureTree.getCollapseAction() ) );
		return ActionManager.getInstance().createActionToolbar( "JFormDesignerStructure", group, true ).getComponent();
	}

	static void removeStructureActions( HashMap<String, Object> actionMap ) {
		actionMap.remove( "JFormDesigner.ExpandAllAction" );
		actionMap.remove( "JFormDesigner.CollapseAllAction" );
	}

	/**
	 * Registers the properties view's grouping, filter and restore-default actions in actionMap,
	 * then builds a toolbar of three grouping toggles, a filter toggle and the restore-default
	 * button.
	 */
	private JComponent createPropertiesToolbar() {

		// store actions to action map
		actionMap.put( "JFormDesigner.GroupByCategoryAction", propertiesView.getCategoryAction() );
		actionMap.put( "JFormDesigner.GroupByDefiningTypeAction", propertiesView.getDefiningTypeAction() );
		actionMap.put( "JFormDesigner.GroupByAlphabetAction", propertiesView.getAlphabeticAction() );
		actionMap.put( "JFormDesigner.ShowFilterAction", propertiesView.getShowFilterAction() );
		actionMap.put( "JFormDesigner.RestoreDefaultValueAction", propertiesView.getActions() );

		// "sort properties by category" button
		DefaultActionGroup group = new DefaultActionGroup();
		group.add( new NamedToggleAction( "JFormDesigner.GroupByCategoryAction", propertiesView.getCategoryAction() ) );
		group.add( new NamedToggleAction( "JFormDesigner.GroupByDefiningTypeAction", propertiesView.getDefiningTypeAction() ) );
		group.add( new NamedToggleAction( "JFormDesigner.GroupByAlphabetAction", propertiesView.getAlphabeticAction() ) );
		group.addSeparator();
		group.add( new NamedToggleAction( "JFormDesigner.ShowFilterAction", propertiesView.getShowFilterAction() ) );
		group.addSeparator();
		group.add( new ActionWrapper( "JFormDesigner.RestoreDefaultValueAction", propertiesView.getActions() ) );

		return ActionManager.getInstance().createActionToolbar( "JFormDesignerProperties", group, true ).getComponent();
	}

	/**
	 * Sets a side border on the scroll pane and stores the border sides
	 * in a client property so that they are kept.
	 */
	static void applyScrollBorder( JScrollPane scrollPane, int border ) {
		scrollPane.setBorder( IdeBorderFactory.createBorder( border ) );
		scrollPane.putClientProperty( UIUtil.KEEP_BORDER_SIDES, border );
	}

	@Override
	public void updateUI() {
		super.updateUI();

		// componentTree and errorLogView are created here but need not sit in a displayable
		// hierarchy; those that don't are updated directly, so they still follow look-and-feel
		// changes.
		if( componentTree != null && !componentTree.isDisplayable() )
			SwingUtilities.updateComponentTreeUI( componentTree );
		if( errorLogView != null && !errorLogView.isDisplayable() )
			SwingUtilities.updateComponentTreeUI( errorLogView );
	}

	/**
	 * Works at any load stage, because each resource is released only if it was created. state is
	 * set first, so a pending run or RequestGenerateTask finds the panel disposed and does
	 * nothing.
	 */
	void dispose() {
		state = STATE_DISPOSED;

		DesignerRuntime.removeChangeListener( this );

		StructureInEditorAction.getInstance().removeChangeListener( this );

		if( runActions != null )
			runActions.dispose();

		if( generateAction != null )
			generateAction.dispose();

		if( loader != null ) {
			// The designer and document go to the cleanup listener before the loader reference is
			// dropped.
			DocumentCleanupListener.getInstance().register( loader.getDesigner(), loader.getDocument3() );

			loader.removeListener( this );
			loader = null;
		}

		if( designer != null ) {
			DesignerLookAndFeels.removeChangeListener( this );
			designer.removePropertyChangeListener( PROP_MODIFIED, this );
			designer.dispose();
		}

		if( errorLogView != null )
			errorLogView.removePropertyChangeListener( "showErrorLog", this );

		if( paletteManager != null )
			paletteManager.dispose();

		if( structureView != null )
			structureView.dispose();

		if( propertiesView != null )
			propertiesView.removeListeners();
	}

	/**
	 * Returns an empty FormEditorState until the splitters exist. Otherwise the structure height
	 * comes from the splitter while the structure is shown and from savedStructureSize while it is
	 * hidden.
	 */
	FileEditorState getState() {
		FormEditorState formEditorState = new FormEditorState();

		if( mainSplitter != null ) {
			formEditorState.paletteWidth = mainSplitter.getFirstSize();
			formEditorState.propertiesWidth = mainSplitter.getLastSize();
			formEditorState.structureHeight = (propertiesSplitter.getFirstComponent() != null)
				? propertiesSplitter.getFirstSize()
				: savedStructureSize;

			// store default sizes as -1
			if( formEditorState.paletteWidth == FIRST_SIZE_DEFAULT )
				formEditorState.paletteWidth = -1;
			// Example: a properties width of 250 is saved as -1, so ApplyStateTask skips it and
			// the splitter keeps the size it was given at setup.
			if( formEditorState.propertiesWidth == LAST_SIZE_DEFAULT )
				formEditorState.propertiesWidth = -1;
			if( formEditorState.structureHeight == STRUCTURE_SIZE_DEFAULT )
				formEditorState.structureHeight = -1;
		}
		return formEditorState;
	}

	/**
	 * The cast expects a state produced by getState. Applying is deferred, and nothing happens if
	 * the splitters still don't exist when the task runs.
	 */
	void applyState( FileEditorState state ) {
		FormEditorState formEditorState = (FormEditorState) state;

		ToolWindowManager.getInstance( project ).invokeLater( new ApplyStateTask( this, formEditorState ) );
	}

	/**
	 * Passes the host editor to the project's bindings view.
	 */
	final void showSettings() {
		JFormBindingsView.getInstance( project ).onEditorChanged( host );
	}

	/**
	 * activate "error log" window
	 */
	private void showErrorLogWindow() {
		JFormErrorLogView.getInstance( project ).onEditorChanged( host );
	}

	// helper methods

	public DesignContext getDesigner() {
		return designer;
	}

	public BindingsPanel getComponentTree() {
		return componentTree;
	}

	public ErrorLog getErrorLog() {
		return errorLogView;
	}

	/**
	 * Creates the run actions on the first call and returns the same instance afterwards;
	 * createPaletteComponent makes the first call during setup.
	 */
	FormCloseHandler getRunActions() {
		if( runActions == null )
			runActions = new FormCloseHandler();

		return runActions;
	}

	/**
	 * Reports false before the document is opened and after dispose.
	 */
	boolean isDesignerModified() {
		return (loader != null)
			? loader.isDesignerModified()
			: false;
	}

	void refreshDesigner() {
		if( designer != null )
			designer.refresh();
	}

	/**
	 * With a loader, generates now. Before run has started, it retries through a deferred
	 * RequestGenerateTask. While loading without a loader, or after dispose, the request is
	 * dropped.
	 */
	void requestGenerate( boolean always ) {
		if( loader != null ) {
			generateSources( always );
		} else if( state == STATE_NEW )
			ToolWindowManager.getInstance( project ).invokeLater( new RequestGenerateTask( this, always ) );
	}

	/**
	 * Generate source in code behind.
	 */
	final void generateSources( boolean always ) {
		// The submitted ModelGenerateTask reads loader when it runs, not when it is submitted.
		ThreadUtil.submitTransaction( project, new ModelGenerateTask( this, always ) );
	}

	/**
	 * Check whether it is possible to create a designer.
	 *
	 * @return true if possible, false if not
	 */
	private boolean checkDesignerAvailable() {
		// status stays null when the runtime reports itself invalid, so showMessage gets null in
		// that case; a FormLoadException supplies its message instead.
		String status = null;
		try {
			if( DesignerRuntime.isValid() ) {
				// Single-element arrays act as out parameters of validate.
				String[] message = new String[1];
				boolean[] activating = new boolean[1];
				if( !DesignerRuntime.validate( message, activating ) ) {
					// show load status
					showStatusPanel( false, message[0], activating[0] );
					return false;
				}

				// isWithinLimit gets the same array, and its first slot is the text the error
				// panel shows when the check fails.
				if( DesignerRuntime.isWithinLimit( message ) )
					return true;

				// designer init error -> show message
				showStatusPanel( true, message[0], false );
				return false;
			}
		} catch( FormLoadException ex ) {
			status = ex.getMessage();
		}

		// show error
		showMessage( status );
		return false;
	}

	/**
	 * Show error message.
	 */
	private void showMessage( String errorMessage ) {
		removeAll();
		add( DesignerRuntime.createLabel( errorMessage ) );
		revalidate();
		// Registering for runtime changes lets stateChanged retry loading once the runtime status
		// changes.
		DesignerRuntime.addChangeListener( this );
	}

	/**
	 * Show status message.
	 */
	private void showStatusPanel( boolean error, String message, boolean activating ) {
		removeAll();
		add( DesignerRuntime.createPanelFor( error, message, activating ) );
		revalidate();
		// The same registration as in showMessage, so a status change triggers a new load attempt.
		DesignerRuntime.addChangeListener( this );
	}

	/**
	 * Called when theme changed or if designer status has been changed
	 * and designer is now available.
	 *
	 * In the latter case try to load the designer.
	 */
	@Override
	public void stateChanged( ChangeEvent e ) {
		// A runtime event removes this listener before loading, so a further status event does not
		// start a second load, and the retry calls loadDesigner without checking availability
		// again.
		Object source = e.getSource();
		if( source instanceof DesignerLookAndFeels ) {
			// Theme changed
			LookAndFeel lookAndFeel = DesignerLookAndFeels.getSelectedLaf();
			// Look-and-feel events arrive only after setUpDesigner has registered for them, so
			// designer and runActions are already set here.
			designer.setLookAndFeel( lookAndFeel );
			runActions.setLookAndFeel( lookAndFeel );
		} else if( source instanceof DesignerRuntime ) {
			// status changed
			DesignerRuntime.removeChangeListener( this );

			// try again to load designer
			loadDesigner();
		}
	}

	/**
	 * Listens to "modified" changes of the designer to mark editor as modified.
	 */
	@Override
	public void propertyChange( PropertyChangeEvent e ) {
		String prop = e.getPropertyName();
		// The loader's ensureTrailingNewline runs before the event is re-fired to this panel's own
		// listeners.
		if( PROP_MODIFIED.equals( prop ) ) {
			if( loader != null )
				loader.ensureTrailingNewline();
			firePropertyChange( PROP_MODIFIED, e.getOldValue(), e.getNewValue() );
		} else if( "showErrorLog".equals( prop ) )
			showErrorLogWindow();
		else if( "showStructureInEditor".equals( prop ) )
			setStructureVisible( (Boolean) e.getNewValue() );
	}

	// DataProvider

	@Override
	public Object getData( String dataId ) {
		// Nothing is provided until the designer exists, and the clipboard provider is created on
		// the first query after that.
		if( designer == null )
			return null;

		if( dataHelper == null )
			dataHelper = new ClipboardProvider( designer );

		// return data provided by the designer
		Object data = dataHelper.getProvider( dataId );
		// Data from the designer takes priority over an action registered under the same id.
		if( data != null )
			return data;

		// return actions
		return actionMap.get( dataId );
	}
}

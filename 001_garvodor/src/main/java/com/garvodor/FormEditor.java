/*
 * Swing panel that hosts a form designer inside an IntelliJ file editor. The constructor shows a
 * loading label and defers the real work with invokeLater: runInitialization checks runtime
 * prerequisites, loads the FormDocument, then createDesigner builds the palette, designer,
 * properties view, optional structure view, toolbars and split panes and replaces the label. A
 * shared actionMap pairs ActionIds keys with the live action objects for getStoredAction.
 * loadState lets a dispose that arrives before the deferred start cancel it, and lets an early
 * save wait for loading. dispose unregisters every listener added during setup and stores the
 * editor state before releasing the loader.
 */
package com.garvodor;

import com.intellij.openapi.actionSystem.DataProvider;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.TransactionGuard;
import com.intellij.openapi.fileEditor.FileEditorState;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.IdeBorderFactory;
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
import javax.swing.JSplitPane;
import javax.swing.LayoutFocusTraversalPolicy;
import javax.swing.LookAndFeel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Listens to designer, error-log and structure-toggle property events, and to LookAndFeelManager
 * and RuntimeInit change events. It answers DataProvider queries through EditActionsProvider.
 */
class FormEditor extends JPanel
						   implements DataProvider, PropertyChangeListener,
									  ChangeListener
{
	/**
	 * PROP_MODIFIED re-fires the designer's "modified" change. PROP_DESIGNER_CREATED is fired with
	 * null old and new values, which PropertyChangeSupport still delivers because it only
	 * suppresses equal non-null values.
	 */
	static final String PROP_MODIFIED = "modified";
	static final String PROP_DESIGNER_CREATED = "designerCreated";

	/**
	 * Unscaled pixel defaults; passed through UIScaler.scale before use. getEditorState compares
	 * against these raw values to decide when to write -1.
	 */
	private static final int DEFAULT_LEFT_DIVIDER = 120;
	private static final int DEFAULT_RIGHT_DIVIDER = 250;
	private static final int DEFAULT_BOTTOM_DIVIDER = 250;

	//---- class fields -------------------------------------------------------

	static final Logging LOG = Logging.getLogger( "com.garvodor.editor" );

	//---- instance fields ----------------------------------------------------

	private final Project project;
	private final VirtualFile file;
	private final FormOwner owner;
	private final String fileName;

	/**
	 * Null until FormDocument.getOrCreate succeeds and again after dispose; isModified and
	 * saveDocumentIfReady branch on this.
	 */
	private FormDocument loader;

	private DividerPane mainSplitPane;
	private DividerPane structureSplitPane;
	private JPanel toolbarPanel;
	private JComponent structureToolbar;
	private JComponent propertiesToolbar;
	private JPanel propertiesToolbarPanel;
	private DesignContext designer;
	private Palette palette;
	private TreeEditorContext structureView;
	private PropertiesView propertiesView;
	private PaletteView paletteView;
	private ErrorLog errorLog;
	private ToolAction toolAction;
	private RunAction runAction;
	private GenerateAction generateAction;
	private EditActionsProvider dataProvider;

	/**
	 * Filled by createDesigner, createFormToolbar and createPropertiesToolbar; the structure-view
	 * keys come and go with setStructureShown.
	 */
	private final HashMap<String,Object> actionMap = new HashMap<String,Object> ();

	private static final int STATE_INITIAL = 0;
	private static final int STATE_LOADING = 1;
	private static final int STATE_DISPOSED = 2;

	/**
	 * Moves from INITIAL to LOADING in runInitialization and to DISPOSED in dispose. There is no
	 * separate loaded value, so after setup it stays LOADING, which is what the deferred save in
	 * saveDocumentIfReady tests.
	 */
	private int loadState = STATE_INITIAL;

	/**
	 * The structure divider position kept while the structure view is hidden, so getEditorState
	 * can still report it.
	 */
	private int structureDividerLocation = DEFAULT_RIGHT_DIVIDER;

	//---- constructors -------------------------------------------------------

	FormEditor( Project project, VirtualFile file, FormOwner owner )
	{
		super( new BorderLayout() );

		this.project = project;
		this.file = file;
		this.owner = owner;

		fileName = file.getName();

		// create initial view
		add( new JLabel( "Loading...", SwingConstants.CENTER ), BorderLayout.CENTER );

		setFocusCycleRoot( true );
		setFocusTraversalPolicy( new LayoutFocusTraversalPolicy() );

		LOG.debug( "cons  ", fileName, " ------------" );

		// Initialization runs later on the event queue, so the constructor returns before any
		// loading; dispose may run first and is detected in runInitialization.
		ApplicationManager.getApplication().invokeLater(
			() -> SlowOperationsHelper.runWithSlowOperationsAllowed( this::runInitialization ) );
	}

	private void runInitialization() {
		try {
			LOG.debug( "ini   ", fileName, " ", loadState );
			// Without this check a disposed editor would still load the document and register
			// listeners that nothing removes.
			if (loadState == STATE_DISPOSED)
				return;
			loadState = STATE_LOADING;

			LOG.debug( "cl    ", fileName );

			// On failure a status or error panel is showing and RuntimeInit has this as a
			// listener; stateChanged continues with initializeDesigner once the runtime is ready.
			if(!checkPrerequisites())
				return;

			initializeDesigner();
		} catch (Throwable e) {
			Logging.errorLogger.log(e);
		}
	}

	//---- getters and setters ------------------------------------------------

	Project getProject() {
		return project;
	}

	VirtualFile getFile() {
		return file;
	}

	JComponent getPreferredFocusedComponent() {
		// Before the designer exists, focus goes to this panel.
		return designer != null ? designer : this;
	}

	//---- private methods ---------------------------------------------------

	private void initializeDesigner()
	{
		LOG.debug( "bii   ", fileName );
		// Also reached from stateChanged after the runtime becomes ready; that path skips the
		// loadState check and checkPrerequisites.
		DesignerBootstrap.initialize();

		LOG.debug( "ld    ", fileName );
		Designer design = loadFormDocument();

		LOG.debug( "crede ", fileName, " ", design );
		// create designer
		if( design != null )
			createDesigner( design );

		LOG.debug( "ifin  ", fileName );
	}

	private Designer loadFormDocument() {
		try {
			// On IOException loader stays null, so isModified reports false and dispose skips the
			// loader cleanup.
			loader = FormDocument.getOrCreate( project, file );
		} catch( IOException ex ) {
			// show error
			removeAll();
			add(new ErrorMessagePanel(ex.getMessage()));
			return null;
		}

		// Registered before createDesigner is tried, so if that throws, loader stays set and
		// dispose still removes this listener.
		loader.addListener( this );

		try {
			return loader.createDesigner();
		} catch( IOException ex ) {
			// show error
			removeAll();
			add(new ErrorMessagePanel(ex.getMessage()));
			return null;
		}
	}

	private void createDesigner( Designer design )
	{
		// add global property change listener
		StructureInEditorAction.getInstance().addPropertyChangeListener( this );

		// get initial designer settings
		designer = new DesignerEditContext( this, design.getFormModel() );
		designer.setLookAndFeel( LookAndFeelManager.getLookAndFeel() );

		errorLog = new ErrorLogPane(this, designer);

		// initialize designer
		designer.initialize( design );

		// create palette
		palette = new Palette( designer );
		final PaletteScrollPane paletteScrollPane = new PaletteScrollPane(palette);
		setScrollPaneBorder(paletteScrollPane, 2);

		// create properties view
		propertiesView = new PropertiesPanel(this, designer);
		paletteView = new PaletteViewPanel( this, designer );

		//---- build editor panel -------------

		// create toolbar
		JComponent formToolbar = createFormToolbar();

		DefaultActionGroup showStructureToolbar = new DefaultActionGroup();
		showStructureToolbar.addSeparator();
		showStructureToolbar.add( StructureInEditorAction.getInstance() );

		JComponent structureComponent =
				IdeUtils.createActionToolbar("JFormDesignerShowStructure", showStructureToolbar, true);

		// Holds the structure toggle at EAST; setStructureShown places either the structure
		// toolbar or the properties toolbar at WEST.
		toolbarPanel = new JPanel(new BorderLayout());
		toolbarPanel.add(structureComponent, BorderLayout.EAST);

		JPanel templateToolbar = new JPanel(new BorderLayout());
		templateToolbar.add(formToolbar, BorderLayout.CENTER);
		templateToolbar.add(toolbarPanel, BorderLayout.EAST);

		// Built before setStructureShown, which moves this toolbar between toolbarPanel and
		// propertiesToolbarPanel.
		propertiesToolbar = createPropertiesToolbar();
		propertiesToolbarPanel = new JPanel(new BorderLayout());
		propertiesToolbarPanel.add(propertiesToolbar, BorderLayout.EAST);

		JPanel propertiesPanel = new JPanel(new BorderLayout());
		propertiesPanel.add(propertiesToolbarPanel, BorderLayout.NORTH);
		propertiesPanel.add(propertiesView, BorderLayout.CENTER);

		// create structure view with splitter
		structureSplitPane = new DividerPane(true);
		structureSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
		structureSplitPane.setDividerSize(UIScaler.scale(4));
		structureSplitPane.setDividerLocation(UIScaler.scale(DEFAULT_RIGHT_DIVIDER));
		structureSplitPane.setCenterComponent(propertiesPanel);
		// Needs toolbarPanel, propertiesToolbar and structureSplitPane to exist. When false, this
		// first call leaves structureToolbar null, so nothing is disposed.
		setStructureShown(StructureInEditorAction.getInstance().isSelected(null));

		// create main splitter pane
		mainSplitPane = new DividerPane();
		mainSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
		mainSplitPane.setDividerSize(UIScaler.scale(4));
		mainSplitPane.setDividerLocation(UIScaler.scale(DEFAULT_LEFT_DIVIDER));
		// Three areas: palette on the left, designer in the center, and the structure/properties
		// split on the right.
		mainSplitPane.setRightDividerLocation(UIScaler.scale(DEFAULT_RIGHT_DIVIDER));
		mainSplitPane.setLeftComponent(paletteScrollPane);
		mainSplitPane.setCenterComponent(designer);
		mainSplitPane.setRightComponent(structureSplitPane);

		// create bottom bar
		JComponent bottomBar = RuntimeInit.createBottomBar();
		bottomBar.setBorder(IdeBorderFactory.createBorder(2));
		// create whole panel
		removeAll();
		add(templateToolbar, BorderLayout.NORTH);
		add(mainSplitPane, BorderLayout.CENTER);
		add(bottomBar, BorderLayout.SOUTH);

		// The key string is the value of ActionIds.SHOW_STRUCTURE_IN_EDITOR.
		actionMap.put("JFormDesigner.ShowStructureInEditorAction", StructureInEditorAction.getInstance());

		// listen to changes
		designer.addPropertyChangeListener( "modified", this );
		errorLog.addPropertyChangeListener( "showErrorLog", this );
		// dispose removes this only when designer is non-null, matching registration here.
		LookAndFeelManager.addChangeListener( this );

		// The owner is notified before PROP_DESIGNER_CREATED listeners are.
		owner.onLoaded();

		firePropertyChange( PROP_DESIGNER_CREATED, null, null );
	}

	private void createStructureView() {
		structureView = new StructureTreeView(this, designer);
		// Also puts the expand and collapse actions into actionMap; disposeStructureView removes
		// them.
		structureToolbar = createStructureToolbar(structureView, actionMap);
	}

	private void disposeStructureView() {
		// Keys go first so getStoredAction never returns actions of a disposed tree.
		removeStructureActions(actionMap);
		structureView.dispose();
		structureView = null;
		structureToolbar = null;
	}

	private void setStructureShown(boolean isShown ) {
		// A fresh structure view is built on every show. The structure toolbar takes the WEST slot
		// of toolbarPanel, and the properties toolbar returns to propertiesToolbarPanel if it is
		// not already there, as it is on the first call.
		if (isShown) {
			createStructureView();
			JRootPane dummyRootPane = new JRootPane();
			dummyRootPane.getContentPane().add(structureView, BorderLayout.CENTER);

			toolbarPanel.remove(propertiesToolbar);
			toolbarPanel.add(structureToolbar, BorderLayout.WEST);

			structureSplitPane.setLeftComponent(dummyRootPane);
			if (propertiesToolbar.getParent() != propertiesToolbarPanel) {
				propertiesToolbarPanel.add(propertiesToolbar, BorderLayout.EAST);
			}
		} else {
			// remember divider location before the structure view is removed
			if (structureSplitPane.getLeftComponent() != null) {
				structureDividerLocation = structureSplitPane.getDividerLocation();
			}
			propertiesToolbarPanel.remove(propertiesToolbar);

			// Null when the view is already hidden, including the first call from createDesigner.
			if (structureToolbar != null)
				toolbarPanel.remove(structureToolbar);
			toolbarPanel.add(propertiesToolbar, BorderLayout.WEST);

			structureSplitPane.setLeftComponent(null);
			if (structureToolbar != null)
				disposeStructureView();
		}
		// Components were swapped in both toolbars and the split pane, so layout must be redone.
		revalidate();
	}

	private JComponent createFormToolbar()
	{

		UndoAction undoAction = new UndoAction();
		RedoAction redoAction = new RedoAction();
		// getRunAction creates the shared field instance, so dispose and stateChanged reach this
		// same object.
		RunAction runAction = getRunAction();
		FormRefreshAction refreshAction = new FormRefreshAction();
		LocaleAction localeAction = new LocaleAction();
		LocalizeAction localizeAction = new LocalizeAction();
		NewLocaleAction newLocaleAction = new NewLocaleAction();
		DeleteLocaleAction deleteLocaleAction = new DeleteLocaleAction();
		ExternalizeAction externalizeAction = new ExternalizeAction();
		InternalizeAction internalizeAction = new InternalizeAction();

		undoAction.setDesigner( designer );
		redoAction.setDesigner( designer );
		runAction.setDesigner( designer );
		refreshAction.setDesigner( designer );
		localeAction.setDesigner( designer );
		localizeAction.setDesigner( designer );
		newLocaleAction.setDesigner( designer );
		deleteLocaleAction.setDesigner( designer );
		externalizeAction.setDesigner( designer );
		internalizeAction.setDesigner( designer );

		// add actions to action map
		actionMap.put( ActionIds.PALETTE_MANAGER, palette.getPaletteManagerAction() );
		actionMap.put( ActionIds.RUN, runAction );
		actionMap.put( ActionIds.RUN_CLOSE_ALL, runAction.getRunCloseAllAction() );
		actionMap.put( ActionIds.RUN_AUTO_CLOSE, runAction.getRunAutoCloseAction() );
		actionMap.put( ActionIds.REFRESH, refreshAction );
		actionMap.put( ActionIds.LOCALIZE, localizeAction );
		actionMap.put( ActionIds.NEW_LOCALE, newLocaleAction );
		actionMap.put( ActionIds.DELETE_LOCALE, deleteLocaleAction );
		actionMap.put( ActionIds.EXTERNALIZE, externalizeAction );
		actionMap.put( ActionIds.INTERNALIZE, internalizeAction );

		DefaultActionGroup buttons = new DefaultActionGroup();

		buttons.add( new KeyedAction( ActionIds.PALETTE_MANAGER, palette.getPaletteManagerAction() ) );

		buttons.addSeparator();

		// undo/redo
		buttons.add(new ToolbarActionItem(undoAction));
		buttons.add(new ToolbarActionItem(redoAction));

		buttons.addSeparator();

		// run
		buttons.add(new CheckedAction(ActionIds.RUN, runAction));
		buttons.add(new DropDownAction(runAction));

		// look and feel
		if( LookAndFeelManager.isEnabled() && checks.isSupported( designer.getFormModel() ) ) {
			toolAction = new ToolActionImpl(this);
			buttons.add(new WrappedAction(toolAction));
		}

		// refresh
		buttons.add(new KeyedAction(ActionIds.REFRESH, refreshAction));

		// NLS actions
		if( designer.getFormModel().isLocalizable() )
		{
			buttons.add(new WrappedAction(localeAction));
			buttons.add(new KeyedAction(ActionIds.LOCALIZE, localizeAction));

			// Groups all five NLS actions in one drop-down, with Localize as the action the button
			// runs directly.
			ActionGroup actionGroup = new ActionGroup( new Action[] {
				localizeAction,
				newLocaleAction,
				deleteLocaleAction,
				externalizeAction,
				internalizeAction
			} );
			actionGroup.setDefaultAction( localizeAction );

			buttons.add(new DropDownAction(actionGroup));
		}

		// generate actions
		if (designer.getFormModel().supportsGenerate()) {
			buttons.add(new ToolbarActionItem(new LinkedAction(this)));
		}

		// Created, stored and shown whether or not supportsGenerate is true; only the LinkedAction
		// button depends on that check.
		generateAction = new GenerateActionImpl(this);
		generateAction.setDesigner(designer);
		actionMap.put( ActionIds.GENERATE, generateAction );
		buttons.addSeparator();
		buttons.add(new KeyedAction(ActionIds.GENERATE, generateAction));
		return IdeUtils.createActionToolbar("JFormDesigner", buttons, true);
	}

	/**
	 * Both actions are stored in the given map and wrapped in toolbar buttons as the same
	 * instances, so map and toolbar refer to the same objects.
	 */
	static JComponent createStructureToolbar(TreeEditorContext treeView, HashMap<String, Object> actionMap) {

		actionMap.put( ActionIds.EXPAND_ALL, treeView.getExpandAllAction() );
		actionMap.put( ActionIds.COLLAPSE_ALL, treeView.getCollapseAllAction() );
		var buttons = new DefaultActionGroup();

		buttons.add(new KeyedAction(ActionIds.EXPAND_ALL, treeView.getExpandAllAction()));
		buttons.add(new KeyedAction(ActionIds.COLLAPSE_ALL, treeView.getCollapseAllAction()));
		return IdeUtils.createActionToolbar("JFormDesignerStructure", buttons, true);
	}

	/**
	 * Removes exactly the two keys that createStructureToolbar adds.
	 */
	static void removeStructureActions(HashMap<String, Object> actionMap) {
		actionMap.remove( ActionIds.EXPAND_ALL );
		actionMap.remove( ActionIds.COLLAPSE_ALL );
	}

	private JComponent createPropertiesToolbar()
	{
		// The same properties-view actions are stored here and wrapped by the buttons below, keyed
		// with the same ActionIds values.
		actionMap.put(ActionIds.GROUP_BY_CATEGORY, propertiesView.getGroupByCategoryAction());
		actionMap.put(ActionIds.GROUP_BY_DEFINING_TYPE, propertiesView.getGroupByDefiningTypeAction());
		actionMap.put(ActionIds.GROUP_BY_ALPHABET, propertiesView.getGroupByAlphabetAction());
		actionMap.put(ActionIds.SHOW_FILTER, propertiesView.getShowFilterAction());
		actionMap.put(ActionIds.RESTORE_DEFAULT_VALUE, propertiesView.getRestoreDefaultValueAction());

		DefaultActionGroup buttons = new DefaultActionGroup();

		buttons.add(new ToggleKeyedAction(ActionIds.GROUP_BY_CATEGORY, propertiesView.getGroupByCategoryAction()));
		buttons.add(new ToggleKeyedAction(ActionIds.GROUP_BY_DEFINING_TYPE, propertiesView.getGroupByDefiningTypeAction()));
		buttons.add(new ToggleKeyedAction(ActionIds.GROUP_BY_ALPHABET, propertiesView.getGroupByAlphabetAction()));
		buttons.addSeparator();
		buttons.add(new ToggleKeyedAction(ActionIds.SHOW_FILTER, propertiesView.getShowFilterAction()));
		buttons.addSeparator();
		buttons.add(new KeyedAction(ActionIds.RESTORE_DEFAULT_VALUE, propertiesView.getRestoreDefaultValueAction()));

		return IdeUtils.createActionToolbar("JFormDesignerProperties", buttons, true);
	}

	static void setScrollPaneBorder(JScrollPane scrollPane, int sides) {
		// use IDE border
		scrollPane.setBorder(IdeBorderFactory.createBorder(sides));

		// tell IDEA to not change the border
		scrollPane.putClientProperty(UIUtil.KEEP_BORDER_SIDES, sides);
	}

	/**
	 * Called when Look &amp; Feel changes; also updates components that are currently not displayed.
	 */
	@Override
	public void updateUI() {
		// The null checks are needed because the JPanel constructor calls updateUI before these
		// fields are assigned.
		super.updateUI();

		if (paletteView != null && !paletteView.isDisplayable())
			SwingUtilities.updateComponentTreeUI(paletteView);
		if (errorLog != null && !errorLog.isDisplayable())
			SwingUtilities.updateComponentTreeUI(errorLog);
	}

	void dispose() {
		// Set first so a still-queued runInitialization returns without loading.
		loadState = STATE_DISPOSED;

		// Removed unconditionally; showErrorMessage or showStatusMessage may have added this
		// listener.
		RuntimeInit.removeChangeListener( this );

		// remove listeners
		StructureInEditorAction.getInstance().removePropertyChangeListener(this);
		if (runAction != null)
			runAction.dispose();

		if (generateAction != null)
			generateAction.dispose();

		// dispose designer
		if ( loader != null )
		{
			// State is stored while loader still gives access to the designer and document; then
			// the listener is removed and loader cleared.
			EditorStateStore.getInstance().store(loader.getDesigner(), loader.getDocument2());
			loader.removeListener( this );
			loader = null;
		}
		// The designer's listeners are removed before it is disposed, so no "modified" event
		// reaches this panel during disposal.
		if (designer != null) {
			LookAndFeelManager.removeChangeListener( this );
			designer.removePropertyChangeListener( "modified", this );
			designer.dispose();
		}

		// dispose components
		if(errorLog != null)
			errorLog.removePropertyChangeListener( "showErrorLog", this );
		if(palette != null) {
			palette.dispose();
		}
		// Disposed directly if shown; disposeStructureView is not used here, so the expand and
		// collapse map entries remain.
		if(structureView != null) {
			structureView.dispose();
		}
		if(propertiesView != null) {
			propertiesView.dispose();
		}
		if(toolAction != null) {
			toolAction.dispose();
		}
	}

	FileEditorState getEditorState()
	{
		// If the designer was never created, mainSplitPane is null and the new state is returned
		// without divider values.
		FormEditorState state = new FormEditorState();

		if(mainSplitPane != null)
		{
			state.mainDividerLocation = mainSplitPane.getDividerLocation();
			state.mainRightDividerLocation = mainSplitPane.getRightDividerLocation();
			// When the structure view is hidden, its divider is not in the pane, so the remembered
			// location is used.
			state.structureDividerLocation = structureSplitPane.getLeftComponent() != null? structureSplitPane.getDividerLocation(): structureDividerLocation;

			// if default divider locations (== not changed by user) then use -1
			if( state.mainDividerLocation == DEFAULT_LEFT_DIVIDER )
				state.mainDividerLocation = -1;
			if( state.mainRightDividerLocation == DEFAULT_RIGHT_DIVIDER )
				state.mainRightDividerLocation = -1;
			if( state.structureDividerLocation == DEFAULT_RIGHT_DIVIDER)
				state.structureDividerLocation = -1;
		}

		return state;
	}

	void setState(FileEditorState state)
	{
		FormEditorState jfState = (FormEditorState) state;
		// Applied on a later event-queue turn; if the split panes still do not exist then, the
		// state is dropped.
		ApplicationManager.getApplication().invokeLater(() -> {
			if(mainSplitPane != null)
			{
				// Values of -1 from getEditorState, and zero, fail this test and leave the default
				// position in place.
				if( jfState.mainDividerLocation > 0 )
					mainSplitPane.setDividerLocation( jfState.mainDividerLocation );
				if( jfState.mainRightDividerLocation > 0 )
					mainSplitPane.setRightDividerLocation( jfState.mainRightDividerLocation );
				if( jfState.structureDividerLocation > 0 ) {
					structureSplitPane.setDividerLocation(jfState.structureDividerLocation);
					// Also remembered, so a hidden structure view reports the restored value.
					structureDividerLocation = jfState.structureDividerLocation;
				}
			}
		});
	}

	void registerWithProject() {
		ProjectRegistry.getInstance(project).register(owner);
	}

	private void showErrorLogWindow() {
		ErrorLogWindows.getInstance( project ).show( owner );
	}

	public DesignContext getDesigner() {
		return designer;
	}

	public PaletteView getPaletteView() {
		return paletteView;
	}

	public ErrorLog getErrorLog() {
		return errorLog;
	}

	Object getStoredAction(String actionId) {
		return actionMap.get(actionId);
	}

	RunAction getRunAction() {
		if (runAction == null)
			runAction = new RunAction();
		return runAction;
	}

	/**
	 * Checks whether the file has been modified.
	 * @return true if the file has been modified, otherwise false
	 */
	boolean isModified() {
		// False before a successful load and after dispose.
		return loader != null ? loader.isModified() : false;
	}

	void updateDesigner() {
		if(designer != null)
			designer.refresh();
	}

	/**
	 * Three cases: loaded saves now; not yet started retries once later, saving only if loading
	 * has begun and the loader exists; otherwise, such as a failed load or after dispose, nothing
	 * is saved.
	 */
	void saveDocumentIfReady(boolean force) {
		if (loader != null) {
			saveDocument(force);
		} else if (loadState == STATE_INITIAL) {
			// saving form before initialization has finished
			// --> delay saving
			ApplicationManager.getApplication().invokeLater(() -> {
				if (loadState == STATE_LOADING && loader != null) {
					saveDocument(force);
				}
			});
		}
	}

	private void saveDocument(boolean force) {
		// loader is read when the transaction runs, not when it is submitted.
		TransactionGuard.submitTransaction(project, () -> loader.generateCode(force));
	}

	//---- presentation methods -----------------------------------------------

	private boolean checkPrerequisites()
	{
		String errorMessage = null;
		try
		{
			if(RuntimeInit.isSetupNeeded())
			{
				// One-element arrays act as output parameters that RuntimeInit fills with a
				// message and the bundled-runtime flag.
				String[] msg = new String[] { null };
				boolean[] useBundledRuntime = new boolean[] { false };
				boolean prepareOK = RuntimeInit.prepareRuntime(msg, useBundledRuntime);

				if(!prepareOK)
				{
					// show status message
					showStatusMessage(false, msg[0], useBundledRuntime[0]);
					return false;
				}

				// verify runtime
				boolean verifyOK = RuntimeInit.verifyRuntime(msg);
				// Only a successful verification returns true and lets runInitialization continue.
				if(verifyOK)
					return true;

				// show status message
				showStatusMessage(true, msg[0], false);
				return false;
			}
		}
		catch(RuntimeSetupException ex)
		{
			// The exception message feeds the error panel shown below.
			errorMessage = ex.getMessage();
		}

		showErrorMessage(errorMessage);
		return false;
	}

	/**
	 * Removes all old content components and shows the given error message.
	 */
	private void showErrorMessage(String errorMessage)
	{
		removeAll();
		add(RuntimeInit.createErrorPanel(errorMessage, getMessageOwner()));
		// Lets stateChanged resume initialization when the runtime becomes ready.
		RuntimeInit.addChangeListener(this);
	}

	/**
	 * Removes all old content components and shows the given status message.
	 */
	private void showStatusMessage(boolean showRetry, String message, boolean useBundledRuntime)
	{
		removeAll();
		add(RuntimeInit.createStatusPanel(showRetry, message, useBundledRuntime, getMessageOwner()));
		RuntimeInit.addChangeListener(this);
	}

	private JComponent getMessageOwner() {
		return null;
	}

	//---- interface ChangeListener -------------------------------------------

	@Override
	public void stateChanged( ChangeEvent e ) {
		Object source = e.getSource();

		// runAction is set by createFormToolbar before this listener is registered, so it is
		// non-null here.
		if( source instanceof LookAndFeelManager ) {
			LookAndFeel laf = LookAndFeelManager.getLookAndFeel();
			designer.setLookAndFeel( laf );
			runAction.setLookAndFeel( laf );
		} else if( source instanceof RuntimeInit && RuntimeInit.isReady() ) {
			// Removed before initializing so further runtime events do not start setup a second
			// time.
			RuntimeInit.removeChangeListener( this );
			initializeDesigner();
		}
	}

	//---- interface PropertyChangeListener -----------------------------------

	@Override
	public void propertyChange(PropertyChangeEvent e) {
		String name = e.getPropertyName();
		// A null name means an unspecified set of properties changed; it is ignored.
		if (name == null)
			return;

		switch (name) {
		case "modified":
			// some property in designer changed --> update loader
			if (loader != null) {
				// Marks the document as changed, then passes the designer's old and new values on
				// to this panel's listeners.
				loader.touchDocument();
			}
			firePropertyChange(PROP_MODIFIED, e.getOldValue(), e.getNewValue());
			break;

		case "showErrorLog":
			showErrorLogWindow();
			break;

		case "showStructureInEditor":
			// Assumes the new value is a Boolean; any other type makes this cast throw.
			setStructureShown(((Boolean) e.getNewValue()).booleanValue());
			break;
		}
	}

	//---- interface DataProvider ---------------------------------------------

	@Override
	public Object getData(String dataId) {
		// Nothing is provided until the designer exists.
		if (designer == null)
			return null;

		// Created once, on the first query, and bound to the designer that exists at that time.
		if (dataProvider == null)
			dataProvider = new EditActionsProvider(designer);

		return dataProvider.getData(dataId);
	}
}

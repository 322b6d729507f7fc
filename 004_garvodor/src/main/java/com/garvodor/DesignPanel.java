/*
 * Editor panel for a form document. It first shows a loading label, then on a later event-queue
 * turn checks the license, opens the form document and its designer session, and replaces the
 * label with the designer, palette, properties panel, optional structure tree and toolbars.
 * Actions created along the way go into actionMap under string ids, so getData can serve them to
 * the IDE after the designer's own edit actions. The panel listens for the designer's modified
 * flag, the error log, the structure-in-editor toggle, look-and-feel changes and license changes.
 * The state field keeps a disposed panel from loading later, and dispose unregisters the listeners
 * and hands the session on for release.
 */
package com.garvodor;

import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionToolbar;
import com.intellij.openapi.actionSystem.DataProvider;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.fileEditor.FileEditorState;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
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
import javax.swing.LayoutFocusTraversalPolicy;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

class DesignPanel extends JPanel implements DataProvider, PropertyChangeListener, ChangeListener {
    /**
     * The designer fires this when the form changes, and propertyChange fires it again from this
     * panel.
     */
    static final String MODIFIED_PROPERTY = "modified";
    /**
     * Fired once setupDesigner has finished building the UI, with null old and new values.
     */
    static final String DESIGNER_CREATED_PROPERTY = "designerCreated";

    /**
     * Default sizes in unscaled pixels; layout code applies UIScaler.scale to them, and getState
     * compares the current sizes with them.
     */
    private static final int STRUCTURE_MIN_WIDTH = 120;
    private static final int PROPERTIES_MIN_HEIGHT = 250;
    private static final int PROPERTIES_MIN_WIDTH = 250;

    private final Project project;
    private final VirtualFile file;
    private final StructureViewEditor editorCallback;

    /**
     * Null until loadFormModel succeeds and again after dispose; isModified and updateModified
     * test it.
     */
    private FormDocument formFile;
    private SplitPanel mainSplitPane;
    private SplitPanel propertiesSplitPane;
    private JPanel structureToolbarPanel;
    private JComponent structureToolbar;
    private JComponent propertiesToolbar;
    private JPanel propertiesToolbarPanel;

    // core components
    private DesignContext designer;
    private PalettePanel paletteManager;
    private StructureTree structureTree;
    private FormEditorPanel propertiesPanel;
    private ComponentTreePanel componentTree;
    private ErrorLogDialog errorLogPanel;
    /**
     * Set only when advanced mode is enabled and the form is editable.
     */
    private ExtraAction extraAction;

    /**
     * Created lazily by getRunActions, so the toolbar, stateChanged and dispose all use one
     * instance.
     */
    private RunActions runActions;
    private GenerateAction generateAction;
    /**
     * Created on the first getData call after the designer exists.
     */
    private EditActionsProvider dataProvider;
    /**
     * Id-to-action lookup for getData; toolbar builders add entries, and the expand and collapse
     * entries are removed when the structure tree is disposed.
     */
    private final HashMap<String, Object> actionMap = new HashMap<>();

    /**
     * NONE until loadInBackground starts, LOADING after that, DISPOSED once dispose runs.
     */
    private static final int STATE_NONE = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_DISPOSED = 2;

    private int state = STATE_NONE;

    /**
     * Structure-tree height remembered while the tree is hidden, so getState can still report it.
     */
    private int propertiesDividerLocation = PROPERTIES_MIN_HEIGHT;

    DesignPanel(Project project, VirtualFile file, StructureViewEditor editorCallback) {
        super(new BorderLayout());
        this.project = project;
        this.file = file;
        this.editorCallback = editorCallback;
        // Placeholder until setupDesigner or an error panel replaces the content through
        // removeAll.
        add(new JLabel("Loading...", JLabel.CENTER), BorderLayout.CENTER);
        setFocusCycleRoot(true);
        setFocusTraversalPolicy(new LayoutFocusTraversalPolicy());

        // Loading runs on a later event-queue turn, and dispose may already have run by then.
        ApplicationManager.getApplication().invokeLater(this::loadInBackground);
    }

    private void loadInBackground() {
        try {
            // If dispose ran first, nothing is loaded.
            if (state == STATE_DISPOSED)
                return;
            state = STATE_LOADING;

            // A false result means an error panel is already showing.
            if (!loadFormFile())
                return;
            createDesigner();
        } catch (Throwable e) {
            IdeUtils.LOG.error(e);
        }
    }

    Project getProject() {
        return project;
    }

    VirtualFile getFile() {
        return file;
    }

    JComponent getPreferredFocusedComponent() {
        // Before the designer exists, focus goes to the panel itself.
        return designer != null ? designer : this;
    }

    private void createDesigner() {
        // Also called from stateChanged once a license becomes ready after an error panel was
        // shown.
        ComponentInitializer.initialize();
        DesignerSession session = loadFormModel();
        if (session != null) {
            setupDesigner(session);
        }
    }

    /**
     * Returns the session, or null after replacing the content with the exception's message. The
     * view is registered with the document only once the document exists.
     */
    private DesignerSession loadFormModel() {
        try {
            formFile = FormDocument.getOrCreate(project, file);
        } catch (IOException e) {
            removeAll();
            add(new ReadOnlyTextArea(e.getMessage()));
            return null;
        }

        formFile.addView(this);
        try {
            return formFile.ensureSession();
        } catch (IOException e) {
            removeAll();
            add(new ReadOnlyTextArea(e.getMessage()));
            return null;
        }
    }

    private void setupDesigner(DesignerSession session) {
        StructureInEditorAction.getInstance().addPropertyChangeListener(this);

        // Everything built below takes the designer, so it is created first.
        designer = new DesignerActionOwner(this, session.getContext());
        designer.setLookAndFeel(LookAndFeelManager.getLookAndFeel());

        errorLogPanel = new ScrollPaneWrapper(this, designer);

        designer.attachSession(session);

        paletteManager = new PalettePanel(designer);

        PaletteScrollPane paletteScroll = new PaletteScrollPane(paletteManager);
        setScrollPaneBorder(paletteScroll, SideBorder.TOP);

        propertiesPanel = new PropertyPanel(this, designer);

        componentTree = new ComponentTreeView(this, designer);

        JComponent paletteToolbar = createPaletteToolbar();

        DefaultActionGroup structureToolbarActions = new DefaultActionGroup();
        structureToolbarActions.addSeparator();
        structureToolbarActions.add(StructureInEditorAction.getInstance());
        // The structure toggle sits at the east end of the toolbar row; the structure or
        // properties toolbar is later added at its west side.
        ActionToolbar structureToolbar = ActionManager.getInstance().createActionToolbar("JFormDesignerShowStructure", structureToolbarActions, true);
        structureToolbarPanel = new JPanel(new BorderLayout());
        structureToolbarPanel.add(structureToolbar.getComponent(), BorderLayout.EAST);

        JPanel toolbarsPanel = new JPanel(new BorderLayout());
        toolbarsPanel.add(paletteToolbar, BorderLayout.CENTER);
        toolbarsPanel.add(structureToolbarPanel, BorderLayout.EAST);

        // The properties toolbar starts in its own panel above the properties;
        // setPropertiesDividerState may move it into the top toolbar row.
        propertiesToolbar = createPropertiesToolbar();
        propertiesToolbarPanel = new JPanel(new BorderLayout());
        propertiesToolbarPanel.add(propertiesToolbar, BorderLayout.EAST);

        JPanel propertiesWithToolbarPanel = new JPanel(new BorderLayout());
        propertiesWithToolbarPanel.add(propertiesToolbarPanel, BorderLayout.NORTH);
        propertiesWithToolbarPanel.add(propertiesPanel, BorderLayout.CENTER);

        propertiesSplitPane = new SplitPanel(true);
        propertiesSplitPane.setResizeWeight(0);
        propertiesSplitPane.setDividerSize(UIScaler.scale(4));
        propertiesSplitPane.setFirstSize(UIScaler.scale(PROPERTIES_MIN_HEIGHT));
        propertiesSplitPane.setCenterComponent(propertiesWithToolbarPanel);

        // Shows or omits the structure tree according to the toggle's current selection. It uses
        // structureToolbarPanel, propertiesToolbar and propertiesSplitPane, so it must run after
        // they are built.
        setPropertiesDividerState(StructureInEditorAction.getInstance().isSelected(null));

        // The palette is on the left, the designer in the center, and the properties (with the
        // optional structure tree above them) on the right.
        mainSplitPane = new SplitPanel();
        mainSplitPane.setResizeWeight(0);
        mainSplitPane.setDividerSize(UIScaler.scale(4));
        mainSplitPane.setFirstSize(UIScaler.scale(STRUCTURE_MIN_WIDTH));
        mainSplitPane.setSecondSize(UIScaler.scale(PROPERTIES_MIN_WIDTH));
        mainSplitPane.setFirstComponent(paletteScroll);
        mainSplitPane.setCenterComponent(designer);
        mainSplitPane.setSecondComponent(propertiesSplitPane);

        JComponent footerPanel = LicenseRegistry.createFooterPanel();
        footerPanel.setBorder(IdeBorderFactory.createBorder(SideBorder.TOP));

        // Replaces the loading label or any earlier error content.
        removeAll();
        add(toolbarsPanel, BorderLayout.NORTH);
        add(mainSplitPane, BorderLayout.CENTER);
        add(footerPanel, BorderLayout.SOUTH);

        actionMap.put("JFormDesigner.ShowStructureInEditorAction", StructureInEditorAction.getInstance());

        // These listeners are added only here, which is why dispose checks designer before
        // removing the look-and-feel and modified listeners.
        designer.addPropertyChangeListener(MODIFIED_PROPERTY, this);
        errorLogPanel.addPropertyChangeListener("showErrorLog", this);
        LookAndFeelManager.addChangeListener(this);

        // The editor refresh and the DESIGNER_CREATED_PROPERTY event tell outside listeners that
        // the UI is ready.
        editorCallback.refresh();

        firePropertyChange(DESIGNER_CREATED_PROPERTY, null, null);
    }

    /**
     * The tree's expand and collapse actions are registered in actionMap by
     * createStructureToolbar.
     */
    private void createStructureTree() {
        structureTree = new DesignerStructureTree(this, designer);
        structureToolbar = createStructureToolbar(structureTree, actionMap);
    }

    private void disposeStructureTree() {
        // The map entries are removed first, so getData cannot return actions of a disposed tree.
        removeStructureActions(actionMap);
        structureTree.dispose();
        structureTree = null;
        structureToolbar = null;
    }

    private void setPropertiesDividerState(boolean show) {
        // To show the tree, build a fresh one inside a JRootPane in the upper split area and put
        // its toolbar in the top row in place of the properties toolbar. The properties toolbar
        // goes back above the properties.
        if (show) {
            createStructureTree();

            JRootPane rootPane = new JRootPane();
            rootPane.getContentPane().add(structureTree, BorderLayout.CENTER);

            // Container.remove does nothing for a component that is not its child, so this is
            // harmless when the properties toolbar is elsewhere.
            structureToolbarPanel.remove(propertiesToolbar);
            structureToolbarPanel.add(structureToolbar, BorderLayout.WEST);

            propertiesSplitPane.setFirstComponent(rootPane);

            if (propertiesToolbar.getParent() != propertiesToolbarPanel)
                propertiesToolbarPanel.add(propertiesToolbar, BorderLayout.EAST);
        } else {
            // To hide the tree, first record its current height so getState can still report it.
            if (propertiesSplitPane.getFirstComponent() != null)
                propertiesDividerLocation = propertiesSplitPane.getFirstSize();

            propertiesToolbarPanel.remove(propertiesToolbar);
            if (structureToolbar != null)
                structureToolbarPanel.remove(structureToolbar);

            // With the tree hidden, the properties toolbar moves up into the top row.
            structureToolbarPanel.add(propertiesToolbar, BorderLayout.WEST);

            propertiesSplitPane.setFirstComponent(null);

            // structureToolbar is null when the tree was never shown, for example when the toggle
            // starts off.
            if (structureToolbar != null)
                disposeStructureTree();
        }

        // Components were moved between containers, so the layout must be redone.
        revalidate();
    }

    private JComponent createPaletteToolbar() {
        UndoAction undo = new UndoAction();
        RedoAction redo = new RedoAction();
        // Uses the shared lazy instance so that dispose and stateChanged reach the same object.
        RunActions runActions = getRunActions();
        FormRefreshAction refresh = new FormRefreshAction();
        SyncLocalesAction syncLocales = new SyncLocalesAction();
        LocalizeAction localize = new LocalizeAction();
        NewLocaleAction newLocale = new NewLocaleAction();
        DeleteLocaleAction deleteLocale = new DeleteLocaleAction();
        DesignerAction externalize = new DesignerAction();
        InternalizeAction internalize = new InternalizeAction();

        // Every action here acts on this designer.
        undo.setOwner(designer);
        redo.setOwner(designer);
        runActions.setOwner(designer);
        refresh.setOwner(designer);
        syncLocales.setOwner(designer);
        localize.setOwner(designer);
        newLocale.setOwner(designer);
        deleteLocale.setOwner(designer);
        externalize.setOwner(designer);
        internalize.setOwner(designer);

        // These ids let getData hand the actions to the IDE's action system.
        actionMap.put("JFormDesigner.PaletteManagerAction", paletteManager.getCurrentAction());
        actionMap.put("JFormDesigner.RunAction", runActions);
        actionMap.put("JFormDesigner.RunCloseAllAction", runActions.getRunCloseAllAction());
        actionMap.put("JFormDesigner.RunAutoCloseAction", runActions.getRunAutoCloseAction());
        actionMap.put("JFormDesigner.RefreshAction", refresh);
        actionMap.put("JFormDesigner.LocalizeAction", localize);
        actionMap.put("JFormDesigner.NewLocaleAction", newLocale);
        actionMap.put("JFormDesigner.DeleteLocaleAction", deleteLocale);
        actionMap.put("JFormDesigner.ExternalizeAction", externalize);
        actionMap.put("JFormDesigner.InternalizeAction", internalize);

        DefaultActionGroup toolbarActions = new DefaultActionGroup();
        toolbarActions.add(new MainInfoAction("JFormDesigner.PaletteManagerAction", paletteManager.getCurrentAction()));

        toolbarActions.addSeparator();
        toolbarActions.add(new ActionAdapter(undo));
        toolbarActions.add(new ActionAdapter(redo));

        toolbarActions.addSeparator();
        toolbarActions.add(new TestFormAction("JFormDesigner.RunAction", runActions));
        toolbarActions.add(new SharedActionWrapper(runActions));
        // The extra action is added only in advanced mode for editable forms; dispose checks it
        // for null.
        if (LookAndFeelManager.isAdvancedEnabled() && ComponentUtils.isEditable(designer.getFormModel())) {
            extraAction = new CustomExtraAction(this);
            toolbarActions.add(new ExtraActionWrapper(extraAction));
        }
        toolbarActions.add(new MainInfoAction("JFormDesigner.RefreshAction", refresh));

        // Locale actions appear only for localizable forms; localize is the group's default
        // action.
        if (designer.getFormModel().isLocalizable()) {
            toolbarActions.add(new ExtraActionWrapper(syncLocales));
            toolbarActions.add(new MainInfoAction("JFormDesigner.LocalizeAction", localize));

            ActionGroup localesAction = new ActionGroup(new Action[] {
                    localize, newLocale, deleteLocale, externalize, internalize
            });
            localesAction.setDefaultAction(localize);
            toolbarActions.add(new SharedActionWrapper(localesAction));
        }

        if (designer.getFormModel().hasCustomActions()) {
            toolbarActions.add(new ActionAdapter(new ViewSourceAction(this)));
        }

        // Kept in a field so dispose can release it.
        generateAction = new GenerateCodeAction(this);
        generateAction.setOwner(designer);

        actionMap.put("JFormDesigner.GenerateAction", generateAction);

        toolbarActions.addSeparator();
        toolbarActions.add(new MainInfoAction("JFormDesigner.GenerateAction", generateAction));

        return new NamedToolbarPanel(toolbarActions, "JFormDesigner");
    }

    /**
     * Builds the expand and collapse toolbar and registers both actions in the given map; they
     * stay there until removeStructureActions runs.
     */
    static JComponent createStructureToolbar(StructureTree structureTree, HashMap<String, Object> actionMap) {
        actionMap.put("JFormDesigner.ExpandAllAction", structureTree.getExpandAllAction());
        actionMap.put("JFormDesigner.CollapseAllAction", structureTree.getCollapseAllAction());

        DefaultActionGroup toolbarActions = new DefaultActionGroup();
        toolbarActions.add(new MainInfoAction("JFormDesigner.ExpandAllAction", structureTree.getExpandAllAction()));
        toolbarActions.add(new MainInfoAction("JFormDesigner.CollapseAllAction", structureTree.getCollapseAllAction()));

        ActionToolbar toolbar = ActionManager.getInstance().createActionToolbar("JFormDesignerStructure", toolbarActions, true);
        return toolbar.getComponent();
    }

    static void removeStructureActions(HashMap<String, Object> actionMap) {
        actionMap.remove("JFormDesigner.ExpandAllAction");
        actionMap.remove("JFormDesigner.CollapseAllAction");
    }

    private JComponent createPropertiesToolbar() {
        actionMap.put("JFormDesigner.GroupByCategoryAction", propertiesPanel.getGroupByCategoryAction());
        actionMap.put("JFormDesigner.GroupByDefiningTypeAction", propertiesPanel.getGroupByDefiningTypeAction());
        actionMap.put("JFormDesigner.GroupByAlphabetAction", propertiesPanel.getGroupByAlphabetAction());
        actionMap.put("JFormDesigner.ShowFilterAction", propertiesPanel.getShowFilterAction());
        actionMap.put("JFormDesigner.RestoreDefaultValueAction", propertiesPanel.getRestoreDefaultValueAction());

        DefaultActionGroup toolbarActions = new DefaultActionGroup();
        toolbarActions.add(new ActionWrapper("JFormDesigner.GroupByCategoryAction", propertiesPanel.getGroupByCategoryAction()));
        toolbarActions.add(new ActionWrapper("JFormDesigner.GroupByDefiningTypeAction", propertiesPanel.getGroupByDefiningTypeAction()));
        toolbarActions.add(new ActionWrapper("JFormDesigner.GroupByAlphabetAction", propertiesPanel.getGroupByAlphabetAction()));

        toolbarActions.addSeparator();
        toolbarActions.add(new ActionWrapper("JFormDesigner.ShowFilterAction", propertiesPanel.getShowFilterAction()));

        toolbarActions.addSeparator();
        toolbarActions.add(new MainInfoAction("JFormDesigner.RestoreDefaultValueAction", propertiesPanel.getRestoreDefaultValueAction()));

        ActionToolbar toolbar = ActionManager.getInstance().createActionToolbar("JFormDesignerProperties", toolbarActions, true);
        return toolbar.getComponent();
    }

    /**
     * Also records the chosen sides as a client property under UIUtil.KEEP_BORDER_SIDES.
     */
    static void setScrollPaneBorder(JScrollPane scrollPane, int sides) {
        scrollPane.setBorder(IdeBorderFactory.createBorder(sides));
        scrollPane.putClientProperty(UIUtil.KEEP_BORDER_SIDES, sides);
    }

    /**
     * JPanel's constructor calls updateUI before any field is set, hence the null checks.
     */
    @Override
    public void updateUI() {
        super.updateUI();

        // Panels that are not currently displayable are not reached when the look and feel of the
        // visible tree is updated, so they are updated here.
        if (componentTree != null && !componentTree.isDisplayable())
            SwingUtilities.updateComponentTreeUI(componentTree);

        if (errorLogPanel != null && !errorLogPanel.isDisplayable())
            SwingUtilities.updateComponentTreeUI(errorLogPanel);
    }

    void dispose() {
        // Set first, so a still-pending loadInBackground returns without loading.
        state = STATE_DISPOSED;

        // Removes the license listener that showError or showLoadError may have added.
        LicenseRegistry.removeChangeListener(this);
        StructureInEditorAction.getInstance().removePropertyChangeListener(this);

        if (runActions != null)
            runActions.dispose();

        if (generateAction != null)
            generateAction.dispose();

        if (formFile != null) {
            // The session and document are handed to DocumentReleaser before this view detaches
            // from the form document.
            DocumentReleaser.getInstance().register(formFile.getSession(), formFile.getDocument2());

            formFile.removeView(this);
            formFile = null;
        }

        // The look-and-feel and modified listeners are added only in setupDesigner after the
        // designer exists, hence the guard.
        if (designer != null) {
            LookAndFeelManager.removeChangeListener(this);
            designer.removePropertyChangeListener(DesignPanel.MODIFIED_PROPERTY, this);
            designer.dispose();
        }

        if (errorLogPanel != null)
            errorLogPanel.removePropertyChangeListener("showErrorLog", this);

        if (paletteManager != null)
            paletteManager.dispose();

        if (structureTree != null)
            structureTree.dispose();

        if (propertiesPanel != null)
            propertiesPanel.dispose();

        if (extraAction != null)
            extraAction.dispose();
    }

    /**
     * A size equal to its default constant is stored as -1. setState skips values that are not
     * positive, so such an entry leaves the current size unchanged. Before the split panes exist,
     * the state is returned without any sizes set.
     */
    FileEditorState getState() {
        EditorState state = new EditorState();

        if (mainSplitPane != null) {
            state.paletteWidth = mainSplitPane.getFirstSize();
            state.propertiesWidth = mainSplitPane.getSecondSize();
            // While the tree is hidden, the remembered height is reported instead of the empty
            // split area.
            state.structureHeight = propertiesSplitPane.getFirstComponent() != null
                    ? propertiesSplitPane.getFirstSize()
                    : propertiesDividerLocation;

            if (state.paletteWidth == STRUCTURE_MIN_WIDTH)
                state.paletteWidth = -1;

            if (state.propertiesWidth == PROPERTIES_MIN_WIDTH)
                state.propertiesWidth = -1;

            if (state.structureHeight == PROPERTIES_MIN_HEIGHT)
                state.structureHeight = -1;
        }

        return state;
    }

    /**
     * Applied on a later event-queue turn, and ignored if the split panes still do not exist then.
     * Example: a paletteWidth of -1 keeps the current palette width, while 180 sets it to 180.
     */
    void setState(FileEditorState state) {
        EditorState myState = (EditorState) state;

        ApplicationManager.getApplication().invokeLater(() -> {
            if (mainSplitPane != null) {
                if (myState.paletteWidth > 0)
                    mainSplitPane.setFirstSize(myState.paletteWidth);

                if (myState.propertiesWidth > 0)
                    mainSplitPane.setSecondSize(myState.propertiesWidth);

                if (myState.structureHeight > 0) {
                    propertiesSplitPane.setFirstSize(myState.structureHeight);
                    // Also remembered, so getState reports this height while the tree is hidden.
                    propertiesDividerLocation = myState.structureHeight;
                }
            }
        });
    }

    /**
     * Makes this panel's editor callback the designer of the project's bindings view.
     */
    final void registerEditor() {
        BindingsViewManager.forProject(project).setDesigner(editorCallback);
    }

    private void showErrorLog() {
        ErrorLogService.getInstance(project).onErrorLogChanged(editorCallback);
    }

    public DesignContext getDesigner() {
        return designer;
    }

    public ComponentTreePanel getComponentTree() {
        return componentTree;
    }

    public ErrorLogDialog getErrorLog() {
        return errorLogPanel;
    }

    /**
     * Lazily created, so createPaletteToolbar and any caller before or after it share one
     * instance.
     */
    RunActions getRunActions() {
        if (runActions == null)
            runActions = new RunActions();
        return runActions;
    }

    /**
     * False while no form document is loaded.
     */
    boolean isModified() {
        return formFile != null ? formFile.isModified() : false;
    }

    void refreshForm() {
        if (designer != null)
            designer.refresh();
    }

    /**
     * Applies at once when the document exists. Without a document, a call during LOADING or after
     * dispose does nothing.
     */
    void updateModified(final boolean modified) {
        if (formFile != null) {
            applyModified(modified);
        } else {
            // form not loaded yet: retry once loading has started
            if (state == STATE_NONE)
                ApplicationManager.getApplication().invokeLater(() -> {
                    // The retry runs only once; if the document is still missing then, the change
                    // is dropped.
                    if (state == STATE_LOADING && formFile != null)
                        applyModified(modified);
                });
        }
    }

    private void applyModified(final boolean modified) {
        // Code generation runs in a transaction submitted for the project.
        IdeaCompat.submitTransaction(project, (Runnable) () -> formFile.generateCode(modified));
    }

    /**
     * Returns true only when a license check is required and both checkLicense and
     * isLicenseGranted succeed. Every other path, including an InitException whose message becomes
     * the error text, replaces the content with an error panel and listens for license changes, so
     * that stateChanged can later call createDesigner.
     */
    private boolean loadFormFile() {
        String error = null;
        try {
            if (LicenseRegistry.requiresLicenseCheck()) {
                // One-element arrays carry the message and the trial flag back out of
                // checkLicense.
                String[] message = { null };
                boolean[] trialMode = { false };
                if (!LicenseRegistry.checkLicense(message, trialMode)) {
                    // After a failed check, the open-license option follows the trial flag.
                    showLoadError(false, message[0], trialMode[0]);
                    return false;
                } else if (!LicenseRegistry.isLicenseGranted(message)) {
                    // A license that passes the check but is not granted shows the panel with
                    // jspOnly true and the open-license option off.
                    showLoadError(true, message[0], false);
                    return false;
                }
                return true;
            }
        } catch (InitException e) {
            error = e.getMessage();
        }
        showError(error);
        return false;
    }

    private void showError(String msg) {
        removeAll();
        add(LicenseRegistry.createErrorPanel(msg, createWarningPanel()));
        LicenseRegistry.addChangeListener(this);
    }

    private void showLoadError(boolean jspOnly, String msg, boolean openLicenseEnabled) {
        removeAll();
        add(LicenseRegistry.createLoadErrorPanel(jspOnly, msg, openLicenseEnabled, createWarningPanel()));
        LicenseRegistry.addChangeListener(this);
    }

    /**
     * Returns null, so no warning is shown, for the marketplace edition, when that edition is
     * already installed, or when the IDE is not compatible. Otherwise it builds a panel with
     * string 1794 substituted for {0} in string 1792, plus a button when the IDE supports
     * downloading plugins.
     */
    private JComponent createWarningPanel() {
        if (IdeaPluginBase.isMarketplaceEdition())
            return null;

        if (PluginUpdater.isMarketplaceEditionInstalled())
            return null;

        if (!LicenseChecker.isIdeCompatible())
            return null;

        JPanel p = new JPanel(new MigLayout("insets 0"));
        WrappedLabel l = new WrappedLabel(ProductStrings.getString(1792)
                .replace("{0}", ProductStrings.getString(1794)));
        p.add(l, "cell 0 0");

        if (IdeaCompat.hasDownloadPluginsMethod()) {
            IconButton b = new IconButton(ProductStrings.getString(1793));
            b.addActionListener(e -> PluginUpdater.checkMarketplaceEdition());
            p.add(b, "cell 0 1");
        }
        return p;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        Object source = e.getSource();
        // This listener is added only in setupDesigner, after the designer and runActions exist.
        if (source instanceof LookAndFeelManager) {
            LookAndFeel laf = LookAndFeelManager.getLookAndFeel();
            designer.setLookAndFeel(laf);
            runActions.setLookAndFeel(laf);
        } else if (source instanceof LicenseRegistry) {
            // Once the license is ready, stop listening and build the designer; license events
            // before that are ignored.
            if (LicenseRegistry.isLicenseReady()) {
                LicenseRegistry.removeChangeListener(this);
                createDesigner();
            }
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent e) {
        String name = e.getPropertyName();
        // Switching on a null string throws, so unnamed events are ignored.
        if (name == null)
            return;

        switch (name) {
            case MODIFIED_PROPERTY:
                // Marks the IDE document as changed, then fires the event again so listeners on
                // this panel see the designer's change.
                if (formFile != null)
                    formFile.forceDocumentChange();

                firePropertyChange(MODIFIED_PROPERTY, e.getOldValue(), e.getNewValue());
                break;
            case "showErrorLog":
                showErrorLog();
                break;
            case "showStructureInEditor":
                // The toggle's new value arrives as a Boolean.
                setPropertiesDividerState(((Boolean) e.getNewValue()).booleanValue());
                break;
        }
    }

    /**
     * Returns nothing until the designer exists. The designer's edit actions take precedence over
     * actionMap entries with the same id.
     */
    public Object getData(String dataId) {
        if (designer == null)
            return null;

        if (dataProvider == null)
            dataProvider = new EditActionsProvider(designer);

        Object provided = dataProvider.getData(dataId);
        return provided != null
                ? provided
                : actionMap.get(dataId);
    }
}

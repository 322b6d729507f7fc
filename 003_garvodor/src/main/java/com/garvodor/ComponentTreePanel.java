/*
 * Shows the form's components as a tree and keeps that tree in step with a DesignContext. The
 * constructor builds the tree, its renderer and editor, a fresh ComponentTreeModel, the shared
 * clipboard actions, drag and drop, and the listeners. TreeEventHandler routes designer property
 * changes and form changes back into reloadModel, restoreSelection, setMode, refreshLabels and
 * showComponent. The updatingSelection flag, shared with TreeEventHandler, stops tree selection
 * and designer selection from echoing back and forth. In mode 2, binding mode, a TreeClickHandler
 * gets mouse events before the other listeners. dispose undoes the registrations and then nulls
 * designer and the drag and drop fields, so the panel cannot be used afterwards.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormMessage;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;
import com.garvodor.model.FormSelectable;

import java.awt.BorderLayout;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.Timer;
import javax.swing.ToolTipManager;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * The view containing the form component tree.
 */
public class ComponentTreePanel extends JPanel implements PropertiesPanelProvider {
    /**
     * label properties that are checked for a FormMessage
     */
    static final String[] labelKeys = { "textWithMnemonic", "text", "title" };

    /**
     * Built once when the class loads. The MIME type includes the current time, so the flavor
     * differs between loads. If construction throws, the exception is only printed and the field
     * stays null.
     */
    static DataFlavor paletteFlavor;

    static {
        try {
            // The class loader of ComponentTransferData is passed so the flavor's representation
            // class can be resolved.
            paletteFlavor = new DataFlavor("application/x-jformdesigner-palettecategory-" + System.currentTimeMillis() + ";class=\"" + ComponentTransferData.class.getName() + "\"", "Form Components", ComponentTransferData.class.getClassLoader());
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Package-visible because the expand and collapse actions and the tree handlers reach the tree
     * directly.
     */
    final JTree tree;

    private final ComponentTreeRenderer treeRenderer;
    private TreeDragSource dragSource;
    /**
     * Read by TreeClickHandler to fire synthetic drag and drop events, and by TreeDropHandler to
     * set the cursor on its component.
     */
    TreeDropTarget dropTarget;

    private final ExpandAllAction expandAllAction;
    private final CollapseAllAction collapseAllAction;

    /**
     * Set to null by dispose, so any later call that goes through the designer fails.
     */
    DesignContext designer;

    private final TreeEventHandler treeListener;
    /**
     * Kept in a field because the same instance must be passed to every
     * removePropertyChangeListener call in dispose.
     */
    private final PropertyChangeListener modelListener;
    TreeClickHandler clickListener;
    TreeDropHandler dragDropHandler;

    /**
     * Starts at 0. setMode returns early when the mode is unchanged, so the constructor's final
     * setMode call only does work when the designer is already in another mode.
     */
    int mode = 0;

    /**
     * While true, TreeEventHandler.valueChanged and restoreSelection return at once. This keeps a
     * tree selection change and a designer selection change from triggering each other.
     */
    boolean updatingSelection = false;

    /**
     * The component whose row is painted as hovered. showComponent maps a FormRoot to null, so the
     * root is never stored here.
     */
    FormComponent hoverComponent;
    /**
     * Created on the first auto-scroll hover as a one-shot 200 ms timer. Later hovers restart it,
     * and dispose stops it.
     */
    private Timer scrollTimer;

    public ComponentTreePanel(DesignContext designer) {
        super(new BorderLayout());

        this.designer = designer;

        treeListener = new TreeEventHandler(this);
        expandAllAction = new ExpandAllAction(this);
        collapseAllAction = new CollapseAllAction(this);

        // Built without a model. reloadModel below installs one before anything casts the model to
        // ComponentTreeModel.
        tree = new ComponentTree();

        treeRenderer = new ComponentTreeRenderer(this);
        // Shares the renderer with the editor, so an edited row is drawn the same way as a
        // rendered one.
        NodeTreeCellEditor editor = new NodeTreeCellEditor(this, tree, treeRenderer);

        tree.setCellRenderer(treeRenderer);
        tree.setCellEditor(editor);
        tree.setEditable(true);

        // Must come before restoreSelection() below, which casts the tree model to ComponentTreeModel.
        reloadModel();

        // reuse cut / copy / paste / delete actions for tree
        ActionMap treeActionMap = tree.getActionMap();
        // Binds the tree's standard action keys to the designer's clipboard and delete actions, so
        // keyboard shortcuts in the tree act on the designer selection.
        ActionMap designerActionMap = designer.getActionMap();
        treeActionMap.put("cut", designerActionMap.get("cut-to-clipboard"));
        treeActionMap.put("copy", designerActionMap.get("copy-to-clipboard"));
        treeActionMap.put("paste", designerActionMap.get("paste-from-clipboard"));
        treeActionMap.put("delete", designerActionMap.get("delete"));
        // Binds the DELETE key in the tree's focused input map to the "delete" action set just
        // above.
        tree.getInputMap().put(KeyStroke.getKeyStroke("DELETE"), "delete");

        add(createScrollPane(tree), BorderLayout.CENTER);

        // Registers for form changes plus five designer properties. dispose removes exactly these
        // same five.
        designer.addFormChangesListener(treeListener);
        modelListener = new LookAndFeelAdapter(treeListener);
        designer.addPropertyChangeListener("mode", modelListener);
        designer.addPropertyChangeListener("model", modelListener);
        designer.addPropertyChangeListener("selection", modelListener);
        designer.addPropertyChangeListener("i18nMessagesChanged", modelListener);
        designer.addPropertyChangeListener("hoverComponent", modelListener);

        // Tree selection changes are pushed to the designer by TreeEventHandler.valueChanged;
        // mouse events drive popups and double-click default actions.
        tree.addTreeSelectionListener(treeListener);
        tree.addMouseListener(treeListener);

        dragDropHandler = new TreeDropHandler(this);
        // The same TreeDropHandler serves as both the drag source listener and the drop target
        // listener, so it can track the components being dragged from this tree.
        dragSource = new TreeDragSource(tree, 3, dragDropHandler);
        dropTarget = new TreeDropTarget(tree, 3, dragDropHandler);
        dragSource.setCursors(CursorFactory.getMoveCursor(), CursorFactory.getAddCursor(), CursorFactory.getRejectCursor());

        // Registers the tree with the shared tooltip manager, which tooltips from its cells need.
        ToolTipManager.sharedInstance().registerComponent(tree);

        // Mirrors a selection that already exists in the designer when the panel is created.
        if(designer.getSelectionCount() > 0)
            restoreSelection();

        // This local shadows the field; showComponent is what stores the value in the field.
        FormComponent hoverComponent = designer.getHoverComponent();
        if(hoverComponent != null)
            showComponent(hoverComponent);

        // Runs last because binding mode needs dropTarget, treeRenderer and the designer's design
        // pane to be ready.
        setMode(designer.getMode());
    }

    /**
     * Overridable hook; by default the application's dialog factory wraps the tree.
     */
    protected JScrollPane createScrollPane(JComponent component) {
        return AppContext.getInstance().getDialogFactory().createScrollPane(component);
    }

    /**
     * Reverses the constructor's registrations. It must run before the panel is dropped, or the
     * designer keeps references to its listeners.
     */
    public void dispose() {
        designer.removeFormChangesListener(treeListener);
        designer.removePropertyChangeListener("mode", modelListener);
        designer.removePropertyChangeListener("model", modelListener);
        designer.removePropertyChangeListener("selection", modelListener);

        designer.removePropertyChangeListener("i18nMessagesChanged", modelListener);
        designer.removePropertyChangeListener("hoverComponent", modelListener);

        // unset cut / copy / paste / delete actions for tree
        ActionMap treeActionMap = tree.getActionMap();
        // Removes only the four bindings put in the tree's own action map; the designer's actions
        // stay untouched.
        treeActionMap.remove("cut");
        treeActionMap.remove("copy");
        treeActionMap.remove("paste");
        treeActionMap.remove("delete");

        ((ComponentTreeModel)tree.getModel()).detach();
        // Releases the drag and drop helpers after the model detaches.
        dragSource.dispose();
        dropTarget.dispose();

        // Stops any pending auto-scroll so the timer cannot fire into a disposed panel.
        if(scrollTimer != null) {
            scrollTimer.stop();
            scrollTimer = null;
        }

        // clear references
        designer = null;
        // These fields are cleared last because the dispose calls above still use them.
        dragDropHandler = null;
        dragSource = null;
        dropTarget = null;
    }

    @Override
    public void configureView(IconRegistry iconRegistry) {
        // Supplies the view's title text and its tree icon to the icon registry.
        iconRegistry.add(MessageTable.getString(512));
        iconRegistry.add(IconLoader.loadIcon("com/garvodor/designer/resources/component_tree.png"));
    }

    @Override
    public ActionGroup createActionGroup() {
        // The toolbar order is expand first, then collapse.
        return new ActionGroup(new Action[] {
            expandAllAction,
            collapseAllAction
        });
    }

    /**
     * Exposes the same action instance that createActionGroup puts in the group.
     */
    public BaseAction getExpandAction() {
        return expandAllAction;
    }

    public BaseAction getCollapseAction() {
        return collapseAllAction;
    }

    void setMode(int mode) {
        // An unchanged mode is ignored, so the click listener is never installed twice. When the
        // mode leaves 2, the drop target first gets a drag exit so binding feedback is cleared.
        if(this.mode == mode)
            return;

        // leaving binding mode
        if(this.mode == 2)
            dropTarget.fireDragExit();

        // Assigned after the drag exit notification, so code that reads mode during that
        // notification still sees 2.
        this.mode = mode;
        boolean binding = (mode == 2);

        if(binding) {
            // create click listener on first use
            if(clickListener == null)
                clickListener = new TreeClickHandler(this);

            // add click listener before the other mouse listeners
            MouseListener[] mouseListeners = tree.getMouseListeners();
            // Removes all mouse listeners and adds them back after clickListener. clickListener
            // then runs first and consumes presses and releases before the earlier listeners see
            // them.
            for(MouseListener l : mouseListeners)
                tree.removeMouseListener(l);
            tree.addMouseListener(clickListener);
            for(MouseListener l : mouseListeners)
                tree.addMouseListener(l);
            tree.addMouseMotionListener(clickListener);

            // Key events on the design pane let clickListener switch between the add and add-multi
            // cursor while binding.
            designer.getDesignPane().addKeyListener(clickListener);
        } else {
            // On leaving binding mode the listener is unregistered but kept, so the next switch to
            // mode 2 reuses it.
            if(clickListener != null) {
                tree.removeMouseListener(clickListener);
                tree.removeMouseMotionListener(clickListener);

                designer.getDesignPane().removeKeyListener(clickListener);
            }
        }

        treeRenderer.setBindingMode(binding);

        repaint();
    }

    /**
     * Always installs a fresh ComponentTreeModel. Without a designer model, the tree model gets a null
     * root.
     */
    final void reloadModel() {
        // With no designer model, root is null and the new tree model has a null root.
        FormModel model = designer.getModel();
        FormContainer root = (model != null) ? model.getRoot() : null;
        ComponentTreeModel treeModel = new ComponentTreeModel(designer, root);
        // Replaces the whole tree model. If the root has children, only the path to its first
        // child is then expanded.
        tree.setModel(treeModel);

        // expand first child of root
        if(root != null && root.getComponentCount() > 0)
            tree.expandPath(treeModel.getPath(root.getComponent(0)));
    }

    /**
     * Quietly ignores a null path, for example a component that has no node in the model.
     */
    private void scrollToPath(TreePath path) {
        if(path == null)
            return;

        // makeVisible expands the ancestors first; getPathBounds returns null for a row that is
        // still not shown.
        tree.makeVisible(path);
        Rectangle rect = tree.getPathBounds(path);
        // Uses a fixed width of 100 from the row's x. For a row at x=48, the strip 48 to 148 is
        // scrolled into view, not the full label width.
        if(rect != null)
            tree.scrollRectToVisible(new Rectangle(rect.x, rect.y, 100, rect.height));
    }

    /**
     * Does nothing while a selection update is already running. That covers calls made from inside
     * valueChanged or a form-change batch.
     */
    final void restoreSelection() {
        if(updatingSelection)
            return;

        // restore selection
        TreePath[] selPaths = ((ComponentTreeModel)tree.getModel()).getPaths(designer.getSelection());

        // Saves the old flag value so a nested call restores it instead of forcing it back to
        // false.
        boolean oldUpdatingSelection = updatingSelection;
        updatingSelection = true;
        try {
            // Read before setSelectionPaths changes the selection. The view scrolls only when the
            // first path was not selected yet, so reselecting rows that are already selected does
            // not jump the view.
            boolean isLeadSelected = (selPaths.length > 0 && tree.isPathSelected(selPaths[0]));
            tree.setSelectionPaths(selPaths);

            // scroll to top left corner of the selections
            if(selPaths.length > 0 && !isLeadSelected)
                scrollToPath(selPaths[0]);
        } finally {
            // Restored in finally so an exception cannot leave the tree ignoring later user
            // selections.
            updatingSelection = oldUpdatingSelection;
        }
    }

    /**
     * Fires nodeChanged only for rows whose component has a label property holding a FormMessage,
     * so their text is drawn again after the message resources change.
     */
    final void refreshLabels() {
        ComponentTreeModel treeModel = (ComponentTreeModel)tree.getModel();

        // Only visible rows are checked, because getRowCount and getPathForRow cover the expanded
        // part of the tree.
        int rows = tree.getRowCount();
        for (int i = 0; i < rows; i++) {
            TreePath path = tree.getPathForRow(i);
            TreeNode node = (TreeNode)
                path.getLastPathComponent();
            // A null component means a node that does not stand for a form component; it is
            // skipped.
            FormComponent component = ComponentTreeModel.componentOf(node);
            if(component == null)
                continue;

            // check whether component uses resources
            boolean found = false;
            // Tries each key in turn and stops at the first FormMessage value.
            for (String labelKey : labelKeys) {
                Object obj = component.getProperty(labelKey);
                if (obj instanceof FormMessage) {
                    found = true;
                    break;
                }
            }

            if(!found)
                continue;

            // force update
            treeModel.nodeChanged(node);
        }
    }

    /**
     * Passing null clears the hover; a FormRoot is treated the same way.
     */
    void showComponent(FormComponent hoverComponent) {
        if(hoverComponent instanceof FormRoot)
            hoverComponent = null; // hide root component

        setHoverComponent(hoverComponent);

        // With auto-scroll on, scrolling waits 200 ms after the last hover change. For example, a
        // hover on A followed by a hover on B 100 ms later restarts the timer, so it fires 200 ms
        // after B and scrolls to B.
        if(AppContext.isAutoScroll()) {
            if(scrollTimer == null) {
                // create timer
                scrollTimer = new Timer(200, e -> {
                    // The field is read when the timer fires, not when it was started, so the
                    // latest hover is the one scrolled to; a null hover does nothing.
                    if(this.hoverComponent != null)
                        repaintSelectable(this.hoverComponent, true);
                });
                scrollTimer.setRepeats(false);
                scrollTimer.start();
            } else {
                // restart timer
                scrollTimer.restart();
            }
        }
    }

    /**
     * Repaints the old row and then the new row, so the hover highlight moves without repainting
     * the whole tree.
     */
    private void setHoverComponent(FormComponent component) {
        if(hoverComponent != null)
            repaintSelectable(hoverComponent, false); // unhover

        hoverComponent = component;

        if(hoverComponent != null)
            repaintSelectable(component, false); // hover
    }

    /**
     * Works out the component's path from the current model. A component without a node is
     * skipped; otherwise its row is optionally scrolled into view and then repainted.
     */
    private void repaintSelectable(FormSelectable selectable, boolean scroll) {
        ComponentTreeModel model = (ComponentTreeModel) tree.getModel();
        TreePath path = model.getPath(selectable);
        if(path == null)
            return;

        if(scroll)
            scrollToPath(path);

        // Bounds are fetched after any scroll; a row hidden inside a collapsed parent has no
        // bounds and is not repainted.
        Rectangle rect = tree.getPathBounds(path);
        if(rect != null)
            tree.repaint(rect);
    }

    @Override
    public void requestFocus() {
        // Sends focus to the tree rather than to the panel that wraps it.
        tree.requestFocus();
    }

    /**
     * Returns null when the node does not stand for a form component; TreeDropHandler checks for
     * that null.
     */
    FormComponent componentForPath(TreePath path) {
        TreeNode node = (TreeNode) path.getLastPathComponent();
        return ComponentTreeModel.componentOf(node);
    }
}

/*
 * Shows the form's components as an editable tree and keeps it in step with a DesignContext in
 * both directions. The constructor builds the tree, renderer and editor, fills the tree from the
 * context's model, borrows the context's clipboard and delete actions, and registers a
 * TreeEventHandler for form changes, tree selection and mouse events, plus a ModelChangeHandler
 * for five context properties. Model selection comes in through updateSelectionFromModel, while
 * selectComponent highlights a single component and, with auto scroll on, scrolls to it after a
 * short delay. setMode turns drag handling on for mode 2, and dispose undoes the registrations
 * made with the context.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormMessage;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;
import com.garvodor.model.FormSelectable;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.Timer;
import javax.swing.ToolTipManager;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Panel that shows the component tree of a form designer.
 */
public class ComponentTreePanel
    extends JPanel
    implements TitledContent
{
  /**
   * Properties whose value may be an i18n message shown in the tree.
   */
  static final String[] TEXT_PROPERTIES = {"textWithMnemonic", "text", "title"};

  final FontAwareTree tree;
  private final FormTreeCellRenderer2 treeRenderer;
  private TreeDragSupport primaryDnd;
  PaletteDropTarget secondaryDnd;

  private final ExpandAllAction primaryAction;
  private final CollapseAllRowsAction secondaryAction;

  //----------------------------------

  DesignContext formModel;
  private final TreeEventHandler treeListener;
  private final PropertyChangeListener modelChangeListener;

  /**
   * Current designer mode as last passed to setMode; it starts at 0, and 2 is the value that turns
   * on drag handling.
   */
  int mode = 0;

  TreeDragListener dragListener;
  ComponentDragHandler dndContext;

  /* True if we are updating the tree selection from the model */
  boolean updatingSelection = false;
  /**
   * Component currently highlighted by selectComponent, or null; the reselect timer reads this
   * field when it fires, so it scrolls to the latest value rather than the one present when it was
   * scheduled.
   */
  FormComponent selectedComponent;
  /**
   * Created lazily on the first auto-scroll selection and reused after that; dispose stops it and
   * clears it.
   */
  private Timer reselectTimer;

  /**
   * Stays null if the flavor cannot be created, because the static block only logs the failure.
   */
  static DataFlavor COMPONENT_FLAVOR;
  static {
    // Appending the current time makes the MIME type differ between runs of the application; the
    // class parameter ties the flavor's representation class to PaletteItemSource.
    String mime = "application/x-jformdesigner-palettecategory-" + System.currentTimeMillis() + ";class=\"" + PaletteItemSource.class.getName() + "\"";
    try {
      COMPONENT_FLAVOR = new DataFlavor(mime, "Form Components", PaletteItemSource.class.getClassLoader());
    } catch(Exception e) {
      Logging.DEFAULT.log(e);
    }
  }

  public ComponentTreePanel(DesignContext context) {
    super(new BorderLayout());

    this.formModel = context;
    this.treeListener = new TreeEventHandler(this);

    primaryAction = new ExpandAllAction(this);
    secondaryAction = new CollapseAllRowsAction(this);

    tree = new FontAwareTree(this);
    treeRenderer = new FormTreeCellRenderer2(this);
    NodeTreeCellEditor editor = new NodeTreeCellEditor(this, tree, treeRenderer);

    tree.setCellRenderer(treeRenderer);
    tree.setCellEditor(editor);
    tree.setEditable(true);

    // Fills the tree before the selection sync below, which looks up paths through the tree's
    // current FormTreeModel.
    rebuildTreeModel();

    //------------------
    //Attach the designer's cut/copy/paste/delete actions
    ActionMap treeActions = tree.getActionMap();
    ActionMap editorActions = context.getActionMap();
    // These action names are rebound to the designer's actions, so the keys the tree binds to them
    // run the designer's clipboard actions; dispose removes these four entries again.
    treeActions.put("cut", editorActions.get("cut-to-clipboard"));
    treeActions.put("copy", editorActions.get("copy-to-clipboard"));
    treeActions.put("paste", editorActions.get("paste-from-clipboard"));
    treeActions.put("delete", editorActions.get("delete"));
    InputMap treeInputs = tree.getInputMap();
    // Only DELETE gets a key binding here; cut, copy and paste use whatever keys the tree's input
    // map already binds to those names.
    treeInputs.put(KeyStroke.getKeyStroke("DELETE"), "delete");

    JScrollPane scrollPane = createScrollPane(tree);
    add(scrollPane, BorderLayout.CENTER);

    context.addFormChangesListener(treeListener);
    // One handler instance serves all five properties; dispose removes it under the same names, so
    // a property added here must be removed there as well.
    modelChangeListener = new ModelChangeHandler(this.treeListener);
    context.addPropertyChangeListener("mode", modelChangeListener);
    context.addPropertyChangeListener("model", modelChangeListener);
    context.addPropertyChangeListener("selection", modelChangeListener);
    context.addPropertyChangeListener("i18nMessagesChanged", modelChangeListener);
    context.addPropertyChangeListener("hoverComponent", modelChangeListener);

    tree.addTreeSelectionListener(treeListener);
    tree.addMouseListener(treeListener);

    this.dndContext = new ComponentDragHandler(this);
    primaryDnd = new TreeDragSupport(tree, 3, dndContext);
    secondaryDnd = new PaletteDropTarget(tree, 3, dndContext);
    primaryDnd.setCursors(CursorFactory.getMoveCursor(), CursorFactory.getAddCursor(), CursorFactory.getRejectCursor());

    ToolTipManager.sharedInstance().registerComponent(tree);

    // Brings the tree in line with a selection that existed before the panel was created, then
    // highlights the context's highlighted component if there is one.
    if(context.getSelectionCount() > 0) {
      updateSelectionFromModel();
    }
    FormComponent fc = context.getHighlightedComponent();
    if(fc != null) {
      selectComponent(fc);
    }

    // Runs last, after the tree is built; if the context mode equals the initial 0, setMode
    // returns at once and the renderer keeps its default drag setting.
    setMode(context.getMode());
  }

  /**
   * Subclasses can override this to wrap the tree differently; the default delegates to the
   * component palette of the running DesignerApp.
   */
  protected JScrollPane createScrollPane(JComponent tree) {
    return DesignerApp.getInstance().getComponentPalette().createScrollPane(tree);
  }

  /**
   * Reverses the constructor's hookup: detaches both listeners from the context, removes the four
   * borrowed actions, disposes the tree model and both drag helpers, stops a pending reselect, and
   * nulls the context so paint no longer waits on it.
   */
  public void dispose() {
    formModel.removeFormChangesListener(this.treeListener);
    formModel.removePropertyChangeListener("mode", modelChangeListener);
    formModel.removePropertyChangeListener("model", modelChangeListener);
    formModel.removePropertyChangeListener("selection", modelChangeListener);
    formModel.removePropertyChangeListener("i18nMessagesChanged", modelChangeListener);
    formModel.removePropertyChangeListener("hoverComponent", modelChangeListener);

    ActionMap treeActions = tree.getActionMap();
    treeActions.remove("cut");
    treeActions.remove("copy");
    treeActions.remove("paste");
    treeActions.remove("delete");

    ((FormTreeModel)tree.getModel()).dispose();
    primaryDnd.dispose();
    secondaryDnd.dispose();

    if(reselectTimer != null) {
      reselectTimer.stop();
      reselectTimer = null;
    }

    formModel = null;
    dndContext = null;
    primaryDnd = null;
    secondaryDnd = null;
  }

  @Override
  public void configureDialog(CollapsiblePanel dlg) {
    dlg.setTitle(MessageTable.getString(512));
    dlg.setIcon(IconLoader.loadIcon("com/garvodor/designer/resources/component_tree.svg;16x16"));
  }

  @Override
  public ActionGroup createActionGroup() {
    return new ActionGroup(new Action[] { primaryAction, secondaryAction });
  }

  public SharedAction getPrimaryAction() {
    return primaryAction;
  }

  public SharedAction getSecondaryAction() {
    return secondaryAction;
  }

  /**
   * Setting the current mode again does nothing. Leaving mode 2 ends any drag in progress on the
   * palette drop target before the new mode is stored.
   */
  void setMode(int newMode) {
    if(this.mode == newMode)
      return;

    if(this.mode == 2) {
      this.secondaryDnd.endDrag();
    }

    this.mode = newMode;
    boolean drag = (newMode == 2);

    if(drag) {
      // The listener is created once and reused on every later switch into mode 2.
      if(dragListener == null) {
        dragListener = new TreeDragListener(this);
      }

      /* Ensure the drag listener is first, ahead of the tree's own mouse listeners */
      MouseListener[] prevMouse = tree.getMouseListeners();
      for(MouseListener l : prevMouse) {
        tree.removeMouseListener(l);
      }
      tree.addMouseListener(dragListener);
      for(MouseListener l : prevMouse) {
        tree.addMouseListener(l);
      }

      tree.addMouseMotionListener(dragListener);
      // The key listener goes on the design panel, not the tree, and is taken off there again when
      // leaving mode 2.
      formModel.getDesignPanel().addKeyListener(dragListener);
    } else {
      // dragListener is kept after removal so a later switch back reuses it; null here means mode
      // 2 was never entered.
      if(dragListener != null) {
        tree.removeMouseListener(dragListener);
        tree.removeMouseMotionListener(dragListener);
        formModel.getDesignPanel().removeKeyListener(dragListener);
      }
    }

    // The renderer is told in both directions, then the whole panel repaints so every row picks up
    // the new look.
    treeRenderer.setDragMode(drag);
    this.repaint();
  }

  /**
   * Replaces the tree model with a fresh FormTreeModel for the context's current model; a missing
   * model gives a tree with a null root. Only the root's first child is expanded, so a root
   * without components stays collapsed.
   */
  void rebuildTreeModel() {
    FormModel model = formModel.getModel();

    FormContainer tmpRoot = (model == null) ? null : model.getRoot();
    FormTreeModel treeModel = new FormTreeModel(formModel, tmpRoot);
    tree.setModel(treeModel);

    if(tmpRoot != null && tmpRoot.getComponentCount() > 0) {
      tree.expandPath(treeModel.getPath(tmpRoot.getComponent(0)));
    }
  }

  /**
   * Expands the parents first so the path has bounds; a null path is ignored.
   */
  private void scrollToPath(TreePath tp) {
    if(tp == null) {
      return;
    }

    tree.makeVisible(tp);

    Rectangle nodeRect = tree.getPathBounds(tp);
    if(nodeRect != null) {
      // Scrolls to the node's left edge with a fixed 100 pixel width rather than the full row, so
      // a wide label does not pull the view far to the right; for a node at x=40 the span 40 to
      // 140 is made visible.
      tree.scrollRectToVisible(new Rectangle(nodeRect.x, nodeRect.y, 100, nodeRect.height));
    }
  }

  /**
   * Copies the context's selection into the tree, returning at once if a sync is already under
   * way.
   */
  void updateSelectionFromModel() {
    if(updatingSelection) {
      return;
    }

    FormTreeModel model = (FormTreeModel)tree.getModel();
    TreePath[] selPaths = model.getPaths(formModel.getSelection());

    // The previous flag value is restored in finally, so an exception from setSelectionPaths
    // cannot leave the flag stuck at true.
    boolean prevUpdate = updatingSelection;
    updatingSelection = true;
    try {
      // Checked before setSelectionPaths, because afterwards the first path would always count as
      // selected.
      boolean visiblePath = (selPaths.length > 0 && tree.isPathSelected(selPaths[0]));
      tree.setSelectionPaths(selPaths);

      /* Scroll to the selection only if its first path was not selected already */
      if(selPaths.length > 0 && !visiblePath) {
        scrollToPath(selPaths[0]);
      }
    } finally {
      updatingSelection = prevUpdate;
    }
  }

  /**
   * Called when i18n messages changed in the model; refreshes the tree nodes of components
   * whose text properties hold a {@link FormMessage}.
   */
  void refreshMessageNodes() {
    FormTreeModel model = (FormTreeModel)tree.getModel();

    // Only the tree's current rows are visited, so nodes under collapsed parents are not refreshed
    // here.
    int rc = tree.getRowCount();
    for(int i = 0; i < rc; ++i) {
      TreePath tp = tree.getPathForRow(i);
      TreeNode tn = (TreeNode)tp.getLastPathComponent();
      FormComponent fc = FormTreeModel.getComponent(tn);
      if(fc == null) {
        continue;
      }

      // One matching property is enough; for example, a component whose title alone holds a
      // FormMessage is refreshed.
      boolean matches = false;
      for(String prop : TEXT_PROPERTIES) {
        if(fc.getProperty(prop) instanceof FormMessage) {
          matches = true;
          break;
        }
      }

      if(matches) {
        model.nodeChanged(tn);
      }
    }
  }

  /**
   * Passing a FormRoot clears the highlight instead, so the root node is never highlighted.
   */
  void selectComponent(FormComponent fc) {
    if(fc instanceof FormRoot) {
      fc = null;
    }

    updateSelection(fc);

    // Each call within 200 ms restarts the same one-shot timer, so a quick series of selections
    // scrolls only once, to the last component selected.
    if(AppContext.isAutoScroll()) {
      if(reselectTimer == null) {
        reselectTimer = new Timer(200, (ActionEvent e) -> {
          if(selectedComponent != null) {
            highlightPath(selectedComponent, true);
          }
        });
        reselectTimer.setRepeats(false);
        reselectTimer.start();
      } else {
        reselectTimer.restart();
      }
    }
  }

  /**
   * Repaints the old node after it stops being selectedComponent so its highlight is erased, then
   * repaints the new node; a null fc just clears the highlight.
   */
  private void updateSelection(FormComponent fc) {
    if (selectedComponent != null) {
      highlightPath(selectedComponent, false);
    }

    selectedComponent = fc;

    /* Repaint the newly highlighted node */
    if(fc != null) {
      highlightPath(fc, false);
    }
  }

  /**
   * Returns quietly when the component has no path in the current tree model; otherwise it
   * repaints only that row's bounds.
   */
  private void highlightPath(FormSelectable fc, boolean doScroll) {
    FormTreeModel model = (FormTreeModel)tree.getModel();
    TreePath path = model.getPath(fc);

    if(path == null) {
      return;
    }

    if(doScroll) {
      scrollToPath(path);
    }

    Rectangle nodeRect = tree.getPathBounds(path);
    if(nodeRect != null) {
      tree.repaint(nodeRect);
    }
  }

  @Override
  public void requestFocus() {
    this.tree.requestFocus();
  }

  /**
   * Returns whatever FormTreeModel maps the path's last node to; tp must not be null.
   */
  FormComponent getComponentForPath(TreePath tp) {
    TreeNode tn = (TreeNode)tp.getLastPathComponent();
    return FormTreeModel.getComponent(tn);
  }

  @Override
  public void paint(Graphics g) {
    // While the context is not ready, the panel skips this paint and schedules another, so nothing
    // is drawn until isReady returns true; after dispose formModel is null and painting proceeds
    // normally.
    if((formModel != null) && !formModel.isReady()) {
      this.repaint();
      return;
    }

    super.paint(g);
  }

}

/*
 * Edits containers whose children sit in grid cells, reading and writing each child's cells
 * through getConstraintBounds and setConstraintBounds on its layout constraints. Dropped, pasted
 * or wrapped components are given cells, usually the next free row below the existing children.
 * Before they are added, growContainer inserts any columns and rows their cells need, so the
 * target cells already exist. The editor also builds drag, drop and grid-feedback figures in view
 * coordinates. The column and row handles, the feedback lines, the cached GridGeometry and the key
 * navigator are each created on first use and kept in fields.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.KeyStroke;

/**
 * Base editor for containers whose children are placed in grid cells.
 */
public abstract class AbstractGridEditor
    extends ComponentSupport
    implements FormEditor {

  /**
   * Sizes in unscaled pixels; they pass through UIScaler before use.
   */
  protected static final int DEFAULT_CELL_SIZE = 20;
  protected static final int DEFAULT_CELL_GAP = 5;

  /**
   * Gap between cells in unscaled pixels; getDefaultCellGap scales it through UIScaler for both
   * directions.
   */
  private static final int DEFAULT_SPACING = 5;

  /**
   * Index of the first usable column and row. getMinimumSize returns it, getNextFreeCell starts
   * there, and computeExtraInsets treats the occupied columns as margin through columnCount +
   * margin - 1.
   */
  protected int margin;
  protected IconCellOverlay columnHandle;
  protected RowHandle rowHandle;
  private Figure columnFeedback, rowFeedback;
  /**
   * Cached geometry. getGridHelper rebuilds it whenever getGrid returns a different grid object.
   */
  protected GridGeometry gridHelper;

  /**
   * Created by the first createIndicator call and returned unchanged by every later call.
   */
  private FormKeyNavigator selectionHandler;

  /**
   * Alt plus an arrow key. The false argument makes each stroke fire on key press rather than
   * release.
   */
  public static final KeyStroke LEFT_KEY_STROKE =
      KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, InputEvent.ALT_DOWN_MASK, false);
  public static final KeyStroke RIGHT_KEY_STROKE =
      KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, InputEvent.ALT_DOWN_MASK, false);
  public static final KeyStroke UP_KEY_STROKE =
      KeyStroke.getKeyStroke(KeyEvent.VK_UP, InputEvent.ALT_DOWN_MASK, false);
  public static final KeyStroke DOWN_KEY_STROKE =
      KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, InputEvent.ALT_DOWN_MASK, false);

  @Override
  public int getMinimumSize() {
    // getNextFreeCell uses this value as the column for new cells and as the lowest row.
    return margin;
  }

  @Override
  public boolean isComponentSelected(FormComponent fc) {
    return true;
  }

  /**
   * Returns the cells that {@code fc} occupies in this grid.
   */
  @Override
  public GridBounds getComponentBounds(FormComponent fc) {
    // The result can be null for a child without cells; handleDragItem, findInsertIndex and
    // getNextFreeCell check for that.
    FormLayoutConstraints cap = getLayoutManager().getConstraints(fc);
    return getConstraintBounds(cap);
  }

  /**
   * Writes a new {@link GridBounds} for {@code fc} into its
   * {@link FormLayoutConstraints}.
   */
  @Override
  public void setComponentBounds(FormComponent fc, GridBounds r) {
    FormLayoutConstraints cap = getLayoutManager().getConstraints(fc);
    setConstraintBounds(cap, r);
  }

  /**
   * Returns the column handle, building it on first access.
   */
  @Override
  public IconCellOverlay getColumnHandle() {
    if (columnHandle == null)
      columnHandle = new IconCellOverlay(this, null, null);
    return columnHandle;
  }

  /**
   * Returns the row handle, building it on first access.
   */
  @Override
  public RowHandle getRowHandle() {
    if (rowHandle == null)
      rowHandle = new RowHandle(this, null, null);
    return rowHandle;
  }

  /**
   * Builds the move-tracker figure, or returns {@code null} when there is
   * no grid yet.
   */
  @Override
  public Figure createDragTracker(Point p, boolean fromHandle) {
    // The tracker keeps the start point and the grid; updateDragTracker later feeds it movement
    // deltas against the current grid.
    CellGrid model = getGrid();
    if (model == null)
      return null;

    return new MoveTracker(p, model);
  }

  /**
   * Pushes a new position into the active move-tracker.
   */
  @Override
  public boolean updateDragTracker(Figure item, Point delta) {
    CellGrid model = getGrid();
    if (model == null)
      return false;

    // Any other figure is ignored, but the call still reports true as long as a grid exists.
    if (item instanceof MoveTracker)
      ((MoveTracker)item).update(delta, model);
    return true;
  }

  /**
   * Aligns a drop-tracker with the cells of its component.
   */
  @Override
  public boolean handleDragItem(InteractiveFigure item) {
    if (!(item instanceof DropTracker))
      return super.handleDragItem(item);

    // The drop tracker's model is taken to be the dragged FormComponent.
    FormComponent fc = (FormComponent)item.getModel();

    GridBounds cellRect = getComponentBounds(fc);
    if (cellRect == null)
      return super.handleDragItem(item);

    // The cell rectangle comes back in container coordinates and is converted to view coordinates,
    // so it matches the view bounds passed alongside it.
    Rectangle r = getGrid().getCellRect(cellRect);
    r = getDesigner().toViewCoordinates(this, r);

    Rectangle bounds = getDesigner().getViewBounds(fc);

    ((DropTracker)item).update(r, bounds);
    return true;
  }

  /**
   * Builds the grid-feedback figure covering the whole container.
   */
  @Override
  public Figure createGridFeedback() {
    CellGrid grid = getGrid();
    // Covers the container view from its own origin, then is moved into view coordinates like the
    // other feedback.
    Rectangle bounds = new Rectangle(0, 0, getContainerView().getWidth(), getContainerView().getHeight());
    bounds = getDesigner().toViewCoordinates(this, bounds);
    Dimension cellSize = getDefaultCellSize();
    Dimension cellGap = getDefaultCellGap();
    Figure g = new GridFeedback(bounds, grid,
        cellSize.width, cellSize.height, cellGap.width, cellGap.height);
    g.setForeground(AppContext.getFeedbackColor());
    return g;
  }

  /**
   * Returns the editor's default cell size, scaled.
   */
  protected Dimension getDefaultCellSize() {
    return new Dimension(UIScaler.scale(DEFAULT_CELL_SIZE),
        UIScaler.scale(DEFAULT_CELL_SIZE));
  }

  /**
   * Returns the editor's default gap between cells, scaled.
   */
  protected Dimension getDefaultCellGap() {
    return new Dimension(UIScaler.scale(DEFAULT_SPACING),
        UIScaler.scale(DEFAULT_SPACING));
  }

  /**
   * Lazily allocates and returns the cached {@link GridGeometry} for the
   * current grid.
   */
  public GridGeometry getGridHelper() {
    CellGrid grid = getGrid();
    // The check compares object identity. isLocked is read only when the helper is built, so a
    // cached helper keeps the lock state it was built with.
    if (gridHelper == null ||
        gridHelper.getGrid() != grid)
      gridHelper = new GridGeometry(grid,
          getDefaultCellSize(), getDefaultCellGap(), isLocked());
    return gridHelper;
  }

  /**
   * Returns the cells of all children, leaving {@code null} for the
   * children listed in {@code excluded}.
   */
  private GridBounds[] getChildBounds(FormComponent[] excluded) {
    // The result is indexed like the container's children. Excluded children and children without
    // cells leave null entries, which the find methods skip.
    FormContainer cc = getFormContainer();
    int n = cc.getComponentCount();
    if (n == 0)
      return new GridBounds[0];

    GridBounds[] bounds = new GridBounds[n];
    for (int i = 0; i < bounds.length; i++) {
      FormComponent fc = cc.getComponent(i);
      if (excluded == null || !StringUtils.contains(excluded, fc))
        bounds[i] = getComponentBounds(fc);
    }
    return bounds;
  }

  /**
   * Highlights the child cell under the drop position; returns whether a
   * cell was found.
   */
  private boolean highlightDropCell(DragInfo info, DropResult location, GridBounds[] bounds) {
    // With a drop result, its cell is used. Insert drops match only via findContainingBefore and
    // return right away. Without a drop result, the cell under the drag location is looked up in
    // the grid.
    GridPoint cell;
    if (location != null) {
      CellLayoutConstraints cellLocation = (CellLayoutConstraints) location;
      cell = cellLocation.getCell();
      if (cellLocation.isInsert()) {
        int row = cellLocation.getRow();
        int column = cellLocation.getColumn();
        int index = findContainingBefore(bounds, cell.x, cell.y, row, column);
        if (index >= 0) {
          highlightCell(bounds[index]);
          return true;
        }
        hideHighlight();
        return false;
      }
    } else
      cell = getGrid().getCellAt(info.getLocation(), true);

    int index = findContaining(bounds, cell.x, cell.y);
    if (index >= 0) {
      highlightCell(bounds[index]);
      return true;
    }
    hideHighlight();
    return false;
  }

  /**
   * Returns the index of the first non-null bounds containing column x and row y, or -1 if there
   * is none.
   */
  private int findContaining(GridBounds[] bounds, int x, int y) {
    for (int i = 0; i < bounds.length; i++) {
      if (bounds[i] != null && bounds[i].contains(x, y))
        return i;
    }
    return -1;
  }

  /**
   * Besides containing the cell, the child must start left of x when row is non-negative, or above
   * y when column is non-negative. For example, a child at x=2 with width 3 matches cell x=3 with
   * row 1, but not cell x=2 unless the column test holds.
   */
  private int findContainingBefore(GridBounds[] bounds, int x, int y, int row, int column) {
    for (int i = 0; i < bounds.length; i++) {
      if (bounds[i] != null && bounds[i].contains(x, y) &&
          (row >= 0 && bounds[i].x < x || column >= 0 && bounds[i].y < y))
        return i;
    }
    return -1;
  }

  /**
   * Returns the child index at which a component placed at {@code p} should
   * be inserted to keep the children in row order.
   */
  protected int findInsertIndex(GridPoint p) {
    // Scans children from last to first and returns the index just after the last one whose
    // top-left cell comes at or before p in row-major order. For children at (1,1) and (1,2) and
    // p=(3,1), it returns 1. An empty container gives -1, and a p that precedes every child gives
    // 0.
    FormContainer cc = getFormContainer();
    int n = cc.getComponentCount();
    if (n == 0)
      return -1;

    for (int i = n - 1; i >= 0; i--) {
      GridBounds cellRect = getComponentBounds(cc.getComponent(i));
      if (cellRect != null &&
          (p.y > cellRect.y || p.y == cellRect.y && p.x >= cellRect.x))
        return i + 1;
    }
    return 0;
  }

  /**
   * Defaults for an unlocked grid. With false, expandCells is skipped, getNextFreeCell adds no
   * extra row, and updateDropFeedback does not consult the gap axes, which are null here.
   */
  @Override
  public boolean isLocked() {
    return false;
  }

  @Override
  public GridAxis getHorizontalGaps() {
    return null;
  }

  @Override
  public GridAxis getVerticalGaps() {
    return null;
  }

  @Override
  public ActionGroup getHorizontalHandle(MouseEvent e, int gridX) {
    return null;
  }
  @Override
  public ActionGroup getVerticalHandle(MouseEvent e, int gridY) {
    return null;
  }
  @Override
  public Action getHorizontalAction(MouseEvent e, int gridX) {
    return null;
  }
  @Override
  public Action getVerticalAction(MouseEvent e, int gridY) {
    return null;
  }
  /**
   * createEditOperation offers the resizeColumns and resizeRows operations only when this returns
   * true.
   */
  @Override
  public boolean isModified() {
    return false;
  }
  @Override
  public int[] getHorizontalSizes() {
    return null;
  }
  @Override
  public int[] getVerticalSizes() {
    return null;
  }
  /**
   * Empty hooks that subclasses can fill; the base class does nothing on these grid changes.
   */
  protected void onLayoutChanged() {}
  protected void onCellsMoved(int gridX, int gridY, int p) {}
  protected void onCellsResized(int horizontal, int i, int p) {}
  protected void onLinesInserted(int horizontal, int p) {}

  protected void onLinesRemoved(int horizontal, int p) {}

  protected String describeGridChange(boolean t, int horizontal, int p, int s,
                                    int d, int gridWidth) { return null; }

  @Override
  public DropResult createDropInfo(DropEvent e) {
    // Only the first dragged component decides the case. A move within this container keeps its
    // current cells; a copy or a drop from elsewhere goes to the next free cell. The preview
    // rectangle is null when there are no cells.
    GridBounds cellRect;
    if (!e.isCopy() &&
        (e.getComponents()[0].getParent() == getFormContainer()))
      cellRect = getComponentBounds(e.getComponents()[0]);
    else
      cellRect = getNextFreeCell();
    FormLayoutConstraints cap = new FormLayoutConstraints(getConstraintsClass());
    if (cellRect != null)
      setConstraintBounds(cap, cellRect);

    GridGeometry layout = getGridHelper();
    Rectangle rect =
        cellRect != null ?
            layout.getCellBounds(cellRect.x, cellRect.y, cellRect.width, cellRect.height) :
            null;
    return new DropResult(cap, e.getDropAction(), rect, null);
  }

  /**
   * Returns a 1x1 cell in column margin on the row just below the lowest occupied row. With margin
   * 0 and children covering rows 0 to 1 and 3 to 4, y becomes max(0, 2, 5) = 5, giving (0,5,1,1).
   * A locked grid adds one more row, but only when children exist.
   */
  protected GridBounds getNextFreeCell() {
    FormContainer cc = getFormContainer();
    int y = getMinimumSize();
    int n = cc.getComponentCount();
    if (n > 0)
    {
      for (int i = 0; i < n; i++)
      {
        FormComponent fc = cc.getComponent(i);
        GridBounds cellRect = getComponentBounds(fc);
        if (cellRect != null)
          y = Math.max(y, cellRect.y + cellRect.height);
      }
      if (isLocked())
        y++;
    }
    return new GridBounds(getMinimumSize(), y, 1, 1);
  }

  @Override
  public boolean insertComponents(FormComponent dropItem, int t, int p,
                                  FormComponent[] fcs, boolean clone) {
    FormContainer cc = getFormContainer();
    // A negative index appends after the existing children.
    if (p < 0)
      p = cc.getComponentCount();
    // The constraints are computed before the grid grows, so growContainer can add exactly the
    // lines their cells reach beyond the current grid.
    FormLayoutConstraints[] caps = buildMoveConstraints(fcs, cc, clone);
    growContainer(computeExtraInsets(caps));

    FormComponent[] result = ComponentCreator.addComponents(fcs, cc,
        caps, p, clone, getDesigner().getEditorRegistry());
    getDesigner().selectComponents(result);
    return true;
  }

  /**
   * Components already in cc that are not cloned keep a clone of their constraints. All others
   * keep their relative layout and are shifted so that their top-left cell lands on the next free
   * cell. For example, cells (2,3) and (4,3) with destination (0,5) are shifted by (-2,+2) to
   * (0,5) and (2,5).
   */
  protected FormLayoutConstraints[] buildMoveConstraints(FormComponent[] fcs,
                                                 FormContainer cc,
                                                 boolean clone) {
    GridBounds[] newBounds = resolveComponentCells(fcs);

    int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE;
    for (int i = 0; i < fcs.length; i++) {
      if (!clone && fcs[i].getParent() == cc) {
        newBounds[i] = null;
        continue;
      }
      minX = Math.min(minX, newBounds[i].x);
      minY = Math.min(minY, newBounds[i].y);
    }

    GridBounds destination = getNextFreeCell();
    FormLayoutConstraints[] newCons = new FormLayoutConstraints[fcs.length];
    for (int i = 0; i < fcs.length; i++) {
      if (newBounds[i] != null) {
        newBounds[i].x += (destination.x - minX);
        newBounds[i].y += (destination.y - minY);
        newCons[i] = toConstraints(newBounds[i], fcs[i].getConstraints());
      } else
        newCons[i] = (FormLayoutConstraints)fcs[i].getConstraints().clone();
    }
    return newCons;
  }

  /**
   * Returns the cells that {@code fcs} occupy, taken from their parent's grid
   * editor when they share one, otherwise computed from their layout.
   */
  final GridBounds[] resolveComponentCells(FormComponent[] fcs) {
    // fcs must hold at least one component. Cells are taken from the common parent's grid editor
    // only when every component shares that parent and has cells there; otherwise they are derived
    // from the components' layout.
    FormContainer cc = fcs[0].getParent();
    boolean allSort = true;
    for (int i = 1; i < fcs.length; i++) {
      if (fcs[i].getParent() != cc) {
        allSort = false;
        break;
      }
    }

    GridBounds[] cells = null;
    boolean allowOneBased = false;
    if (allSort) {
      ContainerHandler e = getDesigner().getEditorRegistry().getEditor(cc);
      if (e instanceof AbstractGridEditor) {
        cells = new GridBounds[fcs.length];
        AbstractGridEditor gc = (AbstractGridEditor)e;
        for (int i = 0; i < fcs.length; i++) {
          cells[i] = gc.getComponentBounds(fcs[i]);
          if (cells[i] == null) {
            cells = null;
            break;
          }
        }
        // Records whether the source grid is locked. Cells from a locked grid are not expanded
        // again into this locked grid.
        allowOneBased = gc.isLocked();
      }
    }

    if (cells == null)
      cells = buildCellsFrom(fcs);

    if (isLocked() && !allowOneBased)
      expandCells(cells);
    return cells;
  }

  private void expandCells(GridBounds[] cells) {
    for (GridBounds cell : cells) {
      cell.x += cell.x;
      cell.y += cell.y;
      cell.width += (cell.width - 1);
      cell.height += (cell.height - 1);
    }
  }

  private GridBounds[] buildCellsFrom(FormComponent[] fcs) {
    // The grid model is derived from the components' current layout, resolved through this editor
    // and the designer's editor registry.
    GridModel model = CellBuilder.fromLayout(fcs, new DelegatingLayoutContext(this, getDesigner().getEditorRegistry()));
    return buildCells(model);
  }

  /**
   * Copies each component's column, row and spans into GridBounds, in the order of
   * model.components.
   */
  private GridBounds[] buildCells(GridModel model) {
    GridBounds[] cells = new GridBounds[model.components.length];
    for (int i = 0; i < model.components.length; i++) {
      CellLayoutData reqs = model.cells[i];
      cells[i] = new GridBounds(reqs.column, reqs.row, reqs.columnSpan, reqs.rowSpan);
    }
    return cells;
  }

  protected Insets getComponentPadding(FormComponent fc) {
    return null;
  }

  @Override
  public void addComponentsWithBounds(FormComponent[] fcs,
                                      FormLayoutConstraints[] caps_in,
                                      Rectangle[] rs,
                                      int index) {
    // The constraints come from the given rectangles, the grid grows to fit them, and then the
    // components are added in array order and selected.
    FormContainer cc = getFormContainer();
    FormLayoutConstraints[] newCons =
        computeConstraintsFromBounds(fcs, caps_in, rs);
    growContainer(computeExtraInsets(newCons));

    for (int i = 0; i < fcs.length; i++)
      cc.add(fcs[i], newCons[i]);
    getDesigner().selectComponents(fcs);
  }

  private FormLayoutConstraints[] computeConstraintsFromBounds(FormComponent[] fcs,
                                                       FormLayoutConstraints[] caps_in,
                                                       Rectangle[] rs) {
    // The cells come from the rectangles alone, are expanded for a locked grid, and are then
    // offset by the next free cell.
    GridModel model = CellBuilder.fromBounds(fcs, rs);
    GridBounds[] newBounds = buildCells(model);
    if (isLocked())
      expandCells(newBounds);
    GridBounds destination = getNextFreeCell();

    FormLayoutConstraints[] newCons = new FormLayoutConstraints[fcs.length];
    for (int i = 0; i < fcs.length; i++) {
      newBounds[i].x += destination.x;
      newBounds[i].y += destination.y;

      // Entries of caps_in may be null, because toConstraints accepts null constraints, as the
      // one-argument overload shows.
      if (caps_in[i] != null)
        caps_in[i].setProperty("_layout", null);

      newCons[i] = toConstraints(newBounds[i], caps_in[i]);
    }
    return newCons;
  }

  @Override
  public boolean acceptsComponents(FormComponent[] children) {
    return true;
  }

  /**
   * Wraps {@code children} in a new container placed at the union of their
   * cells.
   */
  @Override
  public void wrapComponents(FormComponent[] children, int index) {
    // Builds a wrapper at the union of the children's cells and moves the children into it. If no
    // child has cells, the wrapper gets a 1x1 cell at (margin, margin). Children keep their
    // positions relative to the union, offset by margin. For example, with union (2,3) and margin
    // 0, a child at (3,4) becomes (1,1).
    FormContainer wrapper = createWrapper();
    wrapper.setName(getDesigner().createUniqueName(wrapper.getClassName()));

    FormContainer cc = getFormContainer();

    FormLayoutConstraints[] caps = new FormLayoutConstraints[children.length];
    GridBounds[] parentBounds = new GridBounds[children.length];
    GridBounds len = null;
    for (int i = 0; i < children.length; i++) {
      caps[i] = children[i].getConstraints();
      parentBounds[i] = getConstraintBounds(caps[i]);
      if (parentBounds[i] != null)
        if (i == 0)
          len = new GridBounds(parentBounds[i]);
        else
          len.union(parentBounds[i]);
      cc.remove(children[i]);
    }
    if (len == null)
      len = new GridBounds(margin, margin, 1, 1);

    GridBounds wrapperBounds = new GridBounds(len);

    // Only an even index allows the wrapper to collapse to a single column or row.
    boolean enlargeOneOnly = ((index & 1) == 0);
    // check if the width of an empty column can be used for the wrapper
    if (enlargeOneOnly && (len.width > 1) && (ComponentCreator.getComponentsInLines(cc,
        len.x + 1, len.width - 1, getHorizontalModel()).length == 0))
      wrapperBounds.width = 1;
    // check if the height of an empty row can be used for the wrapper
    if (enlargeOneOnly && (len.height > 1) && (ComponentCreator.getComponentsInLines(cc,
        len.y + 1, len.height - 1, getVerticalModel()).length == 0))
        wrapperBounds.height = 1;

    // The wrapper goes in at the child index that keeps the children in row order.
    FormLayoutConstraints cap = toConstraints(wrapperBounds);
    cc.add(wrapper, cap,
        findInsertIndex(new GridPoint(wrapperBounds.x, wrapperBounds.y)));

    placeContainer(wrapper, len);

    for (int i = 0; i < children.length; i++) {
      GridBounds oldChildBounds = parentBounds[i];
      if (oldChildBounds != null)
        oldChildBounds = new GridBounds(
            oldChildBounds.x - len.x + margin, oldChildBounds.y - len.y + margin,
            oldChildBounds.width, oldChildBounds.height);
      cap = toConstraints(oldChildBounds, caps[i]);
      wrapper.add(children[i], cap);
    }

    // When the wrapper collapsed, the emptied lines after its first line are removed, and the line
    // helpers are then applied over the same range.
    boolean horizontal = (wrapperBounds.width < len.width);
    boolean vertical = (wrapperBounds.height < len.height);
    if (horizontal || vertical) {
      // remove empty row/column
      int gx = len.x + 1, gy = len.y + 1;
      int gridWidth = len.width - 1, gridHeight = len.height - 1;
      if (horizontal)
        ComponentCreator.removeLines(cc, gx, gridWidth, getHorizontalModel());
      if (vertical)
        ComponentCreator.removeLines(cc, gy, gridHeight, getVerticalModel());

      // shrink column/row
      if (horizontal)
        moveLine(gx, gridWidth);
      if (vertical)
        swapLines(gy, gridHeight);
    }
    getDesigner().selectComponent(wrapper);
  }

  /**
   * Passes no existing constraints, so the result is built from the cells alone.
   */
  protected FormLayoutConstraints toConstraints(GridBounds cellRect) {
    return toConstraints(cellRect, null);
  }

  /**
   * Returns how far the cells of {@code caps} reach beyond the current grid
   * on each side.
   */
  protected Insets computeExtraInsets(FormLayoutConstraints[] caps) {
    // For example, with margin 1 and 4 columns (occupied columns 1 to 4), a cell at x=0 with width
    // 6 needs left = 1 - 0 = 1 and, since right = 5 >= 5, right = 5 - 4 = 1.
    int columnCount = getColumnCount();
    int rowCount = getRowCount();
    Insets insets = new Insets(0, 0, 0, 0);
    for (FormLayoutConstraints cap : caps) {
      GridBounds cellRect = getConstraintBounds(cap);
      if (cellRect == null)
        continue;

      if (cellRect.x < margin)
        insets.left = Math.max(insets.left, margin - cellRect.x);
      if (cellRect.y < margin)
        insets.top = Math.max(insets.top, margin - cellRect.y);

      int right = cellRect.x + cellRect.width - 1;
      int bottom = cellRect.y + cellRect.height - 1;
      if (right >= columnCount + margin)
        insets.right = Math.max(insets.right, right - (columnCount + margin - 1));
      if (bottom >= rowCount + margin)
        insets.bottom = Math.max(insets.bottom, bottom - (rowCount + margin - 1));
    }
    return insets;
  }

  /**
   * Inserts columns and rows so that the grid grows by {@code offsets}.
   */
  protected void growContainer(Insets offsets) {
    // Trailing lines are inserted at the current end of the grid and leading lines at margin, each
    // through performGridShift inside the caller's transaction.
    if (offsets.right > 0)
      performGridShift(true, getColumnCount() + margin, offsets.right, getSelectionCell(), getStartCell());
    if (offsets.left > 0)
      performGridShift(true, margin, offsets.left, getSelectionCell(), getStartCell());
    if (offsets.bottom > 0)
      performGridShift(false, getRowCount() + margin, offsets.bottom, getDefaultCell(), getEndCell());
    if (offsets.top > 0)
      performGridShift(false, margin, offsets.top, getDefaultCell(), getEndCell());
  }

  /**
   * Grows the grid as needed and adds {@code fcs}, shifting their cells by the
   * columns and rows inserted at the left and top.
   */
  protected void addComponentsAt(FormComponent[] fcs,
                                 FormLayoutConstraints[] caps,
                                 int[] zs) {
    // Inserting leading lines at margin moves the old grid right and down, so cells computed
    // against the old grid are shifted by the same amount. For example, with margin 1, x=-1 gives
    // left=2 and lands at x=1. The constraints are cloned before the shift, so the caller's
    // instances are left unchanged.
    Insets insets = computeExtraInsets(caps);
    growContainer(insets);

    for (int i = 0; i < fcs.length; i++) {
      FormLayoutConstraints cap = caps[i];
      if (insets.left > 0 || insets.top > 0) {
        GridBounds cellRect = getConstraintBounds(cap);
        if (cellRect == null)
          continue;
        cellRect.x += insets.left;
        cellRect.y += insets.top;
        cap = (FormLayoutConstraints) cap.clone();
        setConstraintBounds(cap, cellRect);
      }
      getFormContainer().add(fcs[i], cap, zs[i]);
    }
  }

  @Override
  protected void addNewComponent(FormComponent fc,
                                 FormLayoutConstraints cap,
                                 int i) {
    addComponentsAt(
        new FormComponent[] { fc },
        new FormLayoutConstraints[] { cap },
        new int[] { i });
  }

  /**
   * Lays out the new wrapper container created for the cells {@code bounds}.
   */
  protected abstract void placeContainer(FormContainer wrapper, GridBounds bounds);

  /**
   * A non-negative row index from the constraints drives showColumnFeedback, and a non-negative
   * column index drives showRowFeedback. In a locked grid each index is first mapped through the
   * gap axis. An index of -1 hides the matching line.
   */
  private void updateDropFeedback(DropResult cap_in) {
    int horizontal = -1, vertical = -1;
    if (cap_in != null && cap_in instanceof CellLayoutConstraints) {
      CellLayoutConstraints cap = (CellLayoutConstraints) cap_in;
      horizontal = cap.getRow();
      vertical = cap.getColumn();
    }

    if (horizontal >= 0) {
      if (isLocked())
        horizontal = getHorizontalGaps().getAdjustedIndex(horizontal);
      showColumnFeedback(horizontal);
    } else
      hideColumnFeedback();
    if (vertical >= 0) {
      if (isLocked())
        vertical = getVerticalGaps().getAdjustedIndex(vertical);
      showRowFeedback(vertical);
    } else
      hideRowFeedback();
  }

  /**
   * Each call repositions the line by the editor's view offset. The line is added to the canvas
   * feedback layer only while it has no parent, so repeated calls do not add it twice.
   */
  protected void showColumnFeedback(int gridX) {
    // lazily create column feedback
    if (columnFeedback == null) {
      columnFeedback = new FeedbackLine();
    }

    Point delta = getDesigner().getViewOffset(this);
    Rectangle b = getGrid().getColumnBounds(gridX);
    b.translate(delta.x, delta.y);
    columnFeedback.setBounds(b);

    // add column feedback to layer panel
    if (columnFeedback.getParent() == null)
      getDesigner().getCanvas().getFeedbackLayer().add(columnFeedback);
  }

  protected void showRowFeedback(int gridY) {
    // lazily create row feedback
    if (rowFeedback == null) {
      rowFeedback = new FeedbackLine();
    }

    Point delta = getDesigner().getViewOffset(this);
    Rectangle b = getGrid().getRowBounds(gridY);
    b.translate(delta.x, delta.y);
    rowFeedback.setBounds(b);

    // add row feedback to layer panel
    if (rowFeedback.getParent() == null)
      getDesigner().getCanvas().getFeedbackLayer().add(rowFeedback);
  }

  /**
   * Removes the column feedback, if shown.
   */
  protected void hideColumnFeedback() {
    // Drops the reference after removal, so the next showColumnFeedback call builds a fresh line.
    if (columnFeedback != null) {
      columnFeedback.getParent().remove(columnFeedback);
      columnFeedback = null;
    }
  }

  /**
   * Removes the row feedback, if shown.
   */
  protected void hideRowFeedback() {
    if (rowFeedback != null) {
      rowFeedback.getParent().remove(rowFeedback);
      rowFeedback = null;
    }
  }

  /**
   * The highlight is inset by one pixel on every side of the cell rectangle.
   */
  protected void highlightCell(GridBounds cellRect) {
    Rectangle r = getGrid().getCellRect(cellRect);
    r.grow(-1, -1);
    showHighlight(r);
  }

  /**
   * true selects the horizontal model and false the vertical one.
   */
  protected ColumnPropertyKind getAxisScrollBar(boolean c) {
    return c ? getHorizontalModel() : getVerticalModel();
  }

  @Override
  public ComponentTraversalBase createIndicator() {
    if (selectionHandler == null)
      selectionHandler = new FormKeyNavigator(this);
    return selectionHandler;
  }

  /**
   * Invalidates and repaints the column and row handles, if created.
   */
  protected void resetHandles() {
    if (columnHandle != null) {
      columnHandle.invalidate();
      columnHandle.repaint();
    }
    if (rowHandle != null) {
      rowHandle.invalidate();
      rowHandle.repaint();
    }
  }

  /**
   * Returns the {@link EditListener} for the action id in
   * {@code action.getPayload()}.
   */
  @Override
  public EditListener createEditOperation(EditAction action) {
    // Maps the action's payload string to an edit operation and falls back to the superclass for
    // unknown ids. The two resize ids are honoured only while isModified is true.
    Object payload = action.getPayload();
    if ("create".equals(payload))
      return new ColumnMoveState(this);
    if ("move".equals(payload))
      return new RowMoveState(this);
    if ("resize".equals(payload))
      return new ResizeDragState(this);
    if ("moveColumns".equals(payload))
      return new MoveLinesOperation(this, true);
    if ("moveRows".equals(payload))
      return new MoveLinesOperation(this, false);
    if (isModified()) {
      if ("resizeColumns".equals(payload))
        return new ResizeLinesOperation(this, true);
      if ("resizeRows".equals(payload))
        return new ResizeLinesOperation(this, false);
    }
    return super.createEditOperation(action);
  }

  /**
   * Keeps only figures whose component passes isComponentSelected. The same FigureDelta is
   * returned when nothing is removed; otherwise a copy is returned with the filtered figures. With
   * the base isComponentSelected, every figure passes.
   */
  protected FigureDelta filterSelection(FigureDelta item) {
    InteractiveFigure[] figures = item.getFigures();

    List<InteractiveFigure> newList = new ArrayList<>(figures.length);
    for (InteractiveFigure figure : figures) {
      FormComponent fc = (FormComponent) figure.getModel();
      if (isComponentSelected(fc))
        newList.add(figure);
    }
    if (newList.size() == figures.length)
      return item;

    FigureDelta newDraggedFigures = new FigureDelta(item);
    newDraggedFigures.setFigures(newList.toArray(new InteractiveFigure[newList.size()]));
    return newDraggedFigures;
  }

  /**
   * Inserts {@code p} columns or rows at {@code horizontal} without opening an
   * own transaction.
   */
  protected void performGridShift(boolean t, int horizontal, int p,
                                  GridCell s, GridCell d) {
    // The action runs directly with a synthetic event. Clearing ownsTransaction lets it join the
    // caller's transaction.
    InsertLineAction action = new InsertLineAction(this, t, horizontal, p, s, d);
    action.ownsTransaction = false;
    action.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null));
  }

  /**
   * For an insert drop, one line is opened at each given index: t is true for the row index and
   * false for the column index.
   */
  private void previewDropShift(DropResult cap) {
    if (!(cap instanceof CellLayoutConstraints))
      return;

    CellLayoutConstraints gcap = (CellLayoutConstraints)cap;
    if (gcap.getRow() >= 0)
      performGridShift(true, gcap.getRow(), 1, getSelectionCell(), getStartCell());
    if (gcap.getColumn() >= 0)
      performGridShift(false, gcap.getColumn(), 1, getDefaultCell(), getEndCell());
  }

  @Override
  public FormComponent addComponentAtDrop(FormComponent child, DropResult cap) {
    // The grid is shifted first, so the cell named in the drop result exists when the superclass
    // adds the child.
    previewDropShift(cap);
    return super.addComponentAtDrop(child, cap);
  }

}

/*
 * Adapts the IntelliJ UI designer GridLayoutManager to the form designer. For each axis it keeps a
 * list of ComponentItem entries whose size mirrors the stored $columnCount/$rowCount property, and
 * a map from each child component to its constraints object. Property changes and column or row
 * edits update those lists, and rebuildLayout swaps in a fresh GridLayoutManager sized to them,
 * re-adding every child with its remembered constraints. getCellMatrix turns the layout's pixel
 * offsets and sizes into a CellGrid that is cached until counts or geometry change. Static methods
 * convert between form constraints and the neutral GridModel/CellLayoutData form, and the rest
 * supplies property descriptors and the text used for descriptions and generated Java code.
 */
package com.garvodor;

import com.intellij.uiDesigner.core.AbstractLayout;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.garvodor.designer.wrapper.HSpacer;
import com.garvodor.designer.wrapper.VSpacer;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.runtime.IntelliJGridLayoutCreator;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.LayoutManager2;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Action;

public class IntelliJGridLayoutSupport extends AbstractLayoutDesigner {

  private static final String COLUMN_KEY = "column";
  private static final String ROW_KEY = "row";
  private static final String COL_SPAN_KEY = "colSpan";
  private static final String ROW_SPAN_KEY = "rowSpan";
  /**
   * Keys starting with $ hold the column and row counts; createLayoutNode, toGridModel and
   * getLayoutInit read them with a default of 0, and the update*CountProperty methods write them
   * back from the list sizes.
   */
  static final String COLUMN_COUNT_KEY = "$columnCount";
  static final String ROW_COUNT_KEY = "$rowCount";
  /**
   * Gap keys read by getDefaultGap and written by applyGridModel; a missing value reads as -1
   * there, which means "not set, keep searching".
   */
  static final String H_GAP_KEY = "hGap";
  static final String V_GAP_KEY = "vGap";

  /**
   * Each axis pairs its position key with its span key; getColumnProperty and getRowProperty hand
   * out these shared instances.
   */
  private static final ColumnPropertyKind COLUMN_PROPERTY = new ColumnPropertyInfo(
      COLUMN_KEY, COL_SPAN_KEY, 0);
  private static final ColumnPropertyKind ROW_PROPERTY = new ColumnPropertyInfo(
      ROW_KEY, ROW_SPAN_KEY, 0);

  /**
   * Fallback gaps used when no enclosing grid supplies one, and the default passed when
   * applyGridModel stores hGap and vGap.
   */
  private static final int DEFAULT_HGAP = 10;
  private static final int DEFAULT_VGAP = 5;
  private static final Insets EMPTY_MARGIN = new Insets(0, 0, 0, 0);

  /**
   * Policy for ordinary components when a constraint has no hSizePolicy or vSizePolicy; it is also
   * the default shown for both size policy descriptors.
   */
  private static final int DEFAULT_SIZE_POLICY = GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW;
  /**
   * A spacer's own axis gets this policy, which includes WANT_GROW, so toGridModel gives its
   * column or row full weight; the cross axis gets only CAN_SHRINK.
   */
  private static final int SPACER_SIZE_POLICY = GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW;
  private static final int SHRINK_SIZE_POLICY = GridConstraints.SIZEPOLICY_CAN_SHRINK;
  /**
   * One shared instance serves as the default spec for both axes and as the template passed to
   * InsertLineAction.
   */
  private static ComponentItem DEFAULT_CELL = new ComponentItem(null);

  /**
   * Checked by getManagerPropertyDescriptors before it builds its array.
   */
  private static PropertyDescriptor[] BASE_PROPERTY_DESCRIPTORS;
  /**
   * Filled on the first call of getConstraintsPropertyDescriptors; because it is static, every
   * instance shares the same descriptor objects.
   */
  private static PropertyDescriptor[] COMPONENT_PROPERTY_DESCRIPTORS;

  /**
   * Kept in fields so updateReadOnlyStates can change their readOnly flags and defaults for the
   * current selection; they stay null until getConstraintsPropertyDescriptors has run once.
   */
  private static DefaultPropertyDescriptor FILL_PROPERTY;
  private static DefaultPropertyDescriptor ANCHOR_PROPERTY;
  private static DefaultPropertyDescriptor H_SIZE_POLICY_PROPERTY;
  private static DefaultPropertyDescriptor V_SIZE_POLICY_PROPERTY;

  /**
   * One entry per grid column and per row; the list sizes are the counts reported by
   * getColumnCount/getRowCount, stored in the $ properties and used to size a rebuilt
   * GridLayoutManager.
   */
  private final ArrayList<ComponentItem> columns = new ArrayList<ComponentItem>();
  private final ArrayList<ComponentItem> rows = new ArrayList<ComponentItem>();

  /**
   * A null value means the grid must be rebuilt on the next getCellMatrix call, so every path that
   * changes layout or constraints clears it.
   */
  private CellGrid cellMatrix;
  /**
   * Snapshot of the layout geometry the cached cellMatrix was built from; getCellMatrix compares
   * it with the layout's current arrays to detect a stale cache.
   */
  private int[] xs, ys;
  private int[] widths, heights;

  /**
   * Keyed by the unwrapped AWT component, holding the constraints object last given for it;
   * rebuildLayout and getConstraints read it, and removeChild drops the entry.
   */
  private final HashMap<Component,Object> componentConstraints = new HashMap<Component, Object>();

  public IntelliJGridLayoutSupport() {
    kind = 0;
  }

  @Override
  public String getDisplayName() {
    return "IntelliJ IDEA GridLayout";
  }

  @Override
  public Class<?> getLayoutClass() {
    return GridLayoutManager.class;
  }

  @Override
  public Class<?> getConstraintsClass() {
    return GridConstraints.class;
  }

  @Override
  public LayoutNode createLayoutNode(ContainerNode container, FormLayoutManager fi) {
    // Missing counts read as 0, which clears the lists; any previous ComponentItem entries are
    // discarded, not resized.
    int cc = fi.getPropertyInt(COLUMN_COUNT_KEY, 0);
    int rc = fi.getPropertyInt(ROW_COUNT_KEY, 0);
    setColumnCount(cc);
    setRowCount(rc);

    // GridLayoutManager takes rows before columns and needs at least one of each, so a stored
    // count of 0 yields an empty list but a 1×1 manager.
    return NodeFactory.wrapLayout(new GridLayoutManager(Math.max(rc, 1), Math.max(cc, 1)));
  }

  @Override
  public Object toConstraints(FormLayoutConstraints constraints) {
    return IntelliJGridLayoutCreator.createConstraints(constraints);
  }

  public boolean isAbsolute() {
    return false;
  }

  private void setColumnCount(int columnCount) {
    resizeCells(columnCount, this.columns);
  }

  private void setRowCount(int rowCount) {
    resizeCells(rowCount, this.rows);
  }

  /**
   * Replaces the list contents with count new items; a count of 0 or less leaves the list empty,
   * because the loop body never runs.
   */
  private void resizeCells(int count, ArrayList<ComponentItem> cells) {
    cells.clear();
    cells.ensureCapacity(count);
    for (int i = 0; i < count; i++) {
      cells.add(new ComponentItem(null));
    }
  }

  private void updateColumnCountProperty() {
    // Writes the current size using 0 as the default value, the same default used when the key is
    // read.
    getLayoutManager().setPropertyInt(COLUMN_COUNT_KEY, columns.size(), 0);
  }

  private void updateRowCountProperty() {
    getLayoutManager().setPropertyInt(ROW_COUNT_KEY, rows.size(), 0);
  }

  @Override
  public void addChild(ContainerNode container, ComponentNode node, final Object constraints, final int index) {
    // The constraints are recorded before the base class adds the child, so later lookups through
    // getConstraints and rebuildLayout find them.
    componentConstraints.put(NodeFactory.unwrapComponent(node), constraints);
    super.addChild(container, node, constraints, index);
  }

  @Override
  public void removeChild(ContainerNode container, ComponentNode node) {
    // Dropping the entry keeps a removed component from being re-added when rebuildLayout walks
    // the container.
    componentConstraints.remove(NodeFactory.unwrapComponent(node));
    super.removeChild(container, node);
  }

  @Override
  public Object getConstraints(ComponentNode node) {
    return componentConstraints.get(NodeFactory.unwrapComponent(node));
  }

  @Override
  public void addLayoutComponent2(ComponentNode node, Object constraints) {
    // Replaces a component's constraints: the map is updated first, then the component is removed
    // from the live manager and added again with the new constraints.
    Component component = NodeFactory.unwrapComponent(node);
    componentConstraints.put(component, constraints);
    LayoutManager lm = getLayoutNode();
    try {
      // A manager that rejects removal of a component it does not hold throws
      // IllegalArgumentException; that is ignored because the component is added again right
      // after.
      lm.removeLayoutComponent(component);
    } catch (IllegalArgumentException ex) {
      // ignored; the component is added again below
    }
    // A LayoutManager2 takes any constraints object; a plain LayoutManager is re-added only when
    // the constraints are a String, otherwise only the map holds the new value.
    if (lm instanceof LayoutManager2) {
      ((LayoutManager2) lm).addLayoutComponent(component, constraints);
    } else if (constraints instanceof String) {
      lm.addLayoutComponent((String) constraints, component);
    }
    // Cell positions may have moved, so the cached grid is dropped.
    cellMatrix = null;
  }

  @Override
  void refreshLayout() {
    super.refreshLayout();
    // The cache is cleared after the base refresh, and the container is invalidated so the next
    // validation lays out again.
    cellMatrix = null;
    NodeFactory.unwrapContainer(getView()).invalidate();
  }

  @Override
  public void setProperty(String name, Object obj) {
    // Only the two count keys change the lists, and a value that is not an Integer counts as 0;
    // any property name still triggers a rebuild.
    switch (name) {
      case COLUMN_COUNT_KEY:
        setColumnCount(obj instanceof Integer ? (Integer) obj : 0);
        break;
      case ROW_COUNT_KEY:
        setRowCount(obj instanceof Integer ? (Integer) obj : 0);
        break;
    }
    rebuildLayout();
  }

  /**
   * GridLayoutManager fixes its row and column counts at construction, so changing them means
   * building a new manager and moving every setting and child onto it.
   */
  private void rebuildLayout() {
    Container container = NodeFactory.unwrapContainer(getView());
    GridLayoutManager lm = (GridLayoutManager) getLayoutNode();
    // Rows come first in the constructor; each count is clamped to at least 1, as in
    // createLayoutNode.
    GridLayoutManager newLm = new GridLayoutManager(Math.max(rows.size(), 1), Math.max(columns.size(), 1));
    newLm.setHGap(lm.getHGap());
    newLm.setVGap(lm.getVGap());
    newLm.setSameSizeHorizontally(lm.isSameSizeHorizontally());
    newLm.setSameSizeVertically(lm.isSameSizeVertically());
    newLm.setMargin(lm.getMargin());
    // Each child is re-added with the constraints kept in componentConstraints; wrapping and then
    // unwrapping inside getConstraints brings the lookup back to the same AWT component key.
    for (Component component : container.getComponents()) {
      newLm.addLayoutComponent(component, getConstraints(NodeFactory.wrap(component)));
    }
    setLayoutData(NodeFactory.wrapLayout(newLm));
    // Validation runs under the designer's look and feel before the cache is cleared, so the next
    // getCellMatrix sees the new geometry.
    LookAndFeelSupport.validateFor(container, getDesigner().getDesigner().getLookAndFeel());
    cellMatrix = null;

    // update row/columns in selection decorator
    if (columnHeader != null) columnHeader.updateIcons();
    if (rowHeader != null) rowHeader.updateIcons();
  }

  @Override
  public int getColumnCount() {
    return columns.size();
  }

  @Override
  public int getRowCount() {
    return rows.size();
  }

  @Override
  public ComponentItem getColumnSpec(int idx) {
    return columns.get(idx);
  }

  /**
   * The size does not change here, but the count property is written anyway, the same way insert
   * and remove do it.
   */
  @Override
  public void setColumnSpec(int i, ComponentItem cell) {
    columns.set(i, cell);
    updateColumnCountProperty();
  }

  @Override
  public ComponentItem getRowSpec(int idx) {
    return rows.get(idx);
  }

  @Override
  public void setRowSpec(int i, ComponentItem cell) {
    rows.set(i, cell);
    updateRowCountProperty();
  }

  @Override
  public void insertColumnSpecs(int idx, ComponentItem[] cells) {
    // Inserting at idx + i keeps the given order; for example, idx 2 with cells [a, b] puts a at 2
    // and b at 3.
    for (int i = 0; i < cells.length; i++)
      columns.add(idx + i, cells[i]);
    updateColumnCountProperty();
  }

  @Override
  public void insertRowSpecs(int idx, ComponentItem[] cells) {
    for (int i = 0; i < cells.length; i++)
      rows.add(idx + i, cells[i]);
    updateRowCountProperty();
  }

  @Override
  public void removeColumns(int idx, int count) {
    // Removing at the same index each time works because later elements shift down; for example,
    // idx 1 and count 2 on [a, b, c, d] leaves [a, d]. Out-of-range indexes throw
    // IndexOutOfBoundsException from ArrayList.
    for (int i = 0; i < count; i++)
      columns.remove(idx);
    updateColumnCountProperty();
  }

  @Override
  public void removeRows(int idx, int count) {
    for (int i = 0; i < count; i++)
      rows.remove(idx);
    updateRowCountProperty();
  }

  @Override
  public ComponentItem getDefaultColumnSpec() {
    return DEFAULT_CELL;
  }

  @Override
  public ComponentItem getDefaultRowSpec() {
    return DEFAULT_CELL;
  }

  @Override
  public ComponentItem getColumnPlaceholder() {
    return null;
  }

  @Override
  public ComponentItem getRowPlaceholder() {
    return null;
  }

  @Override
  public CellGrid getCellMatrix() {
    // Validating first makes the layout's offset and size arrays match the current component state
    // before they are compared or copied.
    LookAndFeelSupport.validateFor(NodeFactory.unwrapContainer(getView()), getDesigner().getDesigner().getLookAndFeel());
    GridLayoutManager layout = (GridLayoutManager) getLayoutNode();

    // The cached grid is kept only if its totalWidth and totalHeight equal the list sizes and all
    // four geometry arrays are element-for-element equal to the layout's current ones.
    if (cellMatrix != null) {
      // check whether column or row count or XY or size differs
      if (columns.size() != cellMatrix.totalWidth || rows.size() != cellMatrix.totalHeight ||
          !Arrays.equals(xs, layout.getXs()) || !Arrays.equals(ys, layout.getYs()) ||
          !Arrays.equals(widths, layout.getWidths()) || !Arrays.equals(heights, layout.getHeights()))
        cellMatrix = null;
    }
    if (cellMatrix == null) {
      // Clones keep the snapshot separate from whatever arrays the layout returns, so the next
      // comparison can detect a change.
      xs = layout.getXs().clone();
      ys = layout.getYs().clone();
      widths = layout.getWidths().clone();
      heights = layout.getHeights().clone();
      int[] x = interleaveBounds(xs, widths);
      int[] y = interleaveBounds(ys, heights);
      cellMatrix = new CellGrid(0, x, y, null, null, true, true);
    }
    return cellMatrix;
  }

  /**
   * Flattens per-cell offset and size into [start0, end0, start1, end1, ...]; for example, offsets
   * [0, 60] with sizes [50, 40] give [0, 50, 60, 100]. sizes must be at least as long as offsets.
   */
  private int[] interleaveBounds(int[] offsets, int[] sizes) {
    int[] bounds = new int[offsets.length*2];
    int k = 0;
    for (int i=0; i<offsets.length; i++) {
      bounds[k++] = offsets[i];
      bounds[k++] = offsets[i] + sizes[i];
    }
    return bounds;
  }

  /**
   * Walks from this view's container up through its parents, looking through FormDesigner wrappers
   * to their delegate, and takes each gap from the nearest AbstractLayout that gives a value other
   * than -1.
   */
  private Dimension getContainerGap() {
    Dimension gap = new Dimension(-1, -1);
    Container container = NodeFactory.unwrapContainer(getView());
    while (container != null) {
      LayoutManager lm = container.getLayout();
      if (lm instanceof FormDesigner)
        lm = ((FormDesigner) lm).getDelegate();
      if (lm instanceof AbstractLayout) {
        // The two axes are resolved on their own; for example, if the nearest grid reports hGap -1
        // and vGap 8, the height becomes 8 and the search goes on for the width, ending at 10 if
        // nothing else sets it.
        if (gap.width == -1)
          gap.width = ((AbstractLayout) lm).getHGap();
        if (gap.height == -1)
          gap.height = ((AbstractLayout) lm).getVGap();
        if (gap.width != -1 && gap.height != -1)
          break;
      }
      container = container.getParent();
    }
    if (gap.width == -1)
      gap.width = DEFAULT_HGAP;
    if (gap.height == -1)
      gap.height = DEFAULT_VGAP;
    return gap;
  }

  /**
   * Same search as getContainerGap, but over the form model: only ancestors whose layout class is
   * GridLayoutManager count, and a missing hGap or vGap reads as -1, so the walk continues upward.
   */
  private static Dimension getDefaultGap(FormContainer container) {
    Dimension gap = new Dimension(-1, -1);
    while (container != null) {
      FormLayoutManager lm = container.getLayout();
      if (lm.getLayoutClass() == GridLayoutManager.class) {
        if (gap.width == -1)
          gap.width = lm.getPropertyInt(H_GAP_KEY, -1);
        if (gap.height == -1)
          gap.height = lm.getPropertyInt(V_GAP_KEY, -1);
        if (gap.width != -1 && gap.height != -1)
          break;
      }
      container = container.getParent();
    }
    if (gap.width == -1)
      gap.width = DEFAULT_HGAP;
    if (gap.height == -1)
      gap.height = DEFAULT_VGAP;
    return gap;
  }

  @Override
  public GridBounds getGridBounds(FormLayoutConstraints c) {
    // A missing position reads as 0 and a missing span as 1.
    return new GridBounds(
        c.getPropertyInt(COLUMN_KEY, 0),
        c.getPropertyInt(ROW_KEY, 0),
        c.getPropertyInt(COL_SPAN_KEY, 1),
        c.getPropertyInt(ROW_SPAN_KEY, 1));
  }

  @Override
  public void setGridBounds(FormLayoutConstraints constraints, GridBounds gridCells) {
    // The defaults passed here match those read in getGridBounds.
    constraints.setPropertyInt(COLUMN_KEY, gridCells.x, 0);
    constraints.setPropertyInt(ROW_KEY, gridCells.y, 0);
    constraints.setPropertyInt(COL_SPAN_KEY, gridCells.width, 1);
    constraints.setPropertyInt(ROW_SPAN_KEY, gridCells.height, 1);
  }

  @Override
  public ColumnPropertyKind getColumnProperty() {
    return COLUMN_PROPERTY;
  }

  @Override
  public ColumnPropertyKind getRowProperty() {
    return ROW_PROPERTY;
  }

  @Override
  public DropResult createDropLocation(DragEvent dge) {
    Point ml = dge.getLocation();
    GridGeometry geom = getGeometry();
    // The point under the mouse gives the starting cell; the spans come from the dragged
    // constraints when they can be turned into grid constraints.
    GridPoint nextPos = geom.locatePoint(ml.x, ml.y);
    int colSpan = 1;
    int rowSpan = 1;
    // A copy is asked for, so the position and spans set below do not change the dragged
    // component's own constraints.
    FormLayoutConstraints constraints = getGridConstraints(dge.getConstraints(), true);
    if (constraints != null) {
      colSpan = constraints.getPropertyInt(COL_SPAN_KEY, 1);
      rowSpan = constraints.getPropertyInt(ROW_SPAN_KEY, 1);
    } else {
      // With no convertible constraints, fresh grid constraints are used with 1×1 spans.
      constraints = new FormLayoutConstraints(getConstraintsClass());
    }
    int ax = geom.getGrid().columnIndexOf(nextPos.x, ml.x);
    int ay = geom.getGrid().rowIndexOf(nextPos.y, ml.y);
    // When the grid reports a column index past the located one for the mouse x, the drop moves
    // one column over; rows work the same way on y.
    if (ax > nextPos.x) {
      nextPos.x++;
    }
    if (ay > nextPos.y) {
      nextPos.y++;
    }

    // The feedback rectangle is computed from the final position and spans together with the
    // indexes reported for the mouse.
    Rectangle dir = geom.getSelectionBounds(
        nextPos.x, nextPos.y, colSpan, rowSpan,
        ax, ay, 1, 1);
    // The chosen position and spans go into the constraints the drop will apply.
    constraints.setPropertyInt(COLUMN_KEY, nextPos.x, 0);
    constraints.setPropertyInt(ROW_KEY, nextPos.y, 0);
    constraints.setPropertyInt(COL_SPAN_KEY, colSpan, 1);
    constraints.setPropertyInt(ROW_SPAN_KEY, rowSpan, 1);
    return new GridDropLocation(this, constraints, -1,
                                nextPos, dir, ax, ay, 1, 1);
  }

  @Override
  protected void prepareComponent(FormComponent component, FormLayoutConstraints constraints, int containerId) {
    String className = component.getClassName();
    // Spacer components get the auxiliary JavaCodeGenerator.variableLocal flag set to true before
    // the base preparation runs.
    if (className.equals(HSpacer.class.getName()) ||
        className.equals(VSpacer.class.getName())) {
      component.auxiliary().setPropertyBoolean("JavaCodeGenerator.variableLocal", true);
    }
    super.prepareComponent(component, constraints, containerId);
  }

//---- grid model conversion ----

  static GridModel toGridModel(FormContainer container) {
    // create empty grid
    FormLayoutManager fi = container.getLayout();
    // Builds a GridModel with one GridAxisCell per stored column and row, then assigns resize
    // weights from component size policies. Each column's weight is the highest weight of any
    // component starting in it: 1.0 for WANT_GROW, 0.01 for CAN_GROW alone, otherwise 0. Spacers
    // add weight but are left out of the component list.
    int cc = fi.getPropertyInt(COLUMN_COUNT_KEY, 0);
    int rc = fi.getPropertyInt(ROW_COUNT_KEY, 0);
    GridAxisCell[] columns = new GridAxisCell[cc];
    GridAxisCell[] rows = new GridAxisCell[rc];
    for (int i = 0; i < columns.length; i++)
      columns[i] = new GridAxisCell();
    for (int i = 0; i < rows.length; i++)
      rows[i] = new GridAxisCell();

    // The gaps come from the nearest grid-layout ancestor in the form model, or from the 10/5
    // defaults.
    Dimension gap = getDefaultGap(container);

    FormComponent[] componentArr = container.getComponents();
    ArrayList<FormComponent> components = new ArrayList<FormComponent>(componentArr.length);
    ArrayList<CellLayoutData> cellsStates = new ArrayList<CellLayoutData>(componentArr.length);

    // iterate over components to find which columns/rows can be resizable
    boolean col_GROW_set = false;
    boolean row_GROW_set = false;
    for (FormComponent component : componentArr) {
      FormLayoutConstraints c = component.getConstraints();
      CellLayoutData item = toGridEntry(c);

      // check whether it's spacer
      boolean spacer = false;
      int defHorizontalSizePolicy = DEFAULT_SIZE_POLICY;
      int defVerticalSizePolicy = DEFAULT_SIZE_POLICY;
      String className = component.getClassName();
      // Spacers are recognized by class name; the default policies differ per spacer axis, so an
      // HSpacer without an explicit policy still makes its column want to grow.
      if (className.equals("com.garvodor.designer.wrapper.HSpacer")) {
        spacer = true;
        defHorizontalSizePolicy = SPACER_SIZE_POLICY;
        defVerticalSizePolicy = SHRINK_SIZE_POLICY;
      } else if (className.equals("com.garvodor.designer.wrapper.VSpacer")) {
        spacer = true;
        defHorizontalSizePolicy = SHRINK_SIZE_POLICY;
        defVerticalSizePolicy = SPACER_SIZE_POLICY;
      }

      // calculate column/row weights from size policies
      int hSizePolicy = c.getPropertyInt("hSizePolicy", defHorizontalSizePolicy);
      int vSizePolicy = c.getPropertyInt("vSizePolicy", defVerticalSizePolicy);

      double wx = 0;
      double wy = 0;

      if ((hSizePolicy & GridConstraints.SIZEPOLICY_WANT_GROW) != 0) {
        // WANT_GROW component - column gets full weight
        wx = MAX_WEIGHT;
        col_GROW_set = true;
      } else if ((hSizePolicy & GridConstraints.SIZEPOLICY_CAN_GROW) != 0)
        // CAN_GROW component - column gets a small weight, dropped if any column wants to grow
        wx = MIN_WEIGHT;
      if ((vSizePolicy & GridConstraints.SIZEPOLICY_WANT_GROW) != 0) {
        // WANT_GROW component - row gets full weight
        wy = MAX_WEIGHT;
        row_GROW_set = true;
      } else if ((vSizePolicy & GridConstraints.SIZEPOLICY_CAN_GROW) != 0)
        // CAN_GROW component - row gets a small weight, dropped if any row wants to grow
        wy = MIN_WEIGHT;

      // Only the component's starting column and row get the weight, not the other cells it spans.
      if (columns[item.column].resizeWeight < wx)
        columns[item.column].resizeWeight = wx;

      if (rows[item.row].resizeWeight < wy)
        rows[item.row].resizeWeight = wy;

      // add it to grid
      if (!spacer) {
        components.add(component);
        cellsStates.add(item);
      }
    }

    // When any column holds a WANT_GROW component, CAN_GROW-only columns drop to 0 so the extra
    // space goes to the growing columns; for example, column weights [1.0, 0.01] become [1.0, 0].
    // Rows get the same treatment below.
    if (col_GROW_set) {
      for (GridAxisCell col : columns) {
        if (col.resizeWeight == MIN_WEIGHT) col.resizeWeight = 0;
      }
    }

    if (row_GROW_set) {
      for (GridAxisCell row : rows) {
        if (row.resizeWeight == MIN_WEIGHT) row.resizeWeight = 0;
      }
    }

    return new GridModel(columns, rows,
        gap.width, gap.height,
        components.toArray(new FormComponent[components.size()]),
        cellsStates.toArray(new CellLayoutData[cellsStates.size()]));
  }

  /**
   * The exact MIN_WEIGHT value is what the reset loops compare against, so any column still at
   * 0.01 is treated as CAN_GROW-only.
   */
  private static final double MAX_WEIGHT = 1.0;
  private static final double MIN_WEIGHT = 0.01;

  /**
   * Inverse of toGridModel: stores the counts and gaps on a new GridLayoutManager descriptor,
   * attaches each component's constraints from the cellStates entry at the same index, then
   * replaces the container's layout.
   */
  static void applyGridModel(GridModel model, FormContainer container) {
    // add layout manager
    FormLayoutManager fi = new FormLayoutManager(GridLayoutManager.class);
    fi.setPropertyInt(COLUMN_COUNT_KEY, model.columns.length, 0);
    fi.setPropertyInt(ROW_COUNT_KEY, model.rows.length, 0);
    fi.setPropertyInt(H_GAP_KEY, model.hGap, DEFAULT_HGAP);
    fi.setPropertyInt(V_GAP_KEY, model.vGap, DEFAULT_VGAP);

    // add components
    for (int i = 0; i < model.components.length; i++) {
      FormLayoutConstraints formConstraints = toFormConstraints(model.cellStates[i]);
      fi.setConstraints(model.components[i], formConstraints);
    }

    container.setLayout(fi);
  }

  @Override
  public FormLayoutConstraints createConstraintsFromBounds(GridBounds cell, FormLayoutConstraints base) {
    // The base is copied or converted so it is never changed; properties other than position and
    // span carry over from it.
    FormLayoutConstraints c = getGridConstraints(base, true);
    // A null base, or one that cannot be converted, gives fresh grid constraints.
    if (c == null) {
      c = new FormLayoutConstraints(getConstraintsClass());
    }
    setGridBounds(c, cell);
    return c;
  }

  private static FormLayoutConstraints getGridConstraints(FormLayoutConstraints inConstraints, boolean copy) {
    // Null gives null. Grid constraints are returned as they are or cloned, depending on copy.
    if (inConstraints == null) return null;
    if (inConstraints.getConstraintsClass() == GridConstraints.class) {
      return copy ? (FormLayoutConstraints) inConstraints.clone() : inConstraints;
    }
    // Constraints of another layout class go through CellLayoutData, so only position, span and
    // the two alignments survive the conversion; this branch always yields a new object whatever
    // copy says.
    CellLayoutData gridItem = ConstraintsConverter.toCellState(inConstraints);
    return gridItem != null ? toFormConstraints(gridItem) : null;
  }

  /**
   * Fill takes precedence over anchor on each axis; for example, fill FILL_HORIZONTAL with anchor
   * ANCHOR_NORTH gives hAlign 5 and vAlign 1.
   */
  static CellLayoutData toGridEntry(FormLayoutConstraints c) {
    CellLayoutData item = new CellLayoutData();
    item.column = c.getPropertyInt("column", 0);
    item.row = c.getPropertyInt("row", 0);
    item.columnSpan = c.getPropertyInt("colSpan", 1);
    item.rowSpan = c.getPropertyInt("rowSpan", 1);
    int cellAlignment = c.getPropertyInt("fill", GridConstraints.FILL_NONE);
    int alignment = c.getPropertyInt("anchor", GridConstraints.ANCHOR_CENTER);
    item.hAlign = toAlignX(alignment, cellAlignment);
    item.vAlign = toAlignY(alignment, cellAlignment);
    return item;
  }

  /**
   * Reverses toGridEntry; for example, hAlign 5 with vAlign 1 gives FILL_HORIZONTAL and
   * ANCHOR_NORTH, so the round trip keeps the same values.
   */
  static FormLayoutConstraints toFormConstraints(CellLayoutData item) {
    FormLayoutConstraints c = new FormLayoutConstraints(GridConstraints.class);
    c.setPropertyInt("column", item.column, 0);
    c.setPropertyInt("row", item.row, 0);
    c.setPropertyInt("colSpan", item.columnSpan, 1);
    c.setPropertyInt("rowSpan", item.rowSpan, 1);

    int fill = toFillValue(item.hAlign, item.vAlign);
    int anchor = toAnchorValue(item.hAlign, item.vAlign);
    c.setPropertyInt("fill", fill, GridConstraints.FILL_NONE);
    c.setPropertyInt("anchor", anchor, GridConstraints.ANCHOR_CENTER);
    return c;
  }

  // cell alignment values: 0 center, 1 top, 2 left, 3 bottom, 4 right, 5 fill

  private static int toFillValue(int ax, int ay) {
    // Alignment 5 on an axis turns on fill for that axis; every other value leaves it unfilled.
    if (ax == 5 && ay == 5)
      return GridConstraints.FILL_BOTH;
    else if (ax == 5)
      return GridConstraints.FILL_HORIZONTAL;
    else if (ay == 5)
      return GridConstraints.FILL_VERTICAL;
    else
      return GridConstraints.FILL_NONE;
  }

  /**
   * A fill alignment (5) counts as centered when picking the anchor; for example, (2, 5) gives
   * ANCHOR_WEST and (5, 1) gives ANCHOR_NORTH.
   */
  private static int toAnchorValue(int ax, int ay) {
    // alignment 6 is treated like center
    if (ax == 6)
      ax = 0;
    if (ay == 6)
      ay = 0;

    if (ax == 2 && ay == 1)
      return GridConstraints.ANCHOR_NORTHWEST;
    else if ((ax == 0 || ax == 5) && ay == 1)
      return GridConstraints.ANCHOR_NORTH;
    else if (ax == 4 && ay == 1)
      return GridConstraints.ANCHOR_NORTHEAST;
    else if (ax == 4 && (ay == 0 || ay == 5))
      return GridConstraints.ANCHOR_EAST;
    else if (ax == 4 && ay == 3)
      return GridConstraints.ANCHOR_SOUTHEAST;
    else if ((ax == 0 || ax == 5) && ay == 3)
      return GridConstraints.ANCHOR_SOUTH;
    else if (ax == 2 && ay == 3)
      return GridConstraints.ANCHOR_SOUTHWEST;
    else if (ax == 2 && (ay == 0 || ay == 5))
      return GridConstraints.ANCHOR_WEST;

    // Pairs not matched above, including (0, 0) and any unlisted values, fall back to center.
    return GridConstraints.ANCHOR_CENTER;
  }

  private static int toAlignX(int anchor, int fill) {
    // Horizontal or both-way fill wins over the anchor.
    if (fill == GridConstraints.FILL_HORIZONTAL || fill == GridConstraints.FILL_BOTH)
      return 5;

    // The anchor's east/west part picks right (4), left (2) or center (0); an anchor value not
    // listed maps to 5.
    switch (anchor) {
      case GridConstraints.ANCHOR_CENTER:
      case GridConstraints.ANCHOR_NORTH:
      case GridConstraints.ANCHOR_SOUTH:
        return 0;
      case GridConstraints.ANCHOR_EAST:
      case GridConstraints.ANCHOR_NORTHEAST:
      case GridConstraints.ANCHOR_SOUTHEAST:
        return 4;
      case GridConstraints.ANCHOR_WEST:
      case GridConstraints.ANCHOR_NORTHWEST:
      case GridConstraints.ANCHOR_SOUTHWEST:
        return 2;
      default:
        return 5;
    }
  }

  private static int toAlignY(int anchor, int fill) {
    // Vertical or both-way fill wins over the anchor.
    if (fill == GridConstraints.FILL_VERTICAL || fill == GridConstraints.FILL_BOTH)
      return 5;

    // The anchor's north/south part picks top (1), bottom (3) or center (0); an anchor value not
    // listed maps to 5.
    switch (anchor) {
      case GridConstraints.ANCHOR_CENTER:
      case GridConstraints.ANCHOR_EAST:
      case GridConstraints.ANCHOR_WEST:
        return 0;
      case GridConstraints.ANCHOR_NORTH:
      case GridConstraints.ANCHOR_NORTHEAST:
      case GridConstraints.ANCHOR_NORTHWEST:
        return 1;
      case GridConstraints.ANCHOR_SOUTH:
      case GridConstraints.ANCHOR_SOUTHEAST:
      case GridConstraints.ANCHOR_SOUTHWEST:
        return 3;
      default:
        return 5;
    }
  }

  @Override
  public InteractiveFigure createFigure(FormComponent component) {
    return new MarkerFigure(0xFF);
  }

  @Override
  protected Dimension getGridSize() {
    // The gap found by walking up the container chain serves as the grid size.
    return getContainerGap();
  }

  @Override
  public ActionGroup createComponentActions(FormComponent[] components, int componentCount) {
    DesignContext dc = getDesigner().getDesigner();
    ActionGroup group = new ActionGroup();

    // Each group edits one constraints property for all the selected components, offering the
    // triples in FILL_OPTIONS or ANCHOR_OPTIONS.
    group.addAction(
        new PropertyActionGroup(dc, components, ValueProviders.get(0), "fill", FILL_OPTIONS, null, 0, false));
    group.addAction(
        new PropertyActionGroup(dc, components, ValueProviders.get(1), "anchor", ANCHOR_OPTIONS, null, 0, false));

    return group;
  }

  @Override
  public ActionGroup createColumnActions(MouseEvent e, int index) {
    // createActions receives true for columns and false for rows through its isInsert parameter.
    return createActions(e, index, true);
  }

  @Override
  public ActionGroup createRowActions(MouseEvent e, int index) {
    return createActions(e, index, false);
  }

  private ActionGroup createActions(MouseEvent e, int index, boolean isInsert) {
    // These two sentinel indexes are clamped to 0 or to the current count; for example,
    // Integer.MAX_VALUE with 3 columns becomes 3, an insert at the end, and Integer.MIN_VALUE
    // becomes 0.
    if (index == Integer.MIN_VALUE || index == Integer.MAX_VALUE) {
      index = Math.min(Math.max(index, 0), isInsert ? getColumnCount() : getRowCount());
      if (isInsert) {
        // calculate next column index for non-compacted grids
        CellGrid m = getCellMatrix();
        // For columns, when the grid reports no trailing column, the index moves to one past
        // nextColumnIndex of the clamped index.
        if (!m.hasTrailingColumn) {
          index = m.nextColumnIndex(index) + 1;
        }
      }
      // For a sentinel index only the insert action is offered.
      return new ActionGroup(new InsertLineAction(this, isInsert, index, 1, DEFAULT_CELL, null));
    }

    ActionGroup group = new ActionGroup();
    // A real index gets insert, remove, clear-contents and split actions; the split action
    // receives the opposite flag.
    group.addActions(new Action[] {
        new InsertLineAction(this, isInsert, index, 1, DEFAULT_CELL, null),
        new GridRemoveAction(this, isInsert),
        new DeleteContentsAction(this, isInsert),
        new SplitLineAction(this, !isInsert, index, null)
    });
    return group;
  }

  @Override
  public LayoutSaver createLayoutSaver(FormProject project) {
    return new IntelliJGridLayoutPanel();
  }

  //--- Property list ---

  @Override
  public PropertyDescriptor[] getManagerPropertyDescriptors() {
    // A stored array, when present, is returned as it is.
    if (BASE_PROPERTY_DESCRIPTORS != null) {
      return BASE_PROPERTY_DESCRIPTORS;
    }
  
    PropertyDescriptor[] descr;
    try {
      // Both gaps default to -1, the same default describeLayout and getLayoutInit use when
      // reading them.
      DefaultPropertyDescriptor p_hGap = new DefaultPropertyDescriptor(
          "hGap",
          GridLayoutManager.class
      );
      p_hGap.setDisplayName("horizontal gap");
      p_hGap.setDefaultValue(-1);

      DefaultPropertyDescriptor p_vGap = new DefaultPropertyDescriptor(
          "vGap",
          GridLayoutManager.class
      );
      p_vGap.setDisplayName("vertical gap");
      p_vGap.setDefaultValue(-1);

      DefaultPropertyDescriptor p_sameSizeHorizontally = new DefaultPropertyDescriptor(
          "sameSizeHorizontally",
          GridLayoutManager.class
      );
      p_sameSizeHorizontally.setDisplayName("same size horizontally");
      p_sameSizeHorizontally.setDefaultValue(false);

      DefaultPropertyDescriptor p_sameSizeVertically = new DefaultPropertyDescriptor(
          "sameSizeVertically",
          GridLayoutManager.class
      );
      p_sameSizeVertically.setDisplayName("same size vertically");
      p_sameSizeVertically.setDefaultValue(false);

      DefaultPropertyDescriptor p_margin = new DefaultPropertyDescriptor(
          "margin",
          GridLayoutManager.class
      );
      p_margin.setDisplayName("margin");
      p_margin.setDefaultValue(EMPTY_MARGIN);

      descr = new PropertyDescriptor[]{
          p_hGap,
          p_vGap,
          p_sameSizeHorizontally,
          p_sameSizeVertically,
          p_margin
      };

    } catch (IntrospectionException ex) {
      descr = new PropertyDescriptor[0];
    }
    return descr;
  }

  /**
   * Each entry is a triple of display text, constant value and the matching source expression;
   * describeConstraints and getConstraintsCode look values up in these arrays.
   */
  private static final Object[] ANCHOR_OPTIONS = new Object[]{
      "Center", GridConstraints.ANCHOR_CENTER, "GridConstraints.ANCHOR_CENTER",
      "North", GridConstraints.ANCHOR_NORTH, "GridConstraints.ANCHOR_NORTH",
      "North East", GridConstraints.ANCHOR_NORTHEAST, "GridConstraints.ANCHOR_NORTHEAST",
      "East", GridConstraints.ANCHOR_EAST, "GridConstraints.ANCHOR_EAST",
      "South East", GridConstraints.ANCHOR_SOUTHEAST, "GridConstraints.ANCHOR_SOUTHEAST",
      "South", GridConstraints.ANCHOR_SOUTH, "GridConstraints.ANCHOR_SOUTH",
      "South West", GridConstraints.ANCHOR_SOUTHWEST, "GridConstraints.ANCHOR_SOUTHWEST",
      "West", GridConstraints.ANCHOR_WEST, "GridConstraints.ANCHOR_WEST",
      "North West", GridConstraints.ANCHOR_NORTHWEST, "GridConstraints.ANCHOR_NORTHWEST",
  };

  private static final Object[] FILL_OPTIONS = new Object[]{
      "None", GridConstraints.FILL_NONE, "GridConstraints.FILL_NONE",
      "Horizontal", GridConstraints.FILL_HORIZONTAL, "GridConstraints.FILL_HORIZONTAL",
      "Vertical", GridConstraints.FILL_VERTICAL, "GridConstraints.FILL_VERTICAL",
      "Both", GridConstraints.FILL_BOTH, "GridConstraints.FILL_BOTH",
  };

  /**
   * Combined flag values are listed as their own entries, so a combined policy can be matched as a
   * single entry.
   */
  private static final Object[] SIZE_POLICY_OPTIONS = new Object[]{
      "Fixed", GridConstraints.SIZEPOLICY_FIXED, "GridConstraints.SIZEPOLICY_FIXED",
      "Can Shrink", GridConstraints.SIZEPOLICY_CAN_SHRINK, "GridConstraints.SIZEPOLICY_CAN_SHRINK",
      "Can Grow", GridConstraints.SIZEPOLICY_CAN_GROW, "GridConstraints.SIZEPOLICY_CAN_GROW",
      "Want Grow", GridConstraints.SIZEPOLICY_WANT_GROW, "GridConstraints.SIZEPOLICY_WANT_GROW",
      "Can Shrink, Can Grow", GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, "GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW",
      "Can Grow, Want Grow", GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, "GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW",
      "Can Shrink, Can Grow, Want Grow", GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, "GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW",
  };

  @Override
  public PropertyDescriptor[] getConstraintsPropertyDescriptors(FormComponent[] components) {
    // Later calls reuse the shared array but still refresh the read-only flags for the given
    // selection.
    if (COMPONENT_PROPERTY_DESCRIPTORS != null) {
      updateReadOnlyStates(components);
      return COMPONENT_PROPERTY_DESCRIPTORS;
    }
  
    PropertyDescriptor[] descr;
    try {
      DefaultPropertyDescriptor p_column = new DefaultPropertyDescriptor(
          "column",
          GridConstraints.class
      );
      p_column.setDisplayName("grid x");
      // Position and span values come from providers that are given this layout support and the
      // axis.
      p_column.setValueProvider(new GridPositionProvider(this, true));
      p_column.setDefaultValue(0);

      DefaultPropertyDescriptor p_row = new DefaultPropertyDescriptor(
          "row",
          GridConstraints.class
      );
      p_row.setDisplayName("grid y");
      p_row.setValueProvider(new GridPositionProvider(this, false));
      p_row.setDefaultValue(0);

      DefaultPropertyDescriptor p_colSpan = new DefaultPropertyDescriptor(
          "colSpan",
          GridConstraints.class
      );
      p_colSpan.setDisplayName("grid width");
      p_colSpan.setValueProvider(new GridSpanProvider(this, true));
      p_colSpan.setDefaultValue(1);

      DefaultPropertyDescriptor p_rowSpan = new DefaultPropertyDescriptor(
          "rowSpan",
          GridConstraints.class
      );
      p_rowSpan.setDisplayName("grid height");
      p_rowSpan.setValueProvider(new GridSpanProvider(this, false));
      p_rowSpan.setDefaultValue(1);

      FILL_PROPERTY = new DefaultPropertyDescriptor(
          "fill",
          GridConstraints.class
      );
      FILL_PROPERTY.setDisplayName("fill");
      FILL_PROPERTY.setValue("enumerationValues", FILL_OPTIONS);
      FILL_PROPERTY.setDefaultValue(GridConstraints.FILL_NONE);

      ANCHOR_PROPERTY = new DefaultPropertyDescriptor(
          "anchor",
          GridConstraints.class
      );
      ANCHOR_PROPERTY.setDisplayName("anchor");
      ANCHOR_PROPERTY.setValue("enumerationValues", ANCHOR_OPTIONS);
      ANCHOR_PROPERTY.setDefaultValue(GridConstraints.ANCHOR_CENTER);

      DefaultPropertyDescriptor p_indent = new DefaultPropertyDescriptor(
          "indent",
          GridConstraints.class
      );
      p_indent.setDisplayName("indent");
      p_indent.setPropertyType(int.class);

      DefaultPropertyDescriptor p_useParentLayout = new DefaultPropertyDescriptor(
          "useParentLayout",
          GridConstraints.class
      );
      p_useParentLayout.setDisplayName("align grid with parent");
      p_useParentLayout.setPropertyType(boolean.class);

      H_SIZE_POLICY_PROPERTY = new DefaultPropertyDescriptor(
          "hSizePolicy",
          GridConstraints.class
      );
      H_SIZE_POLICY_PROPERTY.setDisplayName("horizontal size policy");
      H_SIZE_POLICY_PROPERTY.setValue("enumerationValues", SIZE_POLICY_OPTIONS);
      H_SIZE_POLICY_PROPERTY.setDefaultValue(DEFAULT_SIZE_POLICY);

      V_SIZE_POLICY_PROPERTY = new DefaultPropertyDescriptor(
          "vSizePolicy",
          GridConstraints.class
      );
      V_SIZE_POLICY_PROPERTY.setDisplayName("vertical size policy");
      V_SIZE_POLICY_PROPERTY.setValue("enumerationValues", SIZE_POLICY_OPTIONS);
      V_SIZE_POLICY_PROPERTY.setDefaultValue(DEFAULT_SIZE_POLICY);

      // The size properties use an explicit type, and their -1 × -1 default matches what isSizeSet
      // treats as unset.
      DefaultPropertyDescriptor p_minSize = new DefaultPropertyDescriptor("minimumSize");
      p_minSize.setDisplayName("minimum size");
      p_minSize.setPropertyType(Dimension.class);
      p_minSize.setDefaultValue(new Dimension(-1, -1));

      DefaultPropertyDescriptor p_prefSize = new DefaultPropertyDescriptor("preferredSize");
      p_prefSize.setDisplayName("preferred size");
      p_prefSize.setPropertyType(Dimension.class);
      p_prefSize.setDefaultValue(new Dimension(-1, -1));

      DefaultPropertyDescriptor p_maxSize = new DefaultPropertyDescriptor("maximumSize");
      p_maxSize.setDisplayName("maximum size");
      p_maxSize.setPropertyType(Dimension.class);
      p_maxSize.setDefaultValue(new Dimension(-1, -1));

      descr = new PropertyDescriptor[]{
          p_column,
          p_row,
          p_colSpan,
          p_rowSpan,
          FILL_PROPERTY,
          ANCHOR_PROPERTY,
          p_indent,
          p_useParentLayout,
          H_SIZE_POLICY_PROPERTY,
          V_SIZE_POLICY_PROPERTY,
          p_minSize,
          p_prefSize,
          p_maxSize,
      };

    } catch (IntrospectionException ex) {
      // On an introspection failure the empty array is stored too, so later calls return it
      // without retrying.
      descr = new PropertyDescriptor[0];
    }
    COMPONENT_PROPERTY_DESCRIPTORS = descr;
    updateReadOnlyStates(components);
    return COMPONENT_PROPERTY_DESCRIPTORS;
  }

  private void updateReadOnlyStates(FormComponent[] components) {
    // Nothing can be adjusted until the descriptors exist.
    if (V_SIZE_POLICY_PROPERTY == null) return;

    boolean horSpacers = false;
    boolean verSpacers = false;
    // Spacer kinds are noted over the whole selection, so a mixed selection combines the
    // restrictions of both kinds.
    for (FormComponent component : components) {
      String className = component.getClassName();
      if (className.equals(HSpacer.class.getName()))
        horSpacers = true;
      else if (className.equals(VSpacer.class.getName()))
        verSpacers = true;
    }

    // Any spacer in the selection makes fill and anchor read-only.
    FILL_PROPERTY.setValue("readOnly", horSpacers || verSpacers);
    ANCHOR_PROPERTY.setValue("readOnly", horSpacers || verSpacers);
    // A VSpacer locks the horizontal policy and an HSpacer the vertical one, so a spacer can only
    // change the policy along its own axis.
    H_SIZE_POLICY_PROPERTY.setValue("readOnly", verSpacers);
    V_SIZE_POLICY_PROPERTY.setValue("readOnly", horSpacers);

    // The shown default for a spacer's own axis becomes CAN_GROW | WANT_GROW, the same value as
    // SPACER_SIZE_POLICY used in toGridModel.
    H_SIZE_POLICY_PROPERTY.setDefaultValue(horSpacers
        ? (GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW)
        : DEFAULT_SIZE_POLICY);
    V_SIZE_POLICY_PROPERTY.setDefaultValue(verSpacers
        ? (GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW)
        : DEFAULT_SIZE_POLICY);
  }

  //--- Code generation ---

  @Override
  public String describeLayout(FormLayoutManager fi) {
    // Reads the same defaults as the manager descriptors; with nothing set, the text starts "-1,
    // -1, false, false, [".
    Insets margin = (Insets) fi.getProperty("margin", EMPTY_MARGIN);
    int hGap = fi.getPropertyInt("hGap", -1);
    int vGap = fi.getPropertyInt("vGap", -1);
    boolean sameSizeHorz = fi.getPropertyBoolean("sameSizeHorizontally", false);
    boolean sameSizeVert = fi.getPropertyBoolean("sameSizeVertically", false);
    return hGap + ", " + vGap + ", " + sameSizeHorz + ", " + sameSizeVert + ", [" + JavaStringQuoter.format(margin) + ']';
  }

  @Override
  public String describeConstraints(FormLayoutConstraints fc) {
    // The constraints are first turned into a real GridConstraints, so values missing from the
    // form constraints appear as GridConstraints has them.
    GridConstraints constraints = IntelliJGridLayoutCreator.createConstraints(fc);
    String anchor = BeanInfoUtils.lookupName(constraints.getAnchor(), ANCHOR_OPTIONS);
    String fill = BeanInfoUtils.lookupName(constraints.getFill(), FILL_OPTIONS);
    String hSizePolicy = BeanInfoUtils.lookupName(constraints.getHSizePolicy(), SIZE_POLICY_OPTIONS);
    String vSizePolicy = BeanInfoUtils.lookupName(constraints.getVSizePolicy(), SIZE_POLICY_OPTIONS);
    String minSize = formatDimension(constraints.myMinimumSize);
    String prefSize = formatDimension(constraints.myPreferredSize);
    String maxSize = formatDimension(constraints.myMaximumSize);
    // Position is listed column first here, while getConstraintsCode puts the row first.
    return constraints.getColumn() + ", " + constraints.getRow() + ", "
        + constraints.getColSpan() + ", " + constraints.getRowSpan() + ", "
        + fill + ", " + anchor + " [" + hSizePolicy + "], [" + vSizePolicy + "],"
        + ' ' + minSize + ", " + prefSize + ", " + maxSize;
  }

  private String formatDimension(Dimension size) {
    // For example, (100, 20) prints "[100, 20]", while (-1, 20) or a null dimension prints "null".
    return isSizeSet(size) ? "[" + size.width + ", " + size.height + "]" : "null";
  }

  private boolean isSizeSet(Dimension dim) {
    // Either axis being -1 counts as unset, matching the -1 × -1 descriptor defaults.
    return dim != null && dim.width != -1 && dim.height != -1;
  }

  @Override
  public String getLayoutInit(FormLayoutManager fi, String containerVariable) {
    // Emits the argument list for the GridLayoutManager constructor: rows, columns, margin insets,
    // gaps and optionally the two same-size flags.
    int cc = fi.getPropertyInt(COLUMN_COUNT_KEY, 0);
    int rc = fi.getPropertyInt(ROW_COUNT_KEY, 0);

    Insets margin = (Insets) fi.getProperty("margin", EMPTY_MARGIN);
    int hGap = fi.getPropertyInt("hGap", -1);
    int vGap = fi.getPropertyInt("vGap", -1);
    boolean sameSizeHorz = fi.getPropertyBoolean("sameSizeHorizontally", false);
    boolean sameSizeVert = fi.getPropertyBoolean("sameSizeVertically", false);

    StringBuilder buf = new StringBuilder(50);
    // Counts are clamped to at least 1 as in createLayoutNode; for example, 2 rows, 3 columns,
    // zero margin and unset gaps give "2, 3, new Insets(0, 0, 0, 0), -1, -1".
    buf.append(Math.max(rc, 1))
        .append(", ").append(Math.max(cc, 1))
        .append(", ").append("new Insets(").append(margin.top)
        .append(", ").append(margin.left)
        .append(", ").append(margin.bottom)
        .append(", ").append(margin.right)
        .append("), ").append(hGap)
        .append(", ").append(vGap);
    // The same-size flags are written only when at least one is true.
    if (sameSizeHorz || sameSizeVert) {
      buf.append(", ").append(sameSizeHorz).append(", ").append(sameSizeVert);
    }
    return buf.toString();
  }

  @Override
  public String getConstraintsCode(FormLayoutConstraints fc, String componentVariable) {
    GridConstraints constraints = IntelliJGridLayoutCreator.createConstraints(fc);
    String anchor = BeanInfoUtils.lookupLabel(constraints.getAnchor(), ANCHOR_OPTIONS);
    String fill = BeanInfoUtils.lookupLabel(constraints.getFill(), FILL_OPTIONS);
    String hSizePolicy = BeanInfoUtils.lookupLabel(constraints.getHSizePolicy(), SIZE_POLICY_OPTIONS);
    String vSizePolicy = BeanInfoUtils.lookupLabel(constraints.getVSizePolicy(), SIZE_POLICY_OPTIONS);
    StringBuilder buf = new StringBuilder(100);
    // The generated constructor takes row before column and row span before column span, then
    // anchor, fill, the two size policies and the three sizes.
    buf.append("new GridConstraints(").append(constraints.getRow())
        .append(", ").append(constraints.getColumn())
        .append(", ").append(constraints.getRowSpan())
        .append(", ").append(constraints.getColSpan())
        .append(",\n\t").append(anchor)
        .append(", ").append(fill)
        .append(",\n\t").append(hSizePolicy)
        .append(",\n\t").append(vSizePolicy)
        .append(",\n\t");

    // Unset sizes are written as null.
    appendDimension(buf, constraints.myMinimumSize);
    buf.append(", ");
    appendDimension(buf, constraints.myPreferredSize);
    buf.append(", ");
    appendDimension(buf, constraints.myMaximumSize);

    // indent
    if (constraints.getIndent() != 0 || constraints.isUseParentLayout()) {
      buf.append(", ").append(constraints.getIndent());
      if (constraints.isUseParentLayout())
          buf.append(", ").append(constraints.isUseParentLayout());
    }

    buf.append(')');
    return buf.toString();
  }

  private void appendDimension(StringBuilder buf, Dimension dim) {
    if (isSizeSet(dim)) {
      buf.append("new Dimension(").append(dim.width).append(", ").append(dim.height).append(')');
    } else {
      buf.append("null");
    }
  }

  @Override
  public String[] getImports(FormLayoutManager fi) {
    // no components -> no constraints
    if (fi.getContainer().getComponentCount() == 0) {
      return new String[] { Insets.class.getName() };
    }

    String dimensionClassName = null;
    // Dimension is needed only when some component's constraints set a minimum, preferred or
    // maximum size; the scan stops at the first one.
    for (Map.Entry entry : fi) {
      GridConstraints constraints = IntelliJGridLayoutCreator.createConstraints((FormLayoutConstraints) entry.getValue());
      if (isSizeSet(constraints.myMinimumSize) || isSizeSet(constraints.myPreferredSize) || isSizeSet(constraints.myMaximumSize)) {
        dimensionClassName = Dimension.class.getName();
        break;
      }
    }

    // The third element is null when no component sets a size.
    return new String[] {
        GridConstraints.class.getName(),
        Insets.class.getName(),
        dimensionClassName
    };
  }

  protected FormLayoutConstraints createDefaultConstraints(GridBounds cell) {
    // A null base gives fresh constraints at the given bounds, which are then set to fill both
    // ways.
    FormLayoutConstraints constraints = createConstraintsFromBounds(cell, null);
    constraints.setPropertyInt("fill", GridConstraints.FILL_BOTH);
    return constraints;
  }

  @Override
  protected void applyGridBounds(FormContainer formContainer, GridBounds cell) {
    // Gives a nested container a grid with the cell's width as its column count and its height as
    // its row count.
    FormLayoutManager layout = formContainer.getLayout();
    layout.setPropertyInt(COLUMN_COUNT_KEY, cell.width, 0);
    layout.setPropertyInt(ROW_COUNT_KEY, cell.height, 0);

    // apply gaps and same-size settings from parent layout
    FormLayoutManager parentLayout = getContainer().getLayout();
    layout.setProperty(H_GAP_KEY, parentLayout.getProperty(H_GAP_KEY));
    layout.setProperty(V_GAP_KEY, parentLayout.getProperty(V_GAP_KEY));
    layout.setProperty("sameSizeHorizontally", parentLayout.getProperty("sameSizeHorizontally"));
    layout.setProperty("sameSizeVertically", parentLayout.getProperty("sameSizeVertically"));
  }
}

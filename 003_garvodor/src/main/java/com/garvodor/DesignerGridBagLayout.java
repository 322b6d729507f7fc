/*
 * A GridBagLayout for the design view that builds its minimum column widths, row heights and
 * weights from the owner's spec lists, adding the gap to each non-empty cell except the last.
 * Layout and size queries run a loop: lay out, find cells smaller than a scaled 5 pixels, raise
 * their minimum to a scaled 20, and repeat, at most 10 times. The sizes those cells had before
 * clamping are recorded in overflowSizes for the header renderers. getDesignLayoutInfo turns the
 * result into a cached CellGrid of cell edges, mirrored for right-to-left containers; refresh,
 * layoutContainer and invalidateLayout drop that cache.
 */
package com.garvodor;

import com.garvodor.runtime.GridBagSpec;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayoutInfo;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Arrays;

/**
 * GridBagLayout used in the designer. It applies the column/row specs of the
 * owner and enlarges columns/rows that would become almost invisible.
 */
@SuppressWarnings("serial")
class DesignerGridBagLayout
    extends DesignerGridBagLayoutBase
{
    private final Container container;

    /**
     * Edge grid built by getDesignLayoutInfo; null means it is rebuilt on the next request.
     */
    private CellGrid layoutInfoCache;

    /**
     * Index 0 holds column overflows and index 1 row overflows. A null array means nothing was
     * clamped since the last reset; inside an array, -1 marks an entry that was not clamped.
     */
    private final int[][] overflowSizes = { null, null };

    private int columnGap;
    private int rowGap;
	
	/**
	 * Adds an empty column/row after the last spec column/row
	 */
	private boolean hasTrailingColumn;
	
	private boolean hasTrailingRow;

    DesignerGridBagLayout(
        GridBagFormLayout owner,
        Container container,
        int columnGap,
        int rowGap,
		boolean hasTrailingColumn,
		boolean hasTrailingRow
    ) {
        super(owner);
        this.container = container;
        this.columnGap = columnGap;
        this.rowGap = rowGap;
		this.hasTrailingColumn = hasTrailingColumn;
		this.hasTrailingRow = hasTrailingRow;
        // Sizes are built here so the arrays exist before any layout or getDesignLayoutInfo call
        // reads their lengths.
        initSizes();
    }

    int getColumnGap() {
        return columnGap;
    }

    /**
     * Like the other setters, this stores the value and then calls refresh, so the new gap reaches
     * the sizes, the layout and the header icons at once.
     */
    void setColumnGap(int columnGap) {
        this.columnGap = columnGap;
        refresh();
    }

    int getRowGap() {
        return rowGap;
    }

    void setRowGap(int rowGap) {
        this.rowGap = rowGap;
        refresh();
    }
	
	void setTrailingColumn(boolean hasTrailingColumn) {
        this.hasTrailingColumn = hasTrailingColumn;
        refresh();
	}
	
	void setTrailingRow(boolean hasTrailingRow) {
        this.hasTrailingRow = hasTrailingRow;
        refresh();
	}

    /**
     * Rebuilds the GridBagLayout minimum-size and weight arrays from scratch, so any enlargement
     * made by clampOverflow lasts only until the next call. Example: minimum sizes 10, 0 and 30
     * with a gap of 5 give widths 15, 0 and 30, because the empty column and the last column get
     * no gap.
     */
    private void initSizes() {
		int columnCount = owner.columnSpecList.size();
		int extraColumnCount = hasTrailingColumn ? 1 : 0;
        columnWidths = new int[columnCount + extraColumnCount];
        columnWeights = new double[columnCount + extraColumnCount];

        for (int column = 0; column < columnCount; column++) {
            // Each list entry is a ComponentItem whose value must be a GridBagSpec; any other
            // value type throws ClassCastException here.
            GridBagSpec spec = (GridBagSpec) ((ComponentItem) owner.columnSpecList.get(column)).getValue();

            columnWidths[column] = spec.getMinimumSize();

            if (columnGap > 0      &&
                columnWidths[column] > 0 &&
                column < columnCount - 1
            ) {
                columnWidths[column] += columnGap;
            }
            columnWeights[column] = spec.getResizeWeight();
        }
		
		// The trailing column has no width and a tiny weight
		if (hasTrailingColumn) {
			columnWidths[columnCount] = 0;
			columnWeights[columnCount] = 0.0001;
		}
		
		int rowCount = owner.rowSpecList.size();
		int extraRowCount = hasTrailingRow ? 1 : 0;
        rowHeights = new int[rowCount + extraRowCount];
        rowWeights = new double[rowCount + extraRowCount];

        for (int row = 0; row < rowCount; row++) {
            GridBagSpec spec = (GridBagSpec) ((ComponentItem) owner.rowSpecList.get(row)).getValue();

            rowHeights[row] = spec.getMinimumSize();

            if (rowGap > 0       &&
                rowHeights[row] > 0 &&
                row < rowCount - 1
            ) {
                rowHeights[row] += rowGap;
            }
            rowWeights[row] = spec.getResizeWeight();
        }
		
		// The trailing row has no height and a tiny weight
		if (hasTrailingRow) {
			rowHeights[rowCount] = 0;
			rowWeights[rowCount] = 0.0001;
		}
    }

    /**
     * Cells that drop below a certain size need to be resized.
     * @return overflow value, -1 if there was no overflow
     */
    int getColumnOverflow(int column) {
        // Reads the entry recorded by clampOverflow. The result is -1 both when no column was
        // clamped and when this particular column was not.
        return overflowSizes[0] != null ? overflowSizes[0][column] : -1;
    }

    int getRowOverflow(int row) {
        return overflowSizes[1] != null ? overflowSizes[1][row] : -1;
    }

    final void refresh() {
        // The cache is dropped and the constraints re-applied before layout, so the new layout and
        // edge grid reflect the current specs. The headers then update their icons from that
        // layout.
        layoutInfoCache = null;
        applyConstraints();
		
		layoutContainer(container);

        if (owner.columnHeader != null)
            owner.columnHeader.updateIcons();
        if (owner.rowHeader != null)
            owner.rowHeader.updateIcons();
    }

    private void applyConstraints() {
        Component[] components = container.getComponents();
        // Components without stored constraints are skipped. The stored constraints are cloned, so
        // owner.updateConstraints adjusts a copy and the map keeps its originals.
        for (int i = 0; i < components.length; i++) {
            Component comp = components[i];
            GridBagConstraints constr =
                (GridBagConstraints) owner.constraintsByComponent.get(comp);

            if (constr == null) continue;

            setConstraints(
                comp,
                (GridBagConstraints) owner.updateConstraints(
                    comp,
                    (GridBagConstraints) constr.clone()
                )
            );
        }
    }

    /** LayoutManager implementation */
    @Override
    public Dimension preferredLayoutSize(Container parent) {
        // Runs the clamp loop first, so columnWidths and rowHeights already hold the enlarged
        // minimums when GridBagLayout computes the size.
        computeLayoutInfo(parent, PREFERREDSIZE);
        return super.preferredLayoutSize(parent);
    }

    /** LayoutManager implementation */
    @Override
    public Dimension minimumLayoutSize(Container parent) {
        computeLayoutInfo(parent, MINSIZE);
        return super.minimumLayoutSize(parent);
    }

    /**
     * Computes the layout info with clamped sizes and restores the previous
     * layout info afterwards.
     */
    private void computeLayoutInfo(Container parent, int sizeflag) {
        // Starts again from the spec sizes, so clamps from earlier queries do not pile up.
        initSizes();

        // getLayoutDimensions reads the layoutInfo field, so each freshly computed info is placed
        // there for clampOverflow to inspect. The previous info is then put back, so the last real
        // layout stays in place.
        GridBagLayoutInfo oldLayoutInfo = layoutInfo;

        // At most 10 passes; the loop ends as soon as a pass finds nothing more to clamp.
        for (int i = 0; i < 10; i++) {
            layoutInfo = getLayoutInfo(parent, sizeflag);
            if (!clampOverflow()) {
                break;
            }
        }

        layoutInfo = oldLayoutInfo; // restore
    }

    /** LayoutManager implementation */
    @Override
    public void layoutContainer(Container parent) {
        // Overflow records are reset only here, so after each layout they describe that layout
        // alone.
        layoutInfoCache = null;
        overflowSizes[0] = null;
        overflowSizes[1] = null;
        initSizes();

        // A failure in the base layout is reported to the designer's error handler with the
        // container name instead of propagating, and the clamp loop still runs afterwards.
        try {
            super.layoutContainer(parent);
        } catch(Throwable e) {
            owner.getDesigner().getDesigner().reportError(
                owner.getContainer().getName(),
                "layoutContainer",
                e
            );
        }
        // Each clamp raises some minimums and lays out again; the limit of 10 passes bounds the
        // work if cells keep collapsing. owner.refreshLayout runs once, after the final pass.
        for (int i = 0; i < 10; i++) {
            if (!clampOverflow()) break;
            super.layoutContainer(parent);
        }
        owner.refreshLayout();
    }

    /**
     * Enlarges columns/rows that became almost invisible and records their
     * laid out sizes in overflowSizes.
     * @return whether any size was changed
     */
    private boolean clampOverflow() {
        boolean clamped = false;

        // Entry 0 of the dimensions is columns and entry 1 is rows, matching overflowSizes and the
        // choice of columnWidths or rowHeights below.
        int[][] dimensions = getLayoutDimensions();
        for (int index = 0; index < dimensions.length; index++) {
            int[] dimension = dimensions[index];
            int[] sizes = (index == 0) ? columnWidths : rowHeights;
            boolean hasTrailingEntry = (index == 0) ? hasTrailingColumn : hasTrailingRow;
			
			// the trailing column/row is never clamped
			int effectiveLength = dimension.length - (hasTrailingEntry ? 1 : 0);
			int sizesLength = sizes.length - (hasTrailingEntry ? 1 : 0);

            int gap = (index == 0) ? columnGap : rowGap;

            int lastEntryIndex = sizesLength - 1;
            for (int i = 0; i < effectiveLength && i < sizesLength; i++) {
                int effectiveSize = (i < lastEntryIndex)
				? dimension[i] - gap
				// The last column/row has no gap
				: dimension[i];

                // Example with a scale factor of 1 and a gap of 4: a column laid out at 6 pixels
                // has an effective size of 2, which is below 5. Its overflow is recorded as 6 - 4
                // = 2 and its minimum width becomes 20 + 4 = 24. The last entry is judged on its
                // whole size and gets no gap added.
                if (effectiveSize < UIScaler.scale(5)) {
                    // cell almost vanished
                    if (overflowSizes[index] == null || overflowSizes[index].length < effectiveLength) {
                        // Allocated on the first clamp only (or for a grid grown since), so null still means "no overflow".
                        overflowSizes[index] = new int[effectiveLength];
                        Arrays.fill(overflowSizes[index], -1);
                    }
                    overflowSizes[index][i] = dimension[i];
                    sizes[i] = UIScaler.scale(20);

                    if (i < lastEntryIndex) {
                        overflowSizes[index][i] = Math.max(overflowSizes[index][i] - gap, 0);
                        sizes[i] += gap;
                    }
                    clamped = true;
                }
            }
        }
        return clamped;
    }

    /**
     * Gives each component a size of at least 2 pixels.
     */
    @Override
    protected void adjustForGravity(
        GridBagConstraints constraints,
        Rectangle r
    ) {
        super.adjustForGravity(constraints, r);

        // A component whose cell collapsed to zero or negative size still gets a 2-pixel width or
        // height after the base class has aligned it.
        if (r.width <= 0) {
            r.width = 2;
        }
        if (r.height <= 0) {
            r.height = 2;
        }
    }

    /** LayoutManager implementation */
    @Override
    public void invalidateLayout(Container target) {
        // Clearing the edge cache here makes the next getDesignLayoutInfo rebuild it after any
        // invalidation.
        layoutInfoCache = null;
        super.invalidateLayout(target);
    }

    /**
     * Returns the grid edges of the laid out container, cached until the
     * next layout.
     */
    public CellGrid getDesignLayoutInfo() {
        if (layoutInfoCache == null) {
            // Without layoutInfo there is nothing for getLayoutOrigin and getLayoutDimensions to
            // read, so a layout is forced first.
            if (layoutInfo == null) {
                // means that container was just created and not yet laid out
                super.layoutContainer(container);
            }

            // When both size arrays are empty, origin (0,0) and empty dimensions are used instead,
            // which makes computeEdges return a single edge at 0 for each axis.
            boolean isTooLarge = columnWidths.length == 0 &&
				rowHeights.length == 0;

            Point layoutLocation = isTooLarge ?
				new Point() : getLayoutOrigin();

            int[][] layoutDimensions = isTooLarge ?
				new int[2][0] : getLayoutDimensions();

            int[] xEdges = computeEdges(
				layoutLocation.x,
				layoutDimensions[0],
				columnGap,
				hasTrailingColumn
			);

            int[] yEdges = computeEdges(
				layoutLocation.y,
				layoutDimensions[1],
				rowGap,
				hasTrailingRow
			);

            // Mirror the x edges for right-to-left orientation
            boolean ltr = container.getComponentOrientation().isLeftToRight();
            if (!ltr) {
                Insets containerInsets = LookAndFeelSupport.getInsetsFor(
					container,
					owner.getDesigner().getDesigner().getLookAndFeel()
				);
                // The mirror width is the container width plus the left inset minus the right
                // inset, with the insets taken for the designer's current look and feel.
                xEdges = CellGrid.reverseOffsets(
					xEdges,
					container.getWidth() + containerInsets.left - containerInsets.right
				);
            }
            layoutInfoCache = new CellGrid(0, xEdges, yEdges, null, null, ltr, true);
        }
        return layoutInfoCache;
    }

    /**
     * Produces the start edge, then for each cell its end edge (before the gap) followed by the
     * next cell's start edge; the trailing entry is left out. Example: start 0, sizes 20 and 30,
     * gap 5. Cell 0 gives 15 and 20, cell 1 gives 45, and the last edge gets the gap back, so the
     * result is [0, 15, 20, 50]. With no effective cells the result holds only the start position.
     */
    private int[] computeEdges(
		int startPos,
		int[] sizes,
		int gap,
		boolean hasTrailingEntry
	) {
		int effectiveLength = sizes.length - (hasTrailingEntry ? 1 : 0);
		// Only negative when a trailing entry is flagged but the sizes are empty.
		if (effectiveLength < 0) {
			effectiveLength = 0;
		}
		int[] edges = new int[Math.max(effectiveLength*2, 1)];
        edges[0] = startPos;
        int edgeIndex = 1;
        for (int i = 0; i < effectiveLength; i++) {
            startPos += sizes[i];
            edges[edgeIndex++] = startPos - gap;
            if (edgeIndex < edges.length)
                edges[edgeIndex++] = startPos;
        }
        // the last edge includes the gap
        if (effectiveLength > 0 && gap != 0)
            edges[edges.length-1] += gap;

        return edges;
    }

}

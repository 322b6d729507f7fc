package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormComponentVisitor;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormModel;
import com.garvodor.runtime.GridBagSpec;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormSpec;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.GridBagLayout;
import java.util.HashMap;
import java.util.Map;

/**
 * Converts the raw GridBagLayout constraints of form containers into
 * explicit grid cells and GridBagSpec based column/row specs.
 */
class GridBagConverter
{
	/**
	 * Converts the given container and all containers below it that use GridBagLayout.
	 */
	static void convertRecursively(FormContainer root) {
		// Only containers whose layout is GridBagLayout are converted, but the recursion still
		// descends into every child container, so nested GridBagLayout containers below other
		// layouts are converted too.
		FormLayoutManager topLayout = root.getLayout();
		if (topLayout != null && topLayout.getLayoutClass() == GridBagLayout.class)
			convertContainer(root);

		for (FormComponent child : root.getComponents()) {
			if (child instanceof FormContainer)
				convertRecursively((FormContainer) child);
		}
	}

	// alignment values returned by mapTopAlignment() and mapLeftAlignment()
	static final int ALIGN_UNSET	= -1;
	static final int ALIGN_FILL		= 0;
	static final int ALIGN_LEFT		= 1;
	static final int ALIGN_CENTER	= 2;
	static final int ALIGN_RIGHT	= 3;
	static final int ALIGN_TOP		= 4;
	static final int ALIGN_BOTTOM	= 5;

	private static final String GRIDX = "gridx";
	private static final String GRIDY = "gridy";
	private static final String GRIDWIDTH = "gridwidth";
	private static final String GRIDHEIGHT = "gridheight";

	/**
	 * Maps an anchor value (10..18, as in GridBagConstraints) to
	 * an alignment constant, or ALIGN_UNSET.
	 */
	static int mapTopAlignment(int anchor, int hAlign) {
		// A horizontal alignment of CENTER or LEFT suppresses the vertical mapping, so the result
		// is ALIGN_UNSET whatever the anchor.
		if (hAlign == ALIGN_CENTER || hAlign == ALIGN_LEFT)
			return ALIGN_UNSET;

		switch (anchor) {
			case 10:
				return ALIGN_FILL;
			case 11:
				return ALIGN_FILL;
			case 12:
				return ALIGN_TOP;
			case 13:
				return ALIGN_TOP;
			case 14:
				return ALIGN_TOP;
			case 15:
				return ALIGN_FILL;
			case 16:
				return ALIGN_CENTER;
			case 17:
				return ALIGN_CENTER;
			case 18:
				return ALIGN_CENTER;

			default:
				return ALIGN_UNSET;
		}
	}

	/**
	 * Maps an anchor value (10..18, as in GridBagConstraints) to
	 * an alignment constant, or ALIGN_UNSET.
	 */
	static int mapLeftAlignment(int anchor, int vAlign) {
		// A vertical alignment of RIGHT or LEFT suppresses the horizontal mapping, so the result
		// is ALIGN_UNSET whatever the anchor.
		if (vAlign == ALIGN_RIGHT || vAlign == ALIGN_LEFT)
			return ALIGN_UNSET;

		switch (anchor) {
			case 10:
				return ALIGN_FILL;
			case 11:
				return ALIGN_LEFT;
			case 12:
				return ALIGN_LEFT;
			case 13:
				return ALIGN_FILL;
			case 14:
				return ALIGN_RIGHT;
			case 15:
				return ALIGN_RIGHT;
			case 16:
				return ALIGN_RIGHT;
			case 17:
				return ALIGN_FILL;
			case 18:
				return ALIGN_LEFT;

			default:
				return ALIGN_UNSET;
		}
	}

	/**
	 * Converts one container: normalizes the grid cells of all child components,
	 * generates the column/row specs and compacts equal gaps.
	 */
	static void convertContainer(FormContainer container) {
		// Order matters: createGridSpecs() reads gridx/gridwidth as absolute cells, so they must
		// be normalized first. compactGaps() decodes the $columnSpecs/$rowSpecs that
		// createGridSpecs() writes.
		normalizeGridCells(container);
		createGridSpecs(container);
		compactGaps(container);
	}

	/**
	 * Explicitly specify grid cell indexes (gridx/gridy/gridwidth/gridheight)
	 * for all components.
	 */
	private static void normalizeGridCells(FormContainer container) {
		FormComponent[] components = container.getComponents();

		// first pass: compute the grid size
		int maxX = 0;
		int maxY = 0;
		int prevX = -1;
		int prevY = -1;
		// Row and column indexes must stay below 512, or these lookups throw
		// ArrayIndexOutOfBoundsException.
		int[] endX = new int[512];
		int[] endY = new int[512];
		for (FormComponent currentComponent : components) {

			GridBounds gridBounds = readGridBagConstraints(currentComponent.getConstraints());

			// get bounds from GridBounds, use at least one cell
			int x = gridBounds.x;
			int y = gridBounds.y;
			// The grid size is not known yet, so a zero or negative span counts as one cell in
			// this pass. The second pass resolves the real span.
			int width = gridBounds.width > 0 ? gridBounds.width : 1;
			int height = gridBounds.height > 0 ? gridBounds.height : 1;

			if (x < 0 && y < 0) {
				// neither gridx nor gridy is given

				if (prevY >= 0) {
					// append in row of previous component
					y = prevY;
				} else if (prevX >= 0) {
					// append in column of previous component
					x = prevX;
				} else {
					// use first row
					y = 0;
				}
			}

			if (x < 0) {
				// gridx is not given: place behind the last component in the spanned rows
				int lastEnd = 0;
				for (int yy = y; yy < y + height; yy++)
					lastEnd = Math.max(lastEnd, endX[yy]);
				// Here x is negative, so with x == -1 this gives lastEnd. For example, if the rows
				// were filled up to column 3, the component goes to x = 3.
				x = lastEnd - x - 1;
				if (x < 0)
					x = 0;

			} else if (y < 0) {
				// gridy is not given: place below the last component in the spanned columns
				int lastEnd = 0;
				for (int xx = x; xx < x + width; xx++)
					lastEnd = Math.max(lastEnd, endY[xx]);
				y = lastEnd - y - 1;
				if (y < 0)
					y = 0;
			}

			// store maximum coordinates
			maxX = Math.max(maxX, x + width);
			maxY = Math.max(maxY, y + height);

			// update end coordinates
			for (int i = x; i < x + width; i++)
				endY[i] = y + height;
			for (int i = y; i < y + height; i++)
				endX[i] = x + width;

			// A component with both width and height 0 resets the chaining, so the next relative
			// component starts at the first free cell.
			if (gridBounds.height == 0 && gridBounds.width == 0) {
				// for empty filler components, force that next component starts
				// at first free cell below or next to filler component
				prevX = -1;
				prevY = -1;
			}

			// for empty filler components, remember end of column or row
			if (gridBounds.height == 0 && prevY < 0)
				prevX = x + width;
			else if (gridBounds.width == 0 && prevX < 0)
				prevY = y + height;
		}

		// second pass: resolve relative and remaining cells and store them
		prevX = -1;
		prevY = -1;
		endX = new int[512];
		endY = new int[512];
		for (FormComponent currentComponent : components) {

			FormLayoutConstraints constraints = currentComponent.getConstraints();
			GridBounds gridBounds = readGridBagConstraints(constraints);

			int x = gridBounds.x;
			int y = gridBounds.y;
			int width = gridBounds.width;
			int height = gridBounds.height;

			if (x < 0 && y < 0) {
				// neither gridx nor gridy is given
				if (prevY >= 0) {
					y = prevY;
				} else if (prevX >= 0) {
					x = prevX;
				} else {
					y = 0;
				}
			}

			if (x < 0) {
				// The span has to be resolved before scanning endX, because the scan covers every
				// spanned row.
				if (height <= 0) {
					// Height 0 spans to the last row and -1 leaves one row free. With maxY = 5 and
					// y = 2, height 0 becomes 3 and height -1 becomes 2. The result is at least 1.
					height += maxY - y;
					if (height < 1)
						height = 1;
				}

				int lastEnd = 0;
				for (int yy = y; yy < y + height; yy++)
					lastEnd = Math.max(lastEnd, endX[yy]);
				x = lastEnd - x - 1;
				if (x < 0)
					x = 0;

			} else if (y < 0) {
				if (width <= 0) {
					width += maxX - x;
					if (width < 1)
						width = 1;
				}

				int lastEnd = 0;
				for (int xx = x; xx < x + width; xx++)
					lastEnd = Math.max(lastEnd, endY[xx]);
				y = lastEnd - y - 1;
				if (y < 0)
					y = 0;
			}

			// span to the end of the grid
			if (width <= 0) {
				width += maxX - x;
				if (width < 1)
					width = 1;
			}
			if (height <= 0) {
				height += maxY - y;
				if (height < 1)
					height = 1;
			}

			// update end coordinates
			for (int i = x; i < x + width; i++)
				endY[i] = y + height;
			for (int i = y; i < y + height; i++)
				endX[i] = x + width;

			if (gridBounds.height == 0 && gridBounds.width == 0) {
				prevX = -1;
				prevY = -1;
			}

			if (gridBounds.height == 0 && prevY < 0)
				prevX = x + width;
			else if (gridBounds.width == 0 && prevX < 0)
				prevY = y + height;

			// store changed values
			if (x != gridBounds.x)
				constraints.setPropertyInt(GRIDX, x, 0);
			if (y != gridBounds.y)
				constraints.setPropertyInt(GRIDY, y, 0);
			if (width != gridBounds.width)
				constraints.setPropertyInt(GRIDWIDTH, width, 1);
			if (height != gridBounds.height)
				constraints.setPropertyInt(GRIDHEIGHT, height, 1);
		}
	}

	/**
	 * Creates the grid specs for a container.
	 */
	static void createGridSpecs(FormContainer container) {
		// get layout
		FormLayoutManager layout = container.getLayout();

		// find max values
		int curX;
		int maxX = 0;
		int curY;
		int maxY = 0;

		FormComponent[] components = container.getComponents();
		for (FormComponent currentComponent : components) {

			GridBounds gridBounds = readGridBagConstraints(currentComponent.getConstraints());

			// update maximum grid coordinates
			curX = gridBounds.x + gridBounds.width;
			maxX = Math.max(maxX, curX);
			curY = gridBounds.y + gridBounds.height;
			maxY = Math.max(maxY, curY);
		}

		// get raw grid specs
		int[] columnWidths = (int[]) layout.getProperty("$columnWidths", new int[0]);
		int[] rowHeights = (int[]) layout.getProperty("$rowHeights", new int[0]);
		double[] columnWeights = (double[]) layout.getProperty("$columnWeights", new double[0]);
		double[] rowWeights = (double[]) layout.getProperty("$rowWeights", new double[0]);
		layout.setProperty("$columnWidths", null);
		layout.setProperty("$rowHeights", null);
		layout.setProperty("$columnWeights", null);
		layout.setProperty("$rowWeights", null);

		// make sure that we have enough columns/rows
		int colCount = Math.max(columnWidths.length, maxX);
		int rowCount = Math.max(rowHeights.length, maxY);
		int colSpecCount = Math.max(columnWeights.length, colCount);
		int rowSpecCount = Math.max(rowWeights.length, rowCount);

		// convert grid specs
		GridBagSpec[] columnSpecs = new GridBagSpec[colSpecCount];
		GridBagSpec[] rowSpecs = new GridBagSpec[rowSpecCount];

		int defaultAlignment = GridBagSpec.DEFAULT.getDefaultAlignment();
		for (int i = 0; i < colSpecCount; i++) {
			int width = i < columnWidths.length ? columnWidths[i] : 0;
			double weight = i < columnWeights.length ? columnWeights[i] : 0;
			columnSpecs[i] = new GridBagSpec(defaultAlignment, width, weight);
		}
		for (int i = 0; i < rowSpecCount; i++) {
			int height = i < rowHeights.length ? rowHeights[i] : 0;
			double weight = i < rowWeights.length ? rowWeights[i] : 0;
			rowSpecs[i] = new GridBagSpec(defaultAlignment, height, weight);
		}

		// set grid specs
		layout.setProperty("$columnSpecs", GridBagSpec.encodeSpecs(columnSpecs));
		layout.setProperty("$rowSpecs", GridBagSpec.encodeSpecs(rowSpecs));
	}

	/**
	 * Create $hGap/$vGap properties, if possible.
	 */
	static void compactGaps(FormContainer container) {
		compactGapSpecs(container,
			"$columnSpecs", "$hGap", "gridx", "gridwidth"); //NON-NLS
		compactGapSpecs(container,
			"$rowSpecs", "$vGap", "gridy", "gridheight"); //NON-NLS
	}

	static void compactGapSpecs(FormContainer container,
		String specsPropKey, String gapPropKey, String gridPropKey, String gridSizePropKey)
	{
		FormLayoutManager layout = container.getLayout();

		// keep an existing $hGap/$vGap property
		if (layout.getProperty(gapPropKey) != null)
			return;

		GridBagSpec[] specs = GridBagSpec.decodeSpecs(layout.getPropertyString(specsPropKey));

		// check whether we have at least one gap and all gaps are equal
		if (specs.length < 3 || (specs.length % 2) != 1)
			return;

		int defaultAlignment = GridBagSpec.DEFAULT.getDefaultAlignment();
		for (int i = 1; i < specs.length; i += 2) {
			// check whether all gaps have default alignment and no resize weight
			if (specs[i].getDefaultAlignment() != defaultAlignment ||
				specs[i].getResizeWeight() != 0)
			{
				return;
			}
		}

		// check whether all gaps have same size
		int gapSize = specs[1].getMinimumSize();
		for (int i = 3; i < specs.length; i += 2) {
			if (specs[i].getMinimumSize() != gapSize)
				return;
		}

		// check whether all components are on even cell indexes
		// and whether all components span an odd number of cells
		FormComponent[] components = container.getComponents();
		for (FormComponent currentComponent : components) {
			FormLayoutConstraints constraints = layout.getConstraints(currentComponent);
			int gridIndex = constraints.getPropertyInt(gridPropKey, 0);
			int gridSize = constraints.getPropertyInt(gridSizePropKey, 1);
			// Every component must start and end on a content cell, never on a gap. Otherwise
			// nothing is changed.
			if ((gridIndex % 2) != 0 || (gridSize % 2) != 1)
				return;
		}

		// reduce gridx/y/width/height cell indexes
		layout.setPropertyInt(gapPropKey, gapSize);
		components = container.getComponents();
		for (FormComponent currentComponent : components) {
			FormLayoutConstraints constraints = layout.getConstraints(currentComponent);
			int gridIndex = constraints.getPropertyInt(gridPropKey, 0);
			int gridSize = constraints.getPropertyInt(gridSizePropKey, 1);

			// Gap cells are dropped from the indexes. For example, gridx 4 with gridwidth 3
			// becomes gridx 2 with gridwidth 2.
			gridIndex = gridIndex / 2;
			gridSize = ((gridSize - 1) / 2) + 1;

			constraints.setPropertyInt(gridPropKey, gridIndex, 0);
			constraints.setPropertyInt(gridSizePropKey, gridSize, 1);
		}

		// reduce default columns/rows
		GridBagSpec[] newSpecs = new GridBagSpec[((specs.length - 1) / 2) + 1];
		for (int i = 0, j = 0; i < newSpecs.length; i++, j += 2)
			newSpecs[i] = specs[j];
		layout.setProperty(specsPropKey, GridBagSpec.encodeSpecs(newSpecs));
	}

	/**
	 * Returns the raw grid bounds stored in the constraints.
	 */
	private static GridBounds readGridBagConstraints(FormLayoutConstraints constraints) {
		// Negative index values mean the position is relative. A span of 0 or less means it
		// reaches to the end of the grid.
		int gridx = constraints.getPropertyInt(GRIDX, 0);
		int gridy = constraints.getPropertyInt(GRIDY, 0);
		int gridwidth = constraints.getPropertyInt(GRIDWIDTH, 1);
		int gridheight = constraints.getPropertyInt(GRIDHEIGHT, 1);
		return new GridBounds(gridx, gridy, gridwidth, gridheight);
	}


	//---- GridBagSpec <-> FormSpecs ------------------------------------------

	private static final ColumnSpec[] COLUMN_SPECS = new ColumnSpec[] {
		FormSpecs.MIN_COLSPEC,
		FormSpecs.PREF_COLSPEC,
		FormSpecs.DEFAULT_COLSPEC,
		FormSpecs.GLUE_COLSPEC,
		FormSpecs.RELATED_GAP_COLSPEC,
		FormSpecs.UNRELATED_GAP_COLSPEC,
		FormSpecs.LABEL_COMPONENT_GAP_COLSPEC,
		FormSpecs.BUTTON_COLSPEC,
		FormSpecs.GROWING_BUTTON_COLSPEC,
	};

	private static final RowSpec[] ROW_SPECS = new RowSpec[] {
		FormSpecs.MIN_ROWSPEC,
		FormSpecs.PREF_ROWSPEC,
		FormSpecs.DEFAULT_ROWSPEC,
		FormSpecs.GLUE_ROWSPEC,
		FormSpecs.RELATED_GAP_ROWSPEC,
		FormSpecs.UNRELATED_GAP_ROWSPEC,
		FormSpecs.LABEL_COMPONENT_GAP_ROWSPEC,
		FormSpecs.NARROW_LINE_GAP_ROWSPEC,
		FormSpecs.LINE_GAP_ROWSPEC,
		FormSpecs.PARAGRAPH_GAP_ROWSPEC,
	};

	/**
	 * Map the Forms spec to the identical FormSpecs column spec, if there is one.
	 */
	static ColumnSpec findColumnSpec(ColumnSpec col) {
		// The first equal constant in array order wins. If none matches, the given spec itself is
		// returned.
		for (ColumnSpec spec : COLUMN_SPECS) {
			if (isEquivalentSpec(col, spec))
				return spec; // return the shared equal constant
		}
		return col;
	}

	/**
	 * Map the Forms spec to the identical FormSpecs row spec, if there is one.
	 */
	static RowSpec findRowSpec(RowSpec row) {
		for (RowSpec spec : ROW_SPECS) {
			if (isEquivalentSpec(row, spec))
				return spec; // return the shared equal constant
		}
		return row;
	}

	/**
	 * Check whether the given grid specs have the same alignment,
	 * size and resize weight.
	 */
	private static boolean isEquivalentSpec(FormSpec s, FormSpec t) {
		// Only alignment, size and resize weight are compared. Specs that differ in anything else
		// still count as equivalent.
		return s.getDefaultAlignment() == t.getDefaultAlignment() &&
			s.getSize().equals(t.getSize()) &&
			s.getResizeWeight() == t.getResizeWeight();
	}


	/**
	 * Formats the given groups of 1-based indexes as a comma separated list
	 * that contains the group number of each index (0 if it is in no group).
	 */
	static String formatGridIndexes(int[][] gridIndexes, int gridIndexesSize) {
		// Indexes must lie in 1..gridIndexesSize. An index listed in several groups gets the
		// number of the last one. For example, {{1,3},{2}} with size 4 gives "1, 2, 1, 0".
		if (gridIndexes == null || gridIndexes.length == 0)
			return null;

		// assign each index its group number
		int[] grid = new int[gridIndexesSize];
		for (int i = 0; i < gridIndexes.length; i++) {
			int value = i+1;
			int[] spans = gridIndexes[i];
			for (int j = 0; j < spans.length; j++)
				grid[spans[j]-1] = value;
		}

		StringBuilder buf = new StringBuilder();
		for (int i = 0; i < grid.length; i++) {
			if (i > 0)
				buf.append(", ");
			buf.append(grid[i]);
		}
		return buf.toString();
	}

	/**
	 * Strips the default member prefix from the names of all components
	 * that start with it and updates the references to the renamed components.
	 */
	static void renameComponents(final FormModel model, FormProject content2)
	{
		String memberPrefix = CodeGenOptions.getGeneratedPackage(content2);
		if (memberPrefix == null || memberPrefix.length() == 0)
			return;

		// if prefix ends with a lowercase letter, the stripped names are converted
		final boolean lowerStart = Character.isLowerCase( memberPrefix.charAt( memberPrefix.length() - 1 ) );

		// for all components that start with the member prefix...
		final HashMap<String,String> renames = new HashMap<>();
		model.accept(new FormComponentVisitor() {
			@Override
			public boolean visit(FormComponent component) {
				String name = component.getName();
				// The name must be longer than the prefix, so the stripped name is never empty and
				// charAt(0) below is valid.
				if (name == null || name.length() <= memberPrefix.length() ||
					!name.startsWith(memberPrefix))
				{
					return true;
				}

				// ...strip the prefix
				String strippedName = name.substring(memberPrefix.length());
				if (lowerStart) {
					// skip if stripped name starts with a lowercase letter
					if (Character.isLowerCase(strippedName.charAt(0)))
						return true;
					strippedName = StringUtils2.capitalizeFirst(strippedName);
				}

				// ...if this name is already taken, don't rename at all
				if (ComponentCreator.isNameUsed(model, strippedName))
					return true;

				// rename component
				component.setName(strippedName);

				//...rename all references to the original name
				renames.put(name, strippedName);
				return true;
			}
		});
		ScrollableComponentHandler.applyRenamesTo(model.getRoot(), renames);
	}
}

package com.garvodor;

import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;

import java.util.HashMap;
import java.util.Map;

import net.miginfocom.layout.ConstraintParser;
import net.miginfocom.layout.IDEUtil;
import net.miginfocom.layout.LayoutUtil;
import net.miginfocom.layout.PlatformDefaults;

/**
 * Static helpers that convert between the form model's constraint strings and MiG layout LC/CC
 * objects, plus the item tables used by the property editors.
 */
class FormLayoutConstraintUtils
{
	/**
	 * setAlignOrGrow writes GROW_OFF when an explicit alignment is chosen and GROW_FULL when
	 * FILL_MARKER is chosen.
	 */
	static final Float GROW_OFF = 0f;
	static final Float GROW_FULL = 100f;

	// marker object for fill (grow) in the alignment items
	static final Object FILL_MARKER = new Object();

	// indent text
	private final static String INDENT_TEXT = "   ";

	//---- getLayoutConstraints / parseLayoutConstraints ----------------------

	// cache for parsed layout constraints
	private final static Map<String, net.miginfocom.layout.LC> layoutConstraintCache =
		new HashMap<>();

	/**
	 * Gets the (cached) MiG layout constraints from the given layout manager.
	 */
	static net.miginfocom.layout.LC getLayoutConstraints( FormLayoutManager layoutManager ) {
		// The cache key is the raw constraint string. Cached objects are shared by all callers, so
		// they must not be modified; use parseLayoutConstraints for an editable copy.
		String constraintString = layoutManager.getPropertyString( "$layoutConstraints" );

		// cached ?
		net.miginfocom.layout.LC constraints = layoutConstraintCache.get( constraintString );
		if( constraints != null )
			return constraints;

		// parse constraints
		assert LayoutUtil.isDesignTime( null );
		// Parsing happens only on a cache miss. The string goes through prepare before it is
		// parsed.
		constraints = ConstraintParser.parseLayoutConstraint( ConstraintParser.prepare( constraintString ) );

		// The cache has no size limit; entries stay until clearCaches is called.
		layoutConstraintCache.put( constraintString, constraints );
		return constraints;
	}

	/**
	 * Parses the MiG layout constraints from the given layout manager (not cached).
	 */
	static net.miginfocom.layout.LC parseLayoutConstraints( FormLayoutManager layoutManager ) {
		String constraintString = layoutManager.getPropertyString( "$layoutConstraints" );

		// parse constraints
		assert LayoutUtil.isDesignTime( null );
		// Each call returns a new object, so the caller may modify it and write it back with
		// setLayoutConstraints.
		return ConstraintParser.parseLayoutConstraint( ConstraintParser.prepare( constraintString ) );
	}

	static void setLayoutConstraints( FormLayoutManager layoutManager, net.miginfocom.layout.LC constraints ) {
		// The property is stored as a string. Because the caches are keyed by string, the next get
		// parses the new value into its own entry.
		ComponentCreator.setProperty( layoutManager, "$layoutConstraints", IDEUtil.getConstraintString( constraints, false ) );
	}


	//---- getComponentConstraints / parseComponentConstraints ----------------

	// cache for parsed component constraints
	private final static Map<String, net.miginfocom.layout.CC> componentConstraintCache =
		new HashMap<>();

	/**
	 * Gets the (cached) MiG component constraints from the given layout constraints.
	 * This should be used only if the constraints are not modified.
	 */
	static net.miginfocom.layout.CC getComponentConstraints( FormLayoutConstraints formLayoutConstraints ) {
		// Same caching rule as getLayoutConstraints: the returned CC is shared and must stay
		// unmodified.
		String constraintString = formLayoutConstraints.getPropertyString( "value" );

		// cached ?
		net.miginfocom.layout.CC constraints = componentConstraintCache.get( constraintString );
		if( constraints != null )
			return constraints;

		// parse constraints
		assert LayoutUtil.isDesignTime( null );
		constraints = ConstraintParser.parseComponentConstraint( ConstraintParser.prepare( constraintString ) );

		// The entry stays until clearCaches is called.
		componentConstraintCache.put( constraintString, constraints );
		return constraints;
	}

	/**
	 * Parses the MiG component constraints from the given layout constraints (not cached).
	 * ATTENTION: Use setComponentConstraints() to write modified constraints back !
	 */
	static net.miginfocom.layout.CC parseComponentConstraints( FormLayoutConstraints formLayoutConstraints ) {
		String constraintString = formLayoutConstraints.getPropertyString( "value" );

		// parse constraints
		assert LayoutUtil.isDesignTime( null );
		// Each call returns a new object that is safe to modify before passing it to
		// setComponentConstraints.
		return ConstraintParser.parseComponentConstraint( ConstraintParser.prepare( constraintString ) );
	}

	/**
	 * Sets the MiG component constraints in the given layout constraints.
	 */
	static void setComponentConstraints( FormLayoutConstraints formLayoutConstraints, net.miginfocom.layout.CC constraints ) {
		ComponentCreator.setProperty( formLayoutConstraints, "value", IDEUtil.getConstraintString( constraints, false ) );
	}

	/**
	 * Clears both layout constraint and component constraint caches.
	 */
	static void clearCaches() {
		// After this, every get reparses its string.
		layoutConstraintCache.clear();
		componentConstraintCache.clear();
	}


	//---- fill ---------------------------------------------------------------

	/**
	 * Gets the fill flags of the given layout constraint.
	 */
	static Integer getFillFlags( net.miginfocom.layout.LC constraints ) {
		// Bit 0 is fill X and bit 1 is fill Y. For example, fillx plus filly gives 1 + 2 = 3,
		// which is the "Both" value in FILL_DIRECTION_ITEMS.
		return (constraints.isFillX() ? 1 : 0) +
			   (constraints.isFillY() ? 2 : 0);
	}

	/**
	 * Sets the fill flags of the given layout constraint.
	 */
	static void setFillFlags( net.miginfocom.layout.LC constraints, Integer fillFlagsO ) {
		// Null clears both fills. Bits above the lowest two are ignored.
		int fillFlags = (fillFlagsO != null) ? fillFlagsO : 0;

		boolean fillX = (fillFlags & 1) != 0;
		boolean fillY = (fillFlags & 2) != 0;

		constraints.setFillX( fillX );
		constraints.setFillY( fillY );
	}


	//---- grid ---------------------------------------------------------------

	/**
	 * Sets the position and size of the component in the grid.
	 */
	static void setCellBounds( FormLayoutConstraints formLayoutConstraints, GridBounds bounds ) {
		// A fresh parse is used so the shared cached CC stays untouched.
		net.miginfocom.layout.CC constraints = parseComponentConstraints( formLayoutConstraints );
		constraints.cell( new int[] { bounds.x, bounds.y, bounds.width, bounds.height } );
		// A grid cell replaces any docking or absolute position: the dock side is reset to -1 and
		// pos to null.
		constraints.setDockSide( -1 );
		constraints.setPos( null );
		setComponentConstraints( formLayoutConstraints, constraints );
	}


	//---- align_or_grow ------------------------------------------------------

	/**
	 * Gets the horizontal or vertical alignment of the given component constraint,
	 * or FILL_MARKER if the component grows.
	 */
	static Object getAlignOrGrow( net.miginfocom.layout.CC constraints, boolean horizontal ) {
		// A dock-center component has no per-axis alignment, so it reports null, the "Default"
		// item.
		if( isDockCenter( constraints ) )
			return null;

		net.miginfocom.layout.DimConstraint dim = constraints.getDimConstraint( horizontal );
		Float grow = dim.getGrow();
		// A grow of null or 0 counts as not growing. Any other grow reports FILL_MARKER and hides
		// the stored alignment.
		if( grow == null || grow == 0f )
			return dim.getAlign();
		else
			return FILL_MARKER;
	}

	/**
	 * Sets the horizontal or vertical alignment or grow of the given component constraint.
	 */
	static void setAlignOrGrow( net.miginfocom.layout.CC constraints, boolean horizontal, Object alignOrGrowO ) {
		// On dock center, null leaves the constraints unchanged. Any other value first removes the
		// center grow and push on both axes.
		if( isDockCenter( constraints ) ) {
			if( alignOrGrowO == null )
				return; // nothing to change on dock center

			setCenterGrow( constraints, false );
		}

		net.miginfocom.layout.DimConstraint dim = constraints.getDimConstraint( horizontal );
		// FILL_MARKER gives grow 100 with align null. A UnitValue gives grow 0 plus that
		// alignment. Null clears both. Any other type fails the cast.
		dim.setGrow( (alignOrGrowO == FILL_MARKER) ? GROW_FULL : (alignOrGrowO != null) ? GROW_OFF : null );
		dim.setAlign( (alignOrGrowO == FILL_MARKER) ? null : (net.miginfocom.layout.UnitValue) alignOrGrowO );
	}


	//---- dock ---------------------------------------------------------------

	/**
	 * Gets the dock position of the given component constraint (4 for dock center).
	 */
	static int getDockSideOrCenter( net.miginfocom.layout.CC constraints ) {
		// Dock center has no side of its own. It is detected from the constraints and reported as
		// 4; otherwise the stored side is returned, using the codes in DOCK_SIDE_ITEMS.
		if( isDockCenter( constraints ) )
			return 4;
		else
			return constraints.getDockSide();
	}

	/**
	 * Sets the dock position of the given component constraint (4 for dock center).
	 */
	static void setDockSide( net.miginfocom.layout.CC constraints, Integer dockSideO ) {
		// Null means not docked (-1).
		int dockSide = (dockSideO != null) ? dockSideO : -1;

		// Center is stored as grow and push of 100 on both axes with no dock side, not as a side
		// value.
		if( dockSide == 4 ) {
			setCenterGrow( constraints, true );
			constraints.setDockSide( -1 );

			// clear align X and Y
			constraints.getHorizontal().setAlign( null );
			constraints.getVertical().setAlign( null );
			return;
		}

		// clear fill X and Y of center
		if( isDockCenter( constraints ) )
			setCenterGrow( constraints, false );

		constraints.setDockSide( dockSide );

		// clear cell, pos, fill X, fill Y, align X and Y
		if( constraints.getDockSide() != -1 ) {
			constraints.cell( new int[] { -1, -1, 1, 1 } );
			constraints.setPos( null );

			constraints.getHorizontal().setGrow( null );
			constraints.getVertical().setGrow( null );

			constraints.getHorizontal().setAlign( null );
			constraints.getVertical().setAlign( null );
		}
	}

	/**
	 * Whether the given component constraint is "dock center": no dock side, and grow and
	 * push of 100 on both axes (as written by setCenterGrow).
	 */
	private static boolean isDockCenter( net.miginfocom.layout.CC constraints ) {
		return constraints.getDockSide() == -1 &&
			GROW_FULL.equals( constraints.getHorizontal().getGrow() ) &&
			GROW_FULL.equals( constraints.getVertical().getGrow() ) &&
			GROW_FULL.equals( constraints.getPushX() ) &&
			GROW_FULL.equals( constraints.getPushY() );
	}

	private static void setCenterGrow( net.miginfocom.layout.CC constraints, boolean center ) {
		// True sets grow and push to 100 on both axes; false sets all four to null.
		Float grow = center ? 100f : null;

		constraints.getHorizontal().setGrow( grow );
		constraints.getVertical().setGrow( grow );

		constraints.setPushX( grow );
		constraints.setPushY( grow );
	}


	//---- items --------------------------------------------------------------

	static final Object[] GAP_PRESETS = {
		"Related",   "rel",   (int) PlatformDefaults.getUnitValueX( "rel" ).getValue(),
		"Unrelated", "unrel", (int) PlatformDefaults.getUnitValueX( "unrel" ).getValue(),
		"Paragraph", "para",  (int) PlatformDefaults.getUnitValueX( "para" ).getValue(),
		"Indent",    "ind",   (int) PlatformDefaults.getUnitValueX( "ind" ).getValue(),
	};

	/**
	 * Item tables are flat triples of label, value and a third element. The values here are the
	 * fill bits of getFillFlags. FILL_DIRECTION_ICONS holds one entry per triple.
	 */
	static final Object[] FILL_DIRECTION_ITEMS = {
		null,   0, null,
		"X",    1, null,
		"Y",    2, null,
		"Both", 3, null,
	};

	static final String[] FILL_DIRECTION_ICONS = {
		null,
		"com/garvodor/designer/resources/layout/pos_hfill.svg;16x16",
		"com/garvodor/designer/resources/layout/pos_vfill.svg;16x16",
		null,
	};

	static final Object[] MIN_SIZE_ITEMS = {
		"As Visible (0)",         0, null,
		"Zero Size (1)",          1, null,
		"Zero Size and Gaps (2)", 2, null,
		"Ignore (3)",             3, null
	};

	/**
	 * The values are the alignments that setAlignOrGrow accepts. HORIZONTAL_POS_ICONS must stay in
	 * the same row order, 6 entries.
	 */
	static final Object[] HORIZONTAL_ALIGN_ITEMS = {
		"Default",  null,             null,
		"Left",     IDEUtil.LEFT,     null,
		"Center",   IDEUtil.CENTER,   null,
		"Right",    IDEUtil.RIGHT,    null,
		"Leading",  IDEUtil.LEADING,  null,
		"Trailing", IDEUtil.TRAILING, null
	};

	/**
	 * VERTICAL_POS_ICONS follows this row order, 4 entries.
	 */
	static final Object[] VERTICAL_ALIGN_ITEMS = {
		"Default", null,           null,
		"Top",     IDEUtil.TOP,    null,
		"Center",  IDEUtil.CENTER, null,
		"Bottom",  IDEUtil.BOTTOM, null
	};

	static final String[] HORIZONTAL_POS_ICONS = {
		null,
		"com/garvodor/designer/resources/layout/pos_left.svg;16x16",
		"com/garvodor/designer/resources/layout/pos_hcenter.svg;16x16",
		"com/garvodor/designer/resources/layout/pos_right.svg;16x16",
		"com/garvodor/designer/resources/layout/pos_leading.svg;16x16",
		"com/garvodor/designer/resources/layout/pos_trailing.svg;16x16"
	};

	static final String[] VERTICAL_POS_ICONS = {
		null,
		"com/garvodor/designer/resources/layout/pos_top.svg;16x16",
		"com/garvodor/designer/resources/layout/pos_vcenter.svg;16x16",
		"com/garvodor/designer/resources/layout/pos_bottom.svg;16x16"
	};

	/**
	 * "Fill" maps to FILL_MARKER, which setAlignOrGrow turns into grow 100. The 8 rows must match
	 * HORIZONTAL_POS_ICONS_EXT.
	 */
	static final Object[] HORIZONTAL_ALIGN_WITH_LABEL_ITEMS = {
		"Default",  null,             null,
		"Left",     IDEUtil.LEFT,     null,
		"Center",   IDEUtil.CENTER,   null,
		"Right",    IDEUtil.RIGHT,    null,
		"Fill",     FILL_MARKER,      null,
		"Leading",  IDEUtil.LEADING,  null,
		"Trailing", IDEUtil.TRAILING, null,
		"Label",    IDEUtil.LABEL,    null,
	};

	/**
	 * The 6 rows must match VERTICAL_POS_ICONS_EXT.
	 */
	static final Object[] VERTICAL_ALIGN_WITH_BASELINE_ITEMS = {
		"Default",  null,                      null,
		"Top",      IDEUtil.TOP,               null,
		"Center",   IDEUtil.CENTER,            null,
		"Bottom",   IDEUtil.BOTTOM,            null,
		"Fill",     FILL_MARKER,               null,
		"Baseline", IDEUtil.BASELINE_IDENTITY, null
	};

	static final String[] HORIZONTAL_POS_ICONS_EXT = {
		null,
		"com/garvodor/designer/resources/layout/pos_left.svg;16x16",
		"com/garvodor/designer/resources/layout/pos_hcenter.svg;16x16",
		"com/garvodor/designer/resources/layout/pos_right.svg;16x16",
		"com/garvodor/designer/resources/layout/pos_hfill.svg;16x16",
		"com/garvodor/designer/resources/layout/pos_leading.svg;16x16",
		"com/garvodor/designer/resources/layout/pos_trailing.svg;16x16",
		"com/garvodor/designer/resources/layout/pos_label.svg;16x16"
	};

	static final String[] VERTICAL_POS_ICONS_EXT = {
		null,
		"com/garvodor/designer/resources/layout/pos_top.svg;16x16",
		"com/garvodor/designer/resources/layout/pos_vcenter.svg;16x16",
		"com/garvodor/designer/resources/layout/pos_bottom.svg;16x16",
		"com/garvodor/designer/resources/layout/pos_vfill.svg;16x16",
		"com/garvodor/designer/resources/layout/pos_baseline.svg;16x16"
	};

	/**
	 * The values are the codes used by setDockSide, with 4 for center. The row order (0, 2, 1, 3,
	 * 4) differs from the numeric order, and ANCHOR_ICONS follows the row order: top, bottom,
	 * left, right, center.
	 */
	static final Object[] DOCK_SIDE_ITEMS = {
		null,     -1, null,
		"North",  0,  null,
		"South",  2,  null,
		"West",   1,  null,
		"East",   3,  null,
		"Center", 4,  null
	};

	static final String[] ANCHOR_ICONS = {
		null,
		"com/garvodor/designer/resources/layout/anchor_top.svg;16x16",
		"com/garvodor/designer/resources/layout/anchor_bottom.svg;16x16",
		"com/garvodor/designer/resources/layout/anchor_left.svg;16x16",
		"com/garvodor/designer/resources/layout/anchor_right.svg;16x16",
		"com/garvodor/designer/resources/layout/anchor_center.svg;16x16",
	};


	//---- standard-dialog-button_order ---------------------------------------

	static final Object[] STANDARD_BUTTON_ITEMS = {
		null,     null,     null,
		"ok",     "ok",     null,
		"cancel", "cancel", null,
		"help",   "help",   null,
		"help2",  "help2",  null,
		"yes",    "yes",    null,
		"no",     "no",     null,
		"apply",  "apply",  null,
		"next",   "next",   null,
		"back",   "back",   null,
		"finish", "finish", null,
		"left",   "left",   null,
		"right",  "right",  null,
		"other",  "other",  null,
	};
}

package com.garvodor;

/**
 * This class holds data for each row and column in the grid.
 *
 */
public class GridSpec
{
	// alignment values
	public static final int CENTER = 0;
	public static final int TOP = 1;
	public static final int LEFT = 2;
	public static final int BOTTOM = 3;
	public static final int RIGHT = 4;
	public static final int FILL = 5;
	public static final int BASELINE = 6;

	// sentinel values
	public static final int UNSET = -1;
	/**
	 * Negative sentinels, distinct from the non-negative alignment and type constants.
	 */
	public static final int AUTO = -2;

	/**
	 * The default alignment
	 *
	 */
	public int defaultAlignment = GridSpec.FILL;

	/**
	 * The inter cell gap
	 *
	 */
	public int gap;

	/**
	 * The minimum size
	 */
	public int minimumSize;

	/**
	 * The preferred size
	 */
	public int preferredSize;

	/**
	 * The minimum size (layout constraints style)
	 */
	public SizeSpec minimumSizeSpec;

	/**
	 * The preferred size (layout constraints style)
	 */
	public SizeSpec preferredSizeSpec;

	/**
	 * The maximum size (layout constraints style)
	 */
	public SizeSpec maximumSizeSpec;

	/**
	 * The resize weight
	 */
	public double resizeWeight;

	// minimum and preferred size types (layout constraints style)
	public static final int START = 0;
	/**
	 * Size type codes reuse the values 0 to 6 like the alignment constants, so a value only has
	 * meaning together with the field it is stored in.
	 */
	public static final int END = 1;
	public static final int SPAN = 2;
	public static final int FIXED = 3;
	public static final int SHRINK = 4;
	public static final int GROW = 5;
	public static final int PREFERRED = 6;

	/**
	 * The minimum and preferred size type (layout constraints style)
	 */
	public int type;

	/**
	 * The grow priority
	 */
	public int growPriority;

	/**
	 * No-Arg constructor
	 */
	public GridSpec()
	{

	}

	/**
	 * Constructor
	 *
	 * @param a The alignment
	 * @param g The inter cell gap
	 * @param w The resize weight
	 */
	public GridSpec( int a,
					 int g,
					 double w )
	{
		// All other fields keep their defaults, e.g. sizes 0 and size specs null.
		defaultAlignment = a;
		gap = g;
		resizeWeight = w;
	}

	/**
	 * defaultAlignment stays FILL and gap stays 0.
	 */
	public GridSpec( double resizeWeight )
	{
		this.resizeWeight = resizeWeight;
	}
}

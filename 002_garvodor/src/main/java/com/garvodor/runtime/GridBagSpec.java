package com.garvodor.runtime;

import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Specification of a GridBagLayout column or row: the default alignment of
 * the components in the column/row, the minimum size and the resize weight.
 * <p>
 * Alignment values: 0 = center, 1 = top, 2 = left, 3 = bottom, 4 = right,
 * 5 = fill, 6 = baseline, 7 = above baseline, 8 = below baseline.
 * <p>
 * Encoded form (layout properties "$columnSpecs" and "$rowSpecs"):
 * specs separated by ", ", each spec "[ALIGNMENT:]minimumSize[:resizeWeight]",
 * where the alignment is left out if it is FILL and the weight if it is 0,
 * e.g. "0:1.0, 80, LEFT:20".
 */
public class GridBagSpec
{
	static final int CENTER = 0;
	static final int TOP = 1;
	static final int LEFT = 2;
	static final int BOTTOM = 3;
	static final int RIGHT = 4;
	static final int FILL = 5;
	static final int BASELINE = 6;
	static final int ABOVE_BASELINE = 7;
	static final int BELOW_BASELINE = 8;

	private static final String[] ALIGNMENT_NAMES = {
		"CENTER", "TOP", "LEFT", "BOTTOM", "RIGHT", "FILL", "BASELINE", "ABOVE_BASELINE", "BELOW_BASELINE",
	};

	public static final GridBagSpec DEFAULT = new GridBagSpec( FILL, 0, 0.0 );

	private final int defaultAlignment;
	private final int minimumSize;
	private final double resizeWeight;

	public GridBagSpec( int defaultAlignment, int minimumSize, double resizeWeight ) {
		this.defaultAlignment = defaultAlignment;
		this.minimumSize = minimumSize;
		this.resizeWeight = resizeWeight;
	}

	public int getDefaultAlignment() {
		return defaultAlignment;
	}

	public int getMinimumSize() {
		return minimumSize;
	}

	public double getResizeWeight() {
		return resizeWeight;
	}

	//---- encoding ----

	/**
	 * Returns the name of an alignment value (e.g. "LEFT").
	 */
	public static String toString( int alignment ) {
		return (alignment >= 0 && alignment < ALIGNMENT_NAMES.length)
			? ALIGNMENT_NAMES[alignment]
			: String.valueOf( alignment );
	}

	private static int parseAlignment( String s ) {
		for( int i = 0; i < ALIGNMENT_NAMES.length; i++ ) {
			if( ALIGNMENT_NAMES[i].equalsIgnoreCase( s ) )
				return i;
		}
		return Integer.parseInt( s );
	}

	public static String encodeSpecs( GridBagSpec... specs ) {
		StringBuilder buf = new StringBuilder();
		for( int i = 0; i < specs.length; i++ ) {
			if( i > 0 )
				buf.append( ", " );
			buf.append( specs[i].toString() );
		}
		return buf.toString();
	}

	/**
	 * Decodes specs encoded with encodeSpecs(). Returns an empty array for null.
	 */
	public static GridBagSpec[] decodeSpecs( String specs ) {
		if( specs == null )
			return new GridBagSpec[0];

		ArrayList<GridBagSpec> list = new ArrayList<>();
		StringTokenizer st = new StringTokenizer( specs, "," );
		while( st.hasMoreTokens() ) {
			String token = st.nextToken().trim();
			if( !token.isEmpty() )
				list.add( decodeSpec( token ) );
		}
		return list.toArray( new GridBagSpec[list.size()] );
	}

	/**
	 * Decodes a single spec "[ALIGNMENT:]minimumSize[:resizeWeight]".
	 *
	 * @throws IllegalArgumentException if the spec is not valid
	 */
	public static GridBagSpec decodeSpec( String spec ) {
		String[] parts = spec.trim().split( ":" );
		try {
			int i = 0;
			int alignment = DEFAULT.defaultAlignment;
			if( parts.length > 0 && !parts[0].isEmpty() && !isNumber( parts[0].trim() ) )
				alignment = parseAlignment( parts[i++].trim() );
			int minimumSize = (parts.length > i) ? Integer.parseInt( parts[i++].trim() ) : 0;
			double resizeWeight = (parts.length > i) ? Double.parseDouble( parts[i].trim() ) : 0.0;
			return new GridBagSpec( alignment, minimumSize, resizeWeight );
		} catch( NumberFormatException ex ) {
			throw new IllegalArgumentException( "Invalid GridBag spec \"" + spec + "\"", ex );
		}
	}

	private static boolean isNumber( String s ) {
		char ch = s.charAt( 0 );
		return (ch >= '0' && ch <= '9') || ch == '-' || ch == '.';
	}

	//---- Object ----

	@Override
	public boolean equals( Object obj ) {
		if( this == obj )
			return true;
		if( !(obj instanceof GridBagSpec) )
			return false;
		GridBagSpec spec = (GridBagSpec) obj;
		return defaultAlignment == spec.defaultAlignment &&
			minimumSize == spec.minimumSize &&
			Double.compare( resizeWeight, spec.resizeWeight ) == 0;
	}

	@Override
	public int hashCode() {
		return (defaultAlignment * 31 + minimumSize) * 31 + Double.hashCode( resizeWeight );
	}

	@Override
	public String toString() {
		StringBuilder buf = new StringBuilder();
		if( defaultAlignment != FILL )
			buf.append( toString( defaultAlignment ) ).append( ':' );
		buf.append( minimumSize );
		if( resizeWeight != 0 )
			buf.append( ':' ).append( resizeWeight );
		return buf.toString();
	}
}

package com.garvodor.runtime;

import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Specification of a TableLayout column or row: the default alignment of the
 * components in the column/row (values of {@link GridBagSpec}: 0 = center,
 * 1 = top, 2 = left, 3 = bottom, 4 = right, 5 = fill) and the size as used by
 * TableLayout (-1 = fill, -2 = preferred, -3 = minimum, 0 < size < 1 = part of
 * the free space, otherwise pixels).
 * <p>
 * Encoded form (layout properties "$columnSpecs" and "$rowSpecs"):
 * specs separated by ", ", each spec "[ALIGNMENT:]size", where the alignment
 * is left out if it is FILL and size is "fill", "pref", "min" or a number,
 * e.g. "fill, pref, LEFT:80.0".
 */
public class TableSpec
{
	static final double FILL = -1.0;
	static final double PREFERRED = -2.0;
	static final double MINIMUM = -3.0;

	private final int defaultAlignment;
	private final double size;

	public TableSpec() {
		this( GridBagSpec.FILL, PREFERRED );
	}

	public TableSpec( int defaultAlignment, double size ) {
		this.defaultAlignment = defaultAlignment;
		this.size = size;
	}

	public int getDefaultAlignment() {
		return defaultAlignment;
	}

	public double getSize() {
		return size;
	}

	//---- encoding ----

	public static String encodeSpecs( TableSpec[] specs ) {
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
	 *
	 * @throws IllegalArgumentException if a spec is not valid
	 */
	public static TableSpec[] decodeSpecs( String specs ) {
		if( specs == null )
			return new TableSpec[0];

		ArrayList<TableSpec> list = new ArrayList<>();
		StringTokenizer st = new StringTokenizer( specs, "," );
		while( st.hasMoreTokens() ) {
			String token = st.nextToken().trim();
			if( token.isEmpty() )
				continue;

			int alignment = GridBagSpec.FILL;
			int sep = token.indexOf( ':' );
			if( sep >= 0 ) {
				alignment = GridBagSpec.decodeSpec( token.substring( 0, sep ) + ":0" ).getDefaultAlignment();
				token = token.substring( sep + 1 ).trim();
			}
			list.add( new TableSpec( alignment, decodeSize( token ) ) );
		}
		return list.toArray( new TableSpec[list.size()] );
	}

	private static double decodeSize( String size ) {
		switch( size.toLowerCase() ) {
			case "fill":		return FILL;
			case "pref":
			case "preferred":	return PREFERRED;
			case "min":
			case "minimum":		return MINIMUM;
		}
		try {
			return Double.parseDouble( size );
		} catch( NumberFormatException ex ) {
			throw new IllegalArgumentException( "Invalid TableLayout spec \"" + size + "\"", ex );
		}
	}

	//---- Object ----

	@Override
	public boolean equals( Object obj ) {
		if( this == obj )
			return true;
		if( !(obj instanceof TableSpec) )
			return false;
		TableSpec spec = (TableSpec) obj;
		return defaultAlignment == spec.defaultAlignment && Double.compare( size, spec.size ) == 0;
	}

	@Override
	public int hashCode() {
		return defaultAlignment * 31 + Double.hashCode( size );
	}

	@Override
	public String toString() {
		StringBuilder buf = new StringBuilder();
		if( defaultAlignment != GridBagSpec.FILL )
			buf.append( GridBagSpec.toString( defaultAlignment ) ).append( ':' );
		if( size == FILL )
			buf.append( "fill" );
		else if( size == PREFERRED )
			buf.append( "pref" );
		else if( size == MINIMUM )
			buf.append( "min" );
		else
			buf.append( size );
		return buf.toString();
	}
}

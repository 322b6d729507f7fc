package com.garvodor.runtime;

import com.jgoodies.forms.layout.BoundedSize;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormSpec;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.LayoutMap;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Size;

import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.TreeMap;

/**
 * Encodes and decodes JGoodies FormLayout column and row specs and group ids.
 * <p>
 * The short form uses the abbreviations of FormLayout (e.g. "l:p:g"), the long
 * form (for display and source code) uses full names (e.g. "left:pref:grow").
 * Both forms are accepted by {@link ColumnSpec#decode(String)}.
 */
public class FormSpecCoder
{
	/**
	 * Whether the root LayoutMap (which holds layout variables such as "$lcgap"
	 * and the variables that the user defines) is used to decode specs.
	 * null means TRUE. If FALSE, a private LayoutMap is used, so that variables
	 * put into it do not reach the root map.
	 */
	public static Boolean useLayoutMap;

	private static LayoutMap privateLayoutMap;

	/**
	 * The designer's names of FormLayout's gap specs (the settings' default gap specs are
	 * stored under these names). FormLayout itself does not know them.
	 */
	private static final String LABEL_COMPONENT_GAP = "labelcompgap"; // NOI18N
	private static final String LINE_GAP = "linegap"; // NOI18N
	/**
	 * The layout variables of FormLayout's root LayoutMap that stand for the two gaps above
	 * (e.g. "$lcgap", "${line-gap}"): they decode to the gaps as the designer's names do.
	 */
	private static final String LABEL_COMPONENT_GAP_VARIABLE = "\\$\\{?(label-component-gap|lcg|lcgap)\\}?"; // NOI18N
	private static final String LINE_GAP_VARIABLE = "\\$\\{?(line-gap|lg|lgap)\\}?"; // NOI18N
	/**
	 * The designer's names of FormLayout's glue, related gap and button column specs (a new
	 * form's button bar: "glue, button, relgap, button"). FormLayout itself does not know them.
	 */
	private static final String GLUE = "glue"; // NOI18N
	private static final String RELATED_GAP = "relgap"; // NOI18N
	private static final String BUTTON = "button"; // NOI18N

	/**
	 * FormLayout's constant specs (but the two gaps above). The designer finds a built-in spec by
	 * identity (its spec combo boxes, the defaults of its settings), so decoding the text of a
	 * constant gives the constant itself; FormLayout's own decode cache does not hold them.
	 */
	private static final ColumnSpec[] COLUMN_CONSTANTS = {
		FormSpecs.MIN_COLSPEC, FormSpecs.PREF_COLSPEC, FormSpecs.DEFAULT_COLSPEC, FormSpecs.GLUE_COLSPEC,
		FormSpecs.RELATED_GAP_COLSPEC, FormSpecs.UNRELATED_GAP_COLSPEC, FormSpecs.BUTTON_COLSPEC,
		FormSpecs.GROWING_BUTTON_COLSPEC,
	};
	private static final RowSpec[] ROW_CONSTANTS = {
		FormSpecs.MIN_ROWSPEC, FormSpecs.PREF_ROWSPEC, FormSpecs.DEFAULT_ROWSPEC, FormSpecs.GLUE_ROWSPEC,
		FormSpecs.RELATED_GAP_ROWSPEC, FormSpecs.UNRELATED_GAP_ROWSPEC, FormSpecs.NARROW_LINE_GAP_ROWSPEC,
		FormSpecs.PARAGRAPH_GAP_ROWSPEC, FormSpecs.BUTTON_ROWSPEC,
	};

	private FormSpecCoder() {
	}

	private static LayoutMap layoutMap() {
		if( useLayoutMap == null || useLayoutMap )
			return LayoutMap.getRoot();
		if( privateLayoutMap == null )
			privateLayoutMap = new LayoutMap();
		return privateLayoutMap;
	}

	//---- decoding ----

	public static ColumnSpec newColumnSpec( String encodedSpec ) {
		if( LABEL_COMPONENT_GAP.equals( encodedSpec ) || encodedSpec.matches( LABEL_COMPONENT_GAP_VARIABLE ) )
			return FormSpecs.LABEL_COMPONENT_GAP_COLSPEC;
		if( GLUE.equals( encodedSpec ) )
			return FormSpecs.GLUE_COLSPEC;
		if( RELATED_GAP.equals( encodedSpec ) )
			return FormSpecs.RELATED_GAP_COLSPEC;
		if( BUTTON.equals( encodedSpec ) )
			return FormSpecs.BUTTON_COLSPEC;
		ColumnSpec spec = ColumnSpec.decode( encodedSpec, layoutMap() );
		String encoded = encodeColumnSpec( spec );
		for( ColumnSpec constant : COLUMN_CONSTANTS ) {
			if( encodeColumnSpec( constant ).equals( encoded ) )
				return constant;
		}
		return spec;
	}

	public static RowSpec newRowSpec( String encodedSpec ) {
		if( LABEL_COMPONENT_GAP.equals( encodedSpec ) || encodedSpec.matches( LABEL_COMPONENT_GAP_VARIABLE ) )
			return FormSpecs.LABEL_COMPONENT_GAP_ROWSPEC;
		if( LINE_GAP.equals( encodedSpec ) || encodedSpec.matches( LINE_GAP_VARIABLE ) )
			return FormSpecs.LINE_GAP_ROWSPEC;
		RowSpec spec = RowSpec.decode( encodedSpec, layoutMap() );
		String encoded = encodeRowSpec( spec );
		for( RowSpec constant : ROW_CONSTANTS ) {
			if( encodeRowSpec( constant ).equals( encoded ) )
				return constant;
		}
		return spec;
	}

	/**
	 * Decodes a column spec; the spec is case-insensitive.
	 */
	public static ColumnSpec decodeColumnSpec( String encodedSpec ) {
		return newColumnSpec( encodedSpec.trim().toLowerCase() );
	}

	/**
	 * Decodes a row spec; the spec is case-insensitive.
	 */
	public static RowSpec decodeRowSpec( String encodedSpec ) {
		return newRowSpec( encodedSpec.trim().toLowerCase() );
	}

	/**
	 * Decodes a comma separated list of integers (e.g. group ids "1,0,1").
	 * Returns an empty array for null or an empty string.
	 */
	public static int[] decodeIntArray( String str ) {
		if( str == null )
			return new int[0];

		StringTokenizer st = new StringTokenizer( str, ", " );
		int[] result = new int[st.countTokens()];
		for( int i = 0; i < result.length; i++ )
			result[i] = Integer.parseInt( st.nextToken() );
		return result;
	}

	/**
	 * Converts group ids (one per column/row; 0 or less = no group) to the
	 * groups that FormLayout.setColumnGroups() expects (1-based indices).
	 * Returns null if there are no groups.
	 */
	public static int[][] groupIds2Indices( int[] groupIds ) {
		if( groupIds == null )
			return null;

		TreeMap<Integer, ArrayList<Integer>> groups = new TreeMap<>();
		for( int i = 0; i < groupIds.length; i++ ) {
			if( groupIds[i] > 0 )
				groups.computeIfAbsent( groupIds[i], k -> new ArrayList<>() ).add( i + 1 );
		}
		if( groups.isEmpty() )
			return null;

		int[][] result = new int[groups.size()][];
		int i = 0;
		for( ArrayList<Integer> indices : groups.values() ) {
			int[] group = new int[indices.size()];
			for( int j = 0; j < group.length; j++ )
				group[j] = indices.get( j );
			result[i++] = group;
		}
		return result;
	}

	//---- encoding ----

	public static String encodeColumnSpec( ColumnSpec spec ) {
		return encodeFormSpec( spec, ColumnSpec.DEFAULT, false );
	}

	public static String encodeColumnSpec( ColumnSpec spec, boolean longNames ) {
		return encodeFormSpec( spec, ColumnSpec.DEFAULT, longNames );
	}

	public static String encodeRowSpec( RowSpec spec ) {
		return encodeFormSpec( spec, RowSpec.DEFAULT, false );
	}

	public static String encodeRowSpec( RowSpec spec, boolean longNames ) {
		return encodeFormSpec( spec, RowSpec.DEFAULT, longNames );
	}

	public static String encodeFormSpec( FormSpec spec, FormSpec.DefaultAlignment defaultAlignment ) {
		return encodeFormSpec( spec, defaultAlignment, false );
	}

	/**
	 * Encodes a column or row spec. The alignment is left out if it is equal
	 * to the given default alignment (null = always write it).
	 */
	public static String encodeFormSpec( FormSpec spec, FormSpec.DefaultAlignment defaultAlignment, boolean longNames ) {
		// the designer's gap names (the long form spells the spec out for FormLayout)
		if( !longNames ) {
			if( spec == FormSpecs.LABEL_COMPONENT_GAP_COLSPEC || spec == FormSpecs.LABEL_COMPONENT_GAP_ROWSPEC )
				return LABEL_COMPONENT_GAP;
			if( spec == FormSpecs.LINE_GAP_ROWSPEC )
				return LINE_GAP;
		}

		StringBuilder buf = new StringBuilder();

		FormSpec.DefaultAlignment alignment = spec.getDefaultAlignment();
		if( alignment != defaultAlignment ) {
			if( longNames )
				buf.append( alignment.toString() );
			else
				buf.append( alignment.abbreviation() );
			buf.append( ':' );
		}

		buf.append( encodeSize( spec.getSize(), longNames ) );

		double weight = spec.getResizeWeight();
		if( weight != FormSpec.NO_GROW ) {
			buf.append( ':' ).append( longNames ? "grow" : "g" );
			if( weight != FormSpec.DEFAULT_GROW )
				buf.append( '(' ).append( weight ).append( ')' );
		}
		return buf.toString();
	}

	public static String encodeSize( Size size ) {
		return encodeSize( size, false );
	}

	/**
	 * Encodes a size (e.g. "10px", "3dlu", "pref", "[50px,pref]").
	 */
	public static String encodeSize( Size size, boolean longNames ) {
		String encoded = size.encode();

		// use "max(lower;basis)" or "min(upper;basis)" for a size with one bound,
		// so that the specs of a layout can be separated by commas
		if( size instanceof BoundedSize ) {
			BoundedSize bounded = (BoundedSize) size;
			Size lower = bounded.getLowerBound();
			Size upper = bounded.getUpperBound();
			if( lower != null && upper == null )
				encoded = "max(" + lower.encode() + ";" + bounded.getBasis().encode() + ")";
			else if( upper != null && lower == null )
				encoded = "min(" + upper.encode() + ";" + bounded.getBasis().encode() + ")";
		}

		if( !longNames )
			return encoded;

		// replace component size abbreviations (default, preferred, minimum) with their names
		StringBuilder buf = new StringBuilder( encoded.length() + 10 );
		StringTokenizer st = new StringTokenizer( encoded, "[,]();", true );
		while( st.hasMoreTokens() ) {
			String token = st.nextToken();
			if( token.equals( "d" ) )
				token = "default";
			else if( token.equals( "p" ) )
				token = "pref";
			else if( token.equals( "m" ) )
				token = "min";
			buf.append( token );
		}
		return buf.toString();
	}
}

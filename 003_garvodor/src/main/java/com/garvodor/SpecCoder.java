/*
 * Turns comma- or space-separated spec text into ColumnSpec and RowSpec arrays and back. Tokens of
 * the form id.name=spec are named specs, looked up in or added to the LayoutSpecRegistry; other
 * tokens go straight to FormSpecCoder. Encoding does the reverse lookup, so a spec registered
 * under a name is written in its id form again.
 */
package com.garvodor;

import com.garvodor.runtime.FormSpecCoder;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.RowSpec;

import java.util.StringTokenizer;

/**
 * Parses and encodes column specs and row specs.
 * <p>
 * Additionally decodes column id and row id.
 *
 * @see com.garvodor.runtime.FormSpecCoder
 */
class SpecCoder
{
	/** column or row id prefix */
	static final String ID_PREFIX = "id."; // NOI18N

	/**
	 * Name-to-spec store; parsing fills it and encoding reads it, so both directions agree on
	 * names.
	 */
	private final LayoutSpecRegistry specCache;

	SpecCoder( LayoutSpecRegistry specCache ) {
		this.specCache = specCache;
	}


	ColumnSpec[] parseColumnSpecs( String encodedColumnSpecs ) {
		if( encodedColumnSpecs == null )
			throw new NullPointerException( "The column description must not be null." );

		// Commas and spaces are both delimiters, and empty tokens are skipped: "a, b" gives 2
		// specs and an empty string gives an empty array.
		StringTokenizer tokens = new StringTokenizer( encodedColumnSpecs, ", " ); // NOI18N

		int count = tokens.countTokens();
		ColumnSpec[] specs = new ColumnSpec[count];
		for( int i = 0; i < count; i++ )
			specs[i] = parseColumnSpec( tokens.nextToken() );

		return specs;
	}

	RowSpec[] parseRowSpecs( String encodedRowSpecs ) {
		if( encodedRowSpecs == null )
			throw new NullPointerException( "The row description must not be null." );

		StringTokenizer tokens = new StringTokenizer( encodedRowSpecs, ", " ); // NOI18N

		int count = tokens.countTokens();
		RowSpec[] specs = new RowSpec[count];
		for( int i = 0; i < count; i++ )
			specs[i] = parseRowSpec( tokens.nextToken() );

		return specs;
	}

	ColumnSpec parseColumnSpec( String encodedColumnSpec ) {
		String tmp = encodedColumnSpec;

		// check for column id
		if( tmp.startsWith( ID_PREFIX ) ) {
			// get column id
			int pos = tmp.indexOf( '=' );
			// For "id.gap=3dlu" the id is "gap". A token with the prefix but no '=' makes indexOf
			// return -1, and substring then throws.
			String id = tmp.substring( ID_PREFIX.length(), pos );

			// A cached spec wins and the text after '=' is not parsed, so a later token with the
			// same id but other text yields the first spec. Otherwise that text is lowercased,
			// parsed and stored under the id.
			ColumnSpec spec = specCache.getColumnSpec( id );
			if( spec != null )
				return spec;

			// parse and cache column spec
			spec = FormSpecCoder.newColumnSpec( tmp.substring( pos + 1 ).toLowerCase() );
			specCache.putColumnSpec( id, spec );
			return spec;
		} else
			return FormSpecCoder.decodeColumnSpec( tmp );
	}

	RowSpec parseRowSpec( String encodedRowSpec ) {
		String tmp = encodedRowSpec;

		// check for row id
		if( tmp.startsWith( ID_PREFIX ) ) {
			// get row id
			int pos = tmp.indexOf( '=' );
			String id = tmp.substring( ID_PREFIX.length(), pos );

			RowSpec spec = specCache.getRowSpec( id );
			if( spec != null )
				return spec;

			// parse and cache row spec
			spec = FormSpecCoder.newRowSpec( tmp.substring( pos + 1 ).toLowerCase() );
			specCache.putRowSpec( id, spec );
			return spec;
		} else
			return FormSpecCoder.decodeRowSpec( tmp );
	}

	String encodeColumnSpecs( ColumnSpec[] columnSpecs ) {
		StringBuilder buf = new StringBuilder();
		for( int i = 0; i < columnSpecs.length; i++ ) {
			// The ", " separator matches the delimiters parseColumnSpecs splits on.
			if( i > 0 )
				buf.append( ", " ); // NOI18N
			buf.append( encodeColumnSpec( columnSpecs[i] ) );
		}

		return buf.toString();
	}

	String encodeRowSpecs( RowSpec[] rowSpecs ) {
		StringBuilder buf = new StringBuilder();
		for( int i = 0; i < rowSpecs.length; i++ ) {
			if( i > 0 )
				buf.append( ", " ); // NOI18N
			buf.append( encodeRowSpec( rowSpecs[i] ) );
		}

		return buf.toString();
	}

	String encodeColumnSpec( ColumnSpec columnSpec ) {
		// find out id
		String id = specCache.getColumnName( columnSpec );
		if( id != null ) {
			ColumnSpec originalSpec = specCache.getColumnSpec( id );
			// Writes the registry's spec for that name, not the argument, so the id form shows the
			// stored definition.
			if( originalSpec != null )
				return ID_PREFIX + id + '=' + FormSpecCoder.encodeFormSpec( originalSpec, ColumnSpec.DEFAULT );
		}

		// encode column spec
		return FormSpecCoder.encodeColumnSpec( columnSpec );
	}

	String encodeRowSpec( RowSpec rowSpec ) {
		// find out id
		String id = specCache.getRowName( rowSpec );
		if( id != null ) {
			RowSpec originalSpec = specCache.getRowSpec( id );
			if( originalSpec != null )
				return ID_PREFIX + id + '=' + FormSpecCoder.encodeFormSpec( originalSpec, RowSpec.DEFAULT );
		}

		// encode row spec
		return FormSpecCoder.encodeRowSpec( rowSpec );
	}
}

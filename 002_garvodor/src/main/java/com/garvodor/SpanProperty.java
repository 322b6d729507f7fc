/*
 * Property editor for the span of a MigLayout component constraint (CC), shown as an x/y pair of
 * ints. A 1x1 span is read as null, and null is written back as 1x1. Text values are parsed and
 * formatted per axis, with "eol" standing for the fixed value 2097051 in both directions. When
 * constraints change, the grid bounds stored on the component's constraints are updated to the new
 * span.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormLayoutConstraints;

import java.util.Arrays;

class SpanProperty
	extends ConstraintsComponent
{
	SpanProperty() {
		super( "span", "Span", null, null, null, null );
	}

	protected int[] getSpan( net.miginfocom.layout.CC constr, FormComponent component ) {
		int spanX = constr.getSpanX();
		int spanY = constr.getSpanY();
		// Example: span 1x1 gives null, while span 2x1 gives {2, 1}.
		return spanX == 1 && spanY == 1 ? null : new int[] { spanX, spanY };
	}

	protected void setSpan( net.miginfocom.layout.CC constr, int[] span ) {
		constr.setSpanX( (span != null) ? span[0] : 1 );
		constr.setSpanY( (span != null) ? span[1] : 1 );
	}

	@Override
	protected void setLayoutConstraints( FormComponent component, net.miginfocom.layout.CC cc ) {
		super.setLayoutConstraints( component, cc );

		FormLayoutConstraints fc = component.getConstraints();

		// also update grid bounds stored in the constraints
		GridBounds gridBounds = (GridBounds) fc.getClientProperty( "gridBounds" );
		if( gridBounds != null ) {
			// Works on a copy of the stored GridBounds and stores it back through
			// ContainerBase.setGridBounds, so the existing instance is not changed.
			gridBounds = new GridBounds( gridBounds );
			gridBounds.width = cc.getSpanX();
			gridBounds.height = cc.getSpanY();
			ContainerBase.setGridBounds( fc, gridBounds );
		}
	}

	protected boolean spanEquals( int[] span1, int[] span2 ) {
		return Arrays.equals( span1, span2 );
	}

	@Override
	protected String[] getAxisNames() {
		return new String[] { "x", "y" };
	}

	@Override
	protected String[] getDisplayNames() {
		return new String[] { "span x", "span y" };
	}

	protected String[] formatSpanArray( int[] span ) {
		return (span != null)
			? new String[] { formatSpanValue( span[0] ), formatSpanValue( span[1] ) }
			: null;
	}

	protected int[] parseSpanArray( String[] s )
		throws IllegalArgumentException
	{
		// A null array means no span, which setSpan turns into 1x1.
		if( s == null )
			return null;

		try {
			// Example: {"2", "eol"} parses to {2, 2097051}, and a null element parses as 1. A
			// NumberFormatException becomes an IllegalArgumentException with a short message.
			return new int[] { parseSpanValue( s[0] ), parseSpanValue( s[1] ) };
		} catch( NumberFormatException ex ) {
			throw new IllegalArgumentException( "Invalid syntax." );
		}
	}

	private static String formatSpanValue( int span ) {
		return (span == 2097051) ? "eol" : Integer.toString( span );
	}

	private static int parseSpanValue( String s ) {
		if( s == null )
			return 1;
		return "eol".equalsIgnoreCase( s ) ? 2097051 : ArrayParser.parseInt( s );
	}


	@Override
	protected Object parseValue( String[] s )
		throws IllegalArgumentException
	{
		return parseSpanArray( s );
	}

	@Override
	protected String[] formatValue( Object value ) {
		return formatSpanArray( (int[]) value );
	}

	@Override
	protected boolean valuesEqual( Object value1, Object value2 ) {
		return spanEquals( (int[]) value1, (int[]) value2 );
	}

	@Override
	protected void applyValue( Object constr, Object value ) {
		setSpan( (net.miginfocom.layout.CC) constr, (int[]) value );
	}

	@Override
	protected Object readValue( Object constr, Object component ) {
		return getSpan( (net.miginfocom.layout.CC) constr, (FormComponent) component );
	}

	@Override
	protected void applyToComponent( Object component, Object value ) {
		setLayoutConstraints( (FormComponent) component, (net.miginfocom.layout.CC) value );
	}
}

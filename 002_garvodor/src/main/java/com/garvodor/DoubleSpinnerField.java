package com.garvodor;

import com.garvodor.annotations.BeanInfo;
import com.garvodor.annotations.PropertyDesc;

/**
 * A spinner form field with doubles.
 */
@BeanInfo(categories = {
	@BeanInfo.Category(name = "Number", properties = { "doubleValue" } )
})
public class DoubleSpinnerField
	extends NumberField
{
	private static final Double ZERO = 0.0d;

	public
	DoubleSpinnerField() {
		setNumber( ZERO );
		setDouble( Double.valueOf( 1.0 ) );
	}

	/**
	 * Gets the current value of this field - a Double.
	 * Shortcut for <code>(Double) getNumber()</code>.
	 *
	 * @return the current value of this field
	 */
	@PropertyDesc(preferred = true)
	public double getDouble() {
		return (Double) getNumber();
	}

	/**
	 * Sets the current double value of this field.
	 *
	 * @param value the new value of this field
	 */
	public void setDouble( double value ) {
		setNumber( value );
	}

	protected Double parseValue( String text )
	{
		// Empty text means 0.0; non-numeric text throws NumberFormatException.
		return !text.isEmpty() ? Double.parseDouble( text ) : ZERO.doubleValue();
	}

	protected String formatValue( Double value )
	{
		// Example: 3.0 shows as "3" and 2.5 stays "2.5". With the plus sign allowed, zero shows as
		// "+0".
		String s = StringUtils2.removeSuffix( Double.toString( value ), ".0" );
		return (isAllowPlusSign() && value >= 0) ? '+' + s : s;
	}

	protected Double addDoubleSteps( Double value, int steps )
	{
		double stepSize = getDoubleStepSize();
		double newValue = value + stepSize * steps;

		// Whole-number steps need no rounding.
		if( stepSize == Math.rint( stepSize ) )
			return newValue;

		// round to the number of fraction digits of the step size
		String s = StringUtils2.removeSuffix( Double.toString( stepSize ), ".0" );
		int dotIndex = s.indexOf( '.' );
		if( dotIndex < 0 )
			return newValue;

		// Example: step 0.25 has two fraction digits, so digits is 100; 0.1 + 0.2 =
		// 0.30000000000000004 rounds to 0.3.
		int digits = 1;
		for( int i = dotIndex + 1; i < s.length(); i++ )
			digits *= 10;

		return Math.round( newValue * digits ) / (double) digits;
	}

	@Override
	protected Number getZeroValue()
	{
		return zero();
	}

	@Override
	protected Number addSteps( Number value, int steps )
	{
		return addDoubleSteps( (Double) value, steps );
	}

	@Override
	protected String formatNumber( Number value )
	{
		return formatValue( (Double) value );
	}

	@Override
	protected Number parseNumber( String text )
	{
		return parseValue( text );
	}

	protected Double zero()
	{
		return ZERO;
	}

	public Double getDoubleMaximum()
	{
		return (Double) super.getMaximum();
	}

	public Double getDoubleMinimum()
	{
		return (Double) super.getMinimum();
	}

	public Double getDoubleStepSize()
	{
		return (Double) super.getStepSize();
	}

	@Override
	public void replaceSelection( String text ) {
		// Commas become dots so a typed decimal comma still parses.
		super.replaceSelection( text.replace( ',', '.' ) );
	}

	@Override
	public Number getStepSize()
	{
		return getDoubleStepSize();
	}

	@Override
	public Number getMinimum()
	{
		return getDoubleMinimum();
	}

	@Override
	public Number getMaximum()
	{
		return getDoubleMaximum();
	}
}

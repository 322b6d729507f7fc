/*
 * Abstract text field for a numeric type T; subclasses supply parsing, formatting, stepping and
 * the zero value. Typing is filtered in replaceSelection, and text is checked against the optional
 * minimum and maximum in validateText. The spin buttons pick the increment or decrement action by
 * which half of the field the mouse is in. wrapValue applies a step and clamps or wraps the result
 * at the bounds.
 */
package com.garvodor;

import com.garvodor.annotations.BeanInfo;
import com.garvodor.annotations.PropertyDesc;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.ActionEvent;

@BeanInfo(
    categories = @BeanInfo.Category( name = "Number", properties = { "defaultValue", "minimum", "maximum", "stepSize", "wrapOnIncrement" } ),
    properties = { @PropertyDesc(name = "text", expert = true) }
)
public abstract class NumberField<T extends Number>
    extends TextFieldBase
    implements Validator2
{
	static final Color upColor = new TwoColorPaint( 0x806E6E6E, 0x80AFB1B3 );
	static final Color downColor = new TwoColorPaint( 0xFF6E6E6E, 0xFFAFB1B3 );

	private T minimum;
	private T maximum;
	private T defaultValue;
	private T lastParsedValue;
	private boolean wrapOnIncrement;
	private boolean autoRepeat;
	private boolean allowPlusSign;

	final AutoRepeater repeater = new AutoRepeater();

	protected NumberField()
	{
		// Registers itself, so validation calls reach validate(Object) and then validateText.
		setValidator( this );

		installSpinButtons( this::spin, repeater, null, null, false );

		EditorMouseHandler mx = new EditorMouseHandler( this );
		addFocusListener( mx );
		addMouseListener( mx );

		getSpinButton().addMouseListener( mx );
		getSpinButton().addMouseMotionListener( mx );
	}

	@Override
	public void updateUI()
	{
		super.updateUI();
		UIUpdater.updateComponent( this );
	}

	/**
	 * Return current text as number.
	 */
	public T getNumber()
	{
		try
		{
			// On unparsable text, getNumber falls back to the value that validateText last parsed,
			// or zero if nothing was parsed yet.
			return parseNumber( getText() );
		}
		catch( NumberFormatException ex )
		{
			// return last parsed number
			return (lastParsedValue != null) ? lastParsedValue : getZeroValue();
		}
	}

	/**
	 * Set number as text.
	 */
	public void setNumber( T value )
	{
		setText( formatNumber( value ) );
	}

	public T getMinimum()
	{
		return minimum;
	}

	public void setMinimum( T minimum )
	{
		this.minimum = minimum;

		// Re-runs validation because the current text may now be out of range.
		revalidateText();
	}

	public T getMaximum()
	{
		return maximum;
	}

	public void setMaximum( T maximum )
	{
		this.maximum = maximum;

		revalidateText();
	}

	@PropertyDesc(preferred = true)
	public T getDefaultValue()
	{
		return defaultValue;
	}

	public void setDefaultValue( T defaultValue )
	{
		this.defaultValue = defaultValue;
	}

	public boolean isWrapOnIncrement()
	{
		return wrapOnIncrement;
	}

	public void setWrapOnIncrement( boolean wrapOnIncrement )
	{
		this.wrapOnIncrement = wrapOnIncrement;
	}

	public boolean isAutoRepeat()
	{
		return autoRepeat;
	}

	public void setAutoRepeat( boolean autoRepeat )
	{
		this.autoRepeat = autoRepeat;
		// Mirrored into the repeater, which handles repeat behaviour for the spin buttons.
		repeater.autoRepeat = autoRepeat;
	}

	public boolean isAllowPlusSign()
	{
		return allowPlusSign;
	}

	public void setAllowPlusSign( boolean allowPlusSign )
	{
		this.allowPlusSign = allowPlusSign;

		// Drops an existing leading plus sign at once, so the text matches the new setting.
		if( !allowPlusSign && getText().startsWith( "+" ) )
			setText( getText().substring( 1 ) );
	}

	/**
	 * Parse text and return number. Throws {@link NumberFormatException} if text
	 * is invalid.
	 */
	protected abstract T parseNumber( String text );

	/**
	 * Return x as text.
	 */
	protected abstract String formatNumber( T x );

	/**
	 * Return x changed by step.
	 */
	protected abstract T stepValue( T x, int step );

	/**
	 * Return the zero value ("0").
	 */
	protected abstract T getZeroValue();

	T wrapValue( T x, int step )
	{
		boolean wrap = wrapOnIncrement;

		// Example with minimum 0, maximum 10 and wrap on. From 10, step +1 gives 11, which is
		// above the maximum. Because x equals the maximum, the result wraps to 0. From 9, step +5
		// gives 14, but x is not the maximum, so the result clamps to 10. With wrap off, it always
		// clamps.
		T newX = stepValue( x, step );
		if( isBelowMinimum( newX ) )
			return wrap && maximum != null && x.equals( minimum ) ? maximum : minimum;

		if( isAboveMaximum( newX ) )
			return wrap && minimum != null && x.equals( maximum ) ? minimum : maximum;

		return newX;
	}

    public Status validateText( String text ) {
		// Empty text counts as valid.
		if( text == null || text.length() == 0 )
			return null;

		try {
			T x = parseNumber( text );
			// Stored before the range checks, so out-of-range values also become the getNumber
			// fallback.
			lastParsedValue = x;
			if( isBelowMinimum( x ) )
				return new Status2("number too small (minimum " + minimum + ")", null);

			if( isAboveMaximum( x ) )
				return new Status2("number too large (maximum " + maximum + ")", null);

			return null;
		} catch (NumberFormatException ex) {
            return new Status2("not a valid number", ex);
		}
	}

	@SuppressWarnings( "unchecked" )
	private boolean isBelowMinimum( T x ) {
		// A null bound means no limit on that side; the raw Comparable cast lets T be compared to
		// itself.
		return minimum != null && ((Comparable) minimum).compareTo( x ) > 0;
	}

	@SuppressWarnings( "unchecked" )
	private boolean isAboveMaximum( T x )
	{
		return maximum != null && ((Comparable) maximum).compareTo( x ) < 0;
	}
	/**
	 * after setText() select whole text
	 */
	@Override
	public void setText( String t )
	{
		// Unchanged text returns early, so neither a document change nor selectAll happens.
		if( getText().equals( t ) )
			return;

		super.setText( t );
		selectAll();
	}

	@SuppressWarnings( "unchecked" )
	@Override
	public void replaceSelection( String content )
	{
		String oldValue = getText();
		// Clamps the selection bounds to the text, so the prospective text can be built without
		// index errors.
		int newStart = Math.max( getSelectionStart(), 0 );
		int newEnd = Math.min( getSelectionEnd(), oldValue.length() );
		String newValue = oldValue.substring( 0, newStart ) + content + oldValue.substring( newEnd );

		// A minus sign is allowed only when the minimum is null or below zero. This local is based
		// only on the maximum, not on the allowPlusSign property.
		boolean allowMinusSign = !(minimum != null && ((Comparable) minimum).compareTo( getZeroValue() ) >= 0);
		boolean allowPlusSign = !(maximum != null && ((Comparable) maximum).compareTo( getZeroValue() ) <= 0);

		// check whether new value is valid (or could become valid while typing) - otherwise ignore
		try
		{
			// A lone sign that may start a valid number skips parsing. Example: with minimum -5,
			// typing "-" into an empty field is accepted. With minimum 0, "-" is parsed, throws,
			// and the edit is ignored. Text that parses but is out of range is still accepted
			// here.
			if( !allowMinusSign || !"-".equals( newValue ) )
			{
				if( !allowPlusSign || !"+".equals( newValue ) )
					parseNumber( newValue );
			}
		}
		catch( NumberFormatException ex )
		{
			return;
		}

		super.replaceSelection( content );
	}

	private void spin( ActionEvent e )
	{
		// The upper half increments and the lower half decrements, through the field's action map.
		String action = isUpperHalf( getMousePosition() ) ? "increment-number" : "decrement-number";
		getActionMap().get( action ).actionPerformed( e );
	}

	boolean isUpperHalf( Point p )
	{
		// an unknown mouse position counts as upper half
		return p == null || p.y < getHeight() / 2;
	}

	@Override
	public Status validate( Object value )
	{
		// value must be a String, or the cast throws.
		return validateText( (String) value );
	}
}

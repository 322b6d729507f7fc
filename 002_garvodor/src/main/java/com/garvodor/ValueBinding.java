package com.garvodor;

/**
 * A value binding that writes its value to a {@link ValueHolder}.
 */
class ValueBinding
	extends ValueBindingBase
{
	final ValueHolder target;

	ValueBinding( ValueHolder holder ) {
		super( 1, 1055 );
		target = holder;

		// The initial value is read from the holder once, at construction.
		setInitialValue( target.getValue() );
	}

	@Override protected void applyValue() {
		target.setValue( getBindingValue() );
	}
}

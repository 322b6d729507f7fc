/*
 * A number text field whose boxed type is picked at runtime through numberClass. Parsing, stepping
 * and zero values branch on that class. Changing the class converts the value, the bounds and the
 * default to the new type.
 */
package com.garvodor;

/**
 * Text field for editing numbers.
 */
@SuppressWarnings("serial")
public class NumberEditorFormatter extends NumberField<Number>
{
	private Class<? extends Number> numberClass;
	private boolean allowNull;

	/**
	 * Returns the type of the edited number
	 * (Byte, Short, Integer, Long, Float, Double).
	 */
	public Class<? extends Number> getNumberClass() {
		return numberClass;
	}

	/**
	 * Sets the type of the edited number
	 * (Byte, Short, Integer, Long, Float, Double).
	 */
	public void setNumberClass(Class<? extends Number> numberClass) {
		// The early return on the same class keeps the value, bounds and default from being
		// converted again.
		if(this.numberClass == numberClass)
			return;

		this.numberClass = numberClass;

		// Conversion goes through intValue, so fractions are dropped: a Double 2.7 switched to
		// Integer becomes 2. A null number becomes zero.
		setNumber(ValueUtils.toNumber(numberClass, (getNumber() != null) ? getNumber().intValue() : 0));

		if(getMinimum() != null)
			setMinimum(ValueUtils.toNumber(numberClass, getMinimum().intValue()));
		if(getMaximum() != null)
			setMaximum(ValueUtils.toNumber(numberClass, getMaximum().intValue()));

		// The default value is also the step used by incrementValue, and it falls back to 1 when
		// unset.
		setDefaultValue(ValueUtils.toNumber(numberClass, (getDefaultValue() != null) ? getDefaultValue().intValue() : 1));
	}

	/**
	 * Returns whether the number property may be null.
	 */
	public boolean isAllowNull() {
		return allowNull;
	}

	/**
	 * Sets whether the number property may be null.
	 */
	public void setAllowNull(boolean allowNull) {
		this.allowNull = allowNull;
	}

	@Override
	protected Number parseNumber(String str) {
		// Empty text maps to null only when allowNull is set, and otherwise to zero of the current
		// class. Other text that does not parse makes the parse methods throw
		// NumberFormatException.
		if(str.isEmpty())
			return allowNull ? null : getZeroValue();

		if(numberClass == Byte.class) return Byte.parseByte(str);
		if(numberClass == Short.class) return Short.parseShort(str);
		if(numberClass == Integer.class) return Integer.parseInt(str);
		if(numberClass == Long.class) return Long.parseLong(str);
		if(numberClass == Float.class) return Float.parseFloat(str);
		if(numberClass == Double.class) return Double.parseDouble(str);
		throw new IllegalStateException();
	}

	@Override
	protected String valueToString(Number value) {
		return (value != null) ? ValueUtils.removeSuffix(value.toString(), ".0") : "";
	}

	@Override
	protected Number incrementValue(Number value, int units) {
		// Narrow types wrap on overflow, so Byte 127 plus step 1 gives -128. For Integer, value 10
		// with default 5 and units -2 gives 0.
		if(numberClass == Byte.class) return (byte) (value.byteValue() + (getDefaultValue().byteValue() * units));
		if(numberClass == Short.class) return (short) (value.shortValue() + (getDefaultValue().shortValue() * units));
		if(numberClass == Integer.class) return value.intValue() + (getDefaultValue().intValue() * units);
		if(numberClass == Long.class) return value.longValue() + (getDefaultValue().longValue() * units);
		if(numberClass == Float.class) return value.floatValue() + (getDefaultValue().floatValue() * units);
		if(numberClass == Double.class) return value.doubleValue() + (getDefaultValue().doubleValue() * units);
		throw new IllegalStateException();
	}

	@Override
	protected Number getZeroValue() {
		return ValueUtils.toNumber(numberClass, 0);
	}

	@Override
	public void replaceSelection(String content) {
		// Commas become dots, so typing or pasting 1,5 parses as 1.5 for Float and Double.
		super.replaceSelection(content.replace(',', '.'));
	}
}

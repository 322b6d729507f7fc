package com.garvodor;

/**
 * Map between {@code Object} values and {@code String} labels.
 *
 */
public class PairConverter<T>
	implements Converter2<T>
{
	private final Object[] pairs;


	/**
	 * Construct converter with value/string pairs.
	 *
	 * @param pairs Map between value object and string representation. The parameter must contain
	 *        pairs of value and label elements. For example:
	 *        {@code new PairConverter(Boolean.FALSE, "off", Boolean.TRUE, "on")}
	 * @throws AssertionError the number of {@code pairs} elements is odd
	 */
	public PairConverter(Object... pairs) {
		// Checked only with assertions enabled. An odd trailing element would make format read
		// past the array end when the value matches it.
		assert pairs.length%2 == 0;
		this.pairs = pairs;
	}


	@Override
	public String format(T value) {
		// The first matching pair wins. A null value throws NullPointerException.
		for (int i = 0; i < pairs.length; i += 2)
			if (value.equals(pairs[i]))
				return (String) pairs[i+1];
		// An unknown value throws, with the value's text as the message.
		throw new IllegalArgumentException(value.toString());
	}

	@Override
	public T parse(String value) {
		// Labels are compared with equals, so they must be Strings. An unknown label throws with
		// the label as the message.
		for (int i = 0; i < pairs.length; i += 2)
			if (value.equals(pairs[i+1]))
				return (T) pairs[i];
		throw new IllegalArgumentException(value);
	}
}

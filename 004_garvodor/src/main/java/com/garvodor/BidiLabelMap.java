package com.garvodor;

/*
 * Provide a bi-directional map from values to labels.
 * The arguments in the constructor must be pairs of a value followed by its
 * label. For instance, { Object, String, Object, String }
 * @param <T> The represented value type
 */
public class BidiLabelMap<T> implements LabelMap<T> {
	private final Object[] keyValuePairs;

	public BidiLabelMap(Object... vals) {
		// Only checked with -ea; an odd count fails later when a label index runs past the array.
		assert vals.length % 2 == 0;
		keyValuePairs = vals;
	}

	@Override
	public String toLabel(T val) {
		// Linear search; with duplicate values the first pair wins. A value that is not found
		// throws.
		for(int i = 0; i < keyValuePairs.length; i += 2)
			if(val.equals(keyValuePairs[i]))
				return (String)keyValuePairs[i + 1];
		throw new IllegalArgumentException(val.toString());
	}

	@Override
	@SuppressWarnings("unchecked")
	public T fromLabel(String label) {
		// Labels must be Strings. With duplicate labels the first pair wins, and a null label
		// throws NullPointerException.
		for(int i = 0; i < keyValuePairs.length; i += 2)
			if(label.equals(keyValuePairs[i + 1]))
				return (T)keyValuePairs[i];
		throw new IllegalArgumentException(label);
	}
}

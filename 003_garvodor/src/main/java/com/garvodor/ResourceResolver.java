/*
 * Declares the operations a resource resolver offers: checking and normalizing resource keys,
 * converting and formatting values, turning layout data into strings, and looking up and
 * collecting bundle-backed bindings.
 */
package com.garvodor;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.IFormMessage;

import java.util.ArrayList;

public interface ResourceResolver
{
	boolean isSupported(Object value);

	boolean isKnownKey(String resourceKey);

	String normalizeKey(String resourceKey);

	String toLayoutString(FormLayoutConstraints constraints);

	boolean isConvertible(String resourceKey, Class<?> rowType, Class<?> expectedType);

	boolean matchesValue(String resourceKey, Object value);

	String formatValue(String resourceKey, Object value);

	String[] layoutArguments(FormLayoutManager layoutManager);

	/**
	 * Returns nothing, so results reach the caller only through the entries list passed in.
	 */
	void collectBindings(FormBinding srcBinding, String propertyName, FormProject project,
						 ArrayList<BundleEntry> entries);

	Object resolveValue(String resourceKey, Object expectedValue, String bundlePath);

	IFormMessage getMessage(Object value);

	void collectAllBindings(FormBinding ref, ArrayList<BundleEntry> entries);

	/**
	 * Same inputs as resolveValue plus a default value.
	 */
	Object resolveValueWithDefault(String resourceKey, Object expectedValue, String bundlePath,
								   String defaultValue);

	Object lookupValue(Object resource, String bundlePath, String key);
}

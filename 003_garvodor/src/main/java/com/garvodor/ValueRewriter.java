package com.garvodor;

/**
 * Rewrites {@link com.garvodor.model.FormComponent} property values on refactoring.
 */
public interface ValueRewriter
{
	/**
	 * Rewrite a property value.
	 *
	 * @param value the property value
	 * @param oldName the old name
	 * @param newName the new name
	 * @param isPackageRefatoring {@code true} if a folder prefix is refactored
	 * @return the new property value or {@code null} if the value was not modified
	 */
	Object rewrite( Object value, String oldName, String newName, boolean isPackageRefatoring );
}

/*
 * Mutable holder that pairs a property's title, key and description with an I18nManager kept as
 * editorType.
 */
package com.garvodor;

class PropertyDescriptorInfo {
	String title;
	String key;
	String description;
	I18nManager editorType;

	PropertyDescriptorInfo( String title, String key, String description,
		I18nManager editorType )
	{
		this.title = title;
		this.key = key;
		this.description = description;
		this.editorType = editorType;
	}
}

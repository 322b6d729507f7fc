package com.garvodor;

import java.util.Map;

/**
 * Handler for named properties.
 */
public interface PropertyHandler
{
	/**
	 * Handles a property.
	 *
	 * @param name the name of the property
	 * @param value the property value
	 * @param extra additional values
	 */
	void handle( String name, Object value, Map<String,Object> extra );
}

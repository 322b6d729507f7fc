package com.garvodor;

import java.util.Map;

/**
 * A settings page component that is created with its no-arg constructor and then configured
 * with the key, parameters and properties of its {@link SettingsNode}.
 */
public interface ConfigurableComponent
{
	void configure( String key, Object params, Map<String, Object> properties );
}

package com.intellij.openapi.extensions;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: a plug-in id.
 */
public final class PluginId
{
	private static final Map<String, PluginId> ids = new HashMap<>();

	private final String idString;

	private PluginId( String idString ) {
		this.idString = idString;
	}

	public static synchronized PluginId getId( String idString ) {
		return ids.computeIfAbsent( idString, PluginId::new );
	}

	public static synchronized PluginId findId( String idString ) {
		return ids.get( idString );
	}

	@Override
	public String toString() {
		return idString;
	}
}

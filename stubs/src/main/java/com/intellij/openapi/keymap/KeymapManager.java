package com.intellij.openapi.keymap;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: keeps the key maps (the stand-in has one, "$default").
 */
public class KeymapManager
{
	public static final String DEFAULT_IDEA_KEYMAP = "$default";

	private static final KeymapManager instance = new KeymapManager();

	private final Map<String, Keymap> keymaps = new LinkedHashMap<>();

	private KeymapManager() {
		keymaps.put( DEFAULT_IDEA_KEYMAP, new Keymap( DEFAULT_IDEA_KEYMAP ) );
	}

	public static KeymapManager getInstance() {
		return instance;
	}

	public Keymap getKeymap( String name ) {
		return keymaps.get( name );
	}
}

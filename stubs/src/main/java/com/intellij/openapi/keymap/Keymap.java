package com.intellij.openapi.keymap;

import com.intellij.openapi.actionSystem.KeyboardShortcut;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: the key strokes of the actions.
 */
public class Keymap
{
	private final String name;
	private final Map<String, List<KeyboardShortcut>> shortcuts = new LinkedHashMap<>();

	Keymap( String name ) {
		this.name = name;
	}

	public void addShortcut( String actionId, KeyboardShortcut shortcut ) {
		shortcuts.computeIfAbsent( actionId, id -> new ArrayList<>() ).add( shortcut );
	}
}

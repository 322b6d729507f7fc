package com.intellij.openapi.actionSystem;

import javax.swing.KeyStroke;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: a key stroke bound to an action.
 */
public final class KeyboardShortcut
{
	private final KeyStroke firstKeyStroke;
	private final KeyStroke secondKeyStroke;

	public KeyboardShortcut( KeyStroke firstKeyStroke, KeyStroke secondKeyStroke ) {
		this.firstKeyStroke = firstKeyStroke;
		this.secondKeyStroke = secondKeyStroke;
	}
}

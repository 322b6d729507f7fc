/*
 * Immutable holder of code formatting settings: line separator, indent size, tab size and whether
 * tab characters are used.
 */
package com.garvodor;

public class CodeStyleSettings
{
	public final String lineSeparator;
	public final int indentSize;
	public final int tabSize;
	public final boolean useTabChar;

	public CodeStyleSettings(String lineSeparator, int indentSize, int tabSize, boolean useTabChar) {
		this.lineSeparator = lineSeparator;
		this.indentSize = indentSize;
		this.tabSize = tabSize;
		this.useTabChar = useTabChar;
	}

	@Override
	public String toString() {
		// Escapes CR and LF so that a "\r\n" separator prints as the visible text \r\n on one
		// line.
		return "lineSeparator=" + lineSeparator.replace( "\r", "\\r" ).replace( "\n", "\\n" ) +
			" indentSize=" + indentSize + " tabSize=" + tabSize + " useTabChar=" + useTabChar;
	}
}

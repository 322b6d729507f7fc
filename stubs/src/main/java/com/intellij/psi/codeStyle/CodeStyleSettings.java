package com.intellij.psi.codeStyle;

import com.intellij.openapi.fileTypes.FileType;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: the code style of a project (indent, tabs, line separator).
 */
public class CodeStyleSettings
{
	private final CommonCodeStyleSettings.IndentOptions indentOptions = new CommonCodeStyleSettings.IndentOptions();
	private String lineSeparator = System.lineSeparator();

	public int getIndentSize( FileType fileType ) {
		return indentOptions.INDENT_SIZE;
	}

	public int getTabSize( FileType fileType ) {
		return indentOptions.TAB_SIZE;
	}

	public boolean useTabCharacter( FileType fileType ) {
		return indentOptions.USE_TAB_CHARACTER;
	}

	public String getLineSeparator() {
		return lineSeparator;
	}

}

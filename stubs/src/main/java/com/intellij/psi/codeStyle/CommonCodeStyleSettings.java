package com.intellij.psi.codeStyle;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: common code style settings.
 */
public class CommonCodeStyleSettings
{
	public static class IndentOptions
	{
		public int INDENT_SIZE = 4;
		public int TAB_SIZE = 4;
		public boolean USE_TAB_CHARACTER = false;
	}
}

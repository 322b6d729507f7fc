// Stand-in for the maker's look and feel com.formdev.flatlaf.FlatIntelliJLaf (not taken from a registry):
// a named variant of the FlatLaf stand-in.
package com.formdev.flatlaf;

public class FlatIntelliJLaf
	extends FlatLightLaf
{
	public static final String NAME = "FlatLaf IntelliJ";

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	public boolean isDark() {
		return false;
	}
}

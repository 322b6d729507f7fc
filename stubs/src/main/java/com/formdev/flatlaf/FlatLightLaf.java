// Stand-in for the maker's look and feel com.formdev.flatlaf.FlatLightLaf (not taken from a registry):
// a named variant of the FlatLaf stand-in.
package com.formdev.flatlaf;

public class FlatLightLaf
	extends FlatLaf
{
	public static final String NAME = "FlatLaf Light";

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	public boolean isDark() {
		return false;
	}
}

// Stand-in for the maker's look and feel com.formdev.flatlaf.FlatDarkLaf (not taken from a registry):
// a named variant of the FlatLaf stand-in.
package com.formdev.flatlaf;

public class FlatDarkLaf
	extends FlatLaf
{
	public static final String NAME = "FlatLaf Dark";

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	public boolean isDark() {
		return true;
	}
}

// Stand-in for the maker's look and feel com.formdev.flatlaf.FlatDarculaLaf (not taken from a registry):
// a named variant of the FlatLaf stand-in.
package com.formdev.flatlaf;

public class FlatDarculaLaf
	extends FlatDarkLaf
{
	public static final String NAME = "FlatLaf Darcula";

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	public boolean isDark() {
		return true;
	}
}

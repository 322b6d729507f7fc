package com.garvodor.eclipse;

import com.garvodor.Ib;
import com.garvodor.pe;

/**
 * General Java preference page.
 *
 * @see pe
 */
public class JavaGeneralPreferencePage extends Ib
{
	public JavaGeneralPreferencePage() {
		// Only pe's class and this key set this page apart.
		super(pe.class, "ui.preferences.java");
	}
}

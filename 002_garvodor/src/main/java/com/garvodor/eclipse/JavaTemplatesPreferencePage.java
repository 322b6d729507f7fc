package com.garvodor.eclipse;

import com.garvodor.Ib;
import com.garvodor.ts;

/**
 * Preference page for Java templates.
 *
 * @see ts
 */
public class JavaTemplatesPreferencePage
	extends Ib
{
	public JavaTemplatesPreferencePage() {
		// The key nests under ui.preferences.java, unlike the other Java pages.
		super(ts.class, "ui.preferences.java.templates");
	}
}

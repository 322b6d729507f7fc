package com.garvodor.eclipse;

import com.garvodor.Ib;
import com.garvodor.YK;

/**
 * Preference page for Java binding.
 *
 * @see YK
 */
public class JavaBindingPreferencePage extends Ib
{
	public JavaBindingPreferencePage() {
		// Only YK's class and this key set this page apart.
		super(YK.class, "ui.preferences.javabinding");
	}
}

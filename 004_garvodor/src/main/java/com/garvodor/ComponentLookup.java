/*
 * Resolves a named component against a reference component and a parent, yielding an int.
 */
package com.garvodor;

import java.awt.Component;

import javax.swing.JComponent;

public interface ComponentLookup {
	int lookup(Component refr, String name, JComponent parent);
}

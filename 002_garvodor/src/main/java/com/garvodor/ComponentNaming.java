/*
 * Contract for applying names and titles to AWT components, plus prefix, suffix and editability
 * queries.
 */
package com.garvodor;

import java.awt.Component;

public interface ComponentNaming
{
	String getPrefix();

	String getSuffix();

	void setComponentName( Component c, String name );

	void setComponentTitle( Component c, String title );

	boolean isNameEditable();
}

/*
 * Gives layout code access to the form project and layout context, to each component's layout
 * node, bounds and insets, and to a way of wrapping a root node.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.Insets;
import java.awt.Rectangle;

public interface FormDesignContext
{
	FormProject getFormModel();

	DesignContext getLayoutContext();

	ComponentNode getLayoutInfo( FormComponent fc );

	Rectangle getBounds( FormComponent fc );

	Insets getInsets( FormComponent fc );

	ComponentNode wrap( ComponentNode rootComponent );
}

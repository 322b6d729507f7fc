package com.garvodor.eclipse;

import com.garvodor.AbstractBindingsView;

/**
 * The JFormDesigner bindings view.
 *
 */
public class BindingsView extends AbstractBindingsView
{
}

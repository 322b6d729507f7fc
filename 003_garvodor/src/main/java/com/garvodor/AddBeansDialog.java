/*
 * Sets up the shared bean selection dialog for adding beans: it loads its texts from
 * PaletteResources, turns on multiple selection, shows a classpath taken from the given bean, and
 * filters candidates with JavaBeanFilter.
 */
package com.garvodor;

import java.awt.Component;

/**
 * Dialog to add beans to a palette.
 * 
 */
public class AddBeansDialog extends BeanSelectionPanel {

	public AddBeansDialog(Component owner, Toolkit2 defaultToolkit,
		PaletteCategory palette, PaletteBean category)
	{
		super(owner, defaultToolkit, null, null, palette);
		setTitle(PaletteResources.getString(PaletteResources.addBeansTitleKey));
		setHeaderTitle(PaletteResources.getString(PaletteResources.addBeansDescriptionKey));
		setHeaderMessage(PaletteResources.getString(PaletteResources.addBeansHintKey));
		setMultiSelect(true);
		setClasspathVisible(true);
		setClasspath(category);
		setFilter(new JavaBeanFilter());
	}
}

package com.garvodor;

import java.util.EventObject;

/**
 * A change of a palette category: the category itself (type 0), a bean added, removed or
 * changed (1, 2, 3) or an item added, removed or changed (4, 5, 6).
 */
@SuppressWarnings("serial")
public class PaletteEvent
	extends EventObject
{
	final int type;
	final PaletteBean bean;
	final ChoiceResult item;
	final int index;
	final String property;

	public PaletteEvent( PaletteCategory category, int type, PaletteBean bean, ChoiceResult item,
		int index, String property )
	{
		super( category );
		this.type = type;
		this.bean = bean;
		this.item = item;
		this.index = index;
		this.property = property;
	}

	public PaletteCategory getCategory() {
		return (PaletteCategory) getSource();
	}
}

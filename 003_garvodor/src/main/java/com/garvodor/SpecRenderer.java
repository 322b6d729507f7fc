/*
 * Renders a cell as the label of the item whose spec is the same object (==) as the value, or else
 * as "custom", and uses the same text as the tooltip.
 */
package com.garvodor;

class SpecRenderer
	extends FormTableCellRenderer
{
	private final SpecItem[] items;

	SpecRenderer( SpecItem[] items ) {
		this.items = items;
	}

	@Override
	protected void setValue( Object value ) {
		String text = "custom";
		for( SpecItem item : items ) {
			if( value == item.spec ) {
				text = item.label;
				break;
			}
		}
		setText( text );
		setToolTipText( text );
	}
}

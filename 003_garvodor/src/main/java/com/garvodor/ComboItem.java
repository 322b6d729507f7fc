package com.garvodor;

/**
 * An item of a combo box or menu: the text shown and the value it stands for. Items sort by
 * their text.
 */
public class ComboItem
	implements Comparable<ComboItem>
{
	public final String label;
	public final Object value;

	public ComboItem( String label, Object value ) {
		this.label = label;
		this.value = value;
	}

	/**
	 * Returns the first item whose value equals the given value, or null.
	 */
	public static ComboItem find( ComboItem[] items, Object value ) {
		for( ComboItem item : items ) {
			if( item.value == value || (item.value != null && item.value.equals( value )) )
				return item;
		}
		return null;
	}

	@Override
	public int compareTo( ComboItem o ) {
		return String.CASE_INSENSITIVE_ORDER.compare( String.valueOf( label ), String.valueOf( o.label ) );
	}

	@Override
	public String toString() {
		return label;
	}
}

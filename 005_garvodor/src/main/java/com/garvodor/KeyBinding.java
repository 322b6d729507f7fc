package com.garvodor;

/**
 * Class to hold a KeyStroke / action key / ActionClassName tuple
 * <p>
 * @see InputMapEditor#collectBindings(InputMap, ActionMap, ArrayList)
 */
class KeyBinding
	implements Comparable
{
	String keyStroke;
	String actionKey;
	String actionClassName;

	/**
	 * Compares the action key ignoring case, then the key stroke allowing nulls. actionKey must
	 * not be null, and collectBindings guarantees it.
	 */
	public int compareBindings( KeyBinding binding ) {
		// primary sort: actionKey
		int value = actionKey.compareToIgnoreCase( binding.actionKey );

		// secondary sort: keyStroke
		if( value == 0 )
			value = StringUtils.compareNullable( keyStroke, binding.keyStroke );

		return value;
	}

	//---- implement java.lang.Comparable --------------------------------------

	@Override
	public int compareTo( Object o1 ) {
		// Throws ClassCastException for any object that isn't a KeyBinding.
		return compareBindings( (KeyBinding) o1 );
	}
}

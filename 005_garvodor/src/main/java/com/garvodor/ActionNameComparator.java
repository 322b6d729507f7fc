/*
 * Orders Swing actions alphabetically by their NAME value, so menu entries sort by their visible
 * label. Both actions need a String NAME, and the untyped compare casts and delegates.
 */
package com.garvodor;

import java.util.Comparator;

import javax.swing.Action;

final class ActionNameComparator
	implements Comparator
{
	public int compare( Action action1, Action action2 )
	{
		return ((String)action1.getValue( Action.NAME ))
			.compareTo( (String)action2.getValue( Action.NAME ) );
	}

	@Override
	public int compare( Object arg0, Object arg1 )
	{
		return compare( (Action)arg0, (Action)arg1 );
	}
}

package com.garvodor;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;

/**
 * Shows the validation status of a component (e.g. a list without the mandatory selection) by
 * an outline. A component may carry several statuses, keyed by an index; the most severe one is
 * shown.
 */
class SelectionHighlighter
{
	/** client property holding the statuses of a component */
	private static final String STATUS_KEY = "SelectionHighlighter.status";
	/** client property read by the look and feel to paint an outline */
	private static final String OUTLINE_KEY = "JComponent.outline";

	static void setItemStatus( JComponent c, int index, Status status ) {
		statuses( c, true ).put( index, status );
		update( c );
	}

	static void clearItemStatus( JComponent c, int index ) {
		Map<Integer, Status> map = statuses( c, false );
		if( map == null || map.remove( index ) == null )
			return;
		update( c );
	}

	@SuppressWarnings( "unchecked" )
	private static Map<Integer, Status> statuses( JComponent c, boolean create ) {
		Map<Integer, Status> map = (Map<Integer, Status>) c.getClientProperty( STATUS_KEY );
		if( map == null && create ) {
			map = new HashMap<>();
			c.putClientProperty( STATUS_KEY, map );
		}
		return map;
	}

	private static void update( JComponent c ) {
		int severity = 0;
		Map<Integer, Status> map = statuses( c, false );
		if( map != null ) {
			for( Status status : map.values() )
				severity = Math.max( severity, status.getSeverity() );
		}
		// severities as in Status2: 2 warning, 4 error
		c.putClientProperty( OUTLINE_KEY, (severity >= 4) ? "error" : (severity >= 2) ? "warning" : null );
		c.repaint();
	}
}

package com.garvodor;

import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * The pages of a preferences or properties dialog, each described by a {@link PageInfo}, and the
 * notifier of changed preferences: {@link #getInstance()} holds the designer's preference pages,
 * and {@link #refresh()} tells the listeners that the preferences changed (e.g. after they were
 * imported or reset), so that they load them again.
 */
public class FilterModel
{
	private static FilterModel instance;

	private final ArrayList<PageInfo> pages = new ArrayList<>();
	private final EventListenerList listenerList = new EventListenerList();
	private final HashMap<String, String> filters = new HashMap<>();

	/**
	 * The pages of the designer's preferences.
	 */
	public static synchronized FilterModel getInstance() {
		if( instance == null )
			instance = new FilterModel();
		return instance;
	}

	public void add( PageInfo page ) {
		pages.add( page );
	}

	public PageInfo[] getPages() {
		return pages.toArray( new PageInfo[pages.size()] );
	}

	/**
	 * The page of that name, or null.
	 */
	public PageInfo findPage( String name ) {
		for( PageInfo page : pages ) {
			if( page.getName().equals( name ) )
				return page;
		}
		return null;
	}

	/**
	 * The names of the preference filters, to choose which preferences are exported.
	 */
	public String[] getFilterNames() {
		return filters.keySet().toArray( new String[filters.size()] );
	}

	/**
	 * The ", "-separated preference paths (node or "node:key") of the filter of that name, or null.
	 */
	public String getFilters( String name ) {
		return filters.get( name );
	}

	public void addChangeListener( ChangeListener l ) {
		listenerList.add( ChangeListener.class, l );
	}

	/**
	 * Tells the listeners that the preferences changed.
	 */
	public void refresh() {
		ChangeEvent e = new ChangeEvent( this );
		for( ChangeListener l : listenerList.getListeners( ChangeListener.class ) )
			l.stateChanged( e );
	}
}

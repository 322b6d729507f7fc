package com.garvodor.runtime;

import com.garvodor.model.FormLayoutManager;

import java.awt.Container;
import java.awt.LayoutManager;
import java.util.Map;

/**
 * Layout creator for layout managers that are beans: BorderLayout, FlowLayout,
 * CardLayout, GridLayout, HorizontalLayout, ... The layout manager is created
 * with its no-argument constructor and the layout properties (except those
 * starting with '$') are set as bean properties (e.g. "hgap").
 */
class DefaultLayoutCreator
	extends AbstractLayoutCreator
{
	@Override
	public LayoutManager createLayoutManager( Container container, FormLayoutManager layoutManager ) {
		Class<?> layoutClass = layoutManager.getLayoutClass();
		if( layoutClass == null || !LayoutManager.class.isAssignableFrom( layoutClass ) )
			return null;

		LayoutManager layout;
		try {
			layout = (LayoutManager) layoutClass.getDeclaredConstructor().newInstance();
		} catch( ReflectiveOperationException ex ) {
			RuntimeLog.log( ex );
			return null;
		}

		// columns first, as the designer stores them: GridLayout refuses rows 0 while its columns are still 0
		Object columns = layoutManager.getProperty( "columns" );
		if( columns != null )
			formCreator.setBeanProperty( layout, "columns", columns, null );
		for( Map.Entry<String, Object> e : layoutManager.properties() ) {
			if( !e.getKey().startsWith( "$" ) )
				formCreator.setBeanProperty( layout, e.getKey(), e.getValue(), null );
		}
		return layout;
	}
}

/*
 * Presents a form component's events as a read-only property node with no value and never
 * modified. Its children are built on each request, one FormEventNode per event of the component,
 * sorted. It also supplies one cached EventAction and an action group built from an
 * EventMenuBuilder for this component.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormEvent;

import javax.swing.Action;

/**
 * Property node that lists the events of a form component.
 */
public class EventsProperty
	extends AbstractNamedItem
{
	/**
	 * Passed on to every child node and to the menu builder.
	 */
	final DesignContext designer;
	final FormComponent component;

	private Action[] actions;

	public EventsProperty( DesignContext designer, FormComponent component ) {
		super( "events", MessageBundle.getMessage( 2048 ), null );
		setFlagged( true );
		this.designer = designer;
		this.component = component;
	}

	@Override
	public String getCategory() {
		return MessageBundle.getMessage( 2049 );
	}

	@Override
	public boolean isEditable() {
		return false;
	}

	@Override
	public Object getValue() {
		return null;
	}

	@Override
	public void setValue( Object value ) {}

	@Override
	public boolean isModified() {
		return false;
	}


	@Override
	public BindingHandle[] getChildProperties() {
		// Children are rebuilt from the component's current events on each call, so added or
		// removed events show up the next time.
		FormEvent[] events = component.getEvents();
		BindingHandle[] infos = new BindingHandle[events.length];
		for( int i = 0; i < events.length; i++ )
			infos[i] = new FormEventNode( designer, events[i] );
		// Sorts the array before it is returned.
		FormTypeBase.sort( infos );
		return infos;
	}

	@Override
	public Action[] getActions() {
		// Created on first request and reused afterwards, so every caller gets the same action
		// instance.
		if( actions == null )
			actions = new Action[] { new EventAction( this ) };
		return actions;
	}

	@Override
	public ActionGroup createActions( BindingHandle[] infos ) {
		// The menu builder gets a one-element array holding only this property's component.
		EventMenuBuilder menuBuilder = new EventMenuBuilder( designer, new FormComponent[] { component } );
		MessageBundle.addMessageActions( menuBuilder, 2053 );
		return new ActionGroup( menuBuilder );
	}
}

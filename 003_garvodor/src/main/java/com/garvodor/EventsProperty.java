/*
 * Groups a component's events under one preferred events property that holds no value of its own.
 * Each call to getChildProperties wraps the component's current events in new EventProperty
 * objects and sorts them, so the list follows later additions and removals. Its row action opens
 * the events menu, and the context menu offers the event types through an EventHandlerMenu.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormEvent;

import javax.swing.Action;

/**
 * Property representing the events of a component.
 */
public class EventsProperty
	extends SimpleProperty
{
	final DesignContext model;
    final FormComponent component;
	private Action[] actions;

	public EventsProperty( DesignContext model, FormComponent component ) {
		super( "events", ResourceMessages.getMessage( 2048 ), null );
		setPreferred( true );
		this.model = model;
		this.component = component;
	}

	@Override
	public String getDescription() {
		return ResourceMessages.getMessage( 2049 );
	}

	@Override
	public boolean isExpandable() {
		return false;
	}

    @Override
	public Object getValue() {
		return null;
	}

    @Override
	public void setValue( Object v ) {
	}

    @Override
	public boolean isModified() {
		return true;
	}

    @Override
    public BindingHandle[] getChildProperties() {
        FormEvent[] events = component.getEvents();
        // A component with no events yields an empty array, not null.
        BindingHandle[] props = new BindingHandle[events.length];

		for( int i = 0; i < events.length; i++ )
			props[i] = new EventProperty( model, events[i] );

		ColoredGroupProperty.sortChildren( props );
		return props;
	}

    @Override
	public Action[] getActions() {
		// Built once and reused for this property's lifetime.
		if( actions == null ) {
			actions = new Action[] {
				new ShowEventsMenuAction( this ),
			};
		}
		return actions;
	}

    @Override
	public ActionGroup createActions( BindingHandle []multiProperties ) {
		EventHandlerMenu eventSetGroup = new EventHandlerMenu( model, new FormComponent[] { component } );
		ResourceMessages.addMenuItems( eventSetGroup, 2053 );

		return new ActionGroup( eventSetGroup );
	}
}

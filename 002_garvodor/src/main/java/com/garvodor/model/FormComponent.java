package com.garvodor.model;

import java.util.ArrayList;

//---- class FormComponent ----------------------------------------------------

/**
 * A component (bean) of a form: its class name, its name, its properties,
 * its layout constraints within the parent, its event handlers and
 * auxiliary (design-time) properties.
 * Every change is reported to the event provider of the model that the
 * component belongs to (through its parents up to the {@link FormRoot}).
 */
public class FormComponent
	extends FormObject
	implements FormSelectable
{
	private String className;
	private String name;
	FormContainer parent;
	FormLayoutConstraints constraints;
	private ArrayList<FormEvent> events;
	private FormAuxiliaryProperties auxiliary;

	public FormComponent( String className ) {
		this.className = className;
	}

	//---- fields ----

	public String getClassName() {
		return className;
	}

	public void setClassName( String className ) {
		String old = this.className;
		this.className = className;
		fireFieldChanged( "className", old, className );
	}

	public String getName() {
		return name;
	}

	public void setName( String name ) {
		String old = this.name;
		this.name = name;
		fireFieldChanged( "name", old, name );
	}

	public FormContainer getParent() {
		return parent;
	}

	/**
	 * Returns the constraints of this component in the layout of its parent, or null.
	 */
	public FormLayoutConstraints getConstraints() {
		return constraints;
	}

	/**
	 * Returns the model this component belongs to, or null.
	 */
	public FormModel getModel() {
		FormComponent c = this;
		for(;;) {
			if( c.parent != null )
				c = c.parent;
			else if( c instanceof FormContainer && ((FormContainer)c).menuBarOwner != null )
				c = ((FormContainer)c).menuBarOwner;
			else
				break;
		}
		return (c instanceof FormRoot) ? ((FormRoot)c).model : null;
	}

	FormModelEventProvider getEventProvider() {
		FormModel model = getModel();
		return (model != null) ? model.eventProvider : null;
	}

	private void fireFieldChanged( String field, Object oldValue, Object newValue ) {
		if( oldValue == newValue || (oldValue != null && oldValue.equals( newValue )) )
			return;
		FormModelEventProvider provider = getEventProvider();
		if( provider != null )
			provider.fireComponentFieldChanged( this, field, oldValue, newValue );
	}

	@Override
	void firePropertyChanged( String property, int index, Object oldValue, Object newValue ) {
		FormModelEventProvider provider = getEventProvider();
		if( provider != null )
			provider.fireComponentPropertyChanged( this, property, index, oldValue, newValue );
	}

	//---- events ----

	public int getEventCount() {
		return (events != null) ? events.size() : 0;
	}

	public FormEvent getEvent( int index ) {
		return events.get( index );
	}

	public FormEvent[] getEvents() {
		return (events != null) ? events.toArray( new FormEvent[events.size()] ) : new FormEvent[0];
	}

	public void addEvent( FormEvent event ) {
		addEvent( event, -1 );
	}

	/**
	 * Adds an event handler at the given index (or at the end if the index is out of range).
	 */
	public void addEvent( FormEvent event, int index ) {
		if( events == null )
			events = new ArrayList<>();
		if( index < 0 || index > events.size() )
			index = events.size();
		events.add( index, event );
		event.component = this;

		FormModelEventProvider provider = getEventProvider();
		if( provider != null )
			provider.fireEventAdded( this, event, index );
	}

	public void removeEvent( FormEvent event ) {
		int index = (events != null) ? events.indexOf( event ) : -1;
		if( index < 0 )
			return;
		events.remove( index );

		FormModelEventProvider provider = getEventProvider();
		if( provider != null )
			provider.fireEventRemoved( this, event, index );
		event.component = null;
	}

	//---- auxiliary properties ----

	/**
	 * Returns the auxiliary properties; creates them on the first call.
	 */
	public FormAuxiliaryProperties auxiliary() {
		if( auxiliary == null )
			auxiliary = new FormAuxiliaryProperties( this );
		return auxiliary;
	}

	public boolean hasAuxiliary() {
		return auxiliary != null && auxiliary.getPropertyCount() > 0;
	}

	public String getAuxiliaryPropertyString( String name, String def ) {
		return (auxiliary != null) ? auxiliary.getPropertyString( name, def ) : def;
	}

	public boolean getAuxiliaryPropertyBoolean( String name, boolean def ) {
		return (auxiliary != null) ? auxiliary.getPropertyBoolean( name, def ) : def;
	}

	//---- visitor ----

	/**
	 * Visits this component; returns false if the visitor stopped the visit.
	 */
	public boolean accept( FormComponentVisitor visitor ) {
		return visitor.visit( this );
	}

	//---- clone ----

	/**
	 * Returns a copy without parent and model: properties, name, class name,
	 * a copy of the constraints, copies of the events and auxiliary properties.
	 */
	@Override
	public FormComponent clone() {
		FormComponent copy = (FormComponent) super.clone();
		copy.parent = null;
		if( constraints != null ) {
			copy.constraints = constraints.clone();
			copy.constraints.component = copy;
		}
		if( events != null ) {
			copy.events = new ArrayList<>( events.size() );
			for( FormEvent event : events ) {
				FormEvent eventCopy = new FormEvent( event );
				eventCopy.component = copy;
				copy.events.add( eventCopy );
			}
		}
		if( auxiliary != null )
			copy.auxiliary = new FormAuxiliaryProperties( copy, auxiliary );
		return copy;
	}
}

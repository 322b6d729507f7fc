package com.garvodor.model;

//---- class FormEvent --------------------------------------------------------

/**
 * An event handler of a component: the listener interface, the listener method,
 * the name of the handler method, whether the handler gets the event parameters,
 * and for property change listeners the property name.
 * Changes of the handler fields are reported as event field changes.
 */
public class FormEvent
{
	private final String listener;
	private final String listenerMethod;
	private String handler;
	private boolean passParams;
	private String propertyName;

	FormComponent component;

	public FormEvent( String listener, String listenerMethod, String handler,
		boolean passParams, String propertyName )
	{
		this.listener = listener;
		this.listenerMethod = listenerMethod;
		this.handler = handler;
		this.passParams = passParams;
		this.propertyName = propertyName;
	}

	/**
	 * Copies the given event; the copy belongs to no component.
	 */
	public FormEvent( FormEvent event ) {
		this( event.listener, event.listenerMethod, event.handler, event.passParams, event.propertyName );
	}

	public String getListener() {
		return listener;
	}

	public String getListenerMethod() {
		return listenerMethod;
	}

	public String getHandler() {
		return handler;
	}

	public void setHandler( String handler ) {
		String old = this.handler;
		this.handler = handler;
		fireFieldChanged( "handler", old, handler );
	}

	public boolean getPassParams() {
		return passParams;
	}

	public void setPassParams( boolean passParams ) {
		boolean old = this.passParams;
		this.passParams = passParams;
		if( old != passParams )
			fireFieldChanged( "passParams", Boolean.valueOf( old ), Boolean.valueOf( passParams ) );
	}

	public String getPropertyName() {
		return propertyName;
	}

	public void setPropertyName( String propertyName ) {
		String old = this.propertyName;
		this.propertyName = propertyName;
		fireFieldChanged( "propertyName", old, propertyName );
	}

	/**
	 * Returns the component this event belongs to, or null.
	 */
	public FormComponent getComponent() {
		return component;
	}

	private void fireFieldChanged( String field, Object oldValue, Object newValue ) {
		if( oldValue == newValue || (oldValue != null && oldValue.equals( newValue )) )
			return;
		FormModel model = (component != null) ? component.getModel() : null;
		if( model != null && model.eventProvider != null )
			model.eventProvider.fireEventFieldChanged( this, field, oldValue, newValue );
	}
}

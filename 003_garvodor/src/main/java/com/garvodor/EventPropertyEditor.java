/*
 * Property editor for an event property that checks handler names on entry and shows the event's
 * details as key-value text.
 */
package com.garvodor;

import java.beans.PropertyEditor;

/**
 * Editor for event properties.
 */
class EventPropertyEditor
	extends BaseEditor
	implements EditorProvider
{
	final EventProperty property;

	EventPropertyEditor( EventProperty property ) {
		this.property = property;
	}

	@Override
	public PropertyEditor getEditor() {
		return new EventPropertyEditor( property );
	}

	@Override
	public void setAsText( String s ) {
		// Unchanged text skips the name check, so only edits are validated; an invalid name throws
		// IllegalArgumentException before setValue runs.
		if( !s.equals( getAsText() ) ) {
			// verify method name
			EventProperty.checkMethodName( s );
		}

		setValue( s );
	}

	@Override
	public String getDisplayText() {
		return LookAndFeelUtils.formatKeyValues(
			"Listener", property.event.getListener(),
			"Listener Method", property.event.getListenerMethod(),
			"Property Name", property.event.getPropertyName(),
			"Handler Method", property.event.getHandler(),
			"Pass Parameters", property.event.getPassParams() );
	}
}

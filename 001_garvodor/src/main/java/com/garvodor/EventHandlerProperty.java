/*
 * Exposes one form event as an editable property whose name is the listener method and whose value
 * is the event's handler string; edits are written straight back to the event. It also supplies
 * toolbar actions, built once and cached, and a popup group built fresh on each call. A static
 * check validates handler names.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormEvent;

import java.beans.PropertyEditor;

import javax.swing.Action;

/**
 * Property for an event handler of a form component.
 */
public class EventHandlerProperty
	extends DefaultPropertyInfo
{
	private final DesignContext designer;
	final FormEvent formEvent;
	private Action[] actions;

	public EventHandlerProperty(DesignContext designer, FormEvent formEvent) {
		this.designer = designer;
		this.formEvent = formEvent;
	}

	@Override
	public String getName() {
		return formEvent.getListenerMethod();
	}

	@Override
	public String getDisplayName() {
		// With listener method actionPerformed and property name text this yields "actionPerformed
		// (text)"; without a property name it is just the method.
		String d = formEvent.getListenerMethod();
		if( formEvent.getPropertyName() != null )
			d += " (" + formEvent.getPropertyName() + ")";
		return d;
	}

	@Override
	public ValueSource getPropertyBinding() {
		if( formEvent.getPropertyName() == null )
			return null;
		return ArrayFinder.createSource( formEvent.getListenerMethod(), formEvent.getPropertyName() );
	}

	@Override
	public String getListenerClassName() {
		return formEvent.getListener();
	}

	@Override
	public Class<?> getValueClass() {
		return null;
	}

	@Override
	public PropertyEditor createPropertyEditor() {
		return new EventHandlerEditor( this );
	}

	@Override
	public Object getValue() {
		return formEvent.getHandler();
	}

	@Override
	public void setValue(Object value) {
		// Skips the write when the value equals the current handler; any other value must be a
		// String, or the cast throws ClassCastException.
		if( StringUtils.safeEquals( value, formEvent.getHandler() ) )
			return;

		formEvent.setHandler( (String) value );
	}

	@Override
	public boolean isReadOnly() {
		return false;
	}

	@Override
	public Action[] getActions() {
		if( actions == null ) {
			actions = new Action[] {
				new EventEditAction(),
				new EventRemoveAction()
			};

			// The code navigator is checked only on the first call, because the array is cached
			// afterwards; when it is present, its action goes in front at index 0.
			if( ApplicationAccess.getInstance().getCodeNavigator() != null ) {
				EventAction action = new EventAction( designer, formEvent );
				action.putValue( "SmallIcon", IconCache.getIcon( "com/garvodor/designer/resources/event_ovr.svg;7x6" ) );
				actions = StringUtils.insert( actions, 0, action );
			}
		}

		return actions;
	}

	@Override
	public ActionGroup getPopupActions(PropertyItem[] allProperties) {
		SelectComponentAction goToComponent = new SelectComponentAction( designer, new FormComponent[] { formEvent.getComponent() } );
		MessageTexts.initAction( goToComponent, 2053 );

		return new ActionGroup( new Action[] {
			goToComponent,
			new EventEditAction(),
			new EventRemoveAction()
		} );
	}

	/**
	 * Keeps the text after the last dot, so "Foo.bar" gives "bar"; with no dot lastIndexOf returns
	 * -1, and the whole string is checked.
	 */
	public static void checkHandlerName(String handler) {
		// extract method name
		String method = handler.substring( handler.lastIndexOf( '.' ) + 1 );

		// check validity of method name
		if( !JavaNames.isValidIdentifier( method ) )
			throw new IllegalArgumentException( MessageTexts.format( 2051, new Object[] { method } ) );
	}
}

/*
 * Presents a FormEvent as a property node. The listener method is the name, the listener is the
 * category, and the handler is the value. The description and editor settings include the property
 * name only when the event has one. getActions builds its actions once and caches them, while
 * createActions builds a new group with a message menu on every call.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormEvent;

import java.beans.PropertyEditor;

import javax.swing.Action;

/**
 * A property node holding a {@link FormEvent} value.
 *
 */
public class FormEventNode
	extends AbstractFormProperty
{
	private final DesignContext designer;
	final FormEvent event;
	private Action[] actions;

	public FormEventNode( DesignContext designer, FormEvent event ) {
		this.designer = designer;
		this.event = event;
	}

	@Override
    public String getName() {
		return event.getListenerMethod();
	}

	@Override
    public String getDescription() {
		String name = event.getListenerMethod();
		if( event.getPropertyName() != null )
			name += " (" + event.getPropertyName() + ")";
		return name;
	}

	@Override
    public FormNode getEditorSettings() {
		return (event.getPropertyName() == null)
			? null
			: StringUtils2.combine( event.getListenerMethod(), event.getPropertyName() );
	}

	@Override
	public String getCategory() {
		return event.getListener();
	}

	@Override
	public Class<?> getType() {
		return null;
	}

	@Override
	public PropertyEditor getPropertyEditor() {
		return new EventPropertyEditor( this );
	}

	@Override
    public Object getValue() {
		return event.getHandler();
	}

	@Override
    public void setValue( Object value ) {
		// An equal handler is skipped, which leaves the event untouched. Any other value is cast
		// to String.
		if( StringUtils2.safeEquals( value, event.getHandler() ) )
			return;

		event.setHandler( (String) value );
	}

	@Override
    public boolean isModified() {
		return false;
	}

	@Override
    public Action[] getActions() {
		// The array is built once and reused, so the active designer is checked for the overlay
		// action only on the first call.
		if( actions == null ) {
			// create actions
			actions = new Action[] {
				new EventComponentAction(),
				new RemoveEventAction()
			};

			// add overlay action
			if( DesignerApp.getInstance().getActiveDesigner() != null )
			{
				EventOverlayAction overlayAction = new EventOverlayAction( designer, event );
				overlayAction.putValue( Action.SMALL_ICON, IconLoader.loadIcon("com/garvodor/designer/resources/event_ovr.svg;7x6") );
				// Inserting at index 0 puts the overlay action before the component and remove
				// actions.
				actions = StringUtils2.insertAt( actions, 0, overlayAction );
			}
		}

		return actions;
	}

	@Override
	public ActionGroup createActions( BindingHandle[] infos ) {
		// add message and "Remove" menu
		EventMenuBuilder eventMenu = new EventMenuBuilder( designer, new FormComponent[] { event.getComponent() } );
		MessageBundle.addMessageActions( eventMenu, 2053 );
		return new ActionGroup( new Action[] {
			eventMenu,
			new EventComponentAction(),
			new RemoveEventAction()
		} );
	}

	public static void checkJavaName( String text ) {
		// Only the text after the last dot is checked, so "a.b.Foo" gives "Foo". Text without a
		// dot is checked whole, because lastIndexOf returns -1.
		String javaName = text.substring( text.lastIndexOf( '.' ) + 1 );

		if( !CodeGenContext2.isValidIdentifier( javaName ) )
			throw new IllegalArgumentException(
				MessageBundle.formatMessage( 2051, javaName ) );
	}
}

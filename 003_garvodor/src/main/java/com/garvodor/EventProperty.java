/*
 * Presents one form event as an editable property whose value is the handler method name. The
 * display name adds the bound property name, and labelled editor settings exist only when one is
 * set. checkMethodName validates handler names for the editor. Row actions are built once per
 * instance, while createActions builds a fresh menu group on every call.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormEvent;

import java.beans.PropertyEditor;

import javax.swing.Action;

/**
 * Property representing a event.
 */
public class EventProperty
	extends AbstractDesignerProperty
{
	private final DesignContext model;
	final FormEvent event;
	private Action[] actions;

	public EventProperty( DesignContext model, FormEvent event ) {
		this.model = model;
		this.event = event;
	}

	@Override
	public String getName() {
		return event.getListenerMethod();
	}

	@Override
	public String getDisplayName() {
		String name = event.getListenerMethod();
		// Example: listener method propertyChange with property name text shows as propertyChange
		// (text).
		if( event.getPropertyName() != null )
			name += " (" + event.getPropertyName() + ')';
		return name;
	}

	@Override
	public BindingExpression getEditorSettings()
	{
		if( event.getPropertyName() == null )
			return null;

		return FormValueUtils.buildLabelledText( new String[] { event.getListenerMethod() }, new String[] { event.getPropertyName() } );
	}

	@Override
	public String getDescription() {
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
	public void setValue( Object handlerName ) {
		if( StringUtils.isEqual( handlerName, event.getHandler() ) )
			return;

		// Equal names leave the event untouched; otherwise the value must be a String.
		event.setHandler( (String) handlerName );
	}

	@Override
	public boolean isModified() {
		return true;
	}

	@Override
	public Action[] getActions() {
		if( actions == null ) {
			actions = new Action[] {
				new EventHandlerAction(),
				new RemoveEventAction()
			};
			// The extra navigation action is prepended only when a platform with a code navigator
			// is present at first use; the array is cached after that.
			if( AppContext.getPlatform() != null && AppContext.getPlatform().getCodeNavigator() != null ) {
				EventHandlerAction2 h = new EventHandlerAction2( model, event );
				h.putValue( Action.SMALL_ICON, IconLoader.loadIcon( "com/garvodor/designer/resources/event_ovr.png" ) );
				actions = StringUtils.insert( actions, 0, h );
			}
		}
		return actions;
	}

	@Override
	public ActionGroup createActions( BindingHandle []multiProperties ) {
		// event types group followed by the fixed event actions
		EventHandlerMenu eventSetGroup = new EventHandlerMenu( model, new FormComponent[] { event.getComponent() } );
		ResourceMessages.addMenuItems( eventSetGroup, 2053 );
		return new ActionGroup( new Action[] {
			eventSetGroup,
			new EventHandlerAction(),
			new RemoveEventAction()
		} );
	}

	//---- static helpers ----------------------------------------------------

	public static void checkMethodName( String s ) {
		// Only the text after the last dot is checked: com.example.Foo.bar checks bar. A name
		// without a dot is checked whole, since lastIndexOf returns -1.
		int dot = s.lastIndexOf( '.' );
		s = s.substring( dot+1 );
		if( !JavaStringQuoter.isJavaIdentifier( s ) )
			throw new IllegalArgumentException( ResourceMessages.formatMessage( 2051, new Object[] { s } ) );
	}
}

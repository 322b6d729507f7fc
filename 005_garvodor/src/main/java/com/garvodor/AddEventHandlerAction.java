/*
 * Menu action for one listener method of one event set. Choosing it opens the add-handler dialog,
 * prefilled from the first selected component and from saved preferences, and on OK attaches an
 * event to every selected component. The dialog's pass-params and goto choices are then written
 * back to preferences. If goto was ticked and the platform offers a code navigator, an action that
 * opens the new handler is queued to run afterwards.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormEvent;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.beans.EventSetDescriptor;
import java.lang.reflect.Method;
import java.util.prefs.Preferences;

class AddEventHandlerAction
	extends BaseAction
{
	final EventHandlerMenu owner6;
	private final EventSetDescriptor eventSetDescriptor;
	private final Method listenerMethod;

	AddEventHandlerAction( EventHandlerMenu owner6, EventSetDescriptor eventSetDescriptor,
		Method listenerMethod, boolean showListenerName )
	{
		super( 1 );

		this.owner6 = owner6;
		this.eventSetDescriptor = eventSetDescriptor;
		this.listenerMethod = listenerMethod;

		Class listenerType = eventSetDescriptor.getListenerType();
		// The label is the listener's short class name plus " - " when showListenerName is set,
		// then the method name, then "...".
		StringBuilder name = new StringBuilder();
		if( showListenerName )
			name.append( StringUtils.getShortClassName( listenerType ) ).append( " - " ); //NON-NLS
		name.append( listenerMethod.getName() );
		name.append( "..." ); //NON-NLS

		configure( name.toString(),
			listenerType.getName(), null, null, null );

		// usedListeners holds listenerClassName.methodName keys filled by the owning menu, so the
		// entry shows as selected when a selected component already handles this exact method.
		if( owner6.usedListeners.contains( listenerType.getName() + '.' + listenerMethod.getName() ) )
			setSelected( true );
	}

	@Override
	public void actionPerformed( ActionEvent e )
	{
		if( !owner6.designer.isEditable() )
			return;

		// initial listener and handler names
		String listener = eventSetDescriptor.getListenerType().getName();
		String listenerMethodName = listenerMethod.getName();
		// The proposed handler name is built from the first selected component's name and the
		// listener method name.
		String handler = StringUtils.buildHandlerName( owner6.components[0].getName(),
			listenerMethod.getName() );

		// get parameter defaults
		Preferences prefs = AppContext.getPreferences();
		boolean passParamsDefault = prefs.getBoolean( "addevent.passparams", true ); //NON-NLS
		boolean gotoMethodDefault = prefs.getBoolean( "addevent.gotomethod", true ); //NON-NLS

		// create dialog
		EventHandlerDialog dialog = EventHandlerDialog.create( getWindow( e ), true );
		dialog.showEvent( new FormEvent( listener, listenerMethodName,
			handler, passParamsDefault, null ) );
		dialog.showMethodSignature( listenerMethod.getParameterTypes() );
		dialog.gotoCheck.setSelected( gotoMethodDefault );
		dialog.updateHandlers( owner6.designer, owner6.components );
		dialog.updateHandlersFrom( owner6.designer );

		// Any result other than 0 leaves the components and the preferences unchanged.
		if( dialog.showAndGetResult() != 0 )
			return;

		FormEvent newEvent = dialog.buildEvent();
		boolean goto_handler = dialog.gotoCheck.isSelected();

		// add event to all selected components
		for( FormComponent component : owner6.components )
			component.addEvent( new FormEvent( newEvent ) );

		// store parameters
		PreferencesUtils.putBooleanOrRemove( prefs, "addevent.passparams", newEvent.getPassParams(), true ); //NON-NLS
		PreferencesUtils.putBooleanOrRemove( prefs, "addevent.gotomethod", goto_handler, true ); //NON-NLS

		// goto method
		if( goto_handler && AppContext.getPlatform() != null && AppContext.getPlatform().getCodeNavigator() != null )
		{
			// This relies on addEvent appending to the end, so the last event of the first
			// component is the one just added.
			FormEvent event = owner6.components[0].getEvent(
				owner6.components[0].getEventCount() - 1 );
			EventHandlerAction2 gotoHandlerAction =
				new EventHandlerAction2( owner6.designer, event );

			ActionEvent myEvent = new ActionEvent( e.getSource(),
				ActionEvent.ACTION_PERFORMED, null, e.getModifiers() );

			// Navigation runs later on the event thread, after this action returns, and only if
			// the handler action is enabled at that moment.
			EventQueue.invokeLater( new EnabledActionRunner( this, gotoHandlerAction, myEvent ) );
		}
	}
}

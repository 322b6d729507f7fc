/*
 * Opens the handler method of a form event in its Java source. The constructor takes its texts
 * from the event group of ActionTexts. actionPerformed derives the source file from the bean
 * source and asks the application's event handler service to invoke the handler, passing the
 * component name and the listener method's parameter types from getParameterTypeNames.
 */
package com.garvodor;

import com.garvodor.model.FormEvent;

import java.awt.event.ActionEvent;
import java.lang.reflect.Method;

public class EventHandlerAction extends BaseAction {
	private final DesignContext designer;
	private final FormEvent event;

	public EventHandlerAction( DesignContext designer, FormEvent event ) {
		this.designer = designer;
		this.event = event;

		ActionTexts.applyTexts( this, ActionTexts.GROUP_EVENT );

		// A handler name containing a dot, such as "a.b", disables the action.
		if( event.getHandler().indexOf( '.' ) >= 0 )
			setEnabled( false );
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		FileEntry beanSource = designer.getBeanSource();
		// For example, a bean source with base name Foo yields the child Foo.java of the same
		// parent.
		String fileName = beanSource.getBaseName() + ".java";
		FileEntry sourceFile = beanSource.getParent().getChild( fileName );

		try {
			ApplicationAccess.getInstance().getEventHandler().invokeHandler(
					designer.getClassLoader(), sourceFile, ComponentCreator.nameOf( event.getComponent() ), event.getHandler(),
					getParameterTypeNames() );
		} catch( DesignerException ex ) {
			// A DesignerException is shown as an info dialog titled with the action name and does not
			// propagate.
			MessageDialog.showInfoMessage( null, (String) getValue( NAME ), ex.getMessage() );
		}
	}

	private String[] getParameterTypeNames() {
		if( !event.getPassParams() )
			return null;

		// find listener class
		ClassResolver classResolver = designer.getClassResolver();
		Class listenerClass = classResolver.findClass( event.getListener() );
		if( listenerClass == null )
			return null; // unknown listener interface

		// find listener method
		String listenerMethod = event.getListenerMethod();
		// The first public method with a matching name is used and later overloads are ignored;
		// null is returned when params are not passed, the listener class is unknown, no method
		// matches, or it has no parameters.
		for( Method method : listenerClass.getMethods() ) {
			if( listenerMethod.equals( method.getName() ) ) {
				Class[] paramTypes = method.getParameterTypes();
				if( paramTypes.length == 0 )
					return null;

				String[] paramTypeNames = new String[paramTypes.length];
				for( int i = 0; i < paramTypes.length; i++ )
					paramTypeNames[i] = paramTypes[i].getName();
				return paramTypeNames;
			}
		}

		return null;
	}
}

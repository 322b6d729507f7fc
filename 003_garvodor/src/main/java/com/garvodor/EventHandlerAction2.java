/*
 * Opens or creates the handler method of one form event in the Java source file next to the form
 * file. The constructor takes its texts from row 5 of ActionTexts2 ("Go to Method") and disables
 * the action for handler names that contain a dot. On invocation it derives the source file,
 * resolves the listener method's parameter types by reflection, and passes these to the platform
 * code navigator. A DesignerException is shown in an error dialog titled with the action's name.
 */
package com.garvodor;

import com.garvodor.model.FormEvent;

import java.awt.event.ActionEvent;
import java.lang.reflect.Method;

/**
 * Generate an event handler in the Java source file.
 *
 */
@SuppressWarnings("serial")
public class EventHandlerAction2
	extends BaseAction
{
	private final DesignContext designer;
	private final FormEvent event;

	public EventHandlerAction2( DesignContext designer, FormEvent event ) {
		this.designer = designer;
		this.event = event;

		ActionTexts2.applyTo( this, ActionTexts2.TEXT_OFFSET_5 );

		// disable action if the handler name contains a dot
		if( event.getHandler().indexOf( '.' ) >= 0 )
			setEnabled( false );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		FileEntry formFile = designer.getFormFile();
		// Example: a form file with base name MainFrame maps to MainFrame.java in the same parent
		// folder.
		String sourceFileName = formFile.getBaseName() + ".java";
		FileEntry sourceFile = formFile.getParent().getChild( sourceFileName );

		try {
			AppContext.getPlatform().getCodeNavigator().handleChange(
				designer.getProject(), sourceFile, ComponentSelectionUtil.getVariableName( event.getComponent() ),
				event.getHandler(), findParamTypes() );
		} catch( DesignerException ex ) {
			Dialogs.showError( null, (String) getValue( NAME ), ex.getMessage() );
		}
	}

	/**
	 * Returns null when parameters are not passed, when the listener class cannot be found, when
	 * no public method has the listener method's name, or when that method takes no parameters.
	 * Otherwise it uses the first match returned by getMethods; for a method taking
	 * java.awt.event.ActionEvent it returns {"java.awt.event.ActionEvent"}.
	 */
	private String[] findParamTypes() {
		// check parameters
		if( !event.getPassParams() )
			return null;

		// get method
		String listenerClassName = event.getListener();
		Class<?> listenerMethodClass = designer.getBeanAccessor().findClass( listenerClassName );
		if( listenerMethodClass == null )
			return null;
		String listenerMethodName = event.getListenerMethod();
		Method[] methods = listenerMethodClass.getMethods();
		for( Method method : methods ) {
			if( listenerMethodName.equals( method.getName() ) ) {
				// get method parameter types
				Class<?>[] paramTypes = method.getParameterTypes();
				// A method with no parameters is reported as null rather than as an empty array.
				if( paramTypes.length == 0 )
					return null;
				String[] names = new String[paramTypes.length];
				for( int i = 0; i < paramTypes.length; i++ )
					names[i] = paramTypes[i].getName();
				return names;
			}
		}

		return null;
	}
}

package com.garvodor;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.services.IServiceLocator;

/**
 * The command handlers of a form editor: one {@link ActionHandler} for each command (plugin.xml)
 * that the editor's composite and its property page give an action to.
 */
class BindingsActions
{
	private static final String[] COMMAND_IDS = {
		"com.garvodor.eclipse.PaletteManagerAction",
		"com.garvodor.eclipse.RunAction",
		"com.garvodor.eclipse.RunCloseAllAction",
		"com.garvodor.eclipse.RunAutoCloseAction",
		"com.garvodor.eclipse.RefreshAction",
		"com.garvodor.eclipse.LocalizeAction",
		"com.garvodor.eclipse.NewLocaleAction",
		"com.garvodor.eclipse.DeleteLocaleAction",
		"com.garvodor.eclipse.ExternalizeAction",
		"com.garvodor.eclipse.InternalizeAction",
		"com.garvodor.eclipse.GenerateAction",
		"com.garvodor.eclipse.GroupByCategoryAction",
		"com.garvodor.eclipse.GroupByDefiningTypeAction",
		"com.garvodor.eclipse.GroupByAlphabetAction",
		"com.garvodor.eclipse.ShowFilterAction",
		"com.garvodor.eclipse.RestoreDefaultValueAction",
	};

	/**
	 * Returns a new handler without action for each command id.
	 */
	static Map<String, ActionHandler> newHandlerMap() {
		Map<String, ActionHandler> handlers = new LinkedHashMap<>();
		for( String id : COMMAND_IDS )
			handlers.put( id, new ActionHandler() );
		return handlers;
	}

	/**
	 * Activates the handlers for their commands in the handler service of the given site; the
	 * site deactivates them when it is disposed.
	 */
	static void activateHandlers( IServiceLocator serviceLocator, Map<String, ActionHandler> handlers ) {
		IHandlerService handlerService = serviceLocator.getService( IHandlerService.class );
		for( Map.Entry<String, ActionHandler> e : handlers.entrySet() )
			handlerService.activateHandler( e.getKey(), e.getValue() );
	}

	/**
	 * Lets each global handler delegate to the handler of the same command id.
	 */
	static void setHandlers( Map<String, DelegatingHandler> globalHandlers, Map<String, ActionHandler> handlers ) {
		for( Map.Entry<String, DelegatingHandler> e : globalHandlers.entrySet() )
			e.getValue().setDelegate( handlers.get( e.getKey() ) );
	}

	static void disposeHandlers( Map<String, ActionHandler> handlers ) {
		for( ActionHandler handler : handlers.values() )
			handler.dispose();
	}
}

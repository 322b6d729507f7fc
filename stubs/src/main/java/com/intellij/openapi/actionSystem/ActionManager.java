package com.intellij.openapi.actionSystem;

import com.intellij.ide.DataManager;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.extensions.PluginId;
import java.awt.Component;
import java.awt.event.InputEvent;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: the action manager keeps the registered actions by id and performs them.
 */
public class ActionManager
{
	private static ActionManager instance;
	private static Application application;

	private final Map<String, AnAction> actions = new LinkedHashMap<>();
	private final Map<AnAction, String> ids = new LinkedHashMap<>();
	private final Map<String, PluginId> owners = new LinkedHashMap<>();

	/**
	 * The action manager of the application (as the IDE's, one per application): a host started
	 * anew starts with no actions.
	 */
	public static synchronized ActionManager getInstance() {
		if( instance == null || application != ApplicationManager.getApplication() ) {
			instance = new ActionManager();
			application = ApplicationManager.getApplication();
		}
		return instance;
	}

	public AnAction getAction( String actionId ) {
		return actions.get( actionId );
	}

	public void registerAction( String actionId, AnAction action ) {
		registerAction( actionId, action, null );
	}

	public void registerAction( String actionId, AnAction action, PluginId pluginId ) {
		if( actions.containsKey( actionId ) ) {
			// as the IDE does: the first registration stays
			com.intellij.openapi.diagnostic.Logger.getInstance( ActionManager.class )
				.warn( "action id '" + actionId + "' is already registered; " + action + " is ignored" );
			return;
		}
		actions.put( actionId, action );
		ids.put( action, actionId );
		if( pluginId != null )
			owners.put( actionId, pluginId );
	}

	public ActionToolbar createActionToolbar( String place, ActionGroup group, boolean horizontal ) {
		return new ActionToolbar( place, group, horizontal );
	}

	public ActionPopupMenu createActionPopupMenu( String place, ActionGroup group ) {
		return new ActionPopupMenu( place, group );
	}

	/**
	 * Updates the action for the given component's data context and performs it when it is enabled.
	 */
	public void tryToExecute( AnAction action, InputEvent inputEvent, Component contextComponent,
		String place, boolean now )
	{
		DataContext dataContext = DataManager.getInstance().getDataContext( contextComponent );
		AnActionEvent e = new AnActionEvent( inputEvent, dataContext,
			(place != null) ? place : "", action.getTemplatePresentation().clone(), this,
			(inputEvent != null) ? inputEvent.getModifiersEx() : 0 );
		action.update( e );
		if( e.getPresentation().isEnabled() )
			action.actionPerformed( e );
	}
}

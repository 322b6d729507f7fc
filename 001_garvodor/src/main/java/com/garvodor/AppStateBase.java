package com.garvodor;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.PersistentStateComponent;

import org.jdom.Element;

/**
 * The stored application state of the plug-in: the preferences that the application component
 * reads and writes as XML (IdeaPluginBase.readExternal/writeExternal).
 */
public abstract class AppStateBase
	implements PersistentStateComponent<Element>
{
	@Override
	public Element getState() {
		Element element = new Element( "state" );
		getPlugin().writeExternal( element );
		return element;
	}

	@Override
	public void loadState( Element state ) {
		getPlugin().readExternal( state );
	}

	private static IdeaPluginBase getPlugin() {
		return ApplicationManager.getApplication().getComponent( IdeaPluginBase.class );
	}
}

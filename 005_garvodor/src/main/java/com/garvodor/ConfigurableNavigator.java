/*
 * Opens a settings page from a component's location by trying two data keys obtained from
 * ThreadUtil, in order. First it looks up the settings data and finds the page by name. If that
 * fails, it uses the options editor data, finds the top configurable of the given class and
 * searches its tree by id. Each step quietly gives up when its key, data or match is null.
 */
package com.garvodor;

import com.intellij.ide.DataManager;
import com.intellij.openapi.actionSystem.DataKey;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.SearchableConfigurable;
import com.garvodor.idea.Settings$AppConfigurable;
import com.garvodor.idea.Settings$ProjectConfigurable;

import java.awt.Component;

class ConfigurableNavigator
	implements SettingsLinkHandler
{
	@Override
	public String getProjectTitle() {
		return "IDE";
	}

	@Override
	public String getDefaultTitle() {
		return "Project Specific";
	}

	@Override
	public void openProjectSettings( Component c, String key ) {
		// Key "x" becomes "jformdesigner.x", the id FormConfigurable.getId builds for a page
		// without a page context.
		openConfigurable( Settings$AppConfigurable.class, c, "jformdesigner." + key );
	}

	@Override
	public void openDefaultSettings( Component c, String key ) {
		// Key "x" becomes "project.jformdesigner.x", the id getId builds for a page that has a
		// page context.
		openConfigurable( Settings$ProjectConfigurable.class, c, "project.jformdesigner." + key );
	}

	private void openConfigurable( Class<? extends Configurable> cls, Component c, String id ) {
		DataKey<?> dataKey = ThreadUtil.getSettingsKey();
		if( dataKey != null ) {
			Object data = dataKey.getData( DataManager.getInstance().getDataContext( c ) );
			if( data != null ) {
				Configurable configurable = ThreadUtil.findConfigurableByName( data, id );
				if( configurable != null ) {
					ThreadUtil.selectSettingsConfigurable( data, configurable );
					// Returning here keeps the options editor path from selecting the page a
					// second time.
					return;
				}
			}
		}

		DataKey<?> optionsKey = ThreadUtil.getOptionsEditorKey();
		if( optionsKey == null )
			return;

		Object data = optionsKey.getData( DataManager.getInstance().getDataContext( c ) );
		if( data == null )
			return;

		// findConfigurable may yield null, and findConfigurableById then returns null, so nothing
		// is selected.
		Configurable configurable = findConfigurableById( ThreadUtil.findConfigurable( data, cls ), id );
		if( configurable != null )
			ThreadUtil.selectConfigurable( data, configurable );
	}

	/**
	 * Depth-first search that checks c itself, then each child of a Parent in order. The first
	 * match wins, so when ids are duplicated the earliest one in that order is returned.
	 */
	private Configurable findConfigurableById( Configurable c, String id ) {
		if( c == null )
			return null;

		if( c instanceof SearchableConfigurable && id.equals( ((SearchableConfigurable)c).getId() ) )
			return c;

		// search in children
		if( c instanceof SearchableConfigurable.Parent ) {
			Configurable[] children = ((SearchableConfigurable.Parent)c).getConfigurables();
			for( Configurable child : children ) {
				Configurable c2 = findConfigurableById( child, id );
				if( c2 != null )
					return c2;
			}
		}
		return null;
	}

	@Override
	public boolean isLinkEnabled() {
		return false;
	}
}

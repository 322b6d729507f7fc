/*
 * A settings page that also has child pages. The children are built from its SettingsNode on first
 * request. A child node with children of its own becomes another group, and a leaf becomes a plain
 * FormConfigurable; every child shares this group's page context.
 */
package com.garvodor;

import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.SearchableConfigurable;

class ConfigurableGroup
	extends FormConfigurable
	implements SearchableConfigurable.Parent
{
	private Configurable[] children;

	ConfigurableGroup( SettingsNode pageSpec, DataSource pageContext ) {
		super( pageSpec, pageContext );
	}

	@Override
	public boolean hasOwnContent() {
		return true;
	}

	@Override
	public boolean isVisible() {
		return true;
	}

	@Override
	public Configurable[] getConfigurables() {
		// Built once and cached, so every later call returns the same array even if the node's
		// children change afterwards.
		if( children == null ) {
			SettingsNode pageSpec = getPageSpec();
			SettingsNode[] childSpecs = pageSpec.getChildren();

			children = new Configurable[ childSpecs.length ];
			for( int i = 0; i < childSpecs.length; i++ ) {
				SettingsNode childSpec = childSpecs[i];
				((Object[]) children)[i] = (childSpec.getChildCount() > 0)
					? new ConfigurableGroup( childSpec, getPageContext() )
					: new FormConfigurable( childSpec, getPageContext() );
			}
		}
		return children;
	}
}

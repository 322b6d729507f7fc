/*
 * Settings page for a node with children, listing one child configurable per child node; a child
 * that has children of its own becomes another group, so the tree is built recursively.
 */
package com.garvodor;

import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.SearchableConfigurable;

class ModuleConfigurableGroup
	extends SettingsConfigurable
	implements SearchableConfigurable.Parent
{
	private Configurable[] children;

	ModuleConfigurableGroup(SettingsNode node, SettingsScope parent) {
		super( node, parent );
	}

	public boolean hasOwnContent() {
		return true;
	}

	@Override
	public Configurable[] getConfigurables() {
		// Built on first request and cached, so later changes to the node's children are not
		// picked up.
		if( children == null ) {
			SettingsNode[] childNodes = getNode().getChildren();
			children = new Configurable[ childNodes.length ];

			for( int i = 0; i < childNodes.length; i++ ) {
				SettingsNode childNode = childNodes[i];
				children[i] = (childNode.getChildCount() > 0)
					? new ModuleConfigurableGroup( childNode, getScope() )
					: new SettingsConfigurable( childNode, getScope() );
			}
		}
		return children;
	}
}

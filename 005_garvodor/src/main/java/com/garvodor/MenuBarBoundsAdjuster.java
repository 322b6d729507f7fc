/*
 * Before the base adjustment, widens menu bar bounds by the content insets and shifts them, when
 * the component's model node holds a DecoratedWindowPanel.
 */
package com.garvodor;

import java.awt.Insets;
import java.awt.Rectangle;

class MenuBarBoundsAdjuster
	extends BoundsAdjuster
{
	final SwingMenuBarRules rules;

	MenuBarBoundsAdjuster( SwingMenuBarRules r ){
		rules = r;
	}

	@Override
	protected void adjust( Rectangle bounds ) {
		// extend bounds by the content insets of a decorated window panel
		ComponentNode me = context.getModel().getHolder( context.getComponent() );
		if( NodeUtils.isInstance( me, DecoratedWindowPanel.class ) ) {
			Insets insets = ((DecoratedWindowPanel)me.getValue()).getContentInsets();
			bounds.x -= insets.top;
			bounds.y -= insets.left;
			bounds.width += insets.left + insets.right;
		}

		super.adjust( bounds );
	}
}

/*
 * Supplies default behaviour for a form view host. Popups come from ContextPopupMenu, scroll panes
 * are borderless TableScrollPanes, read-only requests are ignored, and URLs are opened through
 * DesktopLinkOpener. Subclasses override whatever they need.
 */
package com.garvodor;

import java.awt.Component;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;

public abstract class AbstractDesignerHost
	implements FormViewSupport
{
	@Override
	public JPopupMenu createPopupMenu( ActionGroup actionGroup ) {
		return new ContextPopupMenu( actionGroup );
	}

	@Override
	public JScrollPane createScrollPane( Component view ) {
		JScrollPane sp = new TableScrollPane( view );
		sp.setBorder( BorderFactory.createEmptyBorder() );
		sp.setViewportBorder( BorderFactory.createEmptyBorder() );
		return sp;
	}

	@Override
	public void setReadOnly( boolean readOnly ) {
		// default: ignore
	}

	@Override
	public void openURL( String url )
		throws IOException
	{
		DesktopLinkOpener.open( url );
	}
}

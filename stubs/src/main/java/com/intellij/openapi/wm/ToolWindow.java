package com.intellij.openapi.wm;

import com.intellij.ui.content.ContentManager;
import java.awt.BorderLayout;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: a tool window: a panel with contents.
 */
public class ToolWindow
{
	private final String id;
	private final ToolWindowAnchor anchor;
	private final JPanel component = new JPanel( new BorderLayout() );
	private final ContentManager contentManager = new ContentManager( component );
	private Icon icon;
	private ToolWindowType type = ToolWindowType.DOCKED;
	private boolean autoHide;

	ToolWindow( String id, ToolWindowAnchor anchor ) {
		this.id = id;
		this.anchor = anchor;
		component.setVisible( false );
	}

	public JComponent getComponent() {
		return component;
	}

	public ContentManager getContentManager() {
		return contentManager;
	}

	public void setIcon( Icon icon ) {
		this.icon = icon;
	}

	/**
	 * Type stays DOCKED and auto-hide false here; the platform reports the window's actual
	 * settings.
	 */
	public ToolWindowType getType() {
		return type;
	}

	public boolean isAutoHide() {
		return autoHide;
	}

	public boolean isVisible() {
		return component.isVisible();
	}

	public void show( Runnable runnable ) {
		component.setVisible( true );
		if( runnable != null )
			runnable.run();
	}

	public void hide( Runnable runnable ) {
		component.setVisible( false );
		if( runnable != null )
			runnable.run();
	}

}

/*
 * Builds a horizontal IntelliJ action toolbar from an action group, plus a second toolbar holding
 * one ToolbarOverflowAction that sits to the east. A ToolbarResizeListener on the panel reads the
 * toolbar, moreToolbar and actions fields and calls isFitting to decide when the overflow toolbar
 * is shown.
 */
package com.garvodor;

import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.DefaultActionGroup;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class ActionToolbarPanel
	extends JPanel
{
	/**
	 * Fetched with a null event; ToolbarResizeListener compares this count with the toolbar's
	 * component count.
	 */
	final AnAction[] actions;
	final String name;
	final JComponent toolbar;
	final JComponent moreToolbar;

	public ActionToolbarPanel( ActionGroup actionGroup, String name )
	{
		super( new BorderLayout() );

		// collect actions
		actions = actionGroup.getChildren( null );
		this.name = name;

		// create main toolbar
		toolbar = ActionManager.getInstance().createActionToolbar(
			name, actionGroup, true ).getComponent();

		// create "more" toolbar
		DefaultActionGroup moreActionGroup = new DefaultActionGroup();
		moreActionGroup.add( new ToolbarOverflowAction( this ) );
		moreToolbar = ActionManager.getInstance().createActionToolbar(
			name + "More", moreActionGroup, true ).getComponent();
		// Stays hidden until a resize finds that the last button no longer fits.
		moreToolbar.setVisible( false );

		// add components
		add( toolbar, BorderLayout.CENTER );
		add( moreToolbar, BorderLayout.EAST );

		// listen to size changes
		addComponentListener( new ToolbarResizeListener( this ) );
	}

	/**
	 * True only when comp's right edge lies strictly left of rect.width; for example, x 80 and
	 * width 20 fit a rect of width 101 but not one of width 100.
	 */
	final boolean isFitting( Rectangle rect, Component comp )
	{
		return comp.getX() + comp.getWidth() < rect.width;
	}
}

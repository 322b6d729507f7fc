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

/**
 * Displays an action group as a toolbar panel,
 * with an initially hidden "More" toolbar at the end.
 */
public class NamedToolbarPanel
	extends JPanel
{
	final AnAction[] actions;
	final String toolbarName;
	final JComponent toolbar;
	final JComponent moreToolbar;

	public NamedToolbarPanel( ActionGroup actionGroup, String toolbarName ) {
		super( new BorderLayout() );

		// Read once here; later changes to the group are not reflected in this array.
		actions = actionGroup.getChildren( null );
		this.toolbarName = toolbarName;

		ActionManager am = ActionManager.getInstance();

		// create toolbar that shows all actions
		toolbar = am.createActionToolbar( toolbarName, actionGroup, true ).getComponent();

		// create a toolbar that shows only the "More" button
		DefaultActionGroup moreGroup = new DefaultActionGroup();
		moreGroup.add( new MoreAction( this ) );
		moreToolbar = am.createActionToolbar( toolbarName + "More", moreGroup, true ).getComponent();
		// Hidden at first, with only the "More" button, next to the full toolbar; the resize
		// listener is added below.
		moreToolbar.setVisible( false );

		add( toolbar, BorderLayout.CENTER );
		add( moreToolbar, BorderLayout.EAST );

		addComponentListener( new ToolbarResizeHandler( this ) );
	}

	/**
	 * Strict comparison: x 80 and width 20 against r.width 100 does not fit.
	 */
	final boolean fitsWithin( Rectangle r, Component c ) {
		return (c.getX() + c.getWidth()) < r.width;
	}
}

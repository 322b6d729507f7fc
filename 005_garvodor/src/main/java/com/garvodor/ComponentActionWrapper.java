/*
 * Lets an existing Swing component appear among actions: createCustomComponent ignores the
 * presentation and hands back the single component given to the constructor, and actionPerformed
 * is empty, so invoking the action itself does nothing.
 */
package com.garvodor;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.actionSystem.ex.CustomComponentAction;
import com.intellij.openapi.project.DumbAware;

import javax.swing.JComponent;

/**
 * An {@link AnAction} that wraps given components.
 */
public class ComponentActionWrapper
	extends AnAction
	implements CustomComponentAction, DumbAware
{
	private final JComponent component;

	public ComponentActionWrapper( JComponent component ) {
		this.component = component;
	}

	public JComponent createCustomComponent( Presentation presentation ) {
		return component;
	}

	@Override
	public void actionPerformed( AnActionEvent e ) {
	}
}

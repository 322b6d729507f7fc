package com.intellij.openapi.actionSystem.ex;

import com.intellij.openapi.actionSystem.Presentation;
import javax.swing.JComponent;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: an action that shows its own component in tool bars.
 */
public interface CustomComponentAction
{
	JComponent createCustomComponent( Presentation presentation );
}

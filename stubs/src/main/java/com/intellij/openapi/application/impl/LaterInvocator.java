package com.intellij.openapi.application.impl;

import java.util.ArrayList;
import java.util.List;
import javax.swing.JDialog;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: keeps the stack of modal dialogs.
 */
public class LaterInvocator
{
	private static final List<Object> modalEntities = new ArrayList<>();

	public static void enterModal( JDialog dialog ) {
		modalEntities.add( dialog );
	}

	public static void leaveModal( JDialog dialog ) {
		modalEntities.remove( dialog );
	}
}

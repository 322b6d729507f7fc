package com.intellij.util.ui;

import javax.swing.plaf.basic.BasicScrollBarUI;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: a scroll bar without buttons (a basic scroll bar).
 */
public class ButtonlessScrollBarUI
	extends BasicScrollBarUI
{
	public static BasicScrollBarUI createNormal() {
		return new ButtonlessScrollBarUI();
	}
}

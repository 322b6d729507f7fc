package com.intellij.openapi.actionSystem;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: the separator in action groups.
 */
public final class Separator
	extends AnAction
{
	private static final Separator instance = new Separator();

	public static Separator getInstance() {
		return instance;
	}

	@Override
	public void actionPerformed( AnActionEvent e ) {
	}
}

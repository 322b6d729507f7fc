package com.intellij.openapi.actionSystem;

import com.intellij.ide.IdeView;
import com.intellij.openapi.module.Module;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: the data ids of the language layer.
 */
public class LangDataKeys
	extends PlatformDataKeys
{
	public static final DataKey<IdeView> IDE_VIEW = DataKey.create( "IDEView" );
	public static final DataKey<Module> MODULE = DataKey.create( "module" );
}

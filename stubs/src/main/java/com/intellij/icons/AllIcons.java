/*
 * Holds only a few of the platform's many icon constants; each is fetched once, at class
 * initialization, from a fixed resource path through IconLoader.
 */
package com.intellij.icons;

import com.intellij.openapi.util.IconLoader;
import javax.swing.Icon;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: the IDE icons (empty icons in the stand-in, which ships no images).
 */
public class AllIcons
{
	public static class Actions
	{
		public static final Icon Menu_cut = IconLoader.getIcon( "/actions/menu-cut.png" );
		public static final Icon Copy = IconLoader.getIcon( "/actions/copy.png" );
		public static final Icon Menu_paste = IconLoader.getIcon( "/actions/menu-paste.png" );
	}

	public static class FileTypes
	{
		public static final Icon Text = IconLoader.getIcon( "/fileTypes/text.png" );
		public static final Icon Properties = IconLoader.getIcon( "/fileTypes/properties.png" );
	}

	public static class Modules
	{
		public static final Icon SourceRoot = IconLoader.getIcon( "/modules/sourceRoot.png" );
	}

	public static class Nodes
	{
		public static final Icon Module = IconLoader.getIcon( "/nodes/Module.png" );
		public static final Icon TreeClosed = IconLoader.getIcon( "/nodes/TreeClosed.png" );
		public static final Icon Package = IconLoader.getIcon( "/nodes/package.png" );
		public static final Icon PpJar = IconLoader.getIcon( "/nodes/ppJar.png" );
	}
}

package com.intellij.openapi.fileTypes;

import javax.swing.Icon;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: the standard file types.
 */
public class StdFileTypes
{
	public static final FileType JAVA = new FileType() {
		@Override
		public String getName() {
			return "JAVA";
		}

		@Override
		public String getDescription() {
			return "Java";
		}

		@Override
		public String getDefaultExtension() {
			return "java";
		}

		@Override
		public Icon getIcon() {
			return null;
		}

		@Override
		public boolean isBinary() {
			return false;
		}
	};
}

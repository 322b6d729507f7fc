/*
 * A save handler that writes the current designer context's form configuration to the given path;
 * an IOException from save reaches the caller.
 */
package com.garvodor;

import java.io.IOException;

class ProjectSaver
	implements SaveHandler
{
	final JFormDesignerPlugin plugin;

	ProjectSaver( JFormDesignerPlugin plugin ) {
		this.plugin = plugin;
	}

	@Override
	public void save( String path )
		throws IOException
	{
		DesignerContext context = ApplicationAccess.getContext();
		FormConfig formConfig = context.getFormConfig();
		formConfig.save( path );
	}
}

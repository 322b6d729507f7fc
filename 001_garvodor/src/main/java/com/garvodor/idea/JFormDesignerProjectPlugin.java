/*
 * Subclasses JFormProjectComponent and passes the IntelliJ Project from its constructor straight
 * to the superclass.
 */
package com.garvodor.idea;

import com.intellij.openapi.project.Project;
import com.garvodor.JFormProjectComponent;

public class JFormDesignerProjectPlugin extends JFormProjectComponent
{
	public JFormDesignerProjectPlugin( Project project )
	{
		super( project );
	}
}

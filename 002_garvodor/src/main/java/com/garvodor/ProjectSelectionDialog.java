/*
 * Builds a list dialog of the workspace's Java projects, labelled by the JDT Java element label
 * provider; the list is filled once, in the constructor, and is not refreshed later.
 */
package com.garvodor;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.ui.JavaElementLabelProvider;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;

/**
 * Lets the user choose one Java project of the workspace, e.g. for its project specific settings.
 */
class ProjectSelectionDialog
	extends ElementListSelectionDialog
{
	ProjectSelectionDialog( Shell shell ) {
		super( shell, new JavaElementLabelProvider() );
		setTitle( "Project Specific Configuration" );
		setMessage( "Select the project to configure:" );
		setMultipleSelection( false );
		try {
			// The Java model of the workspace root lists only the projects that JDT treats as Java
			// projects.
			setElements( JavaCore.create( ResourcesPlugin.getWorkspace().getRoot() ).getJavaProjects() );
		} catch( JavaModelException ex ) {
			// If the Java model cannot list its projects, the dialog opens with an empty list
			// instead of failing.
			setElements( new Object[0] );
		}
	}
}

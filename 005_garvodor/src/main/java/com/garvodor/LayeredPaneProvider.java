/*
 * Supplies HintPreferenceHandler with one layered pane for each open project, taken from above
 * that project's status bar.
 */
package com.garvodor;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.wm.StatusBar;
import com.intellij.openapi.wm.WindowManager;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;

class LayeredPaneProvider
	extends HintPreferenceHandler
{
	final IdeaPluginBase plugin;

	LayeredPaneProvider( IdeaPluginBase plugin ) {
		this.plugin = plugin;
	}

	@Override
	protected JComponent[] getComponents() {
		WindowManager windowManager = WindowManager.getInstance();

		ProjectManager projectManager = ProjectManager.getInstance();
		Project[] projects = projectManager.getOpenProjects();
		// One slot per open project. A slot stays null when the project's status bar is not a
		// JComponent, so callers must skip null entries.
		JComponent[] components = new JComponent[ projects.length ];
		for( int i = 0; i < projects.length; i++ ) {
			StatusBar statusBar = windowManager.getStatusBar( projects[i] );
			if( statusBar instanceof JComponent )
				components[i] = JLayeredPane.getLayeredPaneAbove( (JComponent) statusBar );
		}
		return components;
	}
}

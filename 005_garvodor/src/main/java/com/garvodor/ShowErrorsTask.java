/*
 * Appends a form's conversion problems to a problem panel in a bottom tool window, and creates
 * that window with a Close toolbar if none is registered under the title. The panel and window are
 * cached on the FormConverterTask, so later reports in the same run go straight to appendProblems.
 */
package com.garvodor;

import com.intellij.openapi.wm.ToolWindowAnchor;
import com.intellij.openapi.wm.ToolWindowManager;

import java.awt.BorderLayout;

/**
 * Shows errors.
 */
class ShowErrorsTask
	implements Runnable
{
	final FileEntry item;
	final ConversionProblem[] errors;
	final FormConverterTask task;

	ShowErrorsTask( FormConverterTask task, FileEntry item, ConversionProblem[] errors ) {
		this.task = task;
		this.item = item;
		this.errors = errors;
	}

	@Override
	public void run() {
		if( task.errorPanel == null ) {
			ToolWindowManager toolWindowManager = ToolWindowManager.getInstance( task.project );
			task.toolWindow = toolWindowManager.getToolWindow( ConvertFormAction.TITLE );
			if( task.toolWindow == null ) {
				task.errorPanel = new ProblemsTextPanel();

				// put error panel into toolbar panel
				JFormToolbarPanel wrapper = new JFormToolbarPanel();
				wrapper.add( task.errorPanel, BorderLayout.CENTER );

				// add toolbar with "Close" button
				wrapper.setActions( new ActionGroup( new CloseToolWindowAction( task.action, task.project ) ),
					"JFormDesignerConverterErrorLog", false );

				task.toolWindow = IdeaUtil.createToolWindow(
						task.project, ConvertFormAction.TITLE, wrapper, ToolWindowAnchor.BOTTOM, true );
				task.toolWindow.setIcon( IconLoader.loadIcon(
					"com/garvodor/common/resources/actions/convert_form.png" ) );
			} else {
				// A window is already registered: its panel is reused. If none is found, the
				// problems are dropped and errorPanel stays null, so the next report searches
				// again.
				task.errorPanel = task.findErrorPanel( task.toolWindow.getComponent() );
				if( task.errorPanel == null )
					return;
			}

			task.toolWindow.show( null );
		}

		task.errorPanel.appendProblems( item, errors );
	}
}

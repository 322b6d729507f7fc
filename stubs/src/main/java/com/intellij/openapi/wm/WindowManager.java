package com.intellij.openapi.wm;

import com.intellij.openapi.project.Project;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.util.HashMap;
import java.util.Map;
import javax.swing.JFrame;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: the project windows.
 */
public class WindowManager
{
	private static final WindowManager instance = new WindowManager();

	private final Map<Project, JFrame> frames = new HashMap<>();
	private final Map<Project, StatusBar> statusBars = new HashMap<>();

	public static WindowManager getInstance() {
		return instance;
	}

	public void setFrame( Project project, JFrame frame ) {
		frames.put( project, frame );
	}

	public synchronized StatusBar getStatusBar( Project project ) {
		return statusBars.computeIfAbsent( project, p -> new StatusBar() );
	}

	/**
	 * The active window, else the frame of the project.
	 */
	public Window suggestParentWindow( Project project ) {
		Window active = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
		if( active != null )
			return active;
		return (project != null) ? frames.get( project ) : null;
	}
}

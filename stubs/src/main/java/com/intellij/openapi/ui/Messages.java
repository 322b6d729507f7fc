package com.intellij.openapi.ui;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.WindowManager;
import java.awt.Component;
import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: message boxes (JOptionPane).
 */
public class Messages
{
	public static final int OK = 0;
	public static final int CANCEL = 1;

	/**
	 * The look and feel's option pane icon, possibly null; the platform returns its own icon.
	 */
	public static Icon getQuestionIcon() {
		return UIManager.getIcon( "OptionPane.questionIcon" );
	}

	public static int showOkCancelDialog( Project project, String message, String title,
		String okText, String cancelText, Icon icon )
	{
		Component parent = WindowManager.getInstance().suggestParentWindow( project );
		int result = JOptionPane.showOptionDialog( parent, message, title, JOptionPane.OK_CANCEL_OPTION,
			JOptionPane.QUESTION_MESSAGE, icon, new Object[] { okText, cancelText }, okText );
		return (result == 0) ? OK : CANCEL;
	}

	public static int showOkCancelDialog( Project project, String message, String title, Icon icon ) {
		return showOkCancelDialog( project, message, title, "OK", "Cancel", icon );
	}

}

package com.garvodor;

import javax.swing.LookAndFeel;

import com.garvodor.model.FormComponent;

/**
 * Shows forms in live preview windows (see {@link FormWindowManager}).
 */
public interface FormWindowHandler
{
	/** Switches the preview windows to the given look and feel. */
	void updateLookAndFeel( LookAndFeel lookAndFeel );

	/**
	 * Creates the component of the form in a window and shows it; the callback gets
	 * null, or the exception if it failed. Returns false if the form is no Swing form.
	 */
	boolean createFormComponent( DesignContext context, FormComponent component,
		boolean trackSize, CompletionCallback callback );

	void disposeAll();

	void disposeWindowsOf( DesignContext context );

	boolean hasWindows();
}

package com.garvodor.eclipse;

import com.garvodor.JFormDeleteParticipant;

/**
 * Enable refactoring support <code>Delete</code>.
 */
public class FormDeleteParticipant
	extends JFormDeleteParticipant
{
}

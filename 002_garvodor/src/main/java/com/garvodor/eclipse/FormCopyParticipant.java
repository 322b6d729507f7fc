package com.garvodor.eclipse;

import com.garvodor.JFormCopyParticipant;

/**
 * Enable refactoring support <code>Copy</code>.
 *
 * @see FormMoveParticipant
 */
public class FormCopyParticipant
	extends JFormCopyParticipant
{
}

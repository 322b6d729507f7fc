package com.garvodor.eclipse;

import com.garvodor.JL;

/**
 * Enable refactoring support <code>Copy</code>.
 *
 * @see FormMoveParticipant
 */
public class FormCopyParticipant
	extends JL
{
}

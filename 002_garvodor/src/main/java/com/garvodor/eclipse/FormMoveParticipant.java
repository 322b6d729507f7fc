package com.garvodor.eclipse;

import com.garvodor.TK;

/**
 * Enable refactoring support <code>Move</code>.
 *
 * @see FormCopyParticipant
 */
public class FormMoveParticipant
	extends TK
{
}

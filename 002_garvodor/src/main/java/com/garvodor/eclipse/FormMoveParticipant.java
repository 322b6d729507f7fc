package com.garvodor.eclipse;

import com.garvodor.MoveParticipantBase;

/**
 * Enable refactoring support <code>Move</code>.
 *
 * @see FormCopyParticipant
 */
public class FormMoveParticipant
	extends MoveParticipantBase
{
}

package com.garvodor.eclipse;

import com.garvodor.RenameParticipantBase;

/**
 * Enable refactoring support <code>Rename</code>.
 */
public class FormRenameParticipant
	extends RenameParticipantBase
{
}

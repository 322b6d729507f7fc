package com.garvodor.eclipse;

import com.garvodor.Gc;

/**
 * Enable refactoring support <code>Rename</code>.
 */
public class FormRenameParticipant
	extends Gc
{
}

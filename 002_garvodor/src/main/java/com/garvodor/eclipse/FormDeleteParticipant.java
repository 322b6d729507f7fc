package com.garvodor.eclipse;

import com.garvodor.sY;

/**
 * Enable refactoring support <code>Delete</code>.
 */
public class FormDeleteParticipant
	extends sY
{
}

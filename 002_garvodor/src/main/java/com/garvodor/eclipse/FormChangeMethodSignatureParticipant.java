package com.garvodor.eclipse;

import com.garvodor.nA;

/**
 * Enable refactoring support <code>Change Method Signature</code>.
 */
public class FormChangeMethodSignatureParticipant
	extends nA
{
}

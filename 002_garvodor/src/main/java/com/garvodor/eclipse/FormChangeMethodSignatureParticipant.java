package com.garvodor.eclipse;

import com.garvodor.MethodSignatureParticipant;

/**
 * Enable refactoring support <code>Change Method Signature</code>.
 */
public class FormChangeMethodSignatureParticipant
	extends MethodSignatureParticipant
{
}

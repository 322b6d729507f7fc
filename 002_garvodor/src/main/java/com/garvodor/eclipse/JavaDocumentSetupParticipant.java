package com.garvodor.eclipse;

import com.garvodor.eF;

/**
 * Document setup participant for Java documents.
 */
public class JavaDocumentSetupParticipant
	extends eF
{
}

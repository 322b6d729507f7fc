package com.garvodor.eclipse;

import com.garvodor.DocumentSetupParticipantBase;

/**
 * Document setup participant for Java documents.
 */
public class JavaDocumentSetupParticipant
	extends DocumentSetupParticipantBase
{
}

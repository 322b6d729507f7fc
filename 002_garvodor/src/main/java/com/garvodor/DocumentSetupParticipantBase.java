package com.garvodor;

import org.eclipse.core.filebuffers.IDocumentSetupParticipant;
import org.eclipse.jface.text.IDocument;

/**
 * Registered for Java documents. Loading it starts the plug-in, whose activator folds the
 * generated code of the editors already open and hooks the part listener that folds editors opened
 * later; the document itself needs no setup.
 */
public abstract class DocumentSetupParticipantBase
	implements IDocumentSetupParticipant
{
	@Override
	public void setup( IDocument document ) {
	}
}

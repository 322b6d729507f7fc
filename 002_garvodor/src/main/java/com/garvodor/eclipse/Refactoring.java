package com.garvodor.eclipse;

import com.garvodor.DocumentSetupParticipantBase;
import com.garvodor.JFormCopyParticipant;
import com.garvodor.JFormDeleteParticipant;
import com.garvodor.MethodSignatureParticipant;
import com.garvodor.MoveParticipantBase;
import com.garvodor.RenameParticipantBase;

/**
 * Only holds refactoring participants and a document setup participant; every nested class is an
 * empty subclass, so behaviour lives entirely in the com.garvodor base classes it extends.
 */
public class Refactoring
{
	//---- class FormChangeMethodSignatureParticipant ----------------------------------

	public static class FormChangeMethodSignatureParticipant
		extends MethodSignatureParticipant
	{
	}

	//---- class FormCopyParticipant ----------------------------------

	public static class FormCopyParticipant
		extends JFormCopyParticipant
	{
	}

	//---- class FormDeleteParticipant ----------------------------------

	public static class FormDeleteParticipant
		extends JFormDeleteParticipant
	{
	}

	//---- class FormMoveParticipant ----------------------------------

	public static class FormMoveParticipant
		extends MoveParticipantBase
	{
	}

	//---- class FormRenameParticipant ----------------------------------

	public static class FormRenameParticipant
		extends RenameParticipantBase
	{
	}

	//---- class JavaDocumentSetupParticipant ----------------------------------

	public static class JavaDocumentSetupParticipant
		extends DocumentSetupParticipantBase
	{
	}
}

/*
 * Static helpers for refactoring participants that handle forms. They find the form file paired
 * with a Java source file, skipping forms the processor already covers. They add fatal errors when
 * a target form already exists and warnings when a form is out of sync. When DEBUG is set, they
 * print traces at a participant's start and end.
 */
package com.garvodor;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.mapping.IResourceChangeDescriptionFactory;
import org.eclipse.core.runtime.IPath;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.ltk.core.refactoring.participants.CheckConditionsContext;
import org.eclipse.ltk.core.refactoring.participants.CopyParticipant;
import org.eclipse.ltk.core.refactoring.participants.DeleteParticipant;
import org.eclipse.ltk.core.refactoring.participants.MoveParticipant;
import org.eclipse.ltk.core.refactoring.participants.RefactoringArguments;
import org.eclipse.ltk.core.refactoring.participants.RefactoringParticipant;
import org.eclipse.ltk.core.refactoring.participants.RefactoringProcessor;
import org.eclipse.ltk.core.refactoring.participants.RenameParticipant;
import org.eclipse.ltk.core.refactoring.participants.ResourceChangeChecker;

class FormRefactoringUtil {
	static final boolean DEBUG = false;

	/**
	 * Returns null for any resource whose extension is not "java", including one with no
	 * extension. It also returns null when the paired file from getJfdFile does not exist on the
	 * workspace side.
	 */
	static IFile resolveFormFile(IFile resource) {
		if(!"java".equals(resource.getFileExtension()))
			return null;
		IFile formFile = SafeRunner2.getJfdFile(resource);
		if(!formFile.exists())
			return null;
		return formFile;
	}

	/**
	 * Gives null both when no form exists and when the form equals, by equals(), any element the
	 * processor already handles. A non-null result is a form no participant step has taken yet.
	 */
	static IFile resolveUnprocessedFormFile(IFile resource, RefactoringProcessor processor) {
		IFile sourceFile = resolveFormFile(resource);
		if(sourceFile == null)
			return null;
		Object[] elements = processor.getElements();
		for(Object e : elements)
			if(sourceFile.equals(e))
				return null;
		return sourceFile;
	}

	/**
	 * findMember resolves formPath relative to the container; any resource found there adds a
	 * fatal error, which stops the refactoring.
	 */
	static void checkFormNotExistsPath(IContainer container, IPath formPath, RefactoringStatus status) {
		IResource jfdFile = container.findMember(formPath);
		if(jfdFile != null)
			status.addFatalError("JFormDesigner form '" + formPath + "' already exists.");
	}

	/**
	 * Same check as the path variant, but looks up a single member name.
	 */
	static void checkFormNotExistsName(IContainer container, String formName, RefactoringStatus status) {
		IResource jfdFile = container.findMember(formName);
		if(jfdFile != null)
			status.addFatalError("JFormDesigner form '" + formName + "' already exists.");
	}

	static void checkFormSynchronized(IFile formFile, RefactoringStatus status) {
		// Depth 0 checks only the file itself; an unsynced file yields a warning, not an error.
		if(!formFile.isSynchronized(0))
			status.addWarning("Resource '" + formFile.getFullPath() + "' is out of sync with file system.");
	}

	@SuppressWarnings("restriction")
	static IResourceChangeDescriptionFactory getDeltaFactory2(CheckConditionsContext context) {
		return ((ResourceChangeChecker)context.getChecker(ResourceChangeChecker.class)).getDeltaFactory();
	}




	/**
	 * Nothing prints unless DEBUG is true; the start and end helpers differ only in the banner
	 * word.
	 */
	static void onParticipantStart(RefactoringParticipant participant, Object sourceFile, RefactoringArguments args) {
		if(DEBUG) {
			System.out.println();
			System.out.println("############### START: " +
					getParticipantType(participant) + " '" + sourceFile + "' " + participant.getClass().getSimpleName());
			logArguments(participant, args);
			System.out.println();
		}
	}

	static void onParticipantEnd(RefactoringParticipant participant, Object sourceFile, RefactoringArguments args) {
		if(DEBUG) {
			System.out.println();
			System.out.println("############### END: " +
					getParticipantType(participant) + " '" + sourceFile + "' " + participant.getClass().getSimpleName());
			logArguments(participant, args);
			System.out.println();
		}
	}

	static void logArguments(Object participant, RefactoringArguments args) {
		System.out.println(participant.getClass().getSimpleName() + ": " + participant);
		System.out.println("Args: " + args);
	}

	/**
	 * Tests run in a fixed order; a participant of none of the four kinds yields its simple class
	 * name.
	 */
	static String getParticipantType(RefactoringParticipant participant) {
		if(participant instanceof CopyParticipant)
			return "COPY";
		if(participant instanceof DeleteParticipant)
			return "DELETE";
		if(participant instanceof MoveParticipant)
			return "MOVE";
		if(participant instanceof RenameParticipant)
			return "RENAME";
		return participant.getClass().getSimpleName();
	}
}

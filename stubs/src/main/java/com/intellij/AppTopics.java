package com.intellij;

import com.intellij.openapi.fileEditor.FileDocumentManagerListener;
import com.intellij.util.messages.Topic;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: the application message bus topics.
 */
public class AppTopics
{
	public static final Topic<FileDocumentManagerListener> FILE_DOCUMENT_SYNC =
		new Topic<>( "document sync", FileDocumentManagerListener.class );
}

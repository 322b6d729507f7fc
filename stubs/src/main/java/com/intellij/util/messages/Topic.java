package com.intellij.util.messages;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: a message bus topic: a name and a listener interface.
 */
public class Topic<L>
{
	private final String displayName;
	private final Class<L> listenerClass;

	public Topic( String displayName, Class<L> listenerClass ) {
		this.displayName = displayName;
		this.listenerClass = listenerClass;
	}

	public static <L> Topic<L> create( String displayName, Class<L> listenerClass ) {
		return new Topic<>( displayName, listenerClass );
	}

	public String getDisplayName() {
		return displayName;
	}

	public Class<L> getListenerClass() {
		return listenerClass;
	}
}

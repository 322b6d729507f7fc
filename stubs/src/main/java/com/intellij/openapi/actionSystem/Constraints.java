package com.intellij.openapi.actionSystem;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: the place of an action added to a group.
 */
public class Constraints
{
	public final Anchor anchor;
	public final String relativeToActionId;

	public Constraints( Anchor anchor, String relativeToActionId ) {
		this.anchor = anchor;
		this.relativeToActionId = relativeToActionId;
	}
}

package com.intellij.openapi.actionSystem;

import java.awt.event.InputEvent;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: the event an action gets: data context, presentation, place.
 */
public class AnActionEvent
{
	private final InputEvent inputEvent;
	private final DataContext dataContext;
	private final String place;
	private final Presentation presentation;
	/**
	 * Stored but never handed back here, unlike the IDE's event, whose getActionManager() returns
	 * it.
	 */
	private final ActionManager actionManager;
	private final int modifiers;

	public AnActionEvent( InputEvent inputEvent, DataContext dataContext, String place,
		Presentation presentation, ActionManager actionManager, int modifiers )
	{
		this.inputEvent = inputEvent;
		this.dataContext = dataContext;
		this.place = place;
		this.presentation = presentation;
		this.actionManager = actionManager;
		this.modifiers = modifiers;
	}

	public InputEvent getInputEvent() {
		return inputEvent;
	}

	public DataContext getDataContext() {
		return dataContext;
	}

	public String getPlace() {
		return place;
	}

	public Presentation getPresentation() {
		return presentation;
	}

	public int getModifiers() {
		return modifiers;
	}

}

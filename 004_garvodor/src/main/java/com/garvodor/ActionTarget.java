package com.garvodor;

/**
 * What {@link ActionDelegate} and {@link RunAction} run when they are triggered.
 */
interface ActionTarget
{
	void invoke();

	void performAction();
}

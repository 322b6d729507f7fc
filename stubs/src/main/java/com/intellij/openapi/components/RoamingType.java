package com.intellij.openapi.components;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: whether a settings file is shared between machines.
 */
public enum RoamingType
{
	DEFAULT, DISABLED
}

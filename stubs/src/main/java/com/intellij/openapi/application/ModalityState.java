package com.intellij.openapi.application;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: the modality of a posted task (the stand-in knows one).
 */
public class ModalityState
{
	private static final ModalityState DEFAULT = new ModalityState();
	public static final ModalityState NON_MODAL = DEFAULT;

	public static ModalityState defaultModalityState() {
		return DEFAULT;
	}
}

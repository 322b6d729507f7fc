package com.garvodor;

import java.awt.event.FocusEvent;

/**
 * Try to determine the cause for {@link FocusEvent focus traversals}
 */
public class FocusTraversal {

	public static final String FORWARD_KEY = "TRAVERSAL_FORWARD";
	public static final String BACKWARD_KEY = "TRAVERSAL_BACKWARD";
	public static final String ACTIVATION_KEY = "ACTIVATION";

	/**
	 * Determine the focus cause of the specified {@link FocusEvent}.
	 * @return The string form of the result of the event's
	 * <code>getCause</code> method, looked up by reflection,
	 * or <code>null</code> if that fails.
	 */
	public static String getCause(FocusEvent e) {
		try {
			// Any failure, including a missing method or a null result, makes this return null.
			return ReflectionUtils.findMethod(e, "getCause").invoke(e).toString();
		} catch (final Exception err) {
			// Ignore: the method may not be available
			return null;
		}
	}
}

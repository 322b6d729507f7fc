package com.garvodor;

/**
 * Static helpers of the designer's dialogs and views.
 * Only the members whose callers compile are here; see coord/H5.md.
 */
public class MessageUtils
{
	//---- look and feel -----------------------------------------------------

	/**
	 * Whether the current look and feel is FlatLaf or the IDE's own: those scale
	 * themselves and include the margins in the insets (as ChooseButton and
	 * HintTextField decide).
	 */
	public static boolean isModernLaf() {
		return SwingHelper.isFlatLaf() || SwingHelper.isRunningInIntelliJ();
	}

	//---- messages ----------------------------------------------------------

	/**
	 * The text shown in place of a form string that could not be read from its
	 * resource bundle (e.g. in the form preview): the message marked by '!',
	 * so that the form still builds and the gap is visible.
	 */
	public static String getErrorText( String message ) {
		return "!" + message + "!";
	}
}

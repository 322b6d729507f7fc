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
}

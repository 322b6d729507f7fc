package com.garvodor;

/**
 * A page of a preferences or properties dialog: the dialog's page editor applies, checks,
 * compares and reloads the page's settings through it.
 */
public interface ConfigurablePage
{
	/**
	 * Stores the page's settings; false if they could not be stored.
	 */
	boolean apply();

	/**
	 * Whether the page's input can be applied.
	 */
	boolean isInputValid();

	/**
	 * Whether the page's settings differ from the stored ones.
	 */
	boolean isModified();

	/**
	 * Loads the stored settings into the page again.
	 */
	void reset();

	/**
	 * Whether applied settings take effect only after a restart.
	 */
	default boolean requiresRestart() {
		return false;
	}

	/**
	 * Called when the dialog is cancelled.
	 */
	default void cancel() {
	}

	/**
	 * Whether the dialog may be closed now.
	 */
	default boolean isClosable() {
		return true;
	}

	/**
	 * Sets the page's settings to their defaults.
	 */
	default void resetDefaults() {
	}

	/**
	 * Whether the page has a help topic.
	 */
	default boolean hasHelp() {
		return false;
	}
}

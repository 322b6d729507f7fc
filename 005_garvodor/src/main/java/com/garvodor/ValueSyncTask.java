package com.garvodor;

/**
 * A task runnable which handles synchronizing the owning text field when values change.
 */
class ValueSyncTask implements Runnable {
	final ValueChangeListener owner;

	ValueSyncTask(ValueChangeListener owner) {
		this.owner = owner;
	}

	/**
	 * Switches modes after edits. Entering a predefined value in the segments turns it into plain
	 * text; typing anything else over a plain value restores the binding, with the typed content
	 * placed into the segments.
	 */
	public void run() {
		if (owner.owner.hasValues()) {
			final String[] currentValues = owner.owner.getCurrentValues();
			final boolean matchesSingleValue = owner.owner.matchesSingleValue(currentValues);

			if (owner.owner.bound && matchesSingleValue) {
				// replace text in text field by text of value
				owner.owner.writeValues(currentValues);
				// Collapses the selection made by writeValues, leaving the caret at its end.
				owner.owner.setSelectionStart(owner.owner.getSelectionEnd());
			} else if (!owner.owner.bound && !matchesSingleValue && (owner.owner.binding != null)) {
				// restore binding
				owner.owner.applyBinding();

				// re-write content with applied binding, will put original content into segments
				owner.owner.writeValues(currentValues);
				owner.owner.setSelectionStart(owner.owner.getSelectionEnd());
			}
		}
	}
}

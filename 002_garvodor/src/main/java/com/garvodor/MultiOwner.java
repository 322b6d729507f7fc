package com.garvodor;

import java.util.ArrayList;

/**
 * Holds no owner (null), one owner object, or an ArrayList of owners.
 */
abstract class MultiOwner {
	/** the owner, if there is only one, else an {@link ArrayList} */
	Object owner;

	MultiOwner(Object owner) {
		this.owner = owner;
	}

	/**
	 * Add an object that uses/owns this value.
	 *
	 * @param newOwner new owner to add
	 */
	void addOwner(Object newOwner) {
		// Adding the current single owner again is a no-op; the check is by identity.
		if(owner == newOwner)
			return;

		if(owner instanceof ArrayList) {
			ArrayList que = (ArrayList)owner;
			// Duplicates in the list are skipped using equals.
			if(!que.contains(newOwner))
				que.add(newOwner);
		} else {
			// Adding to an empty holder still creates a list; the single-object form comes only
			// from the constructor.
			ArrayList list = new ArrayList();
			if(owner != null)
				list.add(owner);
			list.add(newOwner);
			owner = list;
		}
	}

	/**
	 * Remove an object that used/owned this value.
	 *
	 * @param oldOwner owner to remove
	 */
	void removeOwner(Object oldOwner) {
		if(owner instanceof ArrayList) {
			ArrayList que = (ArrayList)owner;
			que.remove(oldOwner);

			// An empty list collapses to null so hasOwner turns false; a list with one owner left
			// stays a list.
			if(que.isEmpty())
				owner = null;
		} else if(owner == oldOwner)
			owner = null;
	}

	/**
	 * Check if there are any objects that use/own this object.
	 */
	boolean hasOwner() {
		return owner != null;
	}

	/**
	 * Collect the available values to a list.
	 *
	 * @param dest destination list
	 */
	abstract boolean collectInto(FormData data, FileEntry file, ArrayList<Object> dest);
}

package com.garvodor;

import com.garvodor.model.FormMessageArray;
import com.garvodor.model.FormObject;
import com.garvodor.model.IFormMessage;

/**
 * A bundle key used by a form object.
 */
public class BundleEntry
{
	/** the object using the key for a (translatable) value */
	final FormObject formObject;

	/** key or property name */
	final String key;

	/** index, the length of a message array, or -1 */
	final int index;

	/** default value of a property */
	String defaultValue;

	/** the message, or null */
	final IFormMessage message;

	/**
	 * Entries made this way never carry a message.
	 */
	public BundleEntry(FormObject o, String key, int index, String defaultValue) {
		this.formObject = o;
		this.key = key;
		this.index = index;
		this.defaultValue = defaultValue;
		this.message = null;
	}

	/**
	 * A FormMessageArray stores its length in index, e.g. three elements give 3; any other message
	 * gives -1. defaultValue is always null here.
	 */
	public BundleEntry(FormObject formObject, String key, IFormMessage message) {
		this.formObject = formObject;
		this.key = key;
		this.index = message instanceof FormMessageArray ?
				((FormMessageArray) message).getLength() : -1;
		this.defaultValue = null;
		this.message = message;
	}
}

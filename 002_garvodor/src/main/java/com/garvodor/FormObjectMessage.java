/*
 * Pairs a form object and a message name with either a concrete message or an array length plus a
 * key; every field except key is final.
 */
package com.garvodor;

import com.garvodor.model.FormMessageArray;
import com.garvodor.model.FormObject;
import com.garvodor.model.IFormMessage;

public class FormObjectMessage
{
	public FormObjectMessage( FormObject formObject, String messageName, int arrayLength, String key ) {
		this.formObject = formObject;
		this.messageName = messageName;
		this.arrayLength = arrayLength;
		this.key = key;
		message = null;
	}

	public FormObjectMessage( FormObject formObject, String messageName, IFormMessage message ) {
		this.formObject = formObject;
		this.messageName = messageName;
		// -1 marks a message that is not a FormMessageArray, which includes a null message.
		this.arrayLength = (message instanceof FormMessageArray)
			? ((FormMessageArray)message).getLength()
			: -1;
		key = null;
		this.message = message;
	}

	final FormObject formObject;
	final String messageName;
	final int arrayLength;
	String key;

	final IFormMessage message;
}

/*
 * Carries one result of binding processing: a key on a form object with either a plain string
 * value at an index, or an attached message. The value form leaves message null, and the message
 * form leaves value null.
 */
package com.garvodor;

import com.garvodor.model.FormMessageArray;
import com.garvodor.model.FormObject;
import com.garvodor.model.IFormMessage;

public class BindingMessage
{
	final FormObject object;
	final String key;
	final int index;
	String value;
	final IFormMessage message;

	public BindingMessage( FormObject object, String key, int index, String value )
	{
		this.object = object;
		this.key = key;
		this.index = index;
		this.value = value;
		message = null;
	}

	public BindingMessage( FormObject object, String key, IFormMessage message )
	{
		this.object = object;
		this.key = key;
		// An array message uses its length as the index, so a three-element FormMessageArray gives
		// 3. Any other message gives -1.
		index = message instanceof FormMessageArray ? ((FormMessageArray)message).getLength() : -1;
		this.value = null;
		this.message = message;
	}
}

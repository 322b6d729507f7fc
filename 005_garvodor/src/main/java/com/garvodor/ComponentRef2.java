/*
 * Plain holder pairing a form object with a name and an alias.
 */
package com.garvodor;

import com.garvodor.model.FormObject;

class ComponentRef2
{
	FormObject object;
	String name;
	String alias;
}

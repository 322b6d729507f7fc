/*
 * Interface extending ComponentBoundsProvider with a popup-menu handler getter and a designer
 * factory.
 */
package com.garvodor;

public interface FormDesignerProvider
	extends ComponentBoundsProvider
{
	PopupMenuHandler getFormContext();
	ValueEditor createDesigner( ActionContext2 actionContext, FormContainer2 container, ValueEditor item );
}

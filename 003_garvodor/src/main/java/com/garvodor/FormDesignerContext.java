package com.garvodor;

/**
 * The DesignContext2 of a FormDesignerPanel's layout handlers: the designer pane's members,
 * as DesignerContextAdapter hands them on.
 */
class FormDesignerContext
	extends DesignerContextAdapter
{
	final FormDesignerPanel owner;

	FormDesignerContext( FormDesignerPanel owner ) {
		super( owner.formDesigner );
		this.owner = owner;
	}

	/**
	 * The layer of the design view that shows the popup menus of the form's menus.
	 */
	PopupHost getPopupHost() {
		return owner.getOrCreatePopupPanel();
	}
}

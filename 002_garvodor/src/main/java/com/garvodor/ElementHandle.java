package com.garvodor;

import java.awt.event.MouseEvent;

/**
 * Node that carries an optional handler and value.
 */
public class ElementHandle extends Backdrop {
	/**
	 * The lowest int value, and getUnsetIndex returns it for every instance.
	 */
	public static final int UNSET_INDEX = Integer.MIN_VALUE;
	private FormInputHandler handler;
	private Object value;

	/**
	 * retrieves current handler associated with this node or, if not set, the handler of the parent node
	 */
	public FormInputHandler getHandler() {
		// The node's own handler wins. Otherwise the lookup walks up through ElementHandle parents
		// and returns null at the first parent of another type, or when there is no parent.
		if (handler != null)
			return handler;
		if (parentElement instanceof ElementHandle)
			return ((ElementHandle)parentElement).getHandler();

		return null;
	}

	/**
	 * sets current handler associated with this node.
	 */
	public void setHandler(FormInputHandler handler) {
		this.handler = handler;
	}

	public Object getValue() {
		return this.value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public int getUnsetIndex() {
		return UNSET_INDEX;
	}

	public MouseHandler getMouseTarget(MouseEvent e) {
		return null;
	}
}

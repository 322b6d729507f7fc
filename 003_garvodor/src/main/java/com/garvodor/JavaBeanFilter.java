/*
 * A class filter that accepts a candidate when any one of three modifier bits is set, and rejects
 * it otherwise; the name and type arguments are never consulted.
 */
package com.garvodor;

/**
 * Class filter for JavaBeans.
 * 
 */
public class JavaBeanFilter extends ClassFilter {

	public JavaBeanFilter() {
		super(131072, 0, null, null, "JavaBean");
	}

	@Override
	public boolean accepts(int modifier, String name, int type) {
		if ((modifier & 0x10000) != 0) {
			return true;
		}
		if ((modifier & 0x1000000) != 0) {
			return true;
		}
		if ((modifier & 0x100000) != 0) {
			return true;
		}
		return false;
	}
}

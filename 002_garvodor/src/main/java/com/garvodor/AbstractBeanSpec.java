/*
 * Base bean description: subclasses supply the bean and property attribute tables. Event
 * attributes default to null, and the customizer, hidden-property and default-bean checks default
 * to false.
 */
package com.garvodor;

/**
 * Java Bean definition.
 */
public abstract class AbstractBeanSpec
	implements BeanInfoProvider
{
	public abstract Object[] getBeanAttributes();
	public abstract Object[][] getPropertyAttributes();

	public Object[][] getEventAttributes() {
		return null;
	}

	public boolean supportsCustomizer() {
		return false;
	}

	public boolean isHiddenProperty(String code) {
		return false;
	}

	public boolean isDefaultBean() {
		return false;
	}
}

package com.garvodor;

/** Decides whether a bean chosen in the {@link BeanChooserDialog} is accepted.
 */
public interface BeanSelectionFilter
{
	/**
	 * @param beanDescriptor2 the chosen bean
	 * @param loadedClass the loaded bean class, or <code>null</code> if it was not loaded
	 */
	public boolean accept( ChoiceResult beanDescriptor2, Class<?> loadedClass );
}

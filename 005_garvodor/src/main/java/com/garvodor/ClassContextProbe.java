package com.garvodor;

//---- class ClassContextProbe --------------------------------------------

/*
 * Exposes the current class context (the classes on the call stack).
 */
final class ClassContextProbe
	extends SecurityManager
{
	/**
	 * Widens the protected method to public; creating an instance does not install it as the
	 * security manager.
	 */
	public Class<?>[] getClassContext() {
		return super.getClassContext();
	}
}

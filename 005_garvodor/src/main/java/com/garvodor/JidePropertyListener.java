/*
 * Re-invokes the stored static install method on every look-and-feel property change, passing any
 * failure to the installer's reporting, which shows one dialog at most.
 */
package com.garvodor;

import java.beans.PropertyChangeEvent;
import java.lang.reflect.Method;

final class JidePropertyListener
	implements LafPropertyListener
{
	final Method installMethod;

	JidePropertyListener(final Method installMethod) {
		this.installMethod = installMethod;
	}

	@Override
	public void propertyChange(PropertyChangeEvent e) {
		try {
			// reinstall extensions
			installMethod.invoke(null);
		}
		catch(Throwable ex) {
			JideExtensionsInstaller.reportJideFailure(ex);
		}
	}
}

package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import com.garvodor.eclipse.JFormDesignerPreferenceModifyListener;

import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicBoolean;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.Test;

/**
 * Importing preferences into the workbench (File > Import > Preferences) passes the imported tree
 * through the plug-in's preference modify listener: it leaves the tree to the import and has the
 * designer's settings load the preferences again. The imported node is the host's, played here by
 * a proxy.
 */
class PreferenceImportTest
{
	@Test
	void importReloadsDesignerSettings() throws Exception {
		AtomicBoolean reloaded = new AtomicBoolean();
		FilterModel.getInstance().addChangeListener( e -> reloaded.set( true ) );

		// an imported tree without preferences of the designer
		IEclipsePreferences node = (IEclipsePreferences) Proxy.newProxyInstance(
			IEclipsePreferences.class.getClassLoader(), new Class<?>[] { IEclipsePreferences.class },
			(proxy, method, args) -> method.getReturnType() == boolean.class ? false : null );

		assertSame( node, new JFormDesignerPreferenceModifyListener().preApply( node ) );

		// the settings are reloaded later, on the SWT and then the AWT event thread
		Display display = Display.getDefault();
		long end = System.currentTimeMillis() + 5000;
		while( !reloaded.get() && System.currentTimeMillis() < end ) {
			if( !display.readAndDispatch() )
				Thread.sleep( 10 );
		}
		assertTrue( reloaded.get() );
	}
}

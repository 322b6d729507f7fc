/*
 * Checks that the wizard class registered in plugin.xml is a NewFormWizard, then drives the
 * generic new-form page inside an SWT shell and builds its form model reflectively. Two JDK
 * proxies play the host. The platform answers preferences and context. The project answers
 * preferences, identity equals and hashCode. Both return empty arrays for array-typed methods. The
 * test picks the GroupLayout entry in the first combo with more than five items, fires the
 * selection by hand, and reads the group strings of the resulting layout; the finally block undoes
 * every setup step.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.prefs.Preferences;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.jdesktop.layout.GroupLayout;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormModel;

/**
 * The plug-in's new-form wizard (the class its plugin.xml names), on the page it shows outside a
 * Java project: with GroupLayout chosen in the layout manager combo box, the form it builds is a
 * JPanel whose GroupLayout holds the default groups of a new form (a resizable gap of 400 x 300).
 * The host's platform and project are played here (see EclipseTestHost).
 */
class NewFormWizardTest
{
	@Test
	void groupLayoutFormGetsTheDefaultGroups() throws Exception {
		// A throwaway preferences node that both proxies hand out; it is removed in the finally
		// block so nothing stays in the user's preference store.
		Preferences root = Preferences.userRoot().node( "/jformdesigner-test/prefs" );
		// the host's platform and the designer's project of the (no) selected project
		FormProject project = (FormProject) Proxy.newProxyInstance( getClass().getClassLoader(), new Class<?>[] { FormProject.class },
			(proxy, method, args) -> method.getName().equals( "getPreferences" ) ? root
				: method.getName().equals( "equals" ) ? proxy == args[0]
				: method.getName().equals( "hashCode" ) ? System.identityHashCode( proxy )
				: method.getReturnType().isArray() ? Array.newInstance( method.getReturnType().getComponentType(), 0 ) : null );
		// Saved before the host starts so the finally block can put it back.
		FormEnvironment oldPlatform = AppContext.getPlatform();
		EclipseTestHost.start();
		// Unknown methods return null, except array types (empty) and boolean (false); a proxy
		// handler that returns null for a primitive return type throws NullPointerException, hence
		// the boolean case.
		AppContext.setPlatform( (FormEnvironment) Proxy.newProxyInstance( getClass().getClassLoader(),
			new Class<?>[] { FormEnvironment.class },
			(proxy, method, args) -> method.getName().equals( "getPreferences" ) ? root
				: method.getName().equals( "getContext" ) ? project
				: method.getReturnType().isArray() ? Array.newInstance( method.getReturnType().getComponentType(), 0 )
				: (method.getReturnType() == boolean.class) ? Boolean.FALSE : null ) );
		Shell shell = new Shell( Display.getDefault() );
		try {
			// the wizard that the plug-in's plugin.xml names
			assertTrue( NewFormWizard.class.isAssignableFrom( Class.forName( wizardClassName() ) ) );
			NewFormGenericWizardPage page = new NewFormGenericWizardPage();
			page.createControl( shell );
			Combo combo = findLayoutCombo( shell );
			int index = Arrays.asList( combo.getItems() ).indexOf( "GroupLayout (Free Design)" );
			assertTrue( index >= 0, Arrays.toString( combo.getItems() ) );
			combo.select( index );
			// Combo.select does not send a Selection event, so the event is fired by hand for the
			// page's listeners to see the chosen layout.
			combo.notifyListeners( SWT.Selection, new Event() );

			// The helper field and buildFormModel are reached by reflection and made accessible
			// before use.
			Field helper = NewFormGenericWizardPage.class.getDeclaredField( "wizardHelper" );
			helper.setAccessible( true );
			Method build = FormWizardPage.class.getDeclaredMethod( "buildFormModel", FormProject.class );
			build.setAccessible( true );
			// The cast makes null a single FormProject argument; uncast, invoke would take null as
			// the whole argument array.
			FormModel model = (FormModel) build.invoke( helper.get( page ), (FormProject) null );

			// The first component under the form's root is the panel the page created.
			FormContainer panel = (FormContainer) model.getRoot().getComponent( 0 );
			assertEquals( "javax.swing.JPanel", panel.getClassName() );
			FormLayoutManager layout = panel.getLayout();
			assertEquals( GroupLayout.class, layout.getLayoutClass() );
			assertEquals( "par l {space :0:400:x}", layout.getPropertyString( GroupLayoutManager.HORIZONTAL_GROUP_PROPERTY ) );
			assertEquals( "par l {space :0:300:x}", layout.getPropertyString( GroupLayoutManager.VERTICAL_GROUP_PROPERTY ) );
		} finally {
			// Teardown runs even when an assertion fails: the shell is disposed, the host stopped,
			// the old platform restored and the preference node deleted.
			shell.dispose();
			EclipseTestHost.stop();
			AppContext.setPlatform( oldPlatform );
			root.removeNode();
		}
	}

	/**
	 * Scans every plugin.xml on the test class path and returns the class attribute of the first
	 * wizard element with the new-form id; fail throws, so the last line never yields a value.
	 */
	private static String wizardClassName() throws Exception {
		for( URL url : Collections.list( NewFormWizardTest.class.getClassLoader().getResources( "plugin.xml" ) ) ) {
			try( InputStream in = url.openStream() ) {
				NodeList wizards = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse( in ).getElementsByTagName( "wizard" );
				for( int i = 0; i < wizards.getLength(); i++ ) {
					Element wizard = (Element) wizards.item( i );
					if( "com.garvodor.eclipse.NewFormWizard".equals( wizard.getAttribute( "id" ) ) )
						return wizard.getAttribute( "class" );
				}
			}
		}
		return fail( "plugin.xml names no new wizard" );
	}

	/**
	 * Depth-first search for the first Combo with more than five items, taken to be the layout
	 * manager combo; returns null when the tree holds none.
	 */
	private static Combo findLayoutCombo( Control control ) {
		if( control instanceof Combo && ((Combo) control).getItemCount() > 5 )
			return (Combo) control;
		if( control instanceof Composite ) {
			for( Control child : ((Composite) control).getChildren() ) {
				Combo combo = findLayoutCombo( child );
				if( combo != null )
					return combo;
			}
		}
		return null;
	}
}

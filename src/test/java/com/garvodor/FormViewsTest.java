package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.EventQueue;
import java.lang.reflect.Proxy;
import java.util.ArrayList;

import javax.swing.JLabel;

import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IPartListener;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPage;
import org.junit.jupiter.api.Test;

import com.garvodor.eclipse.ErrorLogView;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;

/**
 * The plug-in's views follow the active form editor: the error log view shows a note while no
 * form editor is active, the error log of a form editor when it becomes active, and the note again
 * when that editor closes. The workbench page, the designer's platform and the form editor (which
 * opens behind the licence check) are played here.
 */
class FormViewsTest
{
	@Test
	void errorLogViewFollowsActiveFormEditor() throws Exception {
		FormContainer panel = new FormContainer( "javax.swing.JPanel" );
		panel.setName( "panel" );
		panel.setLayout( new FormLayoutManager( null ) );
		FormRoot root = new FormRoot();
		root.add( panel );
		FormModel model = new FormModel();
		model.setRoot( root );
		DesignContext designer = new DesignContext( null );
		designer.setFormModel( model );
		ErrorLog[] errorLog = new ErrorLog[1];
		EventQueue.invokeAndWait( () -> errorLog[0] = new ErrorLog( designer ) );
		FormEditorPart editor = proxy( FormEditorPart.class, name -> name.equals( "getStatusModel" ) ? errorLog[0] : null );

		ArrayList<IPartListener> listeners = new ArrayList<>();
		IWorkbenchPage page = proxy( IWorkbenchPage.class, name -> null, listeners );
		IViewSite site = proxy( IViewSite.class, name -> name.equals( "getPage" ) ? page : null );

		Display display = Display.getDefault();
		Shell shell = new Shell( display );
		shell.setLayout( new FillLayout() );
		shell.setSize( 400, 300 );
		EclipseTestHost.start();
		// the designer's platform, which the activator sets before any view shows (its look and
		// feels read the designer's own nodes, as the standalone platform gives them)
		FormEnvironment oldPlatform = AppContext.getPlatform();
		DesignerPlatform nodes = new DesignerPlatform();
		AppContext.setPlatform( proxy( FormEnvironment.class, name -> name.equals( "getPreferences" ) ? nodes.getPreferences()
			: name.equals( "getRootPrefs" ) ? nodes.getRootPrefs() : null ) );
		try {
			EclipseTestHost.activate( shell );
			ErrorLogView view = new ErrorLogView();
			view.init( site );
			view.createPartControl( shell );
			shell.layout();
			assertEquals( 1, listeners.size() );

			// no form editor: the note
			assertTrue( EclipseTestHost.dispatchUntil( display, FormViewsTest::showingNote, 10000 ) );

			// a form editor becomes active: its error log
			listeners.get( 0 ).partActivated( editor );
			assertTrue( EclipseTestHost.dispatchUntil( display, () -> errorLog[0].isShowing(), 10000 ) );

			// the editor closes: the note again
			listeners.get( 0 ).partClosed( editor );
			assertTrue( EclipseTestHost.dispatchUntil( display, () -> !errorLog[0].isShowing() && showingNote(), 10000 ) );

			view.dispose();
			assertTrue( listeners.isEmpty() );
		} finally {
			shell.dispose();
			EclipseTestHost.stop();
			AppContext.setPlatform( oldPlatform );
		}
	}

	/** Whether the view's note (no form editor active) shows. */
	private static boolean showingNote() {
		boolean[] found = { false };
		try {
			EventQueue.invokeAndWait( () -> {
				for( java.awt.Frame frame : java.awt.Frame.getFrames() ) {
					if( frame.isShowing() && find( frame ) )
						found[0] = true;
				}
			} );
		} catch( Exception ex ) {
			throw new RuntimeException( ex );
		}
		return found[0];
	}

	private static boolean find( Component c ) {
		if( c instanceof JLabel && c.isShowing() && ((JLabel) c).getText().startsWith( "Errors are shown when" ) )
			return true;
		if( c instanceof java.awt.Container ) {
			for( Component child : ((java.awt.Container) c).getComponents() ) {
				if( find( child ) )
					return true;
			}
		}
		return false;
	}

	private static <T> T proxy( Class<T> type, java.util.function.Function<String, Object> answer ) {
		return proxy( type, answer, null );
	}

	@SuppressWarnings( "unchecked" )
	private static <T> T proxy( Class<T> type, java.util.function.Function<String, Object> answer, ArrayList<IPartListener> listeners ) {
		return (T) Proxy.newProxyInstance( type.getClassLoader(), new Class<?>[] { type }, (p, method, args) -> {
			switch( method.getName() ) {
				case "addPartListener":		listeners.add( (IPartListener) args[0] ); return null;
				case "removePartListener":	listeners.remove( args[0] ); return null;
				case "hashCode":			return System.identityHashCode( p );
				case "equals":				return p == args[0];
				case "toString":			return type.getSimpleName();
			}
			Object value = answer.apply( method.getName() );
			return (value == null && method.getReturnType() == boolean.class) ? Boolean.FALSE : value;
		} );
	}
}

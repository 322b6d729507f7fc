package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.beans.BeanDescriptor;
import java.beans.Customizer;
import java.beans.SimpleBeanInfo;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.Test;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormSelectable;
import com.garvodor.runtime.NullLayout;

/**
 * The designer's "customize" action: the Customizer that a bean's BeanInfo names is shown in a
 * dialog on the bean of the canvas, and the property changes it reports go into the form after OK.
 */
class CustomizeBeanActionTest
{
	@Test
	void customizerChangesAreAppliedOnOk() throws Exception {
		FormComponent gauge = DesignerTestSetup.newComponent( Gauge.class.getName(), "gauge1" );
		FormModel model = DesignerTestSetup.newForm( NullLayout.class, gauge );
		FormEnvironment oldPlatform = DesignerTestSetup.installPlatform();
		JFrame frame = new JFrame();
		Timer ok = new Timer( 100, e -> {
			for( Window window : Window.getWindows() ) {
				if( window.isShowing() && window instanceof Dialog && ((Dialog) window).getTitle().equals( "Customize gauge1" ) )
					SwingUtilities.invokeLater( () -> ((JDialog) window).getRootPane().getDefaultButton().doClick() );
			}
		} );
		try {
			DesignContext designer = DesignerTestSetup.showDesigner( frame, model, 400, 300 );
			SwingUtilities.invokeAndWait( () -> {
				designer.setSelection( new FormSelectable[] { gauge } );
				assertTrue( designer.getAction( "customize" ).isEnabled() );
				ok.start();
				designer.getAction( "customize" ).actionPerformed( new ActionEvent( designer, 0, "customize" ) );
				ok.stop();
			} );
			// the changes go into the form after the dialog has closed
			SwingUtilities.invokeAndWait( () -> assertEquals( "Pressure", gauge.getProperty( "title" ) ) );
		} finally {
			ok.stop();
			SwingUtilities.invokeAndWait( frame::dispose );
			AppContext.setPlatform( oldPlatform );
		}
	}

	public static class Gauge
		extends JPanel
	{
		private String title;

		public String getTitle() {
			return title;
		}

		public void setTitle( String title ) {
			this.title = title;
		}
	}

	public static class GaugeBeanInfo
		extends SimpleBeanInfo
	{
		@Override
		public BeanDescriptor getBeanDescriptor() {
			return new BeanDescriptor( Gauge.class, GaugeCustomizer.class );
		}
	}

	/** Reports a new title as soon as it is shown. */
	public static class GaugeCustomizer
		extends JPanel
		implements Customizer
	{
		@Override
		public void setObject( Object bean ) {
		}

		@Override
		public void addNotify() {
			super.addNotify();
			firePropertyChange( "title", null, "Pressure" );
		}
	}
}

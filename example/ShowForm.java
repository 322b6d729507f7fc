import com.garvodor.model.FormComponent;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormWindow;
import com.garvodor.runtime.FormCreator;
import com.garvodor.runtime.FormLoader;
import com.garvodor.runtime.MultiException;

import java.awt.Component;
import java.awt.Window;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * Example of the runtime library: loads a form file (.jfd) and shows its
 * windows (and its panels, each in a frame).
 * <pre>
 * java -cp &lt;build jar and dependencies&gt; example/ShowForm.java example/form.jfd [seconds]
 * </pre>
 * With seconds given, the windows are closed after that time.
 */
public class ShowForm
{
	public static void main( String[] args ) throws Exception {
		if( args.length < 1 ) {
			System.err.println( "usage: ShowForm <form.jfd> [seconds]" );
			System.exit( 2 );
		}

		// load the form file
		FormModel model;
		try( InputStream in = new FileInputStream( args[0] ) ) {
			model = FormLoader.load( in, ShowForm.class.getClassLoader() );
		} catch( MultiException ex ) {
			System.err.println( "Failed to load " + args[0] + ":\n" + ex.getExceptionMessages() );
			System.exit( 1 );
			return;
		}

		// create the components and show the windows
		ArrayList<Window> windows = new ArrayList<>();
		SwingUtilities.invokeAndWait( () -> {
			try {
				FormCreator creator = new FormCreator( model );
				creator.createAll();

				for( FormComponent comp : model.getRoot().getComponents() ) {
					Component c = creator.getComponent( comp.getName() );
					Window window;
					if( comp instanceof FormWindow && c instanceof Window )
						window = (Window) c;
					else if( c != null ) {
						JFrame frame = new JFrame( comp.getName() );
						frame.setContentPane( (java.awt.Container) c );
						frame.pack();
						window = frame;
					} else
						continue;

					if( window instanceof JFrame )
						((JFrame)window).setDefaultCloseOperation( WindowConstants.DISPOSE_ON_CLOSE );
					window.setVisible( true );
					windows.add( window );
					System.out.println( "showing " + comp.getName() + " (" + comp.getClassName() + ")" );
				}
			} catch( Exception ex ) {
				throw new RuntimeException( ex );
			}
		} );

		if( args.length > 1 ) {
			Thread.sleep( Integer.parseInt( args[1] ) * 1000L );
			SwingUtilities.invokeAndWait( () -> windows.forEach( Window::dispose ) );
			System.exit( 0 );
		}
	}
}

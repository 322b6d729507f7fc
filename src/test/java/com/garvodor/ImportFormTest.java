/*
 * Tests importing NetBeans and IntelliJ IDEA forms. The first test drives the designer frame's
 * import on the event thread and checks the opened model. The others pass XML through convert,
 * which converts, checks that no problems were reported, saves the model as .jfd bytes, loads them
 * back and creates every component. So each assertion about a created Swing component depends on
 * conversion, saving, loading and the runtime together, and a failure can come from any of these
 * stages.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormModel;
import com.garvodor.runtime.FormCreator;
import com.garvodor.runtime.FormLoader;
import com.garvodor.runtime.FormSaver;
import com.garvodor.runtime.NullLayout;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.Window;
import java.beans.Beans;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.StringJoiner;

import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.Timer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The standalone designer's File > Import Form: a NetBeans form is converted and opened as a
 * new form beside it; the converters' bindings, serialized values and layouts (converted, saved
 * and loaded as .jfd, then created by the runtime).
 */
class ImportFormTest
{
	/**
	 * JUnit gives each test a new temporary folder; convert and netBeansFormIsImported write their
	 * source forms into it, so file names only need to differ within one test.
	 */
	@TempDir
	Path dir;

	@Test
	void netBeansFormIsImported() throws Exception {
		// A minimal NetBeans panel form with one button whose text property is "Hello"; both
		// values are checked on the imported model at the end.
		File form = dir.resolve( "Hello.form" ).toFile();
		Files.write( form.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n"
			+ "<Form version=\"1.3\" type=\"org.netbeans.modules.form.forminfo.JPanelFormInfo\">\n<SubComponents>\n"
			+ "<Component class=\"javax.swing.JButton\" name=\"helloButton\">\n<Properties>\n"
			+ "<Property name=\"text\" type=\"java.lang.String\" value=\"Hello\"/>\n</Properties>\n</Component>\n"
			+ "</SubComponents>\n</Form>\n").getBytes( "UTF-8" ) );

		// The designer platform set below replaces the global one, so the test's platform is saved
		// here and restored after the event-thread work.
		FormEnvironment oldPlatform = AppContext.getPlatform();
		// A one-element array carries the model out of the lambda, which can only capture
		// effectively final locals.
		FormModel[] model = new FormModel[1];
		// Frame creation, import and disposal all run on the event thread; invokeAndWait blocks
		// until they finish, so model[0] is set before the assertions read it unless an exception
		// escaped.
		EventQueue.invokeAndWait( () -> {
			// Design-time mode is switched on for the designer. This setting is global and is not
			// switched back in this method.
			Beans.setDesignTime( true );
			AppContext.setPlatform( new DesignerPlatform() );
			DesignerFrame frame = new DesignerFrame();
			// a failed import shows an error dialog: close it, so that the test fails instead of waiting
			Timer closer = new Timer( 5000, e -> {
				for( Window window : Window.getWindows() ) {
					if( window instanceof JDialog )
						window.dispose();
				}
			} );
			closer.start();
			try {
				// Imports and opens the form. The converted form becomes the active tab, whose
				// designer model is read on the next line.
				frame.getFileOpener().importForm( form, true );
				model[0] = frame.getFileOpener().getActiveTab().designer.getModel();
			} finally {
				// The timer is stopped first, so it cannot fire after the test and close dialogs
				// belonging to other tests.
				closer.stop();
				// The palette window can be null, for example if the import failed before creating
				// it; only an existing palette is disposed.
				if( frame.getFileOpener().palette != null )
					frame.getFileOpener().palette.dispose();
				frame.dispose();
			}
		} );
		AppContext.setPlatform( oldPlatform );

		// A NetBeans JPanelFormInfo form becomes a JPanel, stored as the root's first component.
		FormContainer panel = (FormContainer) model[0].getRoot().getComponent( 0 );
		assertEquals( "javax.swing.JPanel", panel.getClassName() );
		assertEquals( "Hello", model[0].getFormComponent( "helloButton" ).getPropertyString( "text" ) );
	}

	@Test
	void netBeansBindingsAndSerializedValuesConvert() throws Exception {
		// The Dimension(120, 24) is serialized with standard Java object serialization.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try( ObjectOutputStream out = new ObjectOutputStream( bytes ) ) {
			out.writeObject( new Dimension( 120, 24 ) );
		}
		// The stream's bytes are written as signed decimal numbers separated by commas, the text
		// form that the SerializedValue attribute below holds.
		StringJoiner serialized = new StringJoiner( "," );
		for( byte b : bytes.toByteArray() )
			serialized.add( String.valueOf( b ) );
		// The text field's preferredSize comes from the serialized value. Its text is bound to the
		// label's text property with the READ strategy and a text-change-strategy parameter.
		FormCreator creator = convert( "Bound.form", NETBEANS_FORM
			+ "<Component class=\"javax.swing.JLabel\" name=\"nameLabel\"><Properties>"
			+ "<Property name=\"text\" type=\"java.lang.String\" value=\"Ann\"/></Properties></Component>"
			+ "<Component class=\"javax.swing.JTextField\" name=\"nameField\"><Properties>"
			+ "<Property name=\"preferredSize\" type=\"java.awt.Dimension\"><SerializedValue value=\"" + serialized + "\"/></Property>"
			+ "</Properties><BindingProperties><BindingProperty name=\"text\" source=\"nameLabel\" sourcePath=\"${text}\" "
			+ "target=\"nameField\" targetPath=\"text\" updateStrategy=\"READ\">"
			+ "<BindingParameter name=\"javax.swing.binding.ParameterKeys.TEXT_CHANGE_STRATEGY\" "
			+ "value=\"javax.swing.binding.TextChangeStrategy.ON_FOCUS_LOST\"/></BindingProperty></BindingProperties>"
			+ "</Component></SubComponents></Form>" );

		// The only binding of the root's first binding group, which the converter built from the
		// BindingProperty.
		FormBinding binding = creator.getModel().getRoot().getBindingGroup( 0 ).getBindings()[0];
		// The converter folds the ON_FOCUS_LOST parameter into the target path, "text" becoming
		// "text_ON_FOCUS_LOST", and leaves no separate $textChangeStrategy property.
		assertEquals( "text_ON_FOCUS_LOST", binding.getTargetPath() );
		assertNull( binding.getProperty( "$textChangeStrategy" ) );
		// After createAll the field has the deserialized size, and its text has been copied once
		// from the label, "Ann", by the READ binding.
		JTextField field = (JTextField) creator.getComponent( "nameField" );
		assertEquals( new Dimension( 120, 24 ), field.getPreferredSize() );
		assertEquals( "Ann", field.getText() );
	}

	@Test
	void netBeansAndIntelliJLayoutsConvert() throws Exception {
		// Prefix of the NetBeans layout class names, shared by the bar's layout and by its
		// button's constraint.
		String layouts = "org.netbeans.modules.form.compat2.layouts.";
		// The root uses a NetBeans group layout. Horizontally, a gap with pref 10 comes before
		// bar, which has a large max so it can stretch. Vertically, bar is followed by a
		// "separate" gap and then canvas. Canvas uses AbsoluteLayout, with its label at (5, 7).
		FormCreator creator = convert( "Layouts.form", NETBEANS_FORM
			+ "<Container class=\"javax.swing.JPanel\" name=\"bar\"><Layout class=\"" + layouts + "DesignBorderLayout\">"
			+ "<Property name=\"horizontalGap\" type=\"int\" value=\"4\"/></Layout><SubComponents>"
			+ "<Component class=\"javax.swing.JButton\" name=\"okButton\"><Constraints><Constraint layoutClass=\"" + layouts
			+ "DesignBorderLayout\"><BorderConstraints direction=\"East\"/></Constraint></Constraints></Component>"
			+ "</SubComponents></Container>"
			+ "<Container class=\"javax.swing.JPanel\" name=\"canvas\"><Layout class=\"org.netbeans.lib.awtextra.AbsoluteLayout\"/>"
			+ "<SubComponents><Component class=\"javax.swing.JLabel\" name=\"label\"><Constraints><Constraint layoutClass=\"x\">"
			+ "<AbsoluteConstraints x=\"5\" y=\"7\" width=\"-1\" height=\"-1\"/></Constraint></Constraints></Component>"
			+ "</SubComponents></Container></SubComponents><Layout>"
			+ "<DimensionLayout dim=\"0\"><Group type=\"103\" groupAlignment=\"0\"><Group type=\"102\" alignment=\"0\">"
			+ "<EmptySpace min=\"-2\" pref=\"10\" max=\"-2\"/><Component id=\"bar\" max=\"32767\"/></Group>"
			+ "<Component id=\"canvas\" alignment=\"0\" min=\"-2\" pref=\"100\" max=\"-2\"/></Group></DimensionLayout>"
			+ "<DimensionLayout dim=\"1\"><Group type=\"103\" groupAlignment=\"0\"><Group type=\"102\" alignment=\"0\">"
			+ "<Component id=\"bar\" min=\"-2\" max=\"-2\"/><EmptySpace type=\"separate\" max=\"-2\"/>"
			+ "<Component id=\"canvas\" min=\"-2\" pref=\"50\" max=\"-2\"/></Group></Group></DimensionLayout></Layout></Form>" );

		// Laying out the root at 200 x 150 gives the converted layout concrete sizes to check.
		Container panel = (Container) creator.getComponent( "this" );
		panel.setSize( 200, 150 );
		panel.doLayout();
		Container bar = (Container) creator.getComponent( "bar" );
		// Bar starts after the 10-pixel leading gap and stretches over the remaining 200 - 10 =
		// 190 pixels.
		assertEquals( 10, bar.getX() );
		assertEquals( 190, bar.getWidth() );
		// Canvas must begin below bar plus a non-zero gap, which the "separate" empty space
		// produced.
		assertTrue( creator.getComponent( "canvas" ).getY() > bar.getHeight() ); // unrelated gap
		// The DesignBorderLayout's horizontalGap property becomes the BorderLayout's hgap, and the
		// "East" direction becomes BorderLayout.EAST.
		assertEquals( 4, ((BorderLayout) bar.getLayout()).getHgap() );
		assertEquals( BorderLayout.EAST, ((BorderLayout) bar.getLayout()).getConstraints( creator.getComponent( "okButton" ) ) );
		Container canvas = (Container) creator.getComponent( "canvas" );
		// AbsoluteLayout has no runtime layout class here and is converted to the runtime's
		// NullLayout.
		assertTrue( canvas.getLayout() instanceof NullLayout );
		// The canvas is laid out explicitly, because the root's doLayout above does not lay out
		// nested containers.
		canvas.doLayout();
		assertEquals( new Point( 5, 7 ), creator.getComponent( "label" ).getLocation() );

		// IntelliJ IDEA: a BorderLayout
		creator = convert( "Bar.form", "<form xmlns=\"http://www.intellij.com/uidesigner/form/\" version=\"1\" bind-to-class=\"Bar\">"
			+ "<grid id=\"1\" binding=\"bar\" layout-manager=\"BorderLayout\" hgap=\"4\" vgap=\"0\">"
			+ "<constraints><xy x=\"0\" y=\"0\" width=\"200\" height=\"40\"/></constraints><properties/><border type=\"none\"/><children>"
			+ "<component id=\"2\" class=\"javax.swing.JButton\" binding=\"okButton\"><constraints border-constraint=\"East\"/>"
			+ "<properties/></component></children></grid></form>" );
		// An IntelliJ grid with layout-manager="BorderLayout" becomes a real BorderLayout. Its
		// hgap and the child's border-constraint are checked as in the NetBeans case.
		bar = (Container) creator.getComponent( "bar" );
		assertEquals( 4, ((BorderLayout) bar.getLayout()).getHgap() );
		assertEquals( BorderLayout.EAST, ((BorderLayout) bar.getLayout()).getConstraints( creator.getComponent( "okButton" ) ) );
	}

	@Test
	void panesEventsAndGridBagInsetsConvert() throws Exception {
		// Prefix of NetBeans' support layouts for split, tabbed and scroll panes; these become the
		// panes' own child placement, not layout managers.
		String support = "org.netbeans.modules.form.compat2.layouts.support.";
		// Nesting order: split pane, then a button (left) and a tabbed pane (right), then a scroll
		// pane holding a list as the tab "Names", plus a GridBagLayout panel holding a field with
		// insets.
		FormCreator creator = convert( "Panes.form", NETBEANS_FORM
			+ "<Container class=\"javax.swing.JSplitPane\" name=\"split\"><Layout class=\"" + support + "JSplitPaneSupportLayout\"/>"
			+ "<SubComponents><Component class=\"javax.swing.JButton\" name=\"leftButton\"><Events><EventHandler event=\"actionPerformed\" "
			+ "listener=\"java.awt.event.ActionListener\" parameters=\"java.awt.event.ActionEvent\" handler=\"leftPressed\"/></Events>"
			+ "<Constraints><Constraint layoutClass=\"x\"><JSplitPaneConstraints position=\"left\"/></Constraint></Constraints></Component>"
			+ "<Container class=\"javax.swing.JTabbedPane\" name=\"tabs\"><Layout class=\"" + support + "JTabbedPaneSupportLayout\"/>"
			+ "<Constraints><Constraint layoutClass=\"x\"><JSplitPaneConstraints position=\"right\"/></Constraint></Constraints>"
			+ "<SubComponents><Container class=\"javax.swing.JScrollPane\" name=\"scroll\"><Layout class=\"" + support + "JScrollPaneSupportLayout\"/>"
			+ "<Constraints><Constraint layoutClass=\"x\"><JTabbedPaneConstraints tabName=\"tab1\">"
			+ "<Property name=\"tabTitle\" type=\"java.lang.String\" value=\"Names\"/></JTabbedPaneConstraints></Constraint></Constraints>"
			+ "<SubComponents><Component class=\"javax.swing.JList\" name=\"list\"/></SubComponents></Container>"
			+ "<Container class=\"javax.swing.JPanel\" name=\"grid\"><Layout class=\"org.netbeans.modules.form.compat2.layouts.DesignGridBagLayout\"/>"
			+ "<SubComponents><Component class=\"javax.swing.JTextField\" name=\"field\"><Constraints><Constraint layoutClass=\"x\">"
			+ "<GridBagConstraints gridX=\"0\" gridY=\"0\" fill=\"2\" insets=\"[5, 6, 7, 8]\" anchor=\"10\" weightX=\"1.0\" weightY=\"0.0\"/>"
			+ "</Constraint></Constraints></Component></SubComponents></Container>"
			+ "</SubComponents></Container></SubComponents></Container></SubComponents></Form>" );

		// the event handler
		com.garvodor.model.FormEvent event = creator.getModel().getFormComponent( "leftButton" ).getEvent( 0 );
		// The EventHandler element becomes a form event with the listener interface, the listener
		// method from its event attribute, and the handler method name.
		assertEquals( "java.awt.event.ActionListener", event.getListener() );
		assertEquals( "actionPerformed", event.getListenerMethod() );
		assertEquals( "leftPressed", event.getHandler() );

		// The JSplitPaneConstraints positions decide which side of the split each child is placed
		// on.
		javax.swing.JSplitPane split = (javax.swing.JSplitPane) creator.getComponent( "split" );
		assertSame( creator.getComponent( "leftButton" ), split.getLeftComponent() );
		javax.swing.JTabbedPane tabs = (javax.swing.JTabbedPane) split.getRightComponent();
		assertEquals( "Names", tabs.getTitleAt( 0 ) );
		// The scroll pane is the tab's component, and the list sits in its viewport, not as a
		// plain child.
		assertSame( creator.getComponent( "list" ), ((javax.swing.JScrollPane) tabs.getComponentAt( 0 )).getViewport().getView() );
		Container grid = (Container) creator.getComponent( "grid" );
		// The insets text "[5, 6, 7, 8]" is parsed in top, left, bottom, right order.
		assertEquals( new java.awt.Insets( 5, 6, 7, 8 ),
			((java.awt.GridBagLayout) grid.getLayout()).getConstraints( creator.getComponent( "field" ) ).insets );

		// IntelliJ IDEA: a tabbed pane's tab, a scroll pane's view, a custom-created component
		creator = convert( "Tabs.form", "<form xmlns=\"http://www.intellij.com/uidesigner/form/\" version=\"1\" bind-to-class=\"Tabs\">"
			+ "<tabbedpane id=\"1\" binding=\"tabs\"><constraints><xy x=\"0\" y=\"0\" width=\"200\" height=\"100\"/></constraints>"
			+ "<properties/><border type=\"none\"/><children><scrollpane id=\"2\" binding=\"scroll\"><constraints>"
			+ "<tabbedpane title=\"Names\"/></constraints><properties/><border type=\"none\"/><children>"
			+ "<component id=\"3\" class=\"javax.swing.JList\" binding=\"list\" custom-create=\"true\"><constraints/><properties/></component>"
			+ "</children></scrollpane></children></tabbedpane></form>" );
		// created by the class's createUIComponents(): "Custom Create" for the code generator
		assertTrue( creator.getModel().getFormComponent( "list" ).getAuxiliaryPropertyBoolean( "JavaCodeGenerator.customCreate", false ) );
		// The same tab title and scroll-pane view must also come from the IntelliJ form, where the
		// title sits in the scroll pane's constraints.
		tabs = (javax.swing.JTabbedPane) creator.getComponent( "tabs" );
		assertEquals( "Names", tabs.getTitleAt( 0 ) );
		assertSame( creator.getComponent( "list" ), ((javax.swing.JScrollPane) tabs.getComponentAt( 0 )).getViewport().getView() );
	}

	@Test
	void netBeansMenusButtonGroupsAndBundleStringsConvert() throws Exception {
		// This form declares JFrameFormInfo, so it has its own header instead of NETBEANS_FORM.
		// The menu bar and the button group are non-visual components, and the menuBar synthetic
		// property names the frame's menu bar.
		FormCreator creator = convert( "Menus.form", "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n"
			+ "<Form version=\"1.5\" type=\"org.netbeans.modules.form.forminfo.JFrameFormInfo\"><NonVisualComponents>"
			+ "<Component class=\"javax.swing.ButtonGroup\" name=\"buttonGroup1\"/>"
			+ "<Menu class=\"javax.swing.JMenuBar\" name=\"menuBar\"><SubComponents><Menu class=\"javax.swing.JMenu\" name=\"fileMenu\">"
			+ "<Properties><Property name=\"text\" type=\"java.lang.String\" editor=\"x\"><ResourceString bundle=\"com/example/Texts.properties\" "
			+ "key=\"Menus.fileMenu.text\"/></Property></Properties><SubComponents>"
			+ "<MenuItem class=\"javax.swing.JMenuItem\" name=\"openItem\"><Properties>"
			+ "<Property name=\"text\" type=\"java.lang.String\" value=\"Open\"/></Properties></MenuItem>"
			+ "</SubComponents></Menu></SubComponents></Menu></NonVisualComponents>"
			+ "<SyntheticProperties><SyntheticProperty name=\"menuBar\" type=\"java.lang.String\" value=\"menuBar\"/></SyntheticProperties>"
			+ "<Layout class=\"org.netbeans.modules.form.compat2.layouts.DesignFlowLayout\"/><SubComponents>"
			+ "<Component class=\"javax.swing.JRadioButton\" name=\"yes\"><Properties><Property name=\"buttonGroup\" "
			+ "type=\"javax.swing.ButtonGroup\" editor=\"x\"><ComponentRef name=\"buttonGroup1\"/></Property></Properties></Component>"
			+ "</SubComponents></Form>" );
		// The root is a JFrame and is disposed in finally, even when an assertion fails. The
		// bundle path "com/example/Texts.properties" must become the base name "com.example.Texts"
		// in the FormMessage.
		javax.swing.JFrame frame = (javax.swing.JFrame) creator.getComponent( "this" );
		try {
			// The menu bar named by the synthetic property is installed on the frame, with the
			// menu item's text.
			assertEquals( "Open", frame.getJMenuBar().getMenu( 0 ).getItem( 0 ).getText() );
			// a bundle string
			assertEquals( new com.garvodor.model.FormMessage( "com.example.Texts", "Menus.fileMenu.text" ),
				creator.getModel().getFormComponent( "fileMenu" ).getProperty( "text" ) );
			javax.swing.JRadioButton yes = (javax.swing.JRadioButton) creator.getComponent( "yes" );
			// The ComponentRef to buttonGroup1 becomes membership in that ButtonGroup bean, which
			// is read back through the button model.
			assertSame( creator.getBean( "buttonGroup1" ), ((javax.swing.DefaultButtonModel) yes.getModel()).getGroup() );
		} finally {
			frame.dispose();
		}
	}

	@Test
	void intelliJButtonGroupsAndBundleStringsConvert() throws Exception {
		FormCreator creator = convert( "Choice.form", "<form xmlns=\"http://www.intellij.com/uidesigner/form/\" version=\"1\" bind-to-class=\"Choice\">"
			+ "<grid id=\"1\" binding=\"panel\" layout-manager=\"BorderLayout\" hgap=\"0\" vgap=\"0\"><constraints><xy x=\"0\" y=\"0\" width=\"200\" height=\"40\"/>"
			+ "</constraints><properties/><border type=\"none\"/><children>"
			+ "<component id=\"2\" class=\"javax.swing.JRadioButton\" binding=\"yes\"><constraints border-constraint=\"West\"/><properties>"
			+ "<text resource-bundle=\"com/example/Texts\" key=\"Choice.yes.text\"/></properties></component>"
			+ "<component id=\"3\" class=\"javax.swing.JRadioButton\" binding=\"no\"><constraints border-constraint=\"East\"/><properties/></component>"
			+ "</children></grid><buttonGroups><group name=\"answer\"><member id=\"2\"/><member id=\"3\"/></group></buttonGroups></form>" );
		// Each IntelliJ buttonGroups group becomes a ButtonGroup bean under its name; both member
		// ids join it.
		javax.swing.ButtonGroup answer = (javax.swing.ButtonGroup) creator.getBean( "answer" );
		assertEquals( 2, answer.getButtonCount() );
		assertSame( answer, ((javax.swing.DefaultButtonModel) ((javax.swing.JRadioButton) creator.getComponent( "no" )).getModel()).getGroup() );
		// a bundle string
		assertEquals( new com.garvodor.model.FormMessage( "com.example.Texts", "Choice.yes.text" ),
			creator.getModel().getFormComponent( "yes" ).getProperty( "text" ) );
	}

	/**
	 * Opens a NetBeans panel form and its SubComponents. Callers append components and close both
	 * SubComponents and Form, and may add a root Layout between them.
	 */
	private static final String NETBEANS_FORM = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n"
		+ "<Form version=\"1.3\" type=\"org.netbeans.modules.form.forminfo.JPanelFormInfo\"><SubComponents>";

	/**
	 * Converts the form as convert-jfd does, saves and loads the .jfd and creates its components.
	 */
	private FormCreator convert( String fileName, String source ) throws Exception {
		File form = dir.resolve( fileName ).toFile();
		Files.write( form.toPath(), source.getBytes( "UTF-8" ) );
		// The converter is chosen from the file, so the same path handles NetBeans .form and
		// IntelliJ .form content.
		FormConverter converter = FormConversions.createConverter( new LocalFileEntry( form ), null, null );
		FormModel model = converter.createModel();
		// Any conversion problem fails the test, and the listed problems become the failure
		// message.
		assertEquals( 0, converter.getProblems().length, java.util.Arrays.toString( converter.getProblems() ) );
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The model is saved to memory and loaded again with this test's class loader, so the
		// checks run against what the .jfd format keeps.
		FormSaver.save( model, out );
		FormCreator creator = new FormCreator( FormLoader.load( new ByteArrayInputStream( out.toByteArray() ), getClass().getClassLoader() ) );
		// Creates every component and bean of the loaded model, so the tests can get them by name.
		creator.createAll();
		return creator;
	}
}

package com.garvodor.runtime;

import static org.junit.jupiter.api.Assertions.*;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormMessage;
import com.garvodor.model.FormModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.ListResourceBundle;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.ColorUIResource;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import org.jdesktop.layout.GroupLayout;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * FormCreator turns a loaded form into live Swing components: properties,
 * localized strings, layouts with their constraints, references and bindings.
 */
class FormCreatorTest
{
	/** The resource bundle of the test form. */
	public static class Strings
		extends ListResourceBundle
	{
		@Override
		protected Object[][] getContents() {
			return new Object[][] {
				{ "frame.title", "Person" },
				{ "okButton.text", "OK" },
				{ "cancelButton.text", "Cancel" },
				{ "panel.border", "Address" },
				{ "tab.mnemonic", "D" },
				{ "tab.mnemonicIndex", "2" },
			};
		}
	}

	private final ArrayList<Throwable> logged = new ArrayList<>();
	private JFrame frame;

	FormCreatorTest() {
		RuntimeLog.setHandler( (message, ex) -> logged.add( ex ) );
	}

	@AfterEach
	void cleanUp() {
		RuntimeLog.setHandler( null );
		if( frame != null )
			frame.dispose();
	}

	private FormCreator createForm( FormModel model ) throws Exception {
		FormModel loaded = FormLoaderTest.load( FormLoaderTest.save( model ) );
		FormCreator creator = new FormCreator( loaded );
		creator.createAll();
		frame = (JFrame) creator.getComponent( "this" );
		return creator;
	}

	@Test
	void createsComponentsOfLoadedForm() throws Exception {
		FormModel model = FormLoaderTest.createModel();
		model.getFormComponent( "okButton" ).setPropertyString( "$client.JButton.buttonType", "square" );
		FormCreator creator = createForm( model );
		assertEquals( "[]", logged.toString() );

		assertEquals( "Person", frame.getTitle() );
		assertEquals( 300, frame.getWidth() );

		JPanel panel = (JPanel) creator.getComponent( "panel" );
		assertSame( frame.getContentPane(), panel.getParent() );
		JLabel label = (JLabel) creator.getComponent( "nameLabel" );
		JTextField field = (JTextField) creator.getComponent( "nameField" );
		assertSame( panel, field.getParent() );
		assertSame( field, label.getLabelFor() );
		assertEquals( 10, field.getColumns() );

		FormLayout formLayout = (FormLayout) panel.getLayout();
		assertEquals( 3, formLayout.getColumnCount() );
		CellConstraints cc = formLayout.getConstraints( field );
		assertEquals( 3, cc.gridX );
		assertSame( CellConstraints.TOP, cc.vAlign );

		// GridBag: alignment from the column spec, gap only between the columns
		JButton ok = (JButton) creator.getComponent( "okButton" );
		JButton cancel = (JButton) creator.getComponent( "cancelButton" );
		assertEquals( "OK", ok.getText() );
		assertEquals( "square", ok.getClientProperty( "JButton.buttonType" ) );
		GridBagLayout gridBag = (GridBagLayout) ok.getParent().getLayout();
		GridBagConstraints okConstraints = gridBag.getConstraints( ok );
		assertEquals( GridBagConstraints.BOTH, okConstraints.fill );
		assertEquals( 5, okConstraints.insets.right );
		assertEquals( 2, okConstraints.insets.top );
		assertEquals( 0, gridBag.getConstraints( cancel ).insets.right );
		assertArrayEquals( new double[] { 1.0, 0, 0 }, gridBag.columnWeights );
		assertArrayEquals( new int[] { 0, 85, 80 }, gridBag.columnWidths );

		// binding group is bound
		field.setText( "Jane" );
		assertEquals( "Jane", label.getToolTipText() );
		assertNotNull( creator.getBean( "bindingGroup" ) );
	}

	@Test
	void formBundleInAPackage() throws Exception {
		// the designer keeps the form's bundle as package and name
		FormModel model = FormLoaderTest.createModel();
		model.setPropertyString( "i18n.bundlePackage", "com.garvodor.runtime" );
		model.setPropertyString( "i18n.bundleName", "FormCreatorTest$Strings" );
		// an externalized border title (as "Externalize Strings" leaves it)
		model.getFormComponent( "panel" ).setProperty( "border", new CompoundBorder(
			new TitledBorder( "i18nKey=panel.border" ), new EmptyBorder( 1, 1, 1, 1 ) ) );
		// a tab whose mnemonic and mnemonic index are externalized
		FormContainer tabbedPane = new FormContainer( "javax.swing.JTabbedPane" );
		tabbedPane.setName( "tabbedPane" );
		tabbedPane.setLayout( new FormLayoutManager( JTabbedPane.class ) );
		FormLayoutConstraints tab = new FormLayoutConstraints( null );
		tab.setProperty( "title", new FormMessage( null, "panel.border" ) );
		tab.setProperty( "mnemonic", new FormMessage( null, "tab.mnemonic" ) );
		tab.setProperty( "mnemonicIndex", new FormMessage( null, "tab.mnemonicIndex" ) );
		tabbedPane.add( new FormComponent( "javax.swing.JLabel" ), tab );
		((FormContainer) model.getFormComponent( "this" )).add( tabbedPane, new FormLayoutConstraints( String.class, BorderLayout.NORTH ) );

		FormCreator creator = createForm( model );
		assertEquals( "[]", logged.toString() );
		assertEquals( "Person", frame.getTitle() );
		CompoundBorder border = (CompoundBorder) ((JPanel) creator.getComponent( "panel" )).getBorder();
		assertEquals( "Address", ((TitledBorder) border.getOutsideBorder()).getTitle() );
		JTabbedPane tabs = (JTabbedPane) creator.getComponent( "tabbedPane" );
		assertEquals( 'D', tabs.getMnemonicAt( 0 ) );
		assertEquals( 2, tabs.getDisplayedMnemonicIndexAt( 0 ) );
	}

	@Test
	void groupLayoutFromGroupStrings() throws Exception {
		FormModel model = FormLoaderTest.createModel();
		FormContainer buttonBar = (FormContainer) model.getFormComponent( "buttonBar" );
		FormLayoutManager groupLayout = new FormLayoutManager( GroupLayout.class );
		groupLayout.setPropertyString( "$horizontalGroup",
			"par l {seq l {space :0:10:p, comp okButton:::90:90:90, space u:::p, comp cancelButton:::::x}}" );
		groupLayout.setPropertyString( "$verticalGroup",
			"par l {par b {comp okButton::b:p::p, comp cancelButton::b:p::p}}" );
		buttonBar.setLayout( groupLayout );

		FormCreator creator = createForm( model );
		assertEquals( "[]", logged.toString() );
		frame.pack();

		JButton ok = (JButton) creator.getComponent( "okButton" );
		JButton cancel = (JButton) creator.getComponent( "cancelButton" );
		assertInstanceOf( GroupLayout.class, ok.getParent().getLayout() );
		assertEquals( 10, ok.getX() );
		assertEquals( 90, ok.getWidth() );
		assertTrue( cancel.getX() > ok.getX() + ok.getWidth() );
		assertEquals( ok.getParent().getWidth(), cancel.getX() + cancel.getWidth() );
		assertEquals( ok.getY(), cancel.getY() );
	}

	@Test
	void uiValuesFollowLookAndFeelDefaults() throws Exception {
		Color oldBackground = UIManager.getColor( "Panel.background" );
		try {
			FormModel loaded = FormLoaderTest.load( FormLoaderTest.save( FormLoaderTest.createModel() ) );
			FormCreator2 creator = new FormCreator2( loaded, null, getClass().getClassLoader() );
			creator.createAll();
			frame = (JFrame) creator.getComponent( "this" );
			JPanel panel = (JPanel) creator.getComponent( "panel" );
			assertEquals( oldBackground, panel.getBackground() );

			UIManager.put( "Panel.background", new ColorUIResource( Color.orange ) );
			creator.updateUIValues();
			assertEquals( Color.orange, panel.getBackground() );
		} finally {
			UIManager.put( "Panel.background", null );
		}
	}

	@Test
	void failedPropertyIsLoggedAndFormIsCreated() throws Exception {
		FormModel model = FormLoaderTest.createModel();
		model.getFormComponent( "nameField" ).setPropertyInt( "noSuchProperty", 1 );

		FormCreator creator = createForm( model );

		assertEquals( 1, logged.size() );
		SetPropertyException ex = (SetPropertyException) logged.get( 0 );
		assertEquals( "nameField", ex.getCompName() );
		JTextField field = (JTextField) creator.getComponent( "nameField" );
		assertEquals( 10, field.getColumns() );
	}
}

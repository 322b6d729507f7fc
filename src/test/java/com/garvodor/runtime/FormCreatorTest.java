/*
 * Checks that FormCreator builds working Swing objects from a form model after the model has gone
 * through FormSaver and FormLoader, so each test sees the model as a saved file would give it.
 * Most tests start from FormLoaderTest.createModel, change or extend it, and call createForm.
 * createForm round-trips the model, creates the objects and keeps the window named "this" so
 * cleanUp can dispose it. Errors that the creator reports through RuntimeLog are collected in
 * logged. A test asserts an empty list when nothing may fail, or inspects the single entry when
 * one property is meant to fail.
 */
package com.garvodor.runtime;

import static org.junit.jupiter.api.Assertions.*;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormMessage;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormNonVisual;
import com.garvodor.model.FormReference;
import com.garvodor.model.FormRoot;
import com.garvodor.model.SwingTableColumn;
import com.garvodor.model.SwingTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.ListResourceBundle;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.ColorUIResource;
import javax.swing.table.TableColumn;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import org.jdesktop.beansbinding.BindingGroup;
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
		/**
		 * The keys are the ones the FormMessage values in the test forms name; the mnemonic and
		 * mnemonic index are strings here, and formBundleInAPackage expects them on the tab as the
		 * char D and the int 2.
		 */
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

	/**
	 * The creator makes this action from its class name in actionValuesOfForm; that test only
	 * reads the values put on the action, so performing it does nothing.
	 */
	public static class SaveAction
		extends AbstractAction
	{
		@Override
		public void actionPerformed( ActionEvent e ) {
		}
	}

	/**
	 * Exceptions handed to the RuntimeLog handler, in the order reported; its toString is "[]"
	 * when the creator reported nothing.
	 */
	private final ArrayList<Throwable> logged = new ArrayList<>();
	/**
	 * Set by createForm, or by a test that creates the form itself, so cleanUp can dispose the
	 * window; stays null when no window was kept.
	 */
	private JFrame frame;

	FormCreatorTest() {
		// JUnit makes a fresh instance for each test by default, so each test installs its own
		// handler and starts with an empty list.
		RuntimeLog.setHandler( (message, ex) -> logged.add( ex ) );
	}

	@AfterEach
	void cleanUp() {
		// Removes the handler installed by the constructor so it does not outlive this test.
		RuntimeLog.setHandler( null );
		if( frame != null )
			frame.dispose();
	}

	private FormCreator createForm( FormModel model ) throws Exception {
		// Saving and loading first means the creator works on values as parsed from XML, such as
		// the loaded FormMessage and FormReference objects, not on the objects the test built.
		FormModel loaded = FormLoaderTest.load( FormLoaderTest.save( model ) );
		FormCreator creator = new FormCreator( loaded );
		creator.createAll();
		frame = (JFrame) creator.getComponent( "this" );
		return creator;
	}

	@Test
	void createsComponentsOfLoadedForm() throws Exception {
		FormModel model = FormLoaderTest.createModel();
		// A property with the $client. prefix ends up as a client property under the rest of its
		// name, here JButton.buttonType, as asserted below.
		model.getFormComponent( "okButton" ).setPropertyString( "$client.JButton.buttonType", "square" );
		FormCreator creator = createForm( model );
		// Nothing may be logged: every property of the unchanged model must apply.
		assertEquals( "[]", logged.toString() );

		assertEquals( "Person", frame.getTitle() );
		// The width 300 comes from the size stored in the frame's constraints in createModel, not
		// from a property of the frame.
		assertEquals( 300, frame.getWidth() );

		JPanel panel = (JPanel) creator.getComponent( "panel" );
		assertSame( frame.getContentPane(), panel.getParent() );
		JLabel label = (JLabel) creator.getComponent( "nameLabel" );
		JTextField field = (JTextField) creator.getComponent( "nameField" );
		assertSame( panel, field.getParent() );
		// The labelFor FormReference is resolved to the created text field instance.
		assertSame( field, label.getLabelFor() );
		assertEquals( 10, field.getColumns() );

		FormLayout formLayout = (FormLayout) panel.getLayout();
		// The column spec in createModel has three entries, the gap counting as a column, so the
		// field placed at gridX 3 is in the last one.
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
		// Worked example of the gap: createModel sets $hGap 5 and insets (2,0,0,0); okButton is in
		// column 1, not the last, so it gets right inset 5 and keeps top inset 2, while
		// cancelButton in column 2, the last, gets none.
		assertEquals( 5, okConstraints.insets.right );
		assertEquals( 2, okConstraints.insets.top );
		assertEquals( 0, gridBag.getConstraints( cancel ).insets.right );
		assertArrayEquals( new double[] { 1.0, 0, 0 }, gridBag.columnWeights );
		// From the spec 0:1.0, 80, 80 the gap of 5 is added to column 1, giving 85, the last
		// column keeps 80, and only column 0 has weight to take extra width.
		assertArrayEquals( new int[] { 0, 85, 80 }, gridBag.columnWidths );

		// binding group is bound
		field.setText( "Jane" );
		// The binding from createModel copies the field's text into the label's tool tip as soon
		// as the text changes, so the group was bound during createAll.
		assertEquals( "Jane", label.getToolTipText() );
		// The binding group is reachable as a bean under its name property.
		assertNotNull( creator.getBean( "bindingGroup" ) );
	}

	@Test
	void formBundleInAPackage() throws Exception {
		// the designer keeps the form's bundle as package and name
		FormModel model = FormLoaderTest.createModel();
		// Package and name together give the binary name
		// com.garvodor.runtime.FormCreatorTest$Strings of the nested bundle class; the frame title
		// read from it shows the bundle was found.
		model.setPropertyString( "i18n.bundlePackage", "com.garvodor.runtime" );
		model.setPropertyString( "i18n.bundleName", "FormCreatorTest$Strings" );
		// an externalized border title (as "Externalize Strings" leaves it)
		model.getFormComponent( "panel" ).setProperty( "border", new CompoundBorder(
			new TitledBorder( "i18nKey=panel.border" ), new EmptyBorder( 1, 1, 1, 1 ) ) );
		// a tab whose mnemonic and mnemonic index are externalized
		FormContainer tabbedPane = new FormContainer( "javax.swing.JTabbedPane" );
		tabbedPane.setName( "tabbedPane" );
		tabbedPane.setLayout( new FormLayoutManager( JTabbedPane.class ) );
		// The tab's title, mnemonic and mnemonic index are constraint properties of the label in
		// the tabbed pane, each a FormMessage; the bundle strings D and 2 must reach JTabbedPane
		// as a char and an int.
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
		// The border title "i18nKey=panel.border" is replaced by the bundle value Address.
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
		// Packing lays the frame out at its preferred size so the button positions below can be
		// checked.
		frame.pack();

		JButton ok = (JButton) creator.getComponent( "okButton" );
		JButton cancel = (JButton) creator.getComponent( "cancelButton" );
		assertInstanceOf( GroupLayout.class, ok.getParent().getLayout() );
		// Expected geometry: okButton 10 pixels from the left and exactly 90 wide, cancelButton
		// after it with a gap and stretched to end at the bar's right edge, both at the same y.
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
			// FormCreator2 is built directly here with null as its second argument and the test's
			// class loader; the window is still stored for cleanUp.
			FormCreator2 creator = new FormCreator2( loaded, null, getClass().getClassLoader() );
			creator.createAll();
			frame = (JFrame) creator.getComponent( "this" );
			JPanel panel = (JPanel) creator.getComponent( "panel" );
			// The panel's SwingColor names the key Panel.background, so the panel shows the
			// look-and-feel value rather than the gray fallback.
			assertEquals( oldBackground, panel.getBackground() );

			UIManager.put( "Panel.background", new ColorUIResource( Color.orange ) );
			// updateUIValues reads the UIManager keys again and applies them to the components
			// already created.
			creator.updateUIValues();
			assertEquals( Color.orange, panel.getBackground() );
		} finally {
			// Putting null removes the override, so the look-and-feel value of Panel.background
			// applies again for later tests.
			UIManager.put( "Panel.background", null );
		}
	}

	@Test
	void failedPropertyIsLoggedAndFormIsCreated() throws Exception {
		FormModel model = FormLoaderTest.createModel();
		// JTextField has no property of this name, so setting it fails.
		model.getFormComponent( "nameField" ).setPropertyInt( "noSuchProperty", 1 );

		FormCreator creator = createForm( model );

		// Exactly one entry: the failure is logged as a SetPropertyException naming the component,
		// and creation goes on, as the columns value 10 on the same field shows.
		assertEquals( 1, logged.size() );
		SetPropertyException ex = (SetPropertyException) logged.get( 0 );
		assertEquals( "nameField", ex.getCompName() );
		JTextField field = (JTextField) creator.getComponent( "nameField" );
		assertEquals( 10, field.getColumns() );
	}

	/**
	 * The bindings of a binding group that is not bound (its "bound" off, as the binding group
	 * dialog sets it): a binding marked "Bind immediately" in the binding dialog is bound when the
	 * form is created, the others when the program binds the group.
	 */
	@Test
	void bindImmediatelyInGroupThatIsNotBound() throws Exception {
		FormModel model = FormLoaderTest.createModel();
		FormBindingGroup group = model.getRoot().getBindingGroups()[0];
		// With bound off, createAll does not bind the group as a whole.
		group.setPropertyBoolean( "bound", false, true );
		// nameField.text -> nameLabel.toolTipText: bound immediately
		group.getBindings()[0].setPropertyBoolean( "bindImmediately", true, false );
		// A second binding without that mark, copying the same text into okButton's tool tip.
		FormBinding later = new FormBinding();
		later.setPropertyString( "source", "nameField" );
		later.setPropertyString( "sourcePath", "text" );
		later.setPropertyString( "target", "okButton" );
		later.setPropertyString( "targetPath", "toolTipText" );
		group.addBinding( later );

		FormCreator creator = createForm( model );
		assertEquals( "[]", logged.toString() );
		JTextField field = (JTextField) creator.getComponent( "nameField" );
		JLabel label = (JLabel) creator.getComponent( "nameLabel" );
		JButton ok = (JButton) creator.getComponent( "okButton" );

		field.setText( "Jane" );
		assertEquals( "Jane", label.getToolTipText() );
		// The unmarked binding is not bound yet, so the button's tool tip is still unset.
		assertNull( ok.getToolTipText() );

		((BindingGroup) creator.getBean( "bindingGroup" )).bind();
		// Binding the group binds the remaining binding, which copies the text typed earlier into
		// the button.
		assertEquals( "Jane", ok.getToolTipText() );
	}

	/**
	 * A table's model as the table model editor makes it (rows, column names and the column
	 * settings: resizable, widths, the values of a combo box cell editor) reaches the table at run
	 * time, as the generated code sets it up.
	 */
	@Test
	void tableModelWithColumnSettings() throws Exception {
		Vector<Object> row = new Vector<>( Arrays.asList( "Ann", "red" ) );
		SwingTableModel tableModel = new SwingTableModel( new Vector<>( Arrays.asList( row ) ),
			new Vector<>( Arrays.asList( "Name", "Color" ) ) );
		// Column 0 is not resizable, with minimum width 40 and preferred width 120 as asserted
		// below; column 1 is resizable and gets the combo box values red and blue.
		tableModel.setColumnInfo( 0, new SwingTableColumn( false, 40, 0, 120, null ) );
		tableModel.setColumnInfo( 1, new SwingTableColumn( true, 0, 0, 0, new Object[] { "red", "blue" } ) );
		FormModel model = FormLoaderTest.createModel();
		FormComponent table = new FormComponent( "javax.swing.JTable" );
		table.setName( "table" );
		table.setProperty( "model", tableModel );
		((FormContainer) model.getFormComponent( "panel" )).add( table, new FormLayoutConstraints( CellConstraints.class ) );

		FormCreator creator = createForm( model );
		assertEquals( "[]", logged.toString() );
		JTable jtable = (JTable) creator.getComponent( "table" );
		assertEquals( 1, jtable.getRowCount() );
		assertEquals( "Color", jtable.getColumnName( 1 ) );

		TableColumn name = jtable.getColumnModel().getColumn( 0 );
		assertFalse( name.getResizable() );
		assertEquals( 40, name.getMinWidth() );
		assertEquals( 120, name.getPreferredWidth() );
		// The combo values become a DefaultCellEditor around a JComboBox that holds the items in
		// the given order.
		JComboBox<?> colors = (JComboBox<?>) ((DefaultCellEditor) jtable.getColumnModel().getColumn( 1 ).getCellEditor()).getComponent();
		assertEquals( 2, colors.getItemCount() );
		assertEquals( "blue", colors.getItemAt( 1 ) );
	}

	/**
	 * An action of a form (a non-visual bean whose texts the action dialog keeps as "$action."
	 * properties) gets its values at run time, as the generated code puts them, and a button that
	 * uses the action shows them.
	 */
	@Test
	void actionValuesOfForm() throws Exception {
		// A model built from scratch: a root holding a non-visual action and a panel, with no
		// window.
		FormModel model = new FormModel();
		model.setContentType( "form/swing" );
		model.setPropertyString( "i18n.bundleName", Strings.class.getName() );
		FormRoot root = new FormRoot();
		model.setRoot( root );

		FormNonVisual action = new FormNonVisual( SaveAction.class.getName() );
		action.setName( "saveAction" );
		// $action.Name and $action.ShortDescription end up under the Action keys NAME and
		// SHORT_DESCRIPTION; the description is a FormMessage and resolves through the bundle to
		// OK.
		action.setPropertyString( "$action.Name", "Save" );
		action.setProperty( "$action.ShortDescription", new FormMessage( null, "okButton.text" ) );
		root.add( action, new FormLayoutConstraints( null ) );

		FormContainer panel = new FormContainer( "javax.swing.JPanel" );
		panel.setName( "panel" );
		panel.setLayout( new FormLayoutManager( FlowLayout.class ) );
		FormComponent button = new FormComponent( "javax.swing.JButton" );
		button.setName( "saveButton" );
		// The reference makes the button use the same action bean that the creator made for
		// saveAction.
		button.setProperty( "action", new FormReference( "saveAction" ) );
		panel.add( button );
		root.add( panel, new FormLayoutConstraints( null ) );

		FormCreator creator = createForm( model );
		assertEquals( "[]", logged.toString() );

		Action saveAction = (Action) creator.getBean( "saveAction" );
		assertEquals( "Save", saveAction.getValue( Action.NAME ) );
		assertEquals( "OK", saveAction.getValue( Action.SHORT_DESCRIPTION ) );
		JButton saveButton = (JButton) creator.getComponent( "saveButton" );
		assertSame( saveAction, saveButton.getAction() );
		// The button's text comes from the action's name.
		assertEquals( "Save", saveButton.getText() );
	}
}

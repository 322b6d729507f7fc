/*
 * Builds a sample form model in code and checks that FormSaver writes it and FormLoader reads it
 * back unchanged, including list, spinner and big number values. It also checks the MultiException
 * reports for a truncated file, an unknown class and a value that cannot be saved. createModel,
 * save and load are package-private so FormCreatorTest reuses the same model and round trip. save
 * writes into a byte array, and load reads from one with this class's class loader, which the
 * loaded model keeps. Tests that need other content change the saved XML text or the model before
 * saving.
 */
package com.garvodor.runtime;

import static org.junit.jupiter.api.Assertions.*;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormEvent;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormMessage;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormObject;
import com.garvodor.model.FormReference;
import com.garvodor.model.FormRoot;
import com.garvodor.model.FormWindow;
import com.garvodor.model.SwingColor;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Locale;

import javax.swing.DefaultListModel;
import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.SpinnerListModel;
import javax.swing.border.TitledBorder;

import org.jdesktop.beansbinding.BindingGroup;
import org.junit.jupiter.api.Test;
import org.xml.sax.SAXParseException;

/**
 * A form saved by FormSaver is read back by FormLoader into an equal model;
 * a broken form file gives the errors that the designer reports.
 */
class FormLoaderTest
{
	/**
	 * A frame with a FormLayout panel (label, text field) and a GridBagLayout
	 * button bar, an event, auxiliary properties, a binding and i18n settings.
	 */
	static FormModel createModel() {
		FormModel model = new FormModel();
		// The content type is written into the file; missingClassesAreReportedWithContentType
		// replaces it to see it reported back.
		model.setContentType( "form/swing" );
		model.setPropertyString( "i18n.bundleName", FormCreatorTest.Strings.class.getName() );
		// One extra locale, which the round trip must keep.
		model.setLocales( new Locale[] { Locale.GERMANY } );

		FormRoot root = new FormRoot();
		model.setRoot( root );

		FormWindow frame = new FormWindow( "javax.swing.JFrame" );
		frame.setName( "this" );
		// The title is a FormMessage for the key frame.title, resolved at run time through the
		// bundle named above.
		frame.setProperty( "title", new FormMessage( null, "frame.title" ) );
		frame.setLayout( new FormLayoutManager( BorderLayout.class ) );
		root.add( frame, new FormLayoutConstraints( null ) );
		// The frame's size sits in its constraints; FormCreatorTest expects the width 300 from it.
		frame.getConstraints().setProperty( "size", new Dimension( 300, 200 ) );

		// content: FormLayout
		FormContainer panel = new FormContainer( "javax.swing.JPanel" );
		panel.setName( "panel" );
		panel.setProperty( "border", new TitledBorder( "Person" ) );
		// SwingColor pairs a UIManager key with a fallback color; both must survive the round
		// trip.
		panel.setProperty( "background", new SwingColor( "Panel.background", Color.gray ) );
		FormLayoutManager formLayout = new FormLayoutManager( FormLayout.class );
		// Three columns: a right-aligned one, a gap and a growing one; the label goes into column
		// 1 and the field into column 3.
		formLayout.setPropertyString( "$columnSpecs", "right:pref, $lcgap, max(80dlu;default):grow" );
		formLayout.setPropertyString( "$rowSpecs", "default" );
		panel.setLayout( formLayout );
		frame.add( panel, new FormLayoutConstraints( String.class, BorderLayout.CENTER ) );

		FormComponent label = new FormComponent( "javax.swing.JLabel" );
		label.setName( "nameLabel" );
		label.setPropertyString( "text", "Name:" );
		label.setProperty( "labelFor", new FormReference( "nameField" ) );
		// NULL_VALUE marks an icon set explicitly to null, which differs from an unset property;
		// the loader must give back the same marker instance.
		label.setProperty( "icon", FormObject.NULL_VALUE );
		panel.add( label, cell( 1, 1 ) );

		FormComponent field = new FormComponent( "javax.swing.JTextField" );
		field.setName( "nameField" );
		field.setPropertyInt( "columns", 10 );
		// An ActionListener event with handler nameEntered and passParams true, as
		// savedFormLoadsEqual asserts.
		field.addEvent( new FormEvent( "java.awt.event.ActionListener", "actionPerformed", "nameEntered", true, null ) );
		field.auxiliary().setPropertyBoolean( "JavaCodeGenerator.variableLocal", true );
		FormLayoutConstraints fieldCell = cell( 3, 1 );
		// vAlign TOP must be loaded back as the same CellConstraints.TOP instance.
		fieldCell.setProperty( "vAlign", CellConstraints.TOP );
		panel.add( field, fieldCell );

		// button bar: GridBagLayout with a gap
		FormContainer buttonBar = new FormContainer( "javax.swing.JPanel" );
		buttonBar.setName( "buttonBar" );
		FormLayoutManager gridBag = new FormLayoutManager( GridBagLayout.class );
		// Column 0 has width 0 and weight 1.0, then come two columns 80 wide; with $hGap 5,
		// FormCreatorTest expects the column widths 0, 85, 80.
		gridBag.setPropertyString( "$columnSpecs", "0:1.0, 80, 80" );
		gridBag.setPropertyString( "$rowSpecs", "0" );
		gridBag.setPropertyInt( "$hGap", 5 );
		buttonBar.setLayout( gridBag );
		frame.add( buttonBar, new FormLayoutConstraints( String.class, BorderLayout.SOUTH ) );

		String[] buttons = { "okButton", "cancelButton" };
		for( int i = 0; i < buttons.length; i++ ) {
			FormComponent button = new FormComponent( "javax.swing.JButton" );
			button.setName( buttons[i] );
			button.setProperty( "text", new FormMessage( null, buttons[i] + ".text" ) );
			FormLayoutConstraints gbc = new FormLayoutConstraints( GridBagConstraintsEx.class );
			// gridx i+1 puts okButton in column 1 and cancelButton in column 2, leaving column 0
			// as the growing filler.
			gbc.setPropertyInt( "gridx", i + 1 );
			gbc.setProperty( "insets", new Insets( 2, 0, 0, 0 ) );
			buttonBar.add( button, gbc );
		}

		// binding: text of the field -> tool tip of the label
		FormBindingGroup group = new FormBindingGroup( BindingGroup.class );
		// The name bindingGroup is what FormCreatorTest uses to get the created group with
		// getBean.
		group.setPropertyString( "name", "bindingGroup" );
		FormBinding binding = new FormBinding();
		binding.setPropertyString( "source", "nameField" );
		binding.setPropertyString( "sourcePath", "text" );
		binding.setPropertyString( "target", "nameLabel" );
		binding.setPropertyString( "targetPath", "toolTipText" );
		group.addBinding( binding );
		root.addBindingGroup( group );
		return model;
	}

	/**
	 * Builds CellConstraints-type constraints from a grid column and row, which count from 1 in
	 * JGoodies FormLayout.
	 */
	private static FormLayoutConstraints cell( int x, int y ) {
		FormLayoutConstraints c = new FormLayoutConstraints( CellConstraints.class );
		c.setPropertyInt( "gridX", x );
		c.setPropertyInt( "gridY", y );
		return c;
	}

	static byte[] save( FormModel model ) throws MultiException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// FormSaver reports problems as MultiException; unsavableValueFailsWithoutWriting expects
		// that nothing reaches the stream then.
		FormSaver.save( model, out );
		return out.toByteArray();
	}

	static FormModel load( byte[] data ) throws MultiException {
		// The class loader passed here is the one the loaded model returns from getClassLoader.
		return FormLoader.load( new ByteArrayInputStream( data ), FormLoaderTest.class.getClassLoader() );
	}

	@Test
	void savedFormLoadsEqual() throws Exception {
		FormModel model = createModel();
		byte[] data = save( model );
		FormModel loaded = load( data );

		// the whole model: saving the loaded model gives the same file
		assertEquals( new String( data, StandardCharsets.UTF_8 ), new String( save( loaded ), StandardCharsets.UTF_8 ) );

		assertEquals( "form/swing", loaded.getContentType() );
		assertArrayEquals( new Locale[] { Locale.GERMANY }, loaded.getLocales() );
		assertSame( FormLoaderTest.class.getClassLoader(), loaded.getClassLoader() );

		FormWindow frame = (FormWindow) loaded.getFormComponent( "this" );
		assertEquals( new FormMessage( null, "frame.title" ), frame.getProperty( "title" ) );
		assertEquals( BorderLayout.class, frame.getLayout().getLayoutClass() );
		assertEquals( new Dimension( 300, 200 ), frame.getConstraints().getProperty( "size" ) );

		FormComponent label = loaded.getFormComponent( "nameLabel" );
		assertEquals( new FormReference( "nameField" ), label.getProperty( "labelFor" ) );
		assertSame( FormObject.NULL_VALUE, label.getProperty( "icon" ) );
		assertEquals( "panel", label.getParent().getName() );

		FormComponent panel = loaded.getFormComponent( "panel" );
		assertEquals( "Person", ((TitledBorder) panel.getProperty( "border" )).getTitle() );
		assertEquals( new SwingColor( "Panel.background", Color.gray ), panel.getProperty( "background" ) );

		FormComponent field = loaded.getFormComponent( "nameField" );
		assertEquals( CellConstraints.class, field.getConstraints().getConstraintsClass() );
		assertSame( CellConstraints.TOP, field.getConstraints().getProperty( "vAlign" ) );
		// Parent links are rebuilt: the field's parent is the frame's first child, and its
		// constraints point to that parent's layout.
		assertSame( frame.getComponent( 0 ), field.getParent() );
		assertSame( field.getParent().getLayout(), field.getConstraints().getLayout() );
		FormEvent event = field.getEvent( 0 );
		assertEquals( "java.awt.event.ActionListener", event.getListener() );
		assertEquals( "nameEntered", event.getHandler() );
		assertTrue( event.getPassParams() );
		assertTrue( field.getAuxiliaryPropertyBoolean( "JavaCodeGenerator.variableLocal", false ) );

		FormComponent cancel = loaded.getFormComponent( "cancelButton" );
		assertEquals( GridBagConstraintsEx.class, cancel.getConstraints().getConstraintsClass() );
		assertEquals( new Insets( 2, 0, 0, 0 ), cancel.getConstraints().getProperty( "insets" ) );

		FormBindingGroup group = loaded.getRoot().getBindingGroups()[0];
		assertEquals( BindingGroup.class, group.getBindingGroupClass() );
		FormBinding binding = group.getBindings()[0];
		assertEquals( "nameField", binding.getSource() );
		assertEquals( "toolTipText", binding.getTargetPath() );
	}

	@Test
	void listModelsSaveAndLoad() throws Exception {
		// as the property editors make them: a list's items, a spinner's items and initial item
		DefaultListModel<Object> items = new DefaultListModel<>();
		items.addElement( "red" );
		items.addElement( "green" );
		SpinnerListModel levels = new SpinnerListModel( new String[] { "low", "medium", "high" } );
		levels.setValue( "medium" );
		FormModel model = createModel();
		FormComponent list = new FormComponent( "javax.swing.JList" );
		list.setName( "colorList" );
		list.setProperty( "model", items );
		((FormContainer) model.getFormComponent( "panel" )).add( list, cell( 1, 3 ) );
		FormComponent spinner = new FormComponent( "javax.swing.JSpinner" );
		spinner.setName( "levelSpinner" );
		spinner.setProperty( "model", levels );
		((FormContainer) model.getFormComponent( "panel" )).add( spinner, cell( 3, 3 ) );

		FormModel loaded = load( save( model ) );
		// DefaultListModel prints its elements like a list, so this text compares the items and
		// their order.
		assertEquals( "[red, green]", loaded.getFormComponent( "colorList" ).getProperty( "model" ).toString() );
		SpinnerListModel loadedLevels = (SpinnerListModel) loaded.getFormComponent( "levelSpinner" ).getProperty( "model" );
		assertEquals( Arrays.asList( "low", "medium", "high" ), loadedLevels.getList() );
		// The spinner keeps its current value as well as its items.
		assertEquals( "medium", loadedLevels.getValue() );
	}

	@Test
	void bigNumbersSaveAndLoad() throws Exception {
		// values of the designer's BigDecimal and BigInteger property editors
		FormModel model = createModel();
		FormComponent field = model.getFormComponent( "nameField" );
		field.setProperty( "value", new BigDecimal( "12.50" ) );
		field.auxiliary().setProperty( "limit", new BigInteger( "123456789012345678901234567890" ) );

		FormComponent loaded = load( save( model ) ).getFormComponent( "nameField" );
		// BigDecimal equality includes the scale, so 12.50 must keep two decimals; the BigInteger
		// is beyond the range of long and must come back exactly.
		assertEquals( new BigDecimal( "12.50" ), loaded.getProperty( "value" ) );
		assertEquals( new BigInteger( "123456789012345678901234567890" ), loaded.auxiliary().getProperty( "limit" ) );
	}

	@Test
	void brokenFileGivesParseError() throws Exception {
		byte[] data = save( createModel() );
		// Cutting the text at about half leaves the XML unclosed, so parsing fails.
		byte[] truncated = new String( data, StandardCharsets.UTF_8 ).substring( 0, data.length / 2 ).getBytes( StandardCharsets.UTF_8 );

		MultiException ex = assertThrows( MultiException.class, () -> load( truncated ) );
		// The parser's error is the first entry of the MultiException.
		assertInstanceOf( SAXParseException.class, ex.getExceptions()[0] );
	}

	@Test
	void missingClassesAreReportedWithContentType() throws Exception {
		// Renames the GridBagLayout class to one that does not exist and changes the content type
		// in the saved text.
		String xml = new String( save( createModel() ), StandardCharsets.UTF_8 )
			.replace( "java.awt.GridBagLayout", "com.example.NoSuchLayout" )
			.replace( "form/swing", "form/other" );

		MultiException ex = assertThrows( MultiException.class, () -> load( xml.getBytes( StandardCharsets.UTF_8 ) ) );
		assertEquals( "form/other", ex.getContentType() );
		// Only one error is reported for the unknown class, with the class name as its message,
		// and the content type read from the file is kept in the exception.
		assertEquals( 1, ex.getExceptions().length );
		assertInstanceOf( ClassNotFoundException.class, ex.getExceptions()[0] );
		assertEquals( "com.example.NoSuchLayout", ex.getExceptions()[0].getMessage() );
	}

	@Test
	void unsavableValueFailsWithoutWriting() {
		FormModel model = createModel();
		// An anonymous InputVerifier, a value FormSaver cannot write.
		model.getFormComponent( "nameField" ).setProperty( "inputVerifier", new InputVerifier() {
			@Override
			public boolean verify( JComponent input ) {
				return true;
			}
		} );

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		MultiException ex = assertThrows( MultiException.class, () -> FormSaver.save( model, out ) );
		// The error messages name the property that failed.
		assertTrue( ex.getExceptionMessages().contains( "inputVerifier" ) );
		// Nothing is written to the stream when a value cannot be saved.
		assertEquals( 0, out.size() );
	}
}

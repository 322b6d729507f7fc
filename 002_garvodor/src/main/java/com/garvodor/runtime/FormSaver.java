/*
 * Serializes a form model into an XML DOM and then writes it to a stream as indented UTF-8 text.
 * save creates an empty document and lets encodeModel walk the component tree recursively through
 * encodeComponent. encodeProperties turns each property into a typed value element through
 * encodeValue; any other value goes through java.beans XMLEncoder with the persistence delegates
 * set up in initPersistenceDelegates. Failures of single properties are collected in the shared
 * exceptions list instead of stopping the walk, and save throws them together before the
 * transformer writes anything. During encoding the thread's context class loader is switched to
 * the model's loader and restored afterwards.
 */
package com.garvodor.runtime;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormEvent;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormMessage;
import com.garvodor.model.FormMessageArray;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormNonVisual;
import com.garvodor.model.FormObject;
import com.garvodor.model.FormReference;
import com.garvodor.model.FormRoot;
import com.garvodor.model.FormWindow;
import com.garvodor.model.SwingBorder;
import com.garvodor.model.SwingColor;
import com.garvodor.model.SwingDerivedFont;
import com.garvodor.model.SwingFont;
import com.garvodor.model.SwingIcon;
import com.garvodor.model.SwingTableColumn;
import com.garvodor.model.SwingTableModel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.beans.DefaultPersistenceDelegate;
import java.beans.Encoder;
import java.beans.Expression;
import java.beans.PersistenceDelegate;
import java.beans.Statement;
import java.beans.XMLEncoder;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.SpinnerListModel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

/**
 * Writes a {@link FormModel} to a form file (.jfd): an XML document (UTF-8).
 * <pre>
 * &lt;form version="1" contentType="form/swing"&gt;
 *   &lt;locales&gt;de,fr_CA&lt;/locales&gt;                       (model locales, optional)
 *   &lt;property name="i18n.bundleName"&gt;&lt;string&gt;...&lt;/string&gt;&lt;/property&gt;   (model properties)
 *   &lt;root&gt;
 *     &lt;container class="javax.swing.JPanel" name="this"&gt;  (also window, nonVisual, component)
 *       &lt;property name="..."&gt;value&lt;/property&gt;
 *       &lt;auxiliary&gt;&lt;property .../&gt;&lt;/auxiliary&gt;
 *       &lt;event listener="..." method="..." handler="..." passParams="true" propertyName="..."/&gt;
 *       &lt;layout class="java.awt.BorderLayout"&gt;&lt;property .../&gt;&lt;/layout&gt;
 *       &lt;menuBar&gt;&lt;container .../&gt;&lt;/menuBar&gt;
 *       &lt;component ...&gt; ... &lt;constraints class="java.lang.String"&gt;&lt;property .../&gt;&lt;/constraints&gt; &lt;/component&gt;
 *       &lt;constraints class="..."&gt;...&lt;/constraints&gt;        (of the container in its parent)
 *     &lt;/container&gt;
 *     &lt;bindingGroup class="org.jdesktop.beansbinding.BindingGroup"&gt;
 *       &lt;property .../&gt; &lt;binding&gt;&lt;property .../&gt;&lt;/binding&gt;
 *     &lt;/bindingGroup&gt;
 *   &lt;/root&gt;
 * &lt;/form&gt;
 * </pre>
 * Property values: &lt;null/&gt; (explicit null), &lt;string&gt;, &lt;int&gt;, &lt;long&gt;,
 * &lt;short&gt;, &lt;byte&gt;, &lt;float&gt;, &lt;double&gt;, &lt;boolean&gt;, &lt;char&gt;,
 * &lt;reference&gt; (component name), and any other value as a java.beans
 * XMLEncoder document (&lt;java&gt; element).
 */
public class FormSaver
{
	/**
	 * Written as the version attribute of the form element.
	 */
	static final String FORM_VERSION = "1";

	/**
	 * Owner of every element this saver creates; nodes from any other document must be imported
	 * before they can be appended here.
	 */
	private final Document doc;
	/**
	 * Filled by encodeProperties during the whole walk and checked by save only after encodeModel
	 * returns, so one bad property does not hide the others.
	 */
	private final ArrayList<Exception> exceptions = new ArrayList<>();

	/**
	 * Instances are only made inside save, one per call, so the document and the exception list
	 * are never shared between saves.
	 */
	private FormSaver( Document doc ) {
		this.doc = doc;
	}

	/**
	 * Writes the model to the stream (the stream is not closed).
	 *
	 * @throws MultiException if a part of the model could not be written
	 *         (the stream is then left unchanged)
	 */
	public static void save( FormModel model, OutputStream out )
		throws MultiException
	{
		// A failure to create the document builder is reported as a MultiException with that
		// single cause.
		Document doc;
		try {
			doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		} catch( Exception ex ) {
			throw new MultiException( ex.getMessage(), new Exception[] { ex }, model.getContentType() );
		}

		FormSaver saver = new FormSaver( doc );
		// The previous loader is kept so the finally block can put it back; the switch is skipped
		// when the model has no loader of its own.
		ClassLoader oldLoader = Thread.currentThread().getContextClassLoader();
		if( model.getClassLoader() != null )
			Thread.currentThread().setContextClassLoader( model.getClassLoader() );
		// The finally block restores the loader even when encoding throws an unchecked exception.
		try {
			doc.appendChild( saver.encodeModel( model ) );
		} finally {
			Thread.currentThread().setContextClassLoader( oldLoader );
		}

		// Thrown before the transformer runs, so when any property failed nothing has been written
		// to the stream.
		if( !saver.exceptions.isEmpty() ) {
			throw new MultiException( "Failed to save form.",
				saver.exceptions.toArray( new Exception[saver.exceptions.size()] ),
				model.getContentType() );
		}

		try {
			// Indentation is left to the transformer, which is why encodeBean strips the
			// whitespace of the nested XMLEncoder output.
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty( OutputKeys.ENCODING, "UTF-8" );
			transformer.setOutputProperty( OutputKeys.INDENT, "yes" );
			// Sets two spaces per indent level for transformers that know this output key.
			transformer.setOutputProperty( "{http://xml.apache.org/xslt}indent-amount", "2" );
			transformer.transform( new DOMSource( doc ), new StreamResult( out ) );
			// The stream is flushed but stays open; closing it is left to the caller.
			out.flush();
		} catch( Exception ex ) {
			// Errors of the transform step are wrapped the same way, with the single cause and the
			// model's content type.
			throw new MultiException( ex.getMessage(), new Exception[] { ex }, model.getContentType() );
		}
	}

	//---- model ----

	private Element encodeModel( FormModel model ) {
		// The version attribute is always set, while contentType is only set when the model has
		// one.
		Element formElem = doc.createElement( "form" );
		formElem.setAttribute( "version", FORM_VERSION );
		if( model.getContentType() != null )
			formElem.setAttribute( "contentType", model.getContentType() );

		// Locales are joined with commas using Locale.toString; for example German and Canadian
		// French give "de,fr_CA". An empty array still writes an empty locales element, and only
		// null writes none.
		Locale[] locales = model.getLocales();
		if( locales != null ) {
			StringBuilder buf = new StringBuilder();
			for( Locale locale : locales ) {
				if( buf.length() > 0 )
					buf.append( ',' );
				buf.append( locale.toString() );
			}
			appendText( formElem, "locales", buf.toString() );
		}

		// Model properties are appended before the root, so they come first inside the form
		// element.
		encodeProperties( formElem, model );

		FormRoot root = model.getRoot();
		// Without a root, the form holds only its locales and properties.
		if( root != null )
			formElem.appendChild( encodeComponent( root ) );
		return formElem;
	}

	//---- components ----

	private Element encodeComponent( FormComponent comp ) {
		// Recursive: containers and menu bars call back into this method, so the XML nesting
		// mirrors the component tree.
		Element elem = doc.createElement( elementName( comp ) );
		// The root element carries no class or name attributes.
		if( !(comp instanceof FormRoot) ) {
			if( comp.getClassName() != null )
				elem.setAttribute( "class", comp.getClassName() );
			if( comp.getName() != null )
				elem.setAttribute( "name", comp.getName() );
		}

		encodeProperties( elem, comp );

		// Auxiliary properties are nested in their own element, so they are kept apart from the
		// component's own properties.
		if( comp.hasAuxiliary() ) {
			Element auxElem = doc.createElement( "auxiliary" );
			encodeProperties( auxElem, comp.auxiliary() );
			elem.appendChild( auxElem );
		}

		// Null event fields are left out through setAttribute; passParams is written only when
		// true, so a missing attribute means false.
		for( FormEvent event : comp.getEvents() ) {
			Element eventElem = doc.createElement( "event" );
			setAttribute( eventElem, "listener", event.getListener() );
			setAttribute( eventElem, "method", event.getListenerMethod() );
			setAttribute( eventElem, "handler", event.getHandler() );
			if( event.getPassParams() )
				eventElem.setAttribute( "passParams", "true" );
			setAttribute( eventElem, "propertyName", event.getPropertyName() );
			elem.appendChild( eventElem );
		}

		// For containers, the layout comes first, then the menu bar wrapped in its own element,
		// then the children in list order.
		if( comp instanceof FormContainer ) {
			FormContainer container = (FormContainer) comp;

			FormLayoutManager layout = container.getLayout();
			if( layout != null ) {
				Element layoutElem = doc.createElement( "layout" );
				if( layout.getLayoutClass() != null )
					layoutElem.setAttribute( "class", layout.getLayoutClass().getName() );
				encodeProperties( layoutElem, layout );
				elem.appendChild( layoutElem );
			}

			FormContainer menuBar = container.getMenuBar();
			if( menuBar != null ) {
				Element menuBarElem = doc.createElement( "menuBar" );
				menuBarElem.appendChild( encodeComponent( menuBar ) );
				elem.appendChild( menuBarElem );
			}

			for( FormComponent child : container.getComponents() )
				elem.appendChild( encodeComponent( child ) );
		}

		// Constraints describe this component's place in its parent and are appended after the
		// children.
		FormLayoutConstraints constraints = comp.getConstraints();
		if( constraints != null ) {
			Element constraintsElem = doc.createElement( "constraints" );
			if( constraints.getConstraintsClass() != null )
				constraintsElem.setAttribute( "class", constraints.getConstraintsClass().getName() );
			encodeProperties( constraintsElem, constraints );
			elem.appendChild( constraintsElem );
		}

		// Binding groups are only written for the root, after the whole component tree, each with
		// its properties followed by one binding element per binding.
		if( comp instanceof FormRoot ) {
			for( FormBindingGroup group : ((FormRoot)comp).getBindingGroups() ) {
				Element groupElem = doc.createElement( "bindingGroup" );
				if( group.getBindingGroupClass() != null )
					groupElem.setAttribute( "class", group.getBindingGroupClass().getName() );
				encodeProperties( groupElem, group );
				for( FormBinding binding : group.getBindings() ) {
					Element bindingElem = doc.createElement( "binding" );
					encodeProperties( bindingElem, binding );
					groupElem.appendChild( bindingElem );
				}
				elem.appendChild( groupElem );
			}
		}
		return elem;
	}

	/**
	 * The tests run in this order and the first match wins, so a value that passes several
	 * instanceof tests gets the earliest tag; anything unmatched becomes "component".
	 */
	static String elementName( FormComponent comp ) {
		if( comp instanceof FormRoot )
			return "root";
		if( comp instanceof FormWindow )
			return "window";
		if( comp instanceof FormContainer )
			return "container";
		if( comp instanceof FormNonVisual )
			return "nonVisual";
		return "component";
	}

	//---- properties ----

	private void encodeProperties( Element parent, FormObject obj ) {
		// Each entry gets its own property element with the key as its name attribute.
		for( Map.Entry<String, Object> entry : obj.properties() ) {
			Element propElem = doc.createElement( "property" );
			propElem.setAttribute( "name", entry.getKey() );
			try {
				propElem.appendChild( encodeValue( entry.getValue() ) );
			} catch( Exception ex ) {
				exceptions.add( new IllegalArgumentException( "Failed to save property \"" + entry.getKey() + "\": "
					+ ex.getMessage(), ex ) );
				// A property whose value fails is recorded and left out, so the parent never
				// receives a half-built property element.
				continue;
			}
			parent.appendChild( propElem );
		}
	}

	private Element encodeValue( Object value ) throws Exception {
		// Both a real null and the NULL_VALUE marker are written as an empty null element.
		if( value == null || value == FormObject.NULL_VALUE )
			return doc.createElement( "null" );

		// Classes are compared exactly with ==, so only these exact classes get a simple tag; any
		// subclass falls through to encodeBean.
		Class<?> cls = value.getClass();
		String tag = null;
		if( cls == String.class )
			tag = "string";
		else if( cls == Integer.class )
			tag = "int";
		else if( cls == Boolean.class )
			tag = "boolean";
		else if( cls == Double.class )
			tag = "double";
		else if( cls == Float.class )
			tag = "float";
		else if( cls == Long.class )
			tag = "long";
		else if( cls == Short.class )
			tag = "short";
		else if( cls == Byte.class )
			tag = "byte";
		else if( cls == Character.class )
			tag = "char";
		else if( cls == FormReference.class )
			tag = "reference";

		if( tag != null ) {
			Element elem = doc.createElement( tag );
			// The text is toString of the value; for example Integer 42 gives an int element with
			// text "42", and 'x' gives a char element with text "x".
			elem.setTextContent( value.toString() );
			return elem;
		}

		return encodeBean( value );
	}

	/**
	 * Encodes any other value with java.beans.XMLEncoder and returns its &lt;java&gt; element.
	 */
	private Element encodeBean( Object value ) throws Exception {
		// XMLEncoder reports problems to its listener instead of throwing, so they are gathered
		// here and the first one is rethrown to encodeProperties.
		final ArrayList<Exception> encoderExceptions = new ArrayList<>();
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		// Uses the UTF-8 charset, writes the XML declaration and no indentation.
		XMLEncoder encoder = new XMLEncoder( bout, "UTF-8", true, 0 );
		encoder.setExceptionListener( encoderExceptions::add );
		initPersistenceDelegates( encoder );
		encoder.writeObject( value );
		// close writes the closing tag and flushes, so it must run before the bytes are read back.
		encoder.close();

		if( !encoderExceptions.isEmpty() )
			throw encoderExceptions.get( 0 );

		// The encoder output is parsed into a separate document so that its root java element can
		// be copied into this form.
		Document valueDoc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
			.parse( new ByteArrayInputStream( bout.toByteArray() ) );
		Element javaElem = valueDoc.getDocumentElement();
		// the Java version and the decoder class are not needed to read the value
		javaElem.removeAttribute( "version" );
		// Removes the class attribute; the version attribute is removed on the line above.
		javaElem.removeAttribute( "class" );
		removeWhitespace( javaElem );
		// A deep import is needed because nodes of the parsed document cannot be appended to this
		// document.
		return (Element) doc.importNode( javaElem, true );
	}

	/**
	 * Removes the whitespace between the elements (the transformer indents the document).
	 */
	private static void removeWhitespace( Element elem ) {
		// Children are cleaned first (depth first); whitespace is then removed only where an
		// element has element children, so leaf text such as a string of spaces is kept.
		boolean hasElements = false;
		for( Node node = elem.getFirstChild(); node != null; node = node.getNextSibling() ) {
			if( node instanceof Element ) {
				hasElements = true;
				removeWhitespace( (Element) node );
			}
		}
		if( !hasElements )
			return;

		for( Node node = elem.getFirstChild(); node != null; ) {
			// The next sibling is taken before a possible removal, because a removed node no
			// longer links to its old sibling.
			Node next = node.getNextSibling();
			if( node instanceof Text && ((Text)node).getData().trim().isEmpty() )
				elem.removeChild( node );
			node = next;
		}
	}

	//---- persistence delegates of the model values ----

	private static void initPersistenceDelegates( Encoder encoder ) {
		// DefaultPersistenceDelegate with property names writes a constructor call whose arguments
		// are read through those properties' getters, in the given order.
		encoder.setPersistenceDelegate( FormMessage.class,
			new DefaultPersistenceDelegate( new String[] { "baseName", "key" } ) );
		encoder.setPersistenceDelegate( FormMessageArray.class,
			new DefaultPersistenceDelegate( new String[] { "baseName", "key", "length" } ) );
		encoder.setPersistenceDelegate( FormReference.class,
			new DefaultPersistenceDelegate( new String[] { "name" } ) );
		encoder.setPersistenceDelegate( SwingIcon.class,
			new DefaultPersistenceDelegate( new String[] { "type", "name" } ) );
		encoder.setPersistenceDelegate( SwingTableColumn.class,
			new DefaultPersistenceDelegate( new String[] { "resizable", "minWidth", "maxWidth", "preferredWidth", "values" } ) );

		// Bindings are written as a no-argument constructor followed by one setProperty call per
		// property; each value is encoded again by the encoder, so bindings nested in properties
		// are handled as well.
		encoder.setPersistenceDelegate( FormBinding.class, new PersistenceDelegate() {
			@Override
			protected Expression instantiate( Object oldInstance, Encoder out ) {
				return new Expression( oldInstance, FormBinding.class, "new", new Object[0] );
			}

			@Override
			protected void initialize( Class<?> type, Object oldInstance, Object newInstance, Encoder out ) {
				// sub-bindings (e.g. table columns) are bindings stored in a property of a binding
				for( Map.Entry<String, Object> e : ((FormBinding)oldInstance).properties() )
					out.writeStatement( new Statement( oldInstance, "setProperty", new Object[] { e.getKey(), e.getValue() } ) );
			}
		} );
		// Value delegates write only the constructor expression and no setter calls afterwards.
		encoder.setPersistenceDelegate( SwingFont.class, new ValuePersistenceDelegate() {
			@Override
			protected Expression instantiate( Object oldInstance, Encoder out ) {
				return new Expression( oldInstance, SwingFont.class, "new",
					new Object[] { ((SwingFont)oldInstance).getKey() } );
			}
		} );
		encoder.setPersistenceDelegate( SwingDerivedFont.class, new ValuePersistenceDelegate() {
			@Override
			protected Expression instantiate( Object oldInstance, Encoder out ) {
				SwingDerivedFont font = (SwingDerivedFont) oldInstance;
				return new Expression( oldInstance, SwingDerivedFont.class, "new", new Object[] {
					font.getNameChange(), font.getStyleChange(), font.getSizeChange(), font.isAbsoluteSize() } );
			}
		} );
		// The alpha flag in new Color(rgb, true) keeps the alpha bits, so translucent colors keep
		// their transparency.
		encoder.setPersistenceDelegate( SwingColor.class, new ValuePersistenceDelegate() {
			@Override
			protected Expression instantiate( Object oldInstance, Encoder out ) {
				SwingColor color = (SwingColor) oldInstance;
				return new Expression( oldInstance, SwingColor.class, "new",
					new Object[] { color.getKey(), new Color( color.getRGB(), true ) } );
			}
		} );
		// When the UIManager has a border for the key, the getBorder call is written first, so the
		// border argument below can be written as that lookup. With no such border, null is
		// passed.
		encoder.setPersistenceDelegate( SwingBorder.class, new ValuePersistenceDelegate() {
			@Override
			protected Expression instantiate( Object oldInstance, Encoder out ) {
				// the border is taken from the UIManager when the form is loaded
				String key = ((SwingBorder)oldInstance).getKey();
				Border border = UIManager.getBorder( key );
				if( border != null )
					out.writeExpression( new Expression( border, UIManager.class, "getBorder", new Object[] { key } ) );
				return new Expression( oldInstance, SwingBorder.class, "new", new Object[] { key, border } );
			}
		} );
		// The table data is passed as a new Vector built from the data vector, and the column
		// names are collected one per column index.
		encoder.setPersistenceDelegate( SwingTableModel.class, new ValuePersistenceDelegate() {
			@Override
			protected Expression instantiate( Object oldInstance, Encoder out ) {
				SwingTableModel model = (SwingTableModel) oldInstance;
				Vector<Object> columnNames = new Vector<>();
				for( int i = 0; i < model.getColumnCount(); i++ )
					columnNames.add( model.getColumnName( i ) );
				return new Expression( oldInstance, SwingTableModel.class, "new",
					new Object[] { new Vector<>( model.getDataVector() ), columnNames } );
			}

			@Override
			protected void initialize( Class<?> type, Object oldInstance, Object newInstance, Encoder out ) {
				// Only columns that have column info get a setColumnInfo call, with the column
				// index as the first argument.
				SwingTableModel model = (SwingTableModel) oldInstance;
				for( int i = 0; i < model.getColumnCount(); i++ ) {
					SwingTableColumn info = model.getColumnInfo( i );
					if( info != null )
						out.writeStatement( new Statement( oldInstance, "setColumnInfo", new Object[] { i, info } ) );
				}
			}
		} );

		// Geometry values are rebuilt from their int fields; for example a Rectangle at 1,2 of
		// size 30x40 becomes new Rectangle(1, 2, 30, 40).
		encoder.setPersistenceDelegate( Dimension.class, new ValuePersistenceDelegate() {
			@Override
			protected Expression instantiate( Object oldInstance, Encoder out ) {
				Dimension d = (Dimension) oldInstance;
				return new Expression( oldInstance, Dimension.class, "new", new Object[] { d.width, d.height } );
			}
		} );
		encoder.setPersistenceDelegate( Point.class, new ValuePersistenceDelegate() {
			@Override
			protected Expression instantiate( Object oldInstance, Encoder out ) {
				Point p = (Point) oldInstance;
				return new Expression( oldInstance, Point.class, "new", new Object[] { p.x, p.y } );
			}
		} );
		encoder.setPersistenceDelegate( Rectangle.class, new ValuePersistenceDelegate() {
			@Override
			protected Expression instantiate( Object oldInstance, Encoder out ) {
				Rectangle r = (Rectangle) oldInstance;
				return new Expression( oldInstance, Rectangle.class, "new", new Object[] { r.x, r.y, r.width, r.height } );
			}
		} );
		// For example fr_CA is written as new Locale("fr", "CA", ""), with an empty variant.
		encoder.setPersistenceDelegate( Locale.class, new ValuePersistenceDelegate() {
			@Override
			protected Expression instantiate( Object oldInstance, Encoder out ) {
				Locale l = (Locale) oldInstance;
				return new Expression( oldInstance, Locale.class, "new", new Object[] { l.getLanguage(), l.getCountry(), l.getVariant() } );
			}
		} );
		// numbers of the designer's BigDecimal and BigInteger editors (no bean constructor)
		for( Class<?> cls : new Class<?>[] { BigDecimal.class, BigInteger.class } ) {
			encoder.setPersistenceDelegate( cls, new ValuePersistenceDelegate() {
				@Override
				protected Expression instantiate( Object oldInstance, Encoder out ) {
					// The value is rebuilt from its toString text; for example BigDecimal 1.50 is
					// written as "1.50", so its scale survives.
					return new Expression( oldInstance, cls, "new", new Object[] { oldInstance.toString() } );
				}
			} );
		}
		// a list's model: its items (DefaultListModel keeps them in no property)
		encoder.setPersistenceDelegate( DefaultListModel.class, new DefaultPersistenceDelegate() {
			@Override
			protected void initialize( Class<?> type, Object oldInstance, Object newInstance, Encoder out ) {
				DefaultListModel<?> model = (DefaultListModel<?>) oldInstance;
				for( int i = 0; i < model.getSize(); i++ )
					out.writeStatement( new Statement( oldInstance, "addElement", new Object[] { model.getElementAt( i ) } ) );
			}
		} );
		// a spinner's list model: its items (the list it keeps is no bean) and its value
		encoder.setPersistenceDelegate( SpinnerListModel.class, new PersistenceDelegate() {
			@Override
			protected Expression instantiate( Object oldInstance, Encoder out ) {
				return new Expression( oldInstance, SpinnerListModel.class, "new",
					new Object[] { ((SpinnerListModel)oldInstance).getList().toArray() } );
			}

			@Override
			protected void initialize( Class<?> type, Object oldInstance, Object newInstance, Encoder out ) {
				Object value = ((SpinnerListModel)oldInstance).getValue();
				if( !Objects.equals( value, ((SpinnerListModel)newInstance).getValue() ) )
					out.writeStatement( new Statement( oldInstance, "setValue", new Object[] { value } ) );
			}
		} );
		// Arguments follow TitledBorder's six-argument constructor: border, title, justification,
		// position, font and color.
		encoder.setPersistenceDelegate( TitledBorder.class, new ValuePersistenceDelegate() {
			@Override
			protected Expression instantiate( Object oldInstance, Encoder out ) {
				// write only the values that were given (not the defaults of the look and feel)
				TitledBorder b = (TitledBorder) oldInstance;
				return new Expression( oldInstance, TitledBorder.class, "new", new Object[] {
					RuntimeUtils.getRawTitledBorderBorder( b ), b.getTitle(),
					b.getTitleJustification(), b.getTitlePosition(),
					RuntimeUtils.getRawTitledBorderFont( b ), RuntimeUtils.getRawTitledBorderColor( b ) } );
			}
		} );

		// constants of JGoodies FormLayout (e.g. Paddings.DIALOG, CellConstraints.LEFT) as static field references
		try {
			// Classes are looked up by name, so the delegates are only set when JGoodies Forms can
			// be loaded; a missing or broken library is ignored.
			encoder.setPersistenceDelegate( Class.forName( "com.jgoodies.forms.factories.Paddings$Padding" ),
				new StaticFieldPersistenceDelegate( Class.forName( "com.jgoodies.forms.factories.Paddings" ) ) );
			encoder.setPersistenceDelegate( Class.forName( "com.jgoodies.forms.layout.CellConstraints$Alignment" ),
				new StaticFieldPersistenceDelegate( Class.forName( "com.jgoodies.forms.layout.CellConstraints" ) ) );
		} catch( ClassNotFoundException | LinkageError ex ) {
			// JGoodies Forms not available
		}
	}

	//---- class ValuePersistenceDelegate ----

	/**
	 * Delegate for values that are completely described by their constructor
	 * expression (so no properties are set after construction).
	 */
	private static abstract class ValuePersistenceDelegate
		extends PersistenceDelegate
	{
		/**
		 * Overridden to do nothing, so no property statements follow the constructor expression.
		 */
		@Override
		protected void initialize( Class<?> type, Object oldInstance, Object newInstance, Encoder out ) {
		}
	}

	//---- class StaticFieldPersistenceDelegate ----

	/**
	 * Writes values that are constants (public static fields) of a class as
	 * references to the field.
	 */
	private static class StaticFieldPersistenceDelegate
		extends ValuePersistenceDelegate
	{
		/**
		 * The class whose public static fields are searched for the value.
		 */
		private final Class<?> constantsClass;

		StaticFieldPersistenceDelegate( Class<?> constantsClass ) {
			this.constantsClass = constantsClass;
		}

		/**
		 * Only the very same object counts as equivalent, so an equal but separate instance is
		 * never taken for the constant.
		 */
		@Override
		protected boolean mutatesTo( Object oldInstance, Object newInstance ) {
			return oldInstance == newInstance;
		}

		@Override
		protected Expression instantiate( Object oldInstance, Encoder out ) {
			// getFields returns public fields, inherited ones included; the first static field
			// holding this exact object wins and is written as Field.get(null).
			for( Field field : constantsClass.getFields() ) {
				if( !Modifier.isStatic( field.getModifiers() ) )
					continue;
				try {
					if( field.get( null ) == oldInstance )
						return new Expression( oldInstance, field, "get", new Object[] { null } );
				} catch( IllegalAccessException ex ) {
					// ignore
				}
			}
			// Reached when no field matches; XMLEncoder passes this to its exception listener, so
			// encodeBean reports it as a failed property.
			throw new IllegalArgumentException( "Value " + oldInstance.getClass().getName()
				+ " is not a constant of " + constantsClass.getName() );
		}
	}

	//---- helpers ----

	private void appendText( Element parent, String tag, String text ) {
		// Creates a child element that holds only the given text.
		Element elem = doc.createElement( tag );
		elem.setTextContent( text );
		parent.appendChild( elem );
	}

	/**
	 * Null values leave the attribute out instead of writing an empty one.
	 */
	private static void setAttribute( Element elem, String name, String value ) {
		if( value != null )
			elem.setAttribute( name, value );
	}
}

/*
 * Reads a form document into a FormModel in two stages. A DOM parse whose errors stop loading at
 * once, then a recursive walk that collects problems in a shared list and keeps going. The walk
 * goes from the form element through components, layouts, constraints, binding groups and
 * properties down to single values, with java.beans values handed to an XMLDecoder. Constraints
 * found inside a child are held in a map until the enclosing container adds that child. Once the
 * walk finishes, any collected problem becomes one MultiException, and otherwise the model is
 * returned.
 */
package com.garvodor.runtime;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormEvent;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormNonVisual;
import com.garvodor.model.FormObject;
import com.garvodor.model.FormReference;
import com.garvodor.model.FormRoot;
import com.garvodor.model.FormWindow;

import java.beans.XMLDecoder;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads a form file (.jfd) written by {@link FormSaver} into a {@link FormModel}.
 * <p>
 * All problems are collected and reported together in a {@link MultiException}:
 * a {@link org.xml.sax.SAXParseException} if the file is not well-formed XML,
 * a {@link ClassNotFoundException} (message = class name) for each class that
 * the class loader does not find, other exceptions for invalid contents.
 * The MultiException also holds the content type of the file (if readable),
 * so that callers can tell an unsupported form type from a damaged file.
 */
public class FormLoader
{
	/**
	 * Falls back to the loader of this class when the caller passes null.
	 */
	private final ClassLoader classLoader;
	/**
	 * Every problem found during the walk lands here, so one load reports all of them instead of
	 * the first only.
	 */
	private final ArrayList<Exception> exceptions = new ArrayList<>();
	/**
	 * Holds a component's constraints from the moment its own element is decoded until the parent
	 * container removes them while adding it.
	 */
	private final HashMap<FormComponent, FormLayoutConstraints> childConstraints = new HashMap<>();

	private FormLoader( ClassLoader classLoader ) {
		this.classLoader = (classLoader != null) ? classLoader : FormLoader.class.getClassLoader();
	}

	/**
	 * Reads a form from the stream (the stream is not closed). The class loader
	 * is used to load layout, constraints and value classes and becomes the
	 * class loader of the model.
	 *
	 * @throws MultiException if the form could not be read completely
	 */
	public static FormModel load( InputStream in, ClassLoader classLoader )
		throws MultiException
	{
		Document doc;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			// Recoverable parse errors are otherwise only reported to the handler, and rethrowing
			// them makes such a document fail like a fatal one.
			builder.setErrorHandler( new DefaultHandler() {
				@Override
				public void error( SAXParseException ex ) throws SAXException {
					throw ex;
				}
			} );
			doc = builder.parse( in );
		} catch( FactoryConfigurationError ex ) {
			// FactoryConfigurationError is an Error, not an Exception, so it is wrapped to fit the
			// exception array.
			throw new MultiException( ex.getMessage(), new Exception[] { new InvocationTargetException( ex ) }, null );
		} catch( SAXException ex ) {
			throw new MultiException( ex.getMessage(), new Exception[] { ex }, null );
		} catch( Exception ex ) {
			throw new MultiException( ex.getMessage(), new Exception[] { ex }, null );
		}

		Element formElem = doc.getDocumentElement();
		// Failures up to here carry no content type because the form element has not been read
		// yet.
		if( !"form".equals( formElem.getTagName() ) )
			throw new MultiException( "The file is not a form file.", new Exception[0], null );

		String contentType = formElem.hasAttribute( "contentType" ) ? formElem.getAttribute( "contentType" ) : null;

		FormLoader loader = new FormLoader( classLoader );
		FormModel model;
		// Runtime failures from the walk, such as a menu bar element that decodes to a
		// non-container, join the collected exceptions. A null model is then never used, because
		// the list is non-empty and the throw below follows.
		try {
			model = loader.decodeModel( formElem );
		} catch( RuntimeException ex ) {
			loader.exceptions.add( ex );
			model = null;
		}
		if( !loader.exceptions.isEmpty() ) {
			throw new MultiException( null,
				loader.exceptions.toArray( new Exception[loader.exceptions.size()] ),
				contentType );
		}

		// Reached only when no problem was recorded at all.
		model.setContentType( contentType );
		// The model gets the caller's argument as passed, not the fallback chosen by the
		// constructor.
		model.set_ClassLoader( classLoader );
		return model;
	}

	//---- model ----

	private FormModel decodeModel( Element formElem ) {
		FormModel model = new FormModel();
		// Children are handled in document order; any tag other than the three known ones is
		// recorded as unknown and skipped.
		for( Element elem : children( formElem ) ) {
			switch( elem.getTagName() ) {
				case "locales":
					model.setLocales( decodeLocales( elem.getTextContent() ) );
					break;

				case "property":
					decodeProperty( model, elem );
					break;

				case "root":
					model.setRoot( (FormRoot) decodeComponent( elem ) );
					break;

				default:
					unknownElement( elem );
			}
		}
		return model;
	}

	/**
	 * Entries are split on commas, trimmed, and empty ones dropped. The limit of 3 keeps extra
	 * underscores in the variant. For example "de, en_US,,x_Y_a_b" gives de, en_US and a locale
	 * with language x, country Y and variant "a_b". An empty string yields an empty array.
	 */
	private static Locale[] decodeLocales( String str ) {
		ArrayList<Locale> locales = new ArrayList<>();
		for( String s : str.split( "," ) ) {
			s = s.trim();
			if( s.isEmpty() )
				continue;
			String[] parts = s.split( "_", 3 );
			locales.add( new Locale( parts[0], (parts.length > 1) ? parts[1] : "", (parts.length > 2) ? parts[2] : "" ) );
		}
		return locales.toArray( new Locale[locales.size()] );
	}

	//---- components ----

	private FormComponent decodeComponent( Element compElem ) {
		String className = attribute( compElem, "class" );
		FormComponent comp;
		// The tag picks the model type; "root" ignores the class attribute and any unrecognised
		// tag becomes a plain FormComponent.
		switch( compElem.getTagName() ) {
			case "root":		comp = new FormRoot(); break;
			case "window":		comp = new FormWindow( className ); break;
			case "container":	comp = new FormContainer( className ); break;
			case "nonVisual":	comp = new FormNonVisual( className ); break;
			default:			comp = new FormComponent( className ); break;
		}
		String name = attribute( compElem, "name" );
		if( name != null )
			comp.setName( name );

		for( Element elem : children( compElem ) ) {
			switch( elem.getTagName() ) {
				case "property":
					decodeProperty( comp, elem );
					break;

				case "auxiliary":
					for( Element propElem : children( elem ) )
						decodeProperty( comp.auxiliary(), propElem );
					break;

				case "event":
					comp.addEvent( new FormEvent( attribute( elem, "listener" ), attribute( elem, "method" ),
						attribute( elem, "handler" ), "true".equals( attribute( elem, "passParams" ) ),
						attribute( elem, "propertyName" ) ) );
					break;

				case "layout":
					if( comp instanceof FormContainer ) {
						// A class that cannot be loaded gives null here with the problem already
						// recorded, so decoding continues.
						FormLayoutManager layout = new FormLayoutManager( loadClass( attribute( elem, "class" ) ) );
						for( Element propElem : children( elem ) )
							decodeProperty( layout, propElem );
						((FormContainer)comp).setLayout( layout );
					} else
						unknownElement( elem );
					break;

				case "menuBar":
					if( comp instanceof FormContainer ) {
						for( Element menuBarElem : children( elem ) )
							((FormContainer)comp).setMenuBar( (FormContainer) decodeComponent( menuBarElem ) );
					} else
						unknownElement( elem );
					break;

				case "window":
				case "container":
				case "nonVisual":
				case "component":
					if( comp instanceof FormContainer ) {
						// The child's constraints, if any, were stored while decoding the child
						// itself; removing them both supplies them to add (or null) and keeps the
						// map from growing.
						FormComponent child = decodeComponent( elem );
						((FormContainer)comp).add( child, childConstraints.remove( child ) );
					} else
						unknownElement( elem );
					break;

				// These constraints describe this component's place in its parent, which picks
				// them up from the map after this method returns.
				case "constraints":
					// used when the component is added to its parent
					FormLayoutConstraints constraints = new FormLayoutConstraints( loadClass( attribute( elem, "class" ) ) );
					for( Element propElem : children( elem ) )
						decodeProperty( constraints, propElem );
					childConstraints.put( comp, constraints );
					break;

				case "bindingGroup":
					if( comp instanceof FormRoot )
						((FormRoot)comp).addBindingGroup( decodeBindingGroup( elem ) );
					else
						unknownElement( elem );
					break;

				default:
					unknownElement( elem );
			}
		}
		return comp;
	}

	private FormBindingGroup decodeBindingGroup( Element groupElem ) {
		FormBindingGroup group = new FormBindingGroup( loadClass( attribute( groupElem, "class" ) ) );
		for( Element elem : children( groupElem ) ) {
			switch( elem.getTagName() ) {
				case "property":
					decodeProperty( group, elem );
					break;

				case "binding":
					FormBinding binding = new FormBinding();
					for( Element propElem : children( elem ) )
						decodeProperty( binding, propElem );
					group.addBinding( binding );
					break;

				default:
					unknownElement( elem );
			}
		}
		return group;
	}

	//---- properties ----

	private void decodeProperty( FormObject obj, Element propElem ) {
		// Callers pass every child element, so non-property tags inside layouts, constraints or
		// auxiliary blocks are reported here.
		if( !"property".equals( propElem.getTagName() ) ) {
			unknownElement( propElem );
			return;
		}

		String name = attribute( propElem, "name" );
		// Only the first element child is the value; whitespace text around it is skipped and
		// further elements are ignored.
		Element valueElem = firstChild( propElem );
		if( name == null || valueElem == null ) {
			exceptions.add( new IllegalArgumentException( "Invalid property element (name \"" + name + "\")." ) );
			return;
		}

		try {
			Object value = decodeValue( valueElem );
			if( value != null )
				obj.setProperty( name, value );
		} catch( ClassNotFoundException ex ) {
			exceptions.add( ex );
		} catch( Exception ex ) {
			// Other failures, such as a NumberFormatException from an "int" value of "abc", are
			// wrapped with the property name for the report.
			exceptions.add( new IllegalArgumentException( "Failed to load property \"" + name + "\": "
				+ ex.getMessage(), ex ) );
		}
	}

	/**
	 * Returns the value; null if it could not be decoded (the exception is recorded).
	 */
	private Object decodeValue( Element valueElem ) throws Exception {
		String text = valueElem.getTextContent();
		switch( valueElem.getTagName() ) {
			// A marker object rather than Java null, so the property is really set to null instead
			// of being skipped by the null check in decodeProperty.
			case "null":		return FormObject.NULL_VALUE;
			// Strings keep their whitespace, while numeric and boolean text is trimmed before
			// parsing.
			case "string":		return text;
			case "int":			return Integer.valueOf( text.trim() );
			// Boolean.valueOf gives false for any text other than "true" in any letter case, so
			// this never fails.
			case "boolean":		return Boolean.valueOf( text.trim() );
			case "double":		return Double.valueOf( text.trim() );
			case "float":		return Float.valueOf( text.trim() );
			case "long":		return Long.valueOf( text.trim() );
			case "short":		return Short.valueOf( text.trim() );
			case "byte":		return Byte.valueOf( text.trim() );
			case "char":
				// Char text is not trimmed, so " a" is rejected as length 2.
				if( text.length() != 1 )
					throw new IllegalArgumentException( "Invalid char value \"" + text + "\"." );
				return Character.valueOf( text.charAt( 0 ) );
			case "reference":	return new FormReference( text );
			case "java":		return decodeBean( valueElem );
			default:
				throw new IllegalArgumentException( "Unknown value type <" + valueElem.getTagName() + ">." );
		}
	}

	/**
	 * Decodes a java.beans XMLEncoder document (&lt;java&gt; element).
	 */
	private Object decodeBean( Element javaElem ) throws Exception {
		// The element is copied into a fresh document as its root and serialised to bytes, because
		// XMLDecoder reads from a stream.
		Document valueDoc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		valueDoc.appendChild( valueDoc.importNode( javaElem, true ) );
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.transform( new DOMSource( valueDoc ), new StreamResult( bout ) );

		final ArrayList<Exception> decoderExceptions = new ArrayList<>();
		ClassLoader oldLoader = Thread.currentThread().getContextClassLoader();
		// The context loader is switched for the duration of decoding and restored in finally,
		// even when decoding throws.
		Thread.currentThread().setContextClassLoader( classLoader );
		// The listener collects decoder exceptions instead of letting decoding silently continue;
		// try-with-resources closes the decoder.
		try( XMLDecoder decoder = new XMLDecoder( new ByteArrayInputStream( bout.toByteArray() ),
			null, decoderExceptions::add, classLoader ) )
		{
			Object value = decoder.readObject();
			for( Exception ex : decoderExceptions ) {
				// report the cause of failed expressions (e.g. ClassNotFoundException)
				Throwable cause = ex;
				// Walks the cause chain of each collected exception and rethrows the first
				// ClassNotFoundException found, so missing classes are reported under their class
				// name.
				while( !(cause instanceof ClassNotFoundException) && cause.getCause() != null )
					cause = cause.getCause();
				if( cause instanceof ClassNotFoundException )
					throw (ClassNotFoundException) cause;
			}
			if( !decoderExceptions.isEmpty() )
				throw decoderExceptions.get( 0 );
			return value;
		} finally {
			Thread.currentThread().setContextClassLoader( oldLoader );
		}
	}

	//---- helpers ----

	/**
	 * Loads the class; returns null for a null name or if the class is not
	 * found (the exception is recorded).
	 */
	private Class<?> loadClass( String className ) {
		if( className == null )
			return null;
		try {
			// Passing false loads the class without running its static initialisers.
			return Class.forName( className, false, classLoader );
		} catch( ClassNotFoundException ex ) {
			exceptions.add( ex );
		} catch( LinkageError ex ) {
			// A LinkageError, such as a class that is found but cannot be linked, is recorded as
			// ClassNotFoundException with the class name as message.
			exceptions.add( new ClassNotFoundException( className, ex ) );
		}
		return null;
	}

	private void unknownElement( Element elem ) {
		// The message names both the tag and its parent, e.g. "Unknown element <foo> in
		// <layout>.".
		exceptions.add( new IllegalArgumentException( "Unknown element <" + elem.getTagName()
			+ "> in <" + elem.getParentNode().getNodeName() + ">." ) );
	}

	private static String attribute( Element elem, String name ) {
		// DOM returns "" for a missing attribute, so the hasAttribute check lets callers tell an
		// absent attribute (null) from an empty one.
		return elem.hasAttribute( name ) ? elem.getAttribute( name ) : null;
	}

	/**
	 * Returns a snapshot of element children only, skipping text and comment nodes such as
	 * indentation whitespace.
	 */
	private static ArrayList<Element> children( Element parent ) {
		ArrayList<Element> list = new ArrayList<>();
		for( Node node = parent.getFirstChild(); node != null; node = node.getNextSibling() ) {
			if( node instanceof Element )
				list.add( (Element) node );
		}
		return list;
	}

	/**
	 * Returns null when the parent has no element child, which decodeProperty treats as an invalid
	 * property.
	 */
	private static Element firstChild( Element parent ) {
		for( Node node = parent.getFirstChild(); node != null; node = node.getNextSibling() ) {
			if( node instanceof Element )
				return (Element) node;
		}
		return null;
	}
}

package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;
import com.garvodor.model.FormWindow;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Loads a NetBeans GUI builder form (.form) into a form model: the form's class (from its
 * form info type), the components and containers with their class and name, the properties
 * of simple types and the GridBagLayout with its constraints. Other layouts and values are
 * reported as problems.
 */
class NetBeansFormLoader
	extends FormConverter
{
	private static final String FORM_INFO_PACKAGE = "org.netbeans.modules.form.forminfo.";
	private static final String GRIDBAG_LAYOUT = "org.netbeans.modules.form.compat2.layouts.DesignGridBagLayout";
	private static final String SUPPORT_LAYOUTS = "org.netbeans.modules.form.compat2.layouts.support.";

	private final FormProject context;

	NetBeansFormLoader( FileEntry src, FormProject context, ClassLoader loader ) {
		this.form = src;
		this.context = context;
		this.classLoader = loader;
	}

	static boolean isNetBeansForm( String source ) {
		return source.contains( "<Form " ) && source.contains( FORM_INFO_PACKAGE );
	}

	@Override
	public FormModel createModel() {
		Element formElem;
		try( InputStream in = form.openInputStream() ) {
			formElem = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse( in ).getDocumentElement();
		} catch( Exception ex ) {
			throw new IllegalArgumentException( "Failed to read NetBeans form \"" + form.getName() + "\": " + ex.getMessage(), ex );
		}

		// form info type, e.g. "org.netbeans.modules.form.forminfo.JPanelFormInfo" --> javax.swing.JPanel
		String type = getStringPropertyValue( formElem, "type" );
		if( type == null || !type.startsWith( FORM_INFO_PACKAGE ) || !type.endsWith( "FormInfo" ) )
			throw new IllegalArgumentException( "Unknown NetBeans form type \"" + type + "\"." );
		String shortName = type.substring( FORM_INFO_PACKAGE.length(), type.length() - "FormInfo".length() );
		String className = (shortName.startsWith( "J" ) ? "javax.swing." : "java.awt.") + shortName;

		FormContainer container = isSubclassOf( className, Window.class )
			? new FormWindow( className )
			: new FormContainer( className );
		container.setName( "this" );
		readProperties( container, formElem );
		readContainer( container, formElem );

		FormModel model = new FormModel();
		FormRoot root = new FormRoot();
		root.add( container, new FormLayoutConstraints( null ) );
		model.setRoot( root );

		GridBagLayoutConverter.convertContainer( container );
		if( context != null )
			GridBagLayoutConverter.renameComponents( model, context );
		return model;
	}

	private FormComponent readComponent( Element elem ) {
		String className = getStringPropertyValue( elem, "class" );
		boolean isContainer = elem.getTagName().equals( "Container" );
		FormComponent component = isContainer ? new FormContainer( className ) : new FormComponent( className );
		component.setName( getStringPropertyValue( elem, "name" ) );
		readProperties( component, elem );
		if( isContainer )
			readContainer( (FormContainer) component, elem );
		return component;
	}

	private void readContainer( FormContainer container, Element elem ) {
		Element layoutElem = child( elem, "Layout" );
		String layoutClass = (layoutElem != null) ? getStringPropertyValue( layoutElem, "class" ) : null;
		boolean gridBag = GRIDBAG_LAYOUT.equals( layoutClass );
		if( gridBag )
			container.setLayout( new FormLayoutManager( GridBagLayout.class ) );
		else if( layoutElem != null && (layoutClass == null || !layoutClass.startsWith( SUPPORT_LAYOUTS )) )
			error( "Layout \"" + ((layoutClass != null) ? layoutClass : "GroupLayout") + "\" not converted.", layoutElem );

		Element subComponents = child( elem, "SubComponents" );
		if( subComponents == null )
			return;
		for( Element childElem : children( subComponents ) ) {
			String tag = childElem.getTagName();
			if( !tag.equals( "Component" ) && !tag.equals( "Container" ) ) {
				error( "\"" + tag + "\" \"" + getStringPropertyValue( childElem, "name" ) + "\" not converted.", childElem );
				continue;
			}
			FormComponent component = readComponent( childElem );
			container.add( component, gridBag ? readGridBagConstraints( childElem ) : null );
		}
	}

	/**
	 * Reads the properties of simple types (strings, primitives).
	 */
	private void readProperties( FormComponent component, Element elem ) {
		Element properties = child( elem, "Properties" );
		if( properties == null )
			return;
		for( Element propElem : children( properties ) ) {
			String name = getStringPropertyValue( propElem, "name" );
			String type = getStringPropertyValue( propElem, "type" );
			String value = getStringPropertyValue( propElem, "value" );
			Object v = (value != null && type != null) ? parseValue( type, value ) : null;
			if( v != null )
				component.setProperty( name, v );
			else
				error( "Property \"" + name + "\" (" + type + ") not converted.", propElem );
		}
	}

	private static Object parseValue( String type, String value ) {
		try {
			switch( type ) {
				case "java.lang.String":	return value;
				case "boolean":				return Boolean.valueOf( value );
				case "int":					return Integer.valueOf( value );
				case "long":				return Long.valueOf( value );
				case "short":				return Short.valueOf( value );
				case "byte":				return Byte.valueOf( value );
				case "float":				return Float.valueOf( value );
				case "double":				return Double.valueOf( value );
				case "char":				return (value.length() == 1) ? value.charAt( 0 ) : null;
				default:					return null;
			}
		} catch( NumberFormatException ex ) {
			return null;
		}
	}

	private FormLayoutConstraints readGridBagConstraints( Element componentElem ) {
		GridBagConstraints gbc = new GridBagConstraints();
		Element c = child( child( child( componentElem, "Constraints" ), "Constraint" ), "GridBagConstraints" );
		if( c != null ) {
			gbc.gridx = intValue( c, "gridX", gbc.gridx );
			gbc.gridy = intValue( c, "gridY", gbc.gridy );
			gbc.gridwidth = intValue( c, "gridWidth", gbc.gridwidth );
			gbc.gridheight = intValue( c, "gridHeight", gbc.gridheight );
			gbc.anchor = intValue( c, "anchor", gbc.anchor );
			gbc.fill = intValue( c, "fill", gbc.fill );
			gbc.ipadx = intValue( c, "ipadX", gbc.ipadx );
			gbc.ipady = intValue( c, "ipadY", gbc.ipady );
			gbc.insets = new Insets( intValue( c, "insetsTop", 0 ), intValue( c, "insetsLeft", 0 ),
				intValue( c, "insetsBottom", 0 ), intValue( c, "insetsRight", 0 ) );
			gbc.weightx = Double.parseDouble( attribute( c, "weightX", "0" ) );
			gbc.weighty = Double.parseDouble( attribute( c, "weightY", "0" ) );
		}
		return GridBagLayoutConverter.convertConstraints( gbc );
	}

	//---- XML ----

	String getStringPropertyValue( Element element, String name ) {
		return element.hasAttribute( name ) ? element.getAttribute( name ) : null;
	}

	private String attribute( Element element, String name, String def ) {
		String value = getStringPropertyValue( element, name );
		return (value != null) ? value : def;
	}

	private int intValue( Element element, String name, int def ) {
		return Integer.parseInt( attribute( element, name, String.valueOf( def ) ) );
	}

	private static Element child( Element parent, String tagName ) {
		if( parent == null )
			return null;
		for( Element elem : children( parent ) ) {
			if( elem.getTagName().equals( tagName ) )
				return elem;
		}
		return null;
	}

	private static ArrayList<Element> children( Element parent ) {
		ArrayList<Element> result = new ArrayList<>();
		for( Node node = parent.getFirstChild(); node != null; node = node.getNextSibling() ) {
			if( node instanceof Element )
				result.add( (Element) node );
		}
		return result;
	}

	/**
	 * Reports a problem at the component that holds the given element.
	 */
	void error( String message, Element element ) {
		String componentName = null;
		for( Node node = element; node instanceof Element; node = node.getParentNode() ) {
			Element elem = (Element) node;
			if( elem.getTagName().equals( "Form" ) ) {
				componentName = "this";
				break;
			}
			if( elem != element && elem.hasAttribute( "class" ) && elem.hasAttribute( "name" ) ) {
				componentName = elem.getAttribute( "name" );
				break;
			}
		}
		problems.add( new ConversionProblem( componentName, null, message, null ) );
	}

	boolean isSubclassOf( String className, Class<?> cls ) {
		try {
			ClassLoader loader = (classLoader != null) ? classLoader : NetBeansFormLoader.class.getClassLoader();
			return cls.isAssignableFrom( Class.forName( className, false, loader ) );
		} catch( ClassNotFoundException | LinkageError ex ) {
			return false;
		}
	}
}

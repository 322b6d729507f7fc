/*
 * Converts the XML of a NetBeans .form file into a FormModel whose root holds the form's
 * container, named "this", plus its non-visual components. createModel parses the document and
 * derives the container class from the form info type. readContainer and readComponent then walk
 * the tree recursively, reading each element's properties, bindings, events, layout and
 * constraints. Only unreadable XML or an unknown form type throws; elements that can't be
 * converted go to the inherited problems list through error and are skipped. Bindings from all
 * components collect in the bindingGroup field, which is added to the root only after the walk;
 * BindingParameterVisitor and the GridBag conversion run last.
 */
package com.garvodor;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormEvent;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;
import com.garvodor.model.FormWindow;
import com.garvodor.runtime.NullLayout;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Window;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Map;
import java.util.StringJoiner;

import javax.swing.BoxLayout;
import javax.xml.parsers.DocumentBuilderFactory;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.layout.GroupLayout;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Loads a NetBeans GUI builder form (.form) into a form model: the form's class (from its
 * form info type), the components and containers with their class and name, the properties
 * of simple types and serialized values, the bindings with their parameters, and the
 * GroupLayout, GridBag, Border, Flow, Grid, Card, Box, absolute and null layouts with their
 * constraints. Other layouts and values are reported as problems.
 */
class NetBeansFormLoader
	extends FormConverter
{
	/**
	 * createModel strips this prefix and the "FormInfo" suffix from the form's type to get the
	 * container's class name.
	 */
	private static final String FORM_INFO_PACKAGE = "org.netbeans.modules.form.forminfo.";
	private static final String LAYOUTS_PACKAGE = "org.netbeans.modules.form.compat2.layouts.";
	/**
	 * Looked up by the exact class attribute of a Layout element. Both absolute layouts and the
	 * null layout map to NullLayout, so their components get x/y/width/height constraints in
	 * readConstraints.
	 */
	private static final Map<String, Class<?>> LAYOUTS = Map.of(
		LAYOUTS_PACKAGE + "DesignGridBagLayout", GridBagLayout.class,
		LAYOUTS_PACKAGE + "DesignBorderLayout", BorderLayout.class,
		LAYOUTS_PACKAGE + "DesignFlowLayout", FlowLayout.class,
		LAYOUTS_PACKAGE + "DesignGridLayout", GridLayout.class,
		LAYOUTS_PACKAGE + "DesignCardLayout", CardLayout.class,
		LAYOUTS_PACKAGE + "DesignBoxLayout", BoxLayout.class,
		LAYOUTS_PACKAGE + "DesignAbsoluteLayout", NullLayout.class,
		LAYOUTS_PACKAGE + "DesignNullLayout", NullLayout.class,
		"org.netbeans.lib.awtextra.AbsoluteLayout", NullLayout.class );
	/**
	 * Layouts under this prefix belong to containers that place their own children. readContainer
	 * uses the container's own class as the layout for them and reports no problem when that
	 * fails.
	 */
	private static final String SUPPORT_LAYOUTS = "org.netbeans.modules.form.compat2.layouts.support.";

	private final FormProject context;
	/**
	 * Created by readBindings on the first binding and shared by every component of the form. It
	 * stays null for a form without bindings, and then createModel adds no group and runs no
	 * visitor.
	 */
	private FormBindingGroup bindingGroup;

	/**
	 * form and classLoader are inherited from FormConverter. A null loader makes loadClass and
	 * isSubclassOf use this class's loader, and a null context skips the component renaming in
	 * createModel.
	 */
	NetBeansFormLoader( FileEntry src, FormProject context, ClassLoader loader ) {
		this.form = src;
		this.context = context;
		this.classLoader = loader;
	}

	/**
	 * A plain text test without parsing: the source must contain both the Form tag and the form
	 * info package name.
	 */
	static boolean isNetBeansForm( String source ) {
		return source.contains( "<Form " ) && source.contains( FORM_INFO_PACKAGE );
	}

	@Override
	public FormModel createModel() {
		Element formElem;
		// try-with-resources closes the stream. Any parser or I/O failure ends the conversion as
		// an IllegalArgumentException that carries the form's name.
		try( InputStream in = form.openInputStream() ) {
			formElem = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse( in ).getDocumentElement();
		} catch( Exception ex ) {
			throw new IllegalArgumentException( "Failed to read NetBeans form \"" + form.getName() + "\": " + ex.getMessage(), ex );
		}

		// form info type, e.g. "org.netbeans.modules.form.forminfo.JPanelFormInfo" --> javax.swing.JPanel
		String type = getStringPropertyValue( formElem, "type" );
		if( type == null || !type.startsWith( FORM_INFO_PACKAGE ) || !type.endsWith( "FormInfo" ) )
			throw new IllegalArgumentException( "Unknown NetBeans form type \"" + type + "\"." );
		// E.g. "org.netbeans.modules.form.forminfo.JDialogFormInfo" gives shortName "JDialog" and
		// className "javax.swing.JDialog", while "FrameFormInfo" gives "java.awt.Frame".
		String shortName = type.substring( FORM_INFO_PACKAGE.length(), type.length() - "FormInfo".length() );
		String className = (shortName.startsWith( "J" ) ? "javax.swing." : "java.awt.") + shortName;

		// If the class can't be loaded, isSubclassOf returns false, so the form becomes a plain
		// FormContainer.
		FormContainer container = isSubclassOf( className, Window.class )
			? new FormWindow( className )
			: new FormContainer( className );
		// error uses the same name "this" for problems at the Form element, and readBindings maps
		// a "Form" source to it.
		container.setName( "this" );
		readProperties( container, formElem );
		readEvents( container, formElem );
		// readContainer recurses through readComponent, so every child's bindings have been
		// collected into bindingGroup before it is added below.
		readContainer( container, formElem );

		FormModel model = new FormModel();
		FormRoot root = new FormRoot();
		root.add( container, new FormLayoutConstraints( null ) );

		// button groups, menu bar and popup menus; the form's menu bar is named by its synthetic property
		String menuBarName = null;
		// children of a missing element is an empty list, so a form without synthetic properties
		// leaves menuBarName null.
		for( Element elem : children( child( formElem, "SyntheticProperties" ) ) ) {
			if( "menuBar".equals( getStringPropertyValue( elem, "name" ) ) )
				menuBarName = getStringPropertyValue( elem, "value" );
		}
		for( Element elem : children( child( formElem, "NonVisualComponents" ) ) ) {
			FormComponent component = readComponent( elem );
			// Only a container whose name equals the menuBar property becomes the form's menu bar.
			// Button groups, popup menus and other non-visual components go to the root beside the
			// form.
			if( component.getName().equals( menuBarName ) && component instanceof FormContainer )
				container.setMenuBar( (FormContainer) component );
			else
				root.add( component, new FormLayoutConstraints( null ) );
		}
		model.setRoot( root );
		// The group is added only after the root is set on the model, so the visitor walking the
		// model reaches the bindings.
		if( bindingGroup != null ) {
			root.addBindingGroup( bindingGroup );
			model.accept( new BindingParameterVisitor( this ) );
		}

		// Runs after the whole tree is read, so it sees the GridBag constraints of every nested
		// container.
		GridBagLayoutConverter.convertContainer( container );
		if( context != null )
			GridBagLayoutConverter.renameComponents( model, context );
		return model;
	}

	private FormComponent readComponent( Element elem ) {
		String className = getStringPropertyValue( elem, "class" );
		// Container and Menu tags become containers. A loadable class that is not an AWT Component
		// becomes non-visual. A class that can't be loaded stays a plain FormComponent, because
		// loadClass returns null.
		boolean isContainer = elem.getTagName().equals( "Container" ) || elem.getTagName().equals( "Menu" );
		boolean nonVisual = !isContainer && loadClass( className ) != null && !isSubclassOf( className, java.awt.Component.class );
		FormComponent component = isContainer ? new FormContainer( className )
			: nonVisual ? new com.garvodor.model.FormNonVisual( className ) : new FormComponent( className );
		// a menu bar, menu or popup menu lays out its items itself: its class stands as layout
		if( elem.getTagName().equals( "Menu" ) )
			((FormContainer) component).setLayout( new FormLayoutManager( loadClass( className ) ) );
		component.setName( getStringPropertyValue( elem, "name" ) );
		readProperties( component, elem );
		// Bindings go into the shared group, not onto the component itself.
		readBindings( elem );
		readEvents( component, elem );
		if( isContainer )
			readContainer( (FormContainer) component, elem );
		return component;
	}

	private void readContainer( FormContainer container, Element elem ) {
		Element layoutElem = child( elem, "Layout" );
		String layoutClass = (layoutElem != null) ? getStringPropertyValue( layoutElem, "class" ) : null;
		// With a class attribute the map decides, giving null for unknown classes. Without one, a
		// DimensionLayout child means GroupLayout. Without a Layout element, child(null, ...)
		// returns null, so layoutType is null.
		Class<?> layoutType = (layoutClass != null) ? LAYOUTS.get( layoutClass )
			: (child( layoutElem, "DimensionLayout" ) != null) ? GroupLayout.class : null;
		// a scroll, tabbed, split or layered pane lays out its children itself: its class stands as layout
		if( layoutType == null && layoutClass != null && layoutClass.startsWith( SUPPORT_LAYOUTS )
			&& isSubclassOf( container.getClassName(), javax.swing.JComponent.class ) )
			layoutType = loadClass( container.getClassName() );
		// A layout type that is found is converted. An unknown layout is reported, named
		// "GroupLayout" when it has no class. A support layout that could not be resolved, or a
		// container without a Layout element, is skipped silently.
		if( layoutType != null )
			container.setLayout( readLayout( layoutType, layoutElem ) );
		else if( layoutElem != null && (layoutClass == null || !layoutClass.startsWith( SUPPORT_LAYOUTS )) )
			error( "Layout \"" + ((layoutClass != null) ? layoutClass : "GroupLayout") + "\" not converted.", layoutElem );

		Element subComponents = child( elem, "SubComponents" );
		if( subComponents == null )
			return;
		for( Element childElem : children( subComponents ) ) {
			String tag = childElem.getTagName();
			// Only these four tags become components; any other child is reported under its
			// container's name and skipped.
			if( !tag.equals( "Component" ) && !tag.equals( "Container" ) && !tag.equals( "Menu" ) && !tag.equals( "MenuItem" ) ) {
				error( "\"" + tag + "\" \"" + getStringPropertyValue( childElem, "name" ) + "\" not converted.", childElem );
				continue;
			}
			FormComponent component = readComponent( childElem );
			// layoutType can be null here, and then readConstraints still reads split, tab and
			// layered constraints.
			container.add( component, readConstraints( layoutType, childElem ) );
		}
	}

	/**
	 * Reads the layout properties (gaps named as the bean properties of the layout class),
	 * or the horizontal and vertical groups of a GroupLayout.
	 */
	private FormLayoutManager readLayout( Class<?> layoutType, Element layoutElem ) {
		FormLayoutManager layout = new FormLayoutManager( layoutType );
		for( Element elem : children( layoutElem ) ) {
			String name = getStringPropertyValue( elem, "name" );
			// dim "1" selects the vertical group; any other value, or none, selects the horizontal
			// group.
			if( elem.getTagName().equals( "DimensionLayout" ) && child( elem, "Group" ) != null )
				layout.setPropertyString( "1".equals( getStringPropertyValue( elem, "dim" ) ) ? "$verticalGroup" : "$horizontalGroup",
					groupElement( child( elem, "Group" ) ) );
			else if( elem.getTagName().equals( "Property" ) && name != null ) {
				// A missing type gives "", which parseValue maps to null, so the property is
				// reported below.
				Object value = parseValue( attribute( elem, "type", "" ), attribute( elem, "value", "" ) );
				if( value != null )
					layout.setProperty( name.equals( "horizontalGap" ) ? "hgap" : name.equals( "verticalGap" ) ? "vgap" : name, value );
				else
					error( "Layout property \"" + name + "\" not converted.", elem );
			}
		}
		return layout;
	}

	/**
	 * Converts a group, component or gap of a NetBeans GroupLayout dimension into the group
	 * string of the form model (see GroupLayoutCreator).
	 */
	private String groupElement( Element elem ) {
		String alignment = alignment( getStringPropertyValue( elem, "alignment" ) );
		// Missing size attributes stay empty, e.g. min="0" with no pref or max gives "0::".
		String sizes = attribute( elem, "min", "" ) + ":" + attribute( elem, "pref", "" ) + ":" + attribute( elem, "max", "" );
		switch( elem.getTagName() ) {
			case "Group":
				StringJoiner elements = new StringJoiner( ", ", "{", "}" );
				for( Element child : children( elem ) )
					elements.add( groupElement( child ) );
				// Type "103" is a parallel group and any other type is sequential. E.g.
				// groupAlignment "0" with alignment "1" gives "par l:t {…}".
				return "103".equals( getStringPropertyValue( elem, "type" ) )
					? "par " + alignment( getStringPropertyValue( elem, "groupAlignment" ) ) + ":" + alignment + " " + elements
					: "seq " + alignment + ": " + elements;
			case "Component":
				// E.g. id "jButton1" with no alignment or sizes gives "comp jButton1:::::".
				return "comp " + getStringPropertyValue( elem, "id" ) + "::" + alignment + ":" + sizes;
			default: // EmptySpace
				String type = attribute( elem, "type", "" );
				// separate and unrelated become "u", related "s", indent "i"; an unknown or
				// missing type leaves the gap letter empty.
				String gap = type.equals( "separate" ) || type.equals( "unrelated" ) ? "u"
					: type.equals( "related" ) ? "s" : type.equals( "indent" ) ? "i" : "";
				return "space " + gap + ":" + sizes;
		}
	}

	private static String alignment( String value ) {
		// Only the single characters 0 to 3 map, to l, t, c and b; null, longer strings and other
		// digits give "".
		int index = (value != null && value.length() == 1) ? "0123".indexOf( value ) : -1;
		return (index >= 0) ? "ltcb".substring( index, index + 1 ) : "";
	}

	private FormLayoutConstraints readConstraints( Class<?> layoutType, Element componentElem ) {
		// GridBag constraints are read from their own element and converted apart from the other
		// layouts.
		if( layoutType == GridBagLayout.class )
			return readGridBagConstraints( componentElem );
		// A component can carry constraints for several layouts, so constraint searches all of
		// them and each layout below picks its own kind.
		Element border = constraint( componentElem, "BorderConstraints" );
		Element card = constraint( componentElem, "CardConstraints" );
		Element absolute = constraint( componentElem, "AbsoluteConstraints" );
		if( layoutType == BorderLayout.class && border != null )
			return new FormLayoutConstraints( String.class, attribute( border, "direction", BorderLayout.CENTER ) );
		if( layoutType == CardLayout.class && card != null )
			return new FormLayoutConstraints( String.class, getStringPropertyValue( card, "cardName" ) );
		// Split, tab and layered constraints are taken whatever the layout type, since those
		// containers use their own class as layout.
		Element split = constraint( componentElem, "JSplitPaneConstraints" );
		if( split != null )
			return new FormLayoutConstraints( String.class, attribute( split, "position", "left" ) );
		Element tab = constraint( componentElem, "JTabbedPaneConstraints" );
		if( tab != null ) {
			FormLayoutConstraints c = new FormLayoutConstraints( null );
			// The tabName attribute sets the title first; a tabTitle property below overrides it,
			// and tabToolTip becomes toolTipText.
			c.setProperty( "title", attribute( tab, "tabName", null ) );
			for( Element propElem : children( tab ) ) {
				String name = getStringPropertyValue( propElem, "name" );
				if( "tabTitle".equals( name ) || "tabToolTip".equals( name ) )
					c.setProperty( name.equals( "tabTitle" ) ? "title" : "toolTipText", getStringPropertyValue( propElem, "value" ) );
			}
			return c;
		}
		Element layered = constraint( componentElem, "JLayeredPaneConstraints" );
		// Layered pane constraints are read as absolute ones plus a layer.
		if( layered != null ) {
			absolute = layered;
			layoutType = NullLayout.class;
		}
		// Returns null for layouts without per-component constraints (Flow, Grid, Box,
		// GroupLayout), and for absolute layouts whose component has no AbsoluteConstraints.
		if( layoutType != NullLayout.class || absolute == null )
			return null;
		FormLayoutConstraints c = new FormLayoutConstraints( null );
		if( layered != null )
			c.setPropertyInt( "layer", intValue( layered, "layer", 0 ), 0 );
		c.setPropertyInt( "x", intValue( absolute, "x", 0 ), 0 );
		c.setPropertyInt( "y", intValue( absolute, "y", 0 ), 0 );
		// Missing positions default to 0 and missing sizes to -1.
		c.setPropertyInt( "width", intValue( absolute, "width", -1 ), -1 );
		c.setPropertyInt( "height", intValue( absolute, "height", -1 ), -1 );
		return c;
	}

	/**
	 * Reads the event handlers: &lt;EventHandler event="actionPerformed" listener="java.awt.event.ActionListener" handler="..."/&gt;.
	 */
	private void readEvents( FormComponent component, Element elem ) {
		// Each EventHandler becomes a FormEvent built from its listener, event and handler
		// attributes.
		for( Element eventElem : children( child( elem, "Events" ) ) ) {
			component.addEvent( new FormEvent( getStringPropertyValue( eventElem, "listener" ),
				getStringPropertyValue( eventElem, "event" ), getStringPropertyValue( eventElem, "handler" ), true, null ) );
		}
	}

	/**
	 * Reads the bindings whose target is the given component, with their parameters
	 * (mapped by BindingParameterVisitor).
	 */
	private void readBindings( Element componentElem ) {
		for( Element elem : children( child( componentElem, "BindingProperties" ) ) ) {
			FormBinding binding = new FormBinding();
			for( String name : new String[] { "source", "sourcePath", "target", "targetPath" } ) {
				String value = getStringPropertyValue( elem, name );
				// A missing target falls back to the component's name, and a missing targetPath to
				// the BindingProperty's own name attribute.
				if( value == null && name.startsWith( "target" ) ) // the component and its property
					value = getStringPropertyValue( name.equals( "target" ) ? componentElem : elem, "name" );
				binding.setPropertyString( name, "Form".equals( value ) ? "this" : value );
			}
			String updateStrategy = getStringPropertyValue( elem, "updateStrategy" );
			// READ_WRITE is not stored; any other name becomes the matching AutoBinding update
			// strategy.
			if( updateStrategy != null && !updateStrategy.equals( "READ_WRITE" ) )
				binding.setProperty( "updateStrategy", AutoBinding.UpdateStrategy.valueOf( updateStrategy ) );
			for( Element param : children( elem ) ) {
				String name = attribute( param, "name", "" );
				// The parameter element itself is stored, matched by the suffix of its name;
				// BindingParameterVisitor later reads it.
				if( name.endsWith( "TEXT_CHANGE_STRATEGY" ) )
					binding.setProperty( "$textChangeStrategy", param );
				else if( name.endsWith( "IGNORE_ADJUSTING" ) )
					binding.setProperty( "$ignoreAdjusting", param );
				else
					error( "Binding \"" + param.getTagName() + "\" \"" + name + "\" not converted.", param );
			}
			// Created lazily, so a form without bindings gets no group.
			if( bindingGroup == null ) {
				bindingGroup = new FormBindingGroup( BindingGroup.class );
				bindingGroup.setPropertyString( "name", "bindingGroup" );
			}
			bindingGroup.addBinding( binding );
		}
	}

	/**
	 * Reads a serialized value (its bytes as comma separated numbers); null if it can't be read.
	 */
	private Object readSerializedValue( Element elem ) {
		// Each comma separated item is trimmed and parsed as a signed byte (-128 to 127). An empty
		// attribute, an item out of range, or a failed deserialization returns null, and
		// readProperties then reports the property.
		String[] numbers = attribute( elem, "value", "" ).split( "," );
		byte[] bytes = new byte[numbers.length];
		try {
			for( int i = 0; i < numbers.length; i++ )
				bytes[i] = Byte.parseByte( numbers[i].trim() );
			try( ObjectInputStream in = new ClassResolvingInputStream( this, new ByteArrayInputStream( bytes ) ) ) {
				return in.readObject();
			}
		} catch( Exception ex ) {
			return null;
		}
	}

	/**
	 * Reads the properties of simple types (strings, primitives) and serialized values.
	 */
	private void readProperties( FormComponent component, Element elem ) {
		Element properties = child( elem, "Properties" );
		if( properties == null )
			return;
		for( Element propElem : children( properties ) ) {
			String name = getStringPropertyValue( propElem, "name" );
			String type = getStringPropertyValue( propElem, "type" );
			String value = getStringPropertyValue( propElem, "value" );
			Element serialized = child( propElem, "SerializedValue" );
			Element reference = child( propElem, "ComponentRef" );
			if( reference != null && "buttonGroup".equals( name ) ) // the button's group
				name = "$buttonGroup";
			// a bundle string: <ResourceString bundle="com/example/Bundle.properties" key="..."/>
			Element resource = child( propElem, "ResourceString" );
			String bundle = (resource != null) ? getStringPropertyValue( resource, "bundle" ) : null;
			// Priority: a typed value first, then a serialized value, a component reference, and a
			// bundle string. E.g. bundle "com/example/Bundle.properties" becomes
			// "com.example.Bundle".
			Object v = (value != null && type != null) ? parseValue( type, value )
				: (serialized != null) ? readSerializedValue( serialized )
				: (reference != null) ? new com.garvodor.model.FormReference( getStringPropertyValue( reference, "name" ) )
				: (bundle != null) ? new com.garvodor.model.FormMessage( bundle.replaceFirst( "\\.properties$", "" ).replace( '/', '.' ),
					getStringPropertyValue( resource, "key" ) ) : null;
			// A value of an unknown type or one that can't be read is reported with the property's
			// name and type.
			if( v != null )
				component.setProperty( name, v );
			else
				error( "Property \"" + name + "\" (" + type + ") not converted.", propElem );
		}
	}

	/**
	 * Returns null for unknown types and unparseable numbers. A char needs exactly one character,
	 * and any boolean text other than "true" gives false.
	 */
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
		// Starts from the GridBagConstraints defaults, so each missing attribute keeps its default
		// value.
		GridBagConstraints gbc = new GridBagConstraints();
		Element c = constraint( componentElem, "GridBagConstraints" );
		if( c != null ) {
			gbc.gridx = intValue( c, "gridX", gbc.gridx );
			gbc.gridy = intValue( c, "gridY", gbc.gridy );
			gbc.gridwidth = intValue( c, "gridWidth", gbc.gridwidth );
			gbc.gridheight = intValue( c, "gridHeight", gbc.gridheight );
			gbc.anchor = intValue( c, "anchor", gbc.anchor );
			gbc.fill = intValue( c, "fill", gbc.fill );
			gbc.ipadx = intValue( c, "ipadX", gbc.ipadx );
			gbc.ipady = intValue( c, "ipadY", gbc.ipady );
			// insets="[top, left, bottom, right]"
			String[] insets = attribute( c, "insets", "[0, 0, 0, 0]" ).replaceAll( "[\\[\\] ]", "" ).split( "," );
			// E.g. "[5, 10, 0, 0]" loses its brackets and spaces, giving "5,10,0,0", four parts,
			// so the insets become top 5 and left 10. Any other count keeps the default insets.
			if( insets.length == 4 ) {
				gbc.insets = new Insets( Integer.parseInt( insets[0] ), Integer.parseInt( insets[1] ),
					Integer.parseInt( insets[2] ), Integer.parseInt( insets[3] ) );
			}
			gbc.weightx = Double.parseDouble( attribute( c, "weightX", "0" ) );
			gbc.weighty = Double.parseDouble( attribute( c, "weightY", "0" ) );
		}
		// Converts the AWT constraints into the form model's constraints.
		return GridBagLayoutConverter.convertConstraints( gbc );
	}

	//---- XML ----

	String getStringPropertyValue( Element element, String name ) {
		// Returns null for an absent attribute, so callers can tell a missing attribute from a
		// present one.
		return element.hasAttribute( name ) ? element.getAttribute( name ) : null;
	}

	private String attribute( Element element, String name, String def ) {
		String value = getStringPropertyValue( element, name );
		return (value != null) ? value : def;
	}

	private int intValue( Element element, String name, int def ) {
		// The default goes through its string form, so a missing attribute returns def unchanged.
		return Integer.parseInt( attribute( element, name, String.valueOf( def ) ) );
	}

	/**
	 * Returns the constraints element of the given tag among the component's constraints
	 * (one per layout that the component had).
	 */
	private static Element constraint( Element componentElem, String tagName ) {
		for( Element constraint : children( child( componentElem, "Constraints" ) ) ) {
			Element c = child( constraint, tagName );
			if( c != null )
				return c;
		}
		return null;
	}

	/**
	 * Returns the first direct child with the tag. A null parent gives null, which lets calls
	 * chain through missing elements.
	 */
	private static Element child( Element parent, String tagName ) {
		if( parent == null )
			return null;
		for( Element elem : children( parent ) ) {
			if( elem.getTagName().equals( tagName ) )
				return elem;
		}
		return null;
	}

	/**
	 * Keeps only element nodes, skipping text and comments. A null parent gives an empty list, so
	 * loops over missing elements run zero times.
	 */
	private static ArrayList<Element> children( Element parent ) {
		ArrayList<Element> result = new ArrayList<>();
		if( parent == null )
			return result;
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
		// Walks up from the element until the Form element or the document node. The element
		// itself is excluded, so an unconverted child is reported under its container: a Property
		// inside Properties inside a Component named "jButton1" gives "jButton1".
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

	private Class<?> loadClass( String className ) {
		try {
			// initialize is false, so no static initializers of the form's classes run.
			// LinkageError is caught as well, so a class with missing dependencies also gives
			// null.
			return Class.forName( className, false, (classLoader != null) ? classLoader : NetBeansFormLoader.class.getClassLoader() );
		} catch( ClassNotFoundException | LinkageError ex ) {
			return null;
		}
	}

	boolean isSubclassOf( String className, Class<?> cls ) {
		try {
			ClassLoader loader = (classLoader != null) ? classLoader : NetBeansFormLoader.class.getClassLoader();
			// Loads the class the same way as loadClass; a class that can't be loaded counts as no
			// subclass.
			return cls.isAssignableFrom( Class.forName( className, false, loader ) );
		} catch( ClassNotFoundException | LinkageError ex ) {
			return false;
		}
	}
}

/*
 * Hosts components in a JLayeredPane: each child gets a layer and absolute bounds taken from its
 * constraints, and the same values are written back as source code. addComponent places a new
 * child in its layer and then calls applyBounds, while setComponentProperty updates one layer,
 * location or size value on a component already placed. Property descriptors are built once and
 * kept in a static cache shared by every instance. getConstraintsCode, getValueCode and getImports
 * write a layer as a named JLayeredPane constant when LAYER_NAMES has one for it, and import
 * JLayeredPane only in that case.
 */
package com.garvodor;

import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;

import java.awt.Component;
import java.awt.Dimension;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.JLayeredPane;

public class LayeredPaneSupport
	extends ActionContext2
{
	protected static final String LAYER_PROPERTY = "layer";

	/**
	 * Static, so every instance shares it; it stays null until the first getPropertyDescriptors
	 * call.
	 */
	private static PropertyDescriptor[] cachedPropertyDescriptors;

	//---- DesignerSupport methods --------------------------------------------

	@Override
	public ValueEditor createConstraints( FormContainer2 formContainer, FormLayoutManager layout ) {
		return null;
	}

	@Override
	public String getComponentTypeName() {
		return "JLayeredPane";
	}

	@Override
	public Class<?> getLayoutClass() {
		return null;
	}

	@Override
	public Class<?> getConstraintsClass() {
		return null;
	}

	@Override
	public void addComponent( FormContainer2 formContainer, ComponentWrapper2 child, Object constraints, int index ) {
		FormLayoutConstraints allConstraints = (FormLayoutConstraints)constraints;
		formContainer.add( child,
						   allConstraints.getProperty( LAYER_PROPERTY, JLayeredPane.DEFAULT_LAYER ),
						   index );

		// Bounds are applied after the add, so the component is already inside the layered pane
		// when it is sized.
		applyBounds( ComponentAdapters.unwrapComponent( child ), allConstraints );
	}

	private void applyBounds( Component component, FormLayoutConstraints allConstraints ) {
		int x = allConstraints.getPropertyInt( "x", 0 );
		int y = allConstraints.getPropertyInt( "y", 0 );
		int w = allConstraints.getPropertyInt( "width", -1 );
		int h = allConstraints.getPropertyInt( "height", -1 );

		// A width or height of -1, or any negative value, means "use the preferred size": with
		// width -1 and a preferred size of 80x20, the width becomes 80 and a given height is kept.
		if( w < 0 || h < 0 ) {
			Dimension d = component.getPreferredSize();

			if( w < 0 )
				w = d.width;

			if( h < 0 )
				h = d.height;
		}

		component.setBounds( x, y, w, h );
	}

	@Override
	public void setComponentProperty( ComponentWrapper2 component, String axis, Object value ) {
		Component c = ComponentAdapters.unwrapComponent( component );

		switch( axis ) {
			case LAYER_PROPERTY:
				// Passing the current position to setLayer moves the component to the new layer
				// but keeps its position within the layer.
				JLayeredPane layeredPaneContainer = (JLayeredPane)getContainer();
				layeredPaneContainer.setLayer( c, intOrDefault( value, JLayeredPane.DEFAULT_LAYER ), layeredPaneContainer.getPosition( c ) );
				break;

			case "x":
				c.setLocation( intOrDefault( value, 0 ), c.getY() );
				break;

			case "y":
				c.setLocation( c.getX(), intOrDefault( value, 0 ) );
				break;

			// A negative or missing width falls back to the preferred width, as in applyBounds.
			case "width":
				int w = intOrDefault( value, -1 );
				if( w < 0 )
					w = c.getPreferredSize().width;
				c.setSize( w, c.getHeight() );
				break;

			case "height":
				int h = intOrDefault( value, -1 );
				if( h < 0 )
					h = c.getPreferredSize().height;
				c.setSize( c.getWidth(), h );
				break;
		}
	}

	/**
	 * Any non-Integer value, null included, yields the default.
	 */
	static int intOrDefault( Object value, int defaultValue ) {
		return (value instanceof Integer) ? (Integer)value : defaultValue;
	}

	@Override
	public Object getComponentValue( ComponentWrapper2 component ) {
		return null;
	}

	@Override
	public PropertyDescriptor[] getHiddenPropertyDescriptors() {
		return null;
	}

	@Override
	public boolean isVisibleInPalette() {
		return true;
	}

	/**
	 * Flat triples of short name, layer value and code text, one triple per standard JLayeredPane
	 * layer.
	 */
	static final Object[] LAYER_NAMES = new Object[] {
		"DEFAULT",  JLayeredPane.DEFAULT_LAYER,  "JLayeredPane.DEFAULT_LAYER", //NON-NLS
		"PALETTE",  JLayeredPane.PALETTE_LAYER,  "JLayeredPane.PALETTE_LAYER", //NON-NLS
		"MODAL",  JLayeredPane.MODAL_LAYER,  "JLayeredPane.MODAL_LAYER", //NON-NLS
		"POPUP",  JLayeredPane.POPUP_LAYER,  "JLayeredPane.POPUP_LAYER", //NON-NLS
		"DRAG",  JLayeredPane.DRAG_LAYER,  "JLayeredPane.DRAG_LAYER", //NON-NLS
	};

	@Override
	public PropertyDescriptor[] getPropertyDescriptors() {
		if( cachedPropertyDescriptors != null )
			return cachedPropertyDescriptors;

		try {
			AxisPropertyDescriptor pd = new AxisPropertyDescriptor( LAYER_PROPERTY );

			pd.setDisplayName( "layer" );
			pd.setType( Integer.class );
			pd.setPropertyEditorClass( LayerPropertyEditor.class );
			pd.setDefaultValue( JLayeredPane.DEFAULT_LAYER );

			// The layer descriptor comes first, ahead of the inherited descriptors.
			cachedPropertyDescriptors = StringUtils2.concat( new PropertyDescriptor[] { pd }, super.getPropertyDescriptors() );
		} catch( IntrospectionException ex ) {
			// On failure an empty array is cached, so the descriptors are not built again.
			cachedPropertyDescriptors = new PropertyDescriptor[0];
		}

		return cachedPropertyDescriptors;
	}

	@Override
	public String getConstraintsCode( FormLayoutConstraints constraints ) {
		int layerValue = constraints.getPropertyInt( LAYER_PROPERTY, JLayeredPane.DEFAULT_LAYER );
		String layerString = BeanInfoUtils.getNameForIntValue( layerValue, LAYER_NAMES );

		// The layer is written first, followed by the inherited constraint code.
		return layerString + ", " + super.getConstraintsCode( constraints );
	}

	@Override
	public boolean isPreferredSizeEnabled() {
		return false;
	}

	@Override
	public String getValueCode( FormLayoutConstraints constraints, String property ) {
		Object value = constraints.getProperty( LAYER_PROPERTY, JLayeredPane.DEFAULT_LAYER );

		// name constants
		String defaultValue = BeanInfoUtils.getDescriptionForValue( value, LAYER_NAMES );
		if( defaultValue != null )
			return defaultValue;

		// integer value
		return "new Integer(" + value + ")"; //NON-NLS
	}

	@Override
	public String getDefaultValueCode( FormLayoutManager layout, String property, boolean padded ) {
		return null;
	}

	@Override
	public String[] getImports( FormLayoutManager layout ) {
		Set<String> imports = new HashSet<>();
		addImports( imports, layout );

		// if a layer is written as a named constant, then JLayeredPane must be imported
		for( Map.Entry<?, ?> e : layout ) {
			FormLayoutConstraints constraints = (FormLayoutConstraints) e.getValue();
			if( constraints == null )
				continue;
			Object value = constraints.getProperty( LAYER_PROPERTY, JLayeredPane.DEFAULT_LAYER );
			if( value != null && BeanInfoUtils.getDescriptionForValue( value, LAYER_NAMES ) != null ) {
				imports.add( JLayeredPane.class.getName() );
				break;
			}
		}

		return imports.toArray( new String[imports.size()] );
	}
}

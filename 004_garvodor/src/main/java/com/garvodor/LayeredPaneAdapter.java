/*
 * Adapts a JLayeredPane for the form designer. Each added component goes on the layer stored in
 * its constraints and is placed absolutely from x, y, width and height. Later property edits are
 * pushed straight onto the live component. Layer values become source text through
 * LAYER_NAME_TABLE, which also decides whether generated code needs the JLayeredPane import. The
 * property descriptor list is a layer descriptor followed by the superclass descriptors, built
 * once and kept in a static cache shared by all instances.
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

public class LayeredPaneAdapter
	extends ComponentAdapter
{
	/**
	 * Shared by all instances and filled on the first getPropertyDescriptors call, then never
	 * rebuilt, so an introspection failure leaves it an empty array for good.
	 */
	private static PropertyDescriptor[] cachedPropertyDescriptors;

	protected static final String LAYER_KEY = "layer";

	/**
	 * Rows of three: a short name, the JLayeredPane layer value, and the qualified constant text
	 * used in generated source.
	 */
	static final Object[] LAYER_NAME_TABLE = new Object[] {
		"DEFAULT", JLayeredPane.DEFAULT_LAYER, "JLayeredPane.DEFAULT_LAYER",
		"PALETTE", JLayeredPane.PALETTE_LAYER, "JLayeredPane.PALETTE_LAYER",
		"MODAL", JLayeredPane.MODAL_LAYER, "JLayeredPane.MODAL_LAYER",
		"POPUP", JLayeredPane.POPUP_LAYER, "JLayeredPane.POPUP_LAYER",
		"DRAG", JLayeredPane.DRAG_LAYER, "JLayeredPane.DRAG_LAYER",
	};

	@Override
	public String getTypeName()	{
		return "JLayeredPane";
	}

	@Override
	public ComponentWrapper createComponent( CodeGenerator2 owner,
		FormLayoutManager node )
	{
		return null;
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
	public void addComponent( CodeGenerator2 owner,
		ComponentNode addedNode, Object constraints, int index )
	{
		// The layer, defaulting to DEFAULT_LAYER, is handed to the owner as the add constraint,
		// and bounds are set only after the component has been added.
		FormLayoutConstraints c = (FormLayoutConstraints) constraints;
		owner.addComponent( addedNode, c.getProperty( LAYER_KEY, JLayeredPane.DEFAULT_LAYER ),
			index );
		applyBounds( ComponentNodeUtil.getComponent( addedNode ), c );
	}

	private void applyBounds( Component addedComp, FormLayoutConstraints c ) {
		int x = c.getPropertyInt( "x", 0 );
		int y = c.getPropertyInt( "y", 0 );
		int w = c.getPropertyInt( "width", -1 );
		int h = c.getPropertyInt( "height", -1 );
		// A negative width or height means use the preferred size; for example, width -1, height
		// 30 and a preferred size of 80x20 give bounds (x, y, 80, 30).
		if( w < 0 || h < 0 ) {
			Dimension prefSize = addedComp.getPreferredSize();
			if( w < 0 )
				w = prefSize.width;
			if( h < 0 )
				h = prefSize.height;
		}
		addedComp.setBounds( x, y, w, h );
	}

	@Override
	public void setProperty( ComponentNode node, String propertyName, Object value )
	{
		Component comp = ComponentNodeUtil.getComponent( node );
		switch( propertyName ) {
			case LAYER_KEY -> {
				JLayeredPane container = (JLayeredPane) getContainer();
				// The component's current position is passed back so that only its layer changes.
				container.setLayer( comp,
					LayeredPaneAdapter.intOrDefault( value, JLayeredPane.DEFAULT_LAYER ),
					container.getPosition( comp ) );
			}
			case "x" -> {
				comp.setLocation( intOrDefault( value, 0 ),
					comp.getY() );
			}
			case "y" -> {
				comp.setLocation( comp.getX(),
					intOrDefault( value, 0 ) );
			}
			case "width" -> {
				int w = intOrDefault( value, -1 );
				if( w < 0 )
					w = comp.getPreferredSize().width;
				// Only the width changes and the current height is kept; a non-Integer or negative
				// value falls back to the preferred width.
				comp.setSize( w, comp.getHeight() );
			}
			case "height" -> {
				int h = intOrDefault( value, -1 );
				if( h < 0 )
					h = comp.getPreferredSize().height;
				comp.setSize( comp.getWidth(), h );
			}
		}
	}

	private static int intOrDefault(Object value, int defaultValue) {
		// Any value that is not an Integer, null included, yields the default.
		return (value instanceof Integer) ? ((Integer) value).intValue() : defaultValue;
	}

	@Override
	public Object getPropertyValue( ComponentNode node )
	{
		return null;
	}

	@Override
	public PropertyDescriptor[] getAdditionalDescriptors() {
		return null;
	}

	@Override
	public boolean isSupported() {
		return true;
	}

	@Override
	public PropertyDescriptor[] getPropertyDescriptors() {
		if( cachedPropertyDescriptors != null )
			return cachedPropertyDescriptors;

		try {
			DefaultPropertyDescriptor bd = new DefaultPropertyDescriptor( LAYER_KEY );
			bd.setDisplayName( LAYER_KEY );
			bd.setPropertyType( Integer.class );
			bd.setPropertyEditorClass( LayerEditor.class );
			bd.setDefaultValue( JLayeredPane.DEFAULT_LAYER );
			cachedPropertyDescriptors = StringUtils.concat(
				new PropertyDescriptor[] { bd },
				super.getPropertyDescriptors() );
		} catch( IntrospectionException ex ) {
			cachedPropertyDescriptors = new PropertyDescriptor[0];
		}
		return cachedPropertyDescriptors;
	}

	@Override
	public String createLayoutSource( FormLayoutManager node, String lpSource,
		boolean isStandalone )
	{
		return null;
	}

	@Override
	public String getSourceCode( FormLayoutConstraints constraints )
	{
		String layer = LayerNameResolver.toDisplayName( constraints
			.getPropertyInt( LAYER_KEY, JLayeredPane.DEFAULT_LAYER ), LAYER_NAME_TABLE );
		return layer + ", " + super.getSourceCode( constraints );
	}

	@Override
	public String getConstraintsSource( FormLayoutConstraints constraints, String className )
	{
		Object layer = constraints.getProperty( LAYER_KEY, JLayeredPane.DEFAULT_LAYER );
		String layerName = LayerNameResolver.toSourceName( layer, LAYER_NAME_TABLE );
		// A layer the table cannot name is written as a boxed Integer expression.
		return (layerName != null) ? layerName : "new Integer(" + layer + ")";
	}

	@Override
	public String[] getRequiredImports( FormLayoutManager node )
	{
		Set<String> imports = new HashSet<>();
		collectImports( imports, node );
		for (Map.Entry<?, ?> entry : node) {
			FormLayoutConstraints constraints = (FormLayoutConstraints) entry.getValue();
			if (constraints == null)
				continue;
			Object layer = constraints.getProperty( LAYER_KEY, JLayeredPane.DEFAULT_LAYER );
			// One named layer is enough to need the import, so the loop stops at the first match;
			// entries with null constraints are skipped.
			if ((layer != null) && (LayerNameResolver.toSourceName( layer, LAYER_NAME_TABLE ) != null)) {
				imports.add( JLayeredPane.class.getName() );
				break;
			}
		}
		return imports.toArray( new String[imports.size()] );
	}

	@Override
	public boolean requiresWrapper() {
		return false;
	}
}

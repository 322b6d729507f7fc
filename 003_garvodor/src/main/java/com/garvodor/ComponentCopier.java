package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.runtime.NullConstraints;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.Map;
import java.util.Set;

/**
 * The handler of a container without a layout manager of its own (the runtime's NullLayout):
 * each child stands at the x/y of its form constraints, sized to their width/height (-1 = its
 * preferred size).
 */
public class ComponentCopier
	extends AbstractFormHandler
{
	private static final String[] CONSTRAINTS_NAMES = { "x", "y", "width", "height" };
	private static PropertyDescriptor[] propertyDescriptors;

	/**
	 * The form constraints themselves; the children of the container get NullConstraints made
	 * from them.
	 */
	@Override
	public Object toConstraints( FormLayoutConstraints constraints ) {
		return constraints;
	}

	@Override
	public void addNode( ContainerNode container, ComponentNode child, Object constraints, int index ) {
		container.addChild( child, toNullConstraints( constraints ), index );
	}

	@Override
	public void setNodeConstraints( ComponentNode child, Object constraints ) {
		super.setNodeConstraints( child, toNullConstraints( constraints ) );
	}

	private static Object toNullConstraints( Object constraints ) {
		if( !(constraints instanceof FormLayoutConstraints) )
			return constraints;

		FormLayoutConstraints c = (FormLayoutConstraints) constraints;
		return new NullConstraints( c.getPropertyInt( "x", 0 ), c.getPropertyInt( "y", 0 ),
			c.getPropertyInt( "width", -1 ), c.getPropertyInt( "height", -1 ) );
	}

	@Override
	public PropertyDescriptor[] getConstraintsPropertyDescriptors() {
		if( propertyDescriptors != null )
			return propertyDescriptors;

		try {
			PropertyDescriptor[] descriptors = new PropertyDescriptor[CONSTRAINTS_NAMES.length];
			for( int i = 0; i < descriptors.length; i++ ) {
				DefaultPropertyDescriptor p = new DefaultPropertyDescriptor( CONSTRAINTS_NAMES[i] );
				p.setPropertyType( Integer.class );
				p.setDefaultValue( (i < 2) ? 0 : -1 );
				descriptors[i] = p;
			}
			propertyDescriptors = descriptors;
		} catch( IntrospectionException ex ) {
			propertyDescriptors = new PropertyDescriptor[0];
		}
		return propertyDescriptors;
	}

	/**
	 * "x, y, width, height" of the constraints (-1 = preferred size).
	 */
	@Override
	public String describeConstraints( FormLayoutConstraints constraints ) {
		return constraints.getPropertyInt( "x", 0 ) + ", " + constraints.getPropertyInt( "y", 0 ) + ", "
			+ constraints.getPropertyInt( "width", -1 ) + ", " + constraints.getPropertyInt( "height", -1 );
	}

	/**
	 * The imports of the layout's code: a child sized to its preferred size is placed with
	 * {@code new Rectangle(new Point(x, y), child.getPreferredSize())}.
	 */
	protected void addImports( Set<String> imports, FormLayoutManager layout ) {
		for( Map.Entry<FormComponent, FormLayoutConstraints> entry : layout ) {
			FormLayoutConstraints c = entry.getValue();
			if( c != null && (c.getPropertyInt( "width", -1 ) < 0 || c.getPropertyInt( "height", -1 ) < 0) ) {
				imports.add( "java.awt.Point" );
				imports.add( "java.awt.Rectangle" );
				break;
			}
		}
	}
}

/*
 * Adapts Swing's BoxLayout for the designer. createLayoutHandler reads the stored "axis" int,
 * builds an AxisLayoutSettings for the real container and wraps it for the designer. The
 * orientation methods cast getLayoutManager() to AxisLayoutSettings, so they expect the object
 * built there. They combine its axis with the container's component orientation. A property
 * descriptor array, built once and shared by all instances, exposes "axis" as an enumeration
 * backed by axisEnumerationValues, and the same table turns the stored int back into a name or
 * label.
 */
package com.garvodor;

import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;

import java.awt.Container;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

import javax.swing.BoxLayout;

public class BoxLayoutSupport extends DesignerComponentBase
{
	private static PropertyDescriptor[] propertyDescriptors;

	@Override
	public Class<?> getLayoutClass() {
		return BoxLayout.class;
	}

	@Override
	public ValueEditor createLayoutHandler( FormContainer2 container, FormLayoutManager layoutAccess ) {
		// read current property value
		int defaultAxis = layoutAccess.getPropertyInt( "axis", BoxLayout.X_AXIS );

		// create layout object
		Container containerImpl = ComponentAdapters.unwrapContainer( container );
		AxisLayoutSettings layout = new AxisLayoutSettings( this, containerImpl, defaultAxis );

		return ComponentAdapters.wrapLayout( layout );
	}

	@Override
	protected boolean isHorizontalLayout() {
		// X_AXIS gives true and Y_AXIS false. LINE_AXIS follows the orientation's horizontal flag,
		// and PAGE_AXIS is horizontal only when that flag is false.
		int axis = ((AxisLayoutSettings) getLayoutManager()).getAxis();
		if( axis == BoxLayout.LINE_AXIS )
			return getContainer().getComponentOrientation().isHorizontal();
		if( axis == BoxLayout.PAGE_AXIS )
			return !getContainer().getComponentOrientation().isHorizontal();
		return (axis == BoxLayout.X_AXIS);
	}

	@Override
	protected boolean resolveLeftToRight( boolean horizontal ) {
		int axis = ((AxisLayoutSettings) getLayoutManager()).getAxis();
		// Only a horizontal LINE_AXIS or PAGE_AXIS layout defers to isLeftToRight(). A horizontal
		// X_AXIS layout, for example, reports left-to-right even in a right-to-left container.
		return (!horizontal || (axis != BoxLayout.LINE_AXIS && axis != BoxLayout.PAGE_AXIS)) ||
			getContainer().getComponentOrientation().isLeftToRight();
	}

	@Override
	protected FormElement getDefaultSettings() {
		return ((AxisLayoutSettings) getLayoutManager()).getDefaultSettings();
	}

	//---- property support -----------------------------------------

	@Override
	public FormLayoutListener createOptionsPanel( FormProject project ) {
		return new BoxLayoutOptionsPanel();
	}

	/**
	 * Entries come in triples: name, int constant, qualified source text.
	 */
	private static final Object[] axisEnumerationValues = {
		"X_AXIS",	BoxLayout.X_AXIS,	"BoxLayout.X_AXIS",
		"Y_AXIS",	BoxLayout.Y_AXIS,	"BoxLayout.Y_AXIS",
		"LINE_AXIS",BoxLayout.LINE_AXIS,"BoxLayout.LINE_AXIS",
		"PAGE_AXIS",BoxLayout.PAGE_AXIS,"BoxLayout.PAGE_AXIS",
	};

	@Override
	public PropertyDescriptor[] getPropertyDescriptors() {
		// Cached in the static field, so introspection runs at most once.
		if( propertyDescriptors != null )
			return propertyDescriptors;

		try {
			AxisPropertyDescriptor pd = new AxisPropertyDescriptor( "axis", AxisLayoutSettings.class );
			pd.setDisplayName( "axis" );
			pd.setValue( "enumerationValues", axisEnumerationValues );
			pd.setDefaultValue( BoxLayout.X_AXIS );
			propertyDescriptors = new PropertyDescriptor[] { pd };
		} catch( IntrospectionException e ) {
			// On failure an empty array is cached, so the property list stays empty and is not
			// retried.
			propertyDescriptors = new PropertyDescriptor[0];
		}
		return propertyDescriptors;
	}

	@Override
	public String getAxisValueName( FormLayoutManager layout ) {
		int axis = layout.getPropertyInt( "axis", BoxLayout.X_AXIS );
		return BeanInfoUtils.lookupName( axis, axisEnumerationValues );
	}

	static BoxLayoutInfo createLayoutFor( FormContainer container ) {
		FormLayoutManager layout = container.getLayout();
		int axis = layout.getPropertyInt( "axis", BoxLayout.X_AXIS );
		// Decides from the axis constant alone, without the container orientation that
		// isHorizontalLayout uses.
		boolean horizontal = (axis == BoxLayout.X_AXIS || axis == BoxLayout.LINE_AXIS);
		return BoxLayoutInfo.createLayoutInfo( container, horizontal );
	}

	@Override
	public String appendAxisName( FormLayoutManager layout, String name ) {
		int axis = layout.getPropertyInt( "axis", BoxLayout.X_AXIS );
		String axisString = BeanInfoUtils.lookupLabel( axis, axisEnumerationValues );
		// With axis X_AXIS this yields the given name, a comma, a space and the label looked up
		// for X_AXIS.
		return name + ", " + axisString;
	}
}

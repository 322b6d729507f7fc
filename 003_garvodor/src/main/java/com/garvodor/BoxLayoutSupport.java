/*
 * Design-time support for BoxLayout, built on a sequence handler. It reads the "axis" property
 * from the layout model to create a BoxLayoutManager. It answers orientation questions from that
 * axis and the container's component orientation. It also supplies an enumerated axis property and
 * a text summary of the layout.
 */
package com.garvodor;

import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

import javax.swing.BoxLayout;

/**
 * Layout support for {@link BoxLayout}.
 */
public class BoxLayoutSupport
	extends AbstractSequenceHandler
{
	/** Default axis, same as {@link BoxLayout#X_AXIS}. */
	private static final int DEFAULT_AXIS = 0;

	public Class<?> getLayoutClass() {
		return BoxLayout.class;
	}

	@Override
	public LayoutNode createLayoutNode(ContainerNode parent, FormLayoutManager layoutModel) {
		int axis = layoutModel.getPropertyInt("axis", DEFAULT_AXIS);
		return NodeFactory.wrapLayout(new BoxLayoutManager(this, NodeFactory.unwrapContainer(parent), axis));
	}

	/**
	 * LINE_AXIS follows the container orientation's isHorizontal and PAGE_AXIS takes the opposite;
	 * otherwise only X_AXIS is horizontal.
	 */
	@Override
	protected boolean isHorizontal() {
		int axis = ((BoxLayoutManager) NodeFactory.unwrapLayout(getLayoutData())).getAxis();
		if (axis == BoxLayout.LINE_AXIS)
			return NodeFactory.unwrapContainer(getView()).getComponentOrientation().isHorizontal();
		else if (axis == BoxLayout.PAGE_AXIS)
			return !NodeFactory.unwrapContainer(getView()).getComponentOrientation().isHorizontal();
		else
			return axis == BoxLayout.X_AXIS;
	}

	/**
	 * Returns true for any vertical case and for X_AXIS or Y_AXIS. Only a horizontal LINE_AXIS or
	 * PAGE_AXIS depends on orientation. Example: LINE_AXIS in a right-to-left container gives
	 * false.
	 */
	@Override
	protected boolean isReversed(boolean horizontal) {
		int axis = ((BoxLayoutManager) NodeFactory.unwrapLayout(getLayoutData())).getAxis();
		return !horizontal || (axis != BoxLayout.LINE_AXIS && axis != BoxLayout.PAGE_AXIS)
				? true
				: NodeFactory.unwrapContainer(getView()).getComponentOrientation().isLeftToRight();
	}

	/**
	 * Delegates to the manager's cache, which is rebuilt after each layout pass.
	 */
	@Override
	protected CellGrid getLayoutInfo() {
		return ((BoxLayoutManager) NodeFactory.unwrapLayout(getLayoutData())).getCachedLayout();
	}

	@Override
	public LayoutSaver createLayoutSaver(FormProject project) {
		return new BoxLayoutOptionsPanel();
	}


	/**
	 * Grouped in threes: constant name, BoxLayout value and qualified name. getDetail and
	 * describeLayout look the axis up here.
	 */
	private final static Object[] AXIS_VALUES = new Object[] {
		"X_AXIS", BoxLayout.X_AXIS, "BoxLayout.X_AXIS",
		"Y_AXIS", BoxLayout.Y_AXIS, "BoxLayout.Y_AXIS",
		"LINE_AXIS", BoxLayout.LINE_AXIS, "BoxLayout.LINE_AXIS",
		"PAGE_AXIS", BoxLayout.PAGE_AXIS, "BoxLayout.PAGE_AXIS",
	};

	private static PropertyDescriptor[] descriptors;
	@Override
	public PropertyDescriptor[] getPropertyDescriptors() {
		if (descriptors != null)
			return descriptors;

		try {
			DefaultPropertyDescriptor pd;
			pd = new DefaultPropertyDescriptor("axis", BoxLayoutManager.class);
			pd.setDisplayName("axis");
			pd.setValue("enumerationValues", AXIS_VALUES);
			pd.setDefaultValue(0);

			descriptors = new PropertyDescriptor[] {
				pd
			};
		} catch( IntrospectionException ex ) {
			descriptors = new PropertyDescriptor[] {};
		}

		return descriptors;
	}

	@Override
	public String getDetail(FormLayoutManager layoutModel) {
		int axis = layoutModel.getPropertyInt("axis", DEFAULT_AXIS);
		return BeanInfoUtils.lookupName(axis, AXIS_VALUES);
	}

	/**
	 * Treats only X_AXIS and LINE_AXIS as horizontal here, without consulting component
	 * orientation.
	 */
	static GridModel fromContainer(FormContainer container) {
		FormLayoutManager layoutModel = container.getLayout();
		int axis = layoutModel.getPropertyInt("axis", DEFAULT_AXIS);
		return createGridLayout(container, (axis == BoxLayout.X_AXIS || axis == BoxLayout.LINE_AXIS));
	}

	/**
	 * Joins the given orientation text with the axis label, separated by a comma.
	 */
	public String describeLayout(FormLayoutManager layoutModel, String orientation) {
		int axis = layoutModel.getPropertyInt("axis", DEFAULT_AXIS);
		String label = BeanInfoUtils.lookupLabel(axis, AXIS_VALUES);
		return orientation + ", " + label;
	}
}

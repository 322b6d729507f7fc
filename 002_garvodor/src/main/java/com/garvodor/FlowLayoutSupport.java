/*
 * Designer support for java.awt.FlowLayout. It wraps a new FlowLayout for a container and reads
 * that layout's gaps and the container's insets when placing dropped components. It describes four
 * editable properties with their defaults. It turns stored property values into constructor
 * arguments, a compact layout spec and a setAlignOnBaseline statement. Every reader falls back to
 * the same DEFAULT_ constants that the descriptors declare, so changing a default changes both the
 * editor and the generated text. The descriptor array is built once and kept in a static field
 * that all instances share.
 */
package com.garvodor;

import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

/**
 * Support for java.awt.FlowLayout
 */
public class FlowLayoutSupport
	extends LinearDropTarget
	implements ComponentProvider
{
	/**
	 * These defaults match the no-argument FlowLayout constructor (centered, 5 pixel gaps), and
	 * getLayoutSpec leaves out any value equal to them.
	 */
	private static final int DEFAULT_ALIGNMENT = FlowLayout.CENTER;
	private static final int DEFAULT_HGAP = 5;
	private static final int DEFAULT_VGAP = 5;
	private static final boolean DEFAULT_ALIGN_ON_BASELINE = false;

	@Override
	public Container getContainer() {
		return ComponentAdapters.unwrapContainer(getContainerWrapper());
	}
	@Override
	public LayoutManager getLayoutManager() {
		return ComponentAdapters.unwrapLayout(getLayoutWrapper());
	}

	@Override
	public Class<?> getLayoutClass() {
		return FlowLayout.class;
	}

	@Override
	public ValueEditor createLayoutHandler(FormContainer2 container,
		FormLayoutManager layout)
	{
		// The form's stored properties are not applied here, so the wrapped layout starts with
		// FlowLayout's own defaults.
		return ComponentAdapters.wrapLayout(new FlowLayout());
	}

	@Override
	protected Insets getLayoutInsets() {
		return ComponentUtils.getInsetsWith(getContainer(), getContext().getSettings().getInsetsStyle());
	}
	@Override
	protected int getHGap() {
		// The cast throws ClassCastException if the unwrapped layout is not a FlowLayout.
		return ((FlowLayout)getLayoutManager()).getHgap();
	}
	@Override
	protected int getVGap() {
		return ((FlowLayout)getLayoutManager()).getVgap();
	}

	@Override
	protected boolean isBaselineSupported() {
		// FlowLayout supports baseline
		return true;
	}

	//---- layout configuration -----------------------------------------------

	@Override
	public FormLayoutListener createOptionsPanel(FormProject project) {
		return new FlowLayoutPanel();
	}

	//---- property sections --------------------------------------------------

	private final static Object[] ALIGNMENT_ENUM_VALUES = {
		"LEFT",           FlowLayout.LEFT,        "FlowLayout.LEFT",
		"RIGHT",          FlowLayout.RIGHT,       "FlowLayout.RIGHT",
		"CENTER",         FlowLayout.CENTER,      "FlowLayout.CENTER",
		"LEADING",        FlowLayout.LEADING,     "FlowLayout.LEADING",
		"TRAILING",       FlowLayout.TRAILING,    "FlowLayout.TRAILING",
	};

	/**
	 * This stays null until the first call and is never rebuilt after that, even when it holds the
	 * empty array left by a failure.
	 */
	private static PropertyDescriptor[] propertyDescriptors;
	@Override
	public PropertyDescriptor[] getPropertyDescriptors() {
		if( propertyDescriptors != null )
			return propertyDescriptors;

		try {
			AxisPropertyDescriptor pd_alignment =
				new AxisPropertyDescriptor( "alignment", FlowLayout.class );
			pd_alignment.setDisplayName( "alignment" );
			// The flat triples of name, constant and source text let the editor offer the five
			// alignments as choices.
			pd_alignment.setValue( "enumerationValues", ALIGNMENT_ENUM_VALUES );
			pd_alignment.setDefaultValue( DEFAULT_ALIGNMENT );

			AxisPropertyDescriptor pd_hgap =
				new AxisPropertyDescriptor( "hgap", FlowLayout.class );
			pd_hgap.setDisplayName( "horizontal gap" );
			pd_hgap.setDefaultValue( DEFAULT_HGAP );

			AxisPropertyDescriptor pd_vgap =
				new AxisPropertyDescriptor( "vgap", FlowLayout.class );
			pd_vgap.setDisplayName( "vertical gap" );
			pd_vgap.setDefaultValue( DEFAULT_VGAP );

			AxisPropertyDescriptor pd_alignOnBaseline =
				new AxisPropertyDescriptor( "alignOnBaseline", FlowLayout.class );
			pd_alignOnBaseline.setDisplayName( "align on baseline" );
			pd_alignOnBaseline.setDefaultValue( DEFAULT_ALIGN_ON_BASELINE );
			pd_alignOnBaseline.setValue( "since", "6" );

			propertyDescriptors = new PropertyDescriptor[] {
				pd_alignment,
				pd_hgap,
				pd_vgap,
				pd_alignOnBaseline,
			};
		} catch( IntrospectionException ex ) {
			// If introspection fails, the empty array is cached, so no properties are shown and
			// later calls do not retry.
			propertyDescriptors = new PropertyDescriptor[0];
		}

		return propertyDescriptors;
	}

	@Override
	public String getConstructorArgs(FormLayoutManager layout) {
		// component2.setLayout(new FlowLayout(FlowLayout.CENTER, 100, 200));
		int alignment = layout.getPropertyInt("alignment", DEFAULT_ALIGNMENT);
		// All three arguments are always written; for example, a stored hgap of 10 with vgap unset
		// gives the alignment text, then ", 10, 5".
		int hgap = layout.getPropertyInt("hgap", DEFAULT_HGAP);
		int vgap = layout.getPropertyInt("vgap", DEFAULT_VGAP);
		return BeanInfoUtils.lookupLabel(alignment, ALIGNMENT_ENUM_VALUES) +
			         ", " + hgap + ", " + vgap;
	}

	//---- special code -------------------------------------------------------

	static BoxLayoutInfo loadLayoutInfo(FormContainer formContainer) {
		// Only the two gaps are copied from the form; the alignment is not carried into the
		// returned info.
		BoxLayoutInfo layoutInfo = createGridLayout(formContainer);
		FormLayoutManager lm = formContainer.getLayout();

		layoutInfo.hGap = lm.getPropertyInt("hgap", DEFAULT_HGAP);
		layoutInfo.vGap = lm.getPropertyInt("vgap", DEFAULT_VGAP);

		return layoutInfo;
	}

	//---- export -------------------------------------------------------------

	@Override
	public String getLayoutSpec(FormLayoutManager layout, String variableName) {
		// FlowLayout layout spec examples:
		//     CENTER
		//     LEFT
		//     LEADING, 100, 200

		// get values of properties
		int alignment = layout.getPropertyInt("alignment", DEFAULT_ALIGNMENT);
		int hgap = layout.getPropertyInt("hgap", DEFAULT_HGAP);
		int vgap = layout.getPropertyInt("vgap", DEFAULT_VGAP);

		// construct layout spec from property values
		String alignmentStr = BeanInfoUtils.lookupName(alignment, ALIGNMENT_ENUM_VALUES);
		// If either gap differs from its default, all three values are written, as in "LEADING,
		// 100, 200". Otherwise only a non-default alignment name is written, and null means every
		// value is at its default.
		if( hgap != DEFAULT_HGAP || vgap != DEFAULT_VGAP)
			return alignmentStr + ", " + hgap + ", " + vgap;
		return alignment != DEFAULT_ALIGNMENT ? alignmentStr : null;
	}

	@Override
	public String getAlignOnBaselineCode(FormLayoutManager layout, String variableName) {
		// get value of property
		boolean alignOnBaseline = layout.getPropertyBoolean("alignOnBaseline");

		// Returning null signals that no statement is needed, since false is FlowLayout's default.
		if( !alignOnBaseline )
			return null;

		StringBuilder buf = new StringBuilder( 50 );
		buf.append( "((FlowLayout)" );
		// For "this" the call goes through getLayout() directly; for a variable such as panel1 it
		// becomes ((FlowLayout)panel1.getLayout()).setAlignOnBaseline(true);
		if( !variableName.equals( "this" ) )
			buf.append( variableName ).append( '.' );
		buf.append( "getLayout()).setAlignOnBaseline(true);" );

		return buf.toString();
	}
}

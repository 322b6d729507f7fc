/*
 * Design-time container for forms laid out with MigLayout. Container and layout are stored as
 * beans and unwrapped through ComponentAdapters. The layout built by createLayout is a
 * FormLayoutManager2 that is also used as a MigLayout. Changes to the three constraint properties
 * are pushed into the live layout and then announced through constraintsChanged, so the design
 * grid model from getLayoutInfo stays current. prepareConstraints turns constraints of other
 * layout types into MigLayout component constraints.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormLayoutConstraints;

import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.MouseEvent;

import net.miginfocom.layout.ContainerWrapper;
import net.miginfocom.swing.MigLayout;
import net.miginfocom.swing.SwingComponentWrapper;
import net.miginfocom.swing.SwingContainerWrapper;

public class MigFormContainer
	extends ContainerBase
	implements ComponentProvider
{
	@Override
	public Container getContainer() {
		Object beanOrComponent = getContainerBean();
		return ComponentAdapters.unwrapContainer(beanOrComponent);
	}

	@Override
	public LayoutManager getLayoutManager() {
		Object beanOrLayout = getLayoutBean();
		return ComponentAdapters.unwrapLayout(beanOrLayout);
	}

	@Override
	public Class<?> getLayoutClass() {
		return MigLayout.class;
	}

	@Override
	protected FormContainer2 createLayout(BeanContainerBase parent2,
			net.miginfocom.layout.LC defaultLayoutConstraints,
			net.miginfocom.layout.AC defaultColumnConstraints, net.miginfocom.layout.AC defaultRowConstraints) {
		return
				ComponentAdapters.wrapLayout(
				new FormLayoutManager2(this,
						defaultLayoutConstraints,
						defaultColumnConstraints, defaultRowConstraints ));

	}

	/**
	 * This cast and the one in getMigLayout apply to the same unwrapped layout object, so it must
	 * be usable as both types.
	 */
	private FormLayoutManager2 getFormLayout() {
		return (FormLayoutManager2) getLayoutManager();
	}

	private MigLayout getMigLayout() {
		return (MigLayout) getLayoutManager();
	}

	@Override
	protected ContainerWrapper createContainerWrapper(Object container) {
		return new SwingContainerWrapper((Container) container);
	}

	@Override
	public boolean isSupported(Class<?> componentClass) {
		// A class is supported only if both the base container and ComponentHandler2 accept it.
		return super.isSupported(componentClass) && ComponentHandler2.isComponentSupported(this, componentClass);
	}

	@Override
	public void mousePressed( MouseEvent e ) {
		ComponentHandler2.handleMousePressed( this, e );

		super.mousePressed( e );
	}

	@Override
	public void setProperty( String name, Object value ) {
		// The base class stores the value first, so the constraint fields read below already hold
		// it when they are pushed into the MigLayout. Names other than the three cases only reach
		// the base class.
		super.setProperty(name, value );

		switch (name) {
			case "$layoutConstraints":
				getMigLayout().setLayoutConstraints(layoutConstraints);
				getFormLayout().constraintsChanged();
				break;
			case "$columnConstraints":
				getMigLayout().setColumnConstraints(columnConstraints);
				getFormLayout().constraintsChanged();
				break;
			case "$rowConstraints":
				getMigLayout().setRowConstraints(rowConstraints);
				getFormLayout().constraintsChanged();
				break;
		}
	}

	@Override
	public DesignGridModel getLayoutInfo() {
		return getFormLayout().getGridModel();
	}

	@Override
	protected Insets getVisualInsets( FormComponent component ) {
		// Null when no wrapper exists for the component, meaning no visual insets are known.
		ComponentWrapper2 cw = getComponentWrappers().getWrapper( component );
		if( cw == null )
			return null;

		// ComponentWrapper.getVisualPadding() gives the difference
		// between the component bounds and the visual bounds (e.g. shadow)
		Component component2 = (Component) cw.getComponent();
		int[] inset = new SwingComponentWrapper( component2 ).getVisualPadding();

		// The padding array is read in the Insets order top, left, bottom, right; a null array
		// gives null insets.
		return (inset != null)
			? new Insets( inset[0], inset[1], inset[2], inset[3] )
			: null;
	}

	@Override
	protected FormLayoutConstraints prepareConstraints( FormLayoutConstraints constr, boolean cloneAlways ) {
		if( constr == null )
			return null;

		// convert constraints of other layout manager types
		if (constr.getConstraintsClass() == net.miginfocom.layout.CC.class) {
			// MigLayout CC constraints are used as they are, or cloned when the caller needs a
			// private copy.
			return cloneAlways ? (FormLayoutConstraints) constr.clone() : constr;
		} else {
			CellLayoutData cellLayoutData = ConstraintsUtil.getCellLayoutData( constr );
			// Other constraint types are converted through their cell layout data; constraints
			// without such data give null.
			return (cellLayoutData != null) ? ConstraintsConverter.toConstraints( cellLayoutData ) : null;
		}
	}


	// region ComponentProvider interface

	@Override
	public Object getContainerObject() {
		return getContainer();
	}

	@Override
	public CellGrid getLayoutInfoElement() {
		return getLayoutInfo();
	}
	// endregion

}

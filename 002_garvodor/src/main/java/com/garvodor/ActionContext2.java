package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;

/**
 * Base class of the layout supports: the design-time handler of one container and its layout
 * manager (BorderLayout, BoxLayout, FlowLayout, HorizontalLayout, MigLayout, ...).
 *
 * <p>A layout support knows the container in the form model, its design-time view (the
 * wrapped container and the wrapped layout manager) and the designer. Subclasses give the
 * layout class, the design-time layout manager, the layout and constraints properties, the
 * context menu actions and the short descriptions shown in the component tree.
 */
public abstract class ActionContext2
{
	private DesignContext designer;
	private FormContainer formContainer;
	private FormContainer2 containerWrapper;
	private ValueEditor layoutWrapper;

	//---- container ----------------------------------------------------------

	/**
	 * Sets the designer that shows the container.
	 */
	void setDesignContext( DesignContext designer ) {
		this.designer = designer;
	}

	/**
	 * Attaches this layout support to its container: the design-time view of the container,
	 * the container in the form model and the design-time layout manager (the one made by
	 * {@link #createLayoutHandler}).
	 */
	void setupContainer( FormContainer2 containerWrapper, FormContainer formContainer,
		ValueEditor layoutWrapper )
	{
		this.containerWrapper = containerWrapper;
		this.formContainer = formContainer;
		this.layoutWrapper = layoutWrapper;
	}

	public DesignContext getDesignContext() {
		return designer;
	}

	/**
	 * The container in the form model.
	 */
	public FormContainer getFormContainer() {
		return formContainer;
	}

	/**
	 * The design-time view of the container.
	 */
	public FormContainer2 getContainerWrapper() {
		return containerWrapper;
	}

	/**
	 * The design-time layout manager of the container (see {@link #createLayoutHandler}).
	 */
	public ValueEditor getLayoutWrapper() {
		return layoutWrapper;
	}

	/**
	 * Whether the container is laid out left-to-right.
	 */
	public boolean isLeftToRight() {
		return containerWrapper == null || containerWrapper.isLeftToRight();
	}

	/**
	 * Whether the components are arranged along the horizontal axis (linear layouts).
	 */
	protected boolean isHorizontalLayout() {
		return false;
	}

	/**
	 * The insets of the given container in the design view.
	 */
	protected Insets computeInsets( FormContainer2 container ) {
		return container.getInsets();
	}

	//---- layout -------------------------------------------------------------

	public abstract Class<?> getLayoutClass();

	/**
	 * The class of the constraints of the children, or null if the layout has none.
	 */
	public Class<?> getConstraintsClass() {
		return null;
	}

	/**
	 * Creates the layout manager used for the given container in the design view.
	 */
	public abstract ValueEditor createLayoutHandler( FormContainer2 container, FormLayoutManager layout );

	/**
	 * Whether a container of the given class can use this layout.
	 */
	public boolean supportsClass( Class<?> containerClass ) {
		return true;
	}

	//---- properties ---------------------------------------------------------

	/**
	 * The properties of the layout manager, or null.
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
		return null;
	}

	/**
	 * The properties of the constraints of the children, or null.
	 */
	public PropertyDescriptor[] getConstraintsDescriptors() {
		return null;
	}

	/**
	 * The writable bean properties that the given layout class declares itself.
	 */
	static PropertyDescriptor[] introspectProperties( Class<?> layoutClass ) {
		try {
			PropertyDescriptor[] descriptors = Introspector.getBeanInfo( layoutClass, layoutClass.getSuperclass() )
				.getPropertyDescriptors();
			ArrayList<PropertyDescriptor> list = new ArrayList<>( descriptors.length );
			for( PropertyDescriptor descriptor : descriptors ) {
				if( descriptor.getReadMethod() != null && descriptor.getWriteMethod() != null )
					list.add( descriptor );
			}
			return list.toArray( new PropertyDescriptor[list.size()] );
		} catch( IntrospectionException ex ) {
			return new PropertyDescriptor[0];
		}
	}

	/**
	 * The panel that edits the options of this layout for a new form or container (written to
	 * the new layout with {@link FormLayoutListener#applyLayout}), or null if it has none.
	 */
	public FormLayoutListener createOptionsPanel( FormProject project ) {
		return null;
	}

	//---- design-time layout -------------------------------------------------

	/**
	 * A nested container that is thinner than this (unscaled) along the layout axis is shown
	 * with the size {@link #EMPTY_CONTAINER_SIZE}, so that it can be seen and dropped on.
	 */
	protected static final int MIN_CONTAINER_SIZE = 5;
	protected static final int EMPTY_CONTAINER_SIZE = 20;

	/**
	 * The layout request of the container that is not done yet, or null.
	 */
	Object pendingLayout;

	/**
	 * Adds to the given preferred size of the container the space that {@link #afterLayout}
	 * gives to thin nested containers along the layout axis.
	 */
	protected void adjustPreferredSize( Container parent, Dimension size ) {
		boolean horizontal = isHorizontalLayout();
		FormContainer container = getFormContainer();
		int count = Math.min( parent.getComponentCount(), container.getComponentCount() );
		for( int i = 0; i < count; i++ ) {
			Component component = parent.getComponent( i );
			if( !component.isVisible() || !(container.getComponent( i ) instanceof FormContainer) )
				continue;

			Dimension preferredSize = component.getPreferredSize();
			int extent = horizontal ? preferredSize.width : preferredSize.height;
			if( extent < UIScaler.scale( MIN_CONTAINER_SIZE ) ) {
				int grow = UIScaler.scale( EMPTY_CONTAINER_SIZE ) - extent;
				if( horizontal )
					size.width += grow;
				else
					size.height += grow;
			}
		}
	}

	/**
	 * Called after the layout manager laid out the container: enlarges thin nested containers
	 * along the layout axis to {@link #EMPTY_CONTAINER_SIZE} and moves the following components
	 * by the added space.
	 */
	protected void afterLayout( Container parent ) {
		boolean horizontal = isHorizontalLayout();
		FormContainer container = getFormContainer();
		int offset = 0;
		int count = Math.min( parent.getComponentCount(), container.getComponentCount() );
		for( int i = 0; i < count; i++ ) {
			Component component = parent.getComponent( i );
			if( !component.isVisible() )
				continue;

			int x = component.getX();
			int y = component.getY();
			if( container.getComponent( i ) instanceof FormContainer ) {
				int extent = horizontal ? component.getWidth() : component.getHeight();
				if( extent < UIScaler.scale( MIN_CONTAINER_SIZE ) ) {
					int newExtent = UIScaler.scale( EMPTY_CONTAINER_SIZE );
					if( horizontal )
						component.setBounds( x + offset, y, newExtent, component.getHeight() );
					else
						component.setBounds( x, y + offset, component.getWidth(), newExtent );
					offset += newExtent - extent;
					continue;
				}
			}

			if( offset > 0 )
				component.setLocation( horizontal ? x + offset : x, horizontal ? y : y + offset );
		}
	}

	//---- descriptions -------------------------------------------------------

	/**
	 * The short value of the layout shown beside the layout class name (e.g. the gaps), or null.
	 */
	public String getAxisValueName( FormLayoutManager layout ) {
		return null;
	}

	/**
	 * The text appended to the given name of the layout (e.g. the gaps), or null for nothing.
	 */
	public String appendAxisName( FormLayoutManager layout, String name ) {
		return null;
	}

	/**
	 * The short description of the given constraints of a child, or null.
	 */
	public String describeConstraints( FormLayoutConstraints constraints, String align ) {
		return null;
	}

	//---- design view --------------------------------------------------------

	/**
	 * Adds the design-time view of a child to the design-time view of the container.
	 */
	public void addComponent( FormContainer2 container, ComponentWrapper2 component, Object constraints, int index ) {
		container.addChild( component, constraints, index );
	}

	/**
	 * Removes the design-time view of a child from the design-time view of the container.
	 */
	public void removeComponent( FormContainer2 container, ComponentWrapper2 component ) {
		container.removeChild( component );
	}

	/**
	 * Sets the (layout manager specific) constraints of a child in the design view.
	 */
	public void setConstraints( ComponentWrapper2 component, Object constraints ) {
		layoutWrapper.setValue( component, constraints );
	}

	/**
	 * The layout manager specific constraints object for the given constraints of the form
	 * model, or null to let the designer create it from the constraints class.
	 */
	public Object createLayoutConstraints( FormLayoutConstraints constraints ) {
		return null;
	}

	/**
	 * Called after a property of the layout manager was set in the design view.
	 */
	public void setLayoutProperty( String name, Object value ) {
	}

	/**
	 * Called after a constraints property of a child was set in the design view.
	 */
	public void setPropertyValue( ComponentWrapper2 component, String name, Object value ) {
	}

	/**
	 * Called when the size of a child may have changed.
	 */
	public void revalidate( ComponentWrapper2 component ) {
	}

	/**
	 * The child at the given location of the container, or null for the container itself.
	 */
	public FormComponent getComponentAt( Point point ) {
		return null;
	}

	/**
	 * Called after the children of the container were added, removed or reordered.
	 */
	public void endUpdate() {
	}

	/**
	 * Called when the layout of the container (or all layouts of the form) must be refreshed,
	 * e.g. after an undo or redo.
	 */
	public void refreshLayout() {
	}

	public void refreshLayouts() {
	}

	/**
	 * Called once per layout support class after an undo or redo.
	 */
	public void afterUndo() {
	}

	/**
	 * Called when the cached layouts of the form are reset (e.g. after the settings changed).
	 */
	public void resetLayouts() {
	}

	/**
	 * Called when the container gets another layout or leaves the design view: releases
	 * listeners on the form model.
	 */
	public void unbind() {
	}

	/**
	 * Called when the design view of the container is discarded.
	 */
	public void clear() {
	}

	//---- changes ------------------------------------------------------------

	/**
	 * Called before a column/row action changes the layout or the constraints of the container
	 * (paired with {@link #endChange()}).
	 */
	public void beginChange() {
	}

	/**
	 * Called after a column/row action changed the layout or the constraints of the container.
	 */
	public void endChange() {
	}

	//---- model events -------------------------------------------------------

	/**
	 * Called for a change of the form model in the container or one of its children.
	 */
	public void dispatchEvent( FormChangeEvent e ) {
	}

	/**
	 * Called for each batch of changes of the form model (for all containers).
	 */
	public void dispatchEvents( FormChangeEvent[] events ) {
	}

	//---- actions ------------------------------------------------------------

	/**
	 * The context menu actions for the given children, or null.
	 */
	public ActionGroup createActions( FormComponent[] components, int index ) {
		return null;
	}

	/**
	 * Called when the mouse is pressed on the container in the design view.
	 */
	public void mousePressed( MouseEvent e ) {
	}
}

package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;

import java.awt.Insets;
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

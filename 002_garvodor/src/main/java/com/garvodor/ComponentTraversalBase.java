package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;

/**
 * Keyboard traversal of the components of a form: gives the component that a navigation key
 * selects next. Layout supports may return their own traversal; DEFAULT is used for the others.
 * <p>
 * Left/up select the previous and right/down the next component of the same container,
 * home/end the first/last one, page up the parent container and page down a child of a
 * container (its default component, else its first child).
 */
public class ComponentTraversalBase
{
	public static final ComponentTraversalBase DEFAULT = new ComponentTraversalBase();

	//---- key targets ----

	public FormComponent getLeftTarget( FormComponent fc ) {
		return getPreviousComponent( fc );
	}

	public FormComponent getRightTarget( FormComponent fc ) {
		return getNextComponent( fc );
	}

	public FormComponent getUpTarget( FormComponent fc ) {
		return getPreviousComponent( fc );
	}

	public FormComponent getDownTarget( FormComponent fc ) {
		return getNextComponent( fc );
	}

	public FormComponent getHomeTarget( FormComponent fc ) {
		FormContainer parent = fc.getParent();
		return (parent != null && parent.getComponentCount() > 0) ? parent.getComponent( 0 ) : null;
	}

	public FormComponent getEndTarget( FormComponent fc ) {
		FormContainer parent = fc.getParent();
		int count = (parent != null) ? parent.getComponentCount() : 0;
		return (count > 0) ? parent.getComponent( count - 1 ) : null;
	}

	public FormComponent getPageUpTarget( FormComponent fc ) {
		return fc.getParent();
	}

	public FormComponent getPageDownTarget( FormComponent fc ) {
		FormComponent child = getDefaultComponent( fc );
		return (child != null) ? child : getFirstChild( fc );
	}

	//---- moves ----

	/**
	 * The child of a container that is selected when the container is entered; none by default.
	 */
	public FormComponent getDefaultComponent( FormComponent fc ) {
		return null;
	}

	public FormComponent getFirstChild( FormComponent fc ) {
		return (fc instanceof FormContainer && ((FormContainer)fc).getComponentCount() > 0)
			? ((FormContainer)fc).getComponent( 0 )
			: null;
	}

	public FormComponent getNextComponent( FormComponent fc ) {
		FormContainer parent = fc.getParent();
		if( parent == null )
			return null;
		int index = parent.getComponentIndex( fc ) + 1;
		return (index > 0 && index < parent.getComponentCount()) ? parent.getComponent( index ) : null;
	}

	public FormComponent getPreviousComponent( FormComponent fc ) {
		FormContainer parent = fc.getParent();
		if( parent == null )
			return null;
		int index = parent.getComponentIndex( fc ) - 1;
		return (index >= 0) ? parent.getComponent( index ) : null;
	}
}

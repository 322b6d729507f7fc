/*
 * Places each visual child in a WrapperPanel before adding it. It then redirects constraint,
 * property, location and removal calls from a component node to that wrapper. resolve does the
 * redirection by returning the node's parent when that parent is a WrapperPanel. FormNonVisual
 * children stay unwrapped. Real selection handles are given only to visual components whose
 * resolved parent is the root container or null, and isMenuComponent classifies Swing menu and
 * toolbar classes by loading the form component's class.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormNonVisual;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Point;

import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;

/**
 * Design adapter that wraps visual components into wrapper panels.
 */
class MenuAwareDesignAdapter
	extends BaseDesignAdapter
{
	private final ComponentTracker designContext;

	MenuAwareDesignAdapter(ComponentTracker designContext) {
		super(designContext.rootContainer);
		this.designContext = designContext;
	}

	@Override
	public Class<? extends LayoutManager> getLayoutClass() {
		return ComponentConstraintsLayout.class;
	}

	@Override
	public void setConstraints( ComponentNode node, Object constraints ) {
		super.setConstraints( resolve( node ), constraints );
	}

	/**
	 * Location and size are set on the wrapper through the layout and scaled by UIScaler. Other
	 * property names are ignored.
	 */
	@Override
	public void setProperty( ComponentNode node, String propertyName, Object value ) {
		// Resolving first makes the layout position and size the wrapper rather than the component
		// inside it.
		node = resolve( node );
		ComponentConstraintsLayout layout = (ComponentConstraintsLayout) getLayoutHolder().getLayoutManager();
		switch( propertyName ) {
			case "location":
				layout.setComponentLocation( ComponentUtil.toComponent( node ), UIScaler.scalePoint( (Point) value ) );
				break;
			case "size":
				layout.setComponentSize( ComponentUtil.toComponent( node ), UIScaler.scale( (Dimension) value ) );
				break;
		}
	}

	@Override
	public void addChild(CodeGenerator2 parent, ComponentNode child, Object constraints, int index) {
		FormComponent formChild = designContext.getFormComponent( child );
		// Non-visual form components come back unwrapped, so they are added as they are.
		Component visualChild = wrapComponent( formChild, (Component) child.getComponent() );

		super.addChild( parent, ComponentUtil.prepare( visualChild ), constraints, index );
	}

	@Override
	public void removeChild( CodeGenerator2 parent, ComponentNode child ) {
		// get child parent and remove from there
		child = resolve( child );
		// The child's own parent is used for unlinking because a wrapped child sits inside its
		// WrapperPanel, not directly in the given parent.
		CodeGenerator2 childParent = child.getParent();
		if( childParent != null )
			childParent.unlink( child );

		// remove wrapper panels without content from parent
		if( !NodeUtil.matches( childParent, parent ) ) {
			Container parentContainer = ComponentUtil.toContainer( parent );
			for( Component c : parentContainer.getComponents() ) {
				if( c instanceof WrapperPanel && ((WrapperPanel)c).getComponentCount() == 0 )
					parentContainer.remove( c );
			}
		}
	}

	@Override
	protected Point getComponentLocation(ComponentNode model) {
		return super.getComponentLocation( resolve( model ) );
	}

	private Component wrapComponent(FormComponent formChild, Component visualChild) {
		if( !(formChild instanceof FormNonVisual) ) {
			WrapperPanel wrapperPanel = new WrapperPanel(visualChild, designContext);
			wrapperPanel.setWrapperBorder(ThemeDefaults.getWrapperBorder());
			visualChild.addHierarchyListener(new HierarchyWatcher(formChild, visualChild, wrapperPanel));
			visualChild = wrapperPanel;
		}
		return visualChild;
	}

	/**
	 * A node whose parent is not a WrapperPanel is returned unchanged, so calls on unwrapped
	 * non-visual components pass straight through.
	 */
	private ComponentNode resolve(ComponentNode maybeWrapper) {
		// resolve wrapper panel for visual components
		ComponentNode parent = maybeWrapper.getParent();
		if (NodeUtil.matches(parent, WrapperPanel.class))
			return parent;
		return maybeWrapper;
	}

	@Override
	protected boolean isMenuComponent( FormComponent formComponent ) {
		// check whether component is a javax.swing menu class
		Class<?> clazz = getHost().getProjectInfo().getClassLoader().loadClass( formComponent.getClassName() );
		// A class that cannot be loaded counts as not being a menu component.
		if( clazz == null )
			return false;
		return (JMenuBar.class.isAssignableFrom( clazz ) ||
				JPopupMenu.class.isAssignableFrom( clazz ) ||
				JMenuItem.class.isAssignableFrom( clazz ) ||
				JToolBar.class.isAssignableFrom( clazz ) );
	}

	@Override
	public float getScaleFactor() {
		return UIScaler.getScaleFactor();
	}

	@Override
	public BaseComponent createSelectionHandler(FormComponent child) {
		// Non-visual components get an empty SelectionHandles instead. So do visual components
		// whose resolved parent is a container other than the root.
		if( !(child instanceof FormNonVisual) ) {
			ComponentNode childNode = designContext.findNode(child);
			if (childNode != null) {
				CodeGenerator2 parent = resolve(childNode).getParent();
				if ((NodeUtil.matches(parent, getRootContainer()) || parent == null))
					return super.createSelectionHandler(child);
			}
		}

		// return empty handler
		return new SelectionHandles();
	}
}

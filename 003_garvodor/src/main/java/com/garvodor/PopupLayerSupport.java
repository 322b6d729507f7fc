package com.garvodor;

import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;

import java.awt.Container;
import java.awt.LayoutManager;
import java.beans.PropertyDescriptor;

import javax.swing.BoxLayout;
import javax.swing.JLabel;

/**
 * Design-time support for a JPopupMenu: lays out its items on the popup's own (vertical) box
 * layout and shows a placeholder label while it is empty, so that an empty menu still has an
 * area to drop items into. A JMenu's PopupMenuSupport hands the items of its popup to one.
 */
public class PopupLayerSupport
	extends BoxLayoutSupport
{
	private static final String PLACEHOLDER_TEXT = "add menu items here";
	private JLabel placeholderLabel;

	@Override
	public LayoutNode createLayoutNode( ContainerNode container, FormLayoutManager layout ) {
		return null;
	}

	@Override
	public void initContainer( ContainerNode c, FormContainer formContainer, LayoutNode layout ) {
		// intercept the popup's layout, as MenuSupport does for a menu bar
		Container popup = NodeFactory.unwrapContainer( c );
		super.initContainer( c, formContainer, NodeFactory.wrapLayout( new BoxLayoutManager( this, popup ) ) );

		LayoutManager layoutManager = popup.getLayout();
		BoxLayoutManager handler = (BoxLayoutManager) NodeFactory.unwrapLayout( getLayoutData() );
		handler.setDelegate( layoutManager instanceof BoxLayout ? (BoxLayout) layoutManager : new BoxLayout( popup, BoxLayout.PAGE_AXIS ) );
		popup.setLayout( createLayoutProxy( popup, handler ) );

		if( popup.getComponentCount() == 0 )
			addPlaceholder( popup );
	}

	@Override
	public void addNode( ContainerNode cont, ComponentNode newKid, Object cnstr, int index ) {
		Container container = NodeFactory.unwrapContainer( cont );
		// the placeholder goes before the first item, so it never shifts the index
		if( isSingleCell() )
			container.remove( placeholderLabel );
		super.addNode( cont, newKid, cnstr, index );
	}

	@Override
	public void attachNode( ContainerNode popup, ComponentNode component ) {
		super.attachNode( popup, component );

		if( popup.getComponentCount() == 0 )
			addPlaceholder( NodeFactory.unwrapContainer( popup ) );
	}

	private void addPlaceholder( Container popup ) {
		placeholderLabel = new JLabel( PLACEHOLDER_TEXT );
		placeholderLabel.setEnabled( false );
		placeholderLabel.setBorder( InsetsBorder.UNIFORM_INSETS );
		popup.add( placeholderLabel );
	}

	@Override
	protected boolean isSingleCell() {
		Container popup = NodeFactory.unwrapContainer( getView() );
		return popup.getComponentCount() == 1 && popup.getComponent( 0 ) == placeholderLabel;
	}

	/**
	 * The popup keeps its own layout: no layout properties.
	 */
	@Override
	public PropertyDescriptor[] getPropertyDescriptors() {
		return null;
	}

	/**
	 * The popup's layout can't be changed (as a menu bar's or menu's).
	 */
	@Override
	public boolean isLayoutLocked() {
		return true;
	}
}

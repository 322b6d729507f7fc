package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormRoot;

import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;

import javax.swing.JInternalFrame;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * Base class of the layout handlers of ordinary containers: popup menus may be added only to the
 * form root, and a mouse press selects the internal frame that holds the container.
 */
public abstract class ComponentSupport
	extends AbstractFormHandler
{
	@Override
	public boolean acceptsClass( Class<?> type ) {
		return super.acceptsClass( type ) && isSupported( this, type );
	}

	// popup menus may only be added to the form root
	static boolean isSupported( AbstractFormHandler handler, Class<?> type ) {
		return JPopupMenu.class.isAssignableFrom( type ) ? handler.getContainer() instanceof FormRoot : true;
	}

	@Override
	public void handleMousePressed( MouseEvent e ) {
		handleMouse( this, e );
		super.handleMousePressed( e );
	}

	static void handleMouse( ContainerHandler handler, MouseEvent e ) {
		Container container = NodeFactory.unwrapContainer( handler.getView() );
		Container frame = SwingUtilities.getAncestorOfClass( JInternalFrame.class, container );
		if( frame != null ) {
			try {
				((JInternalFrame)frame).setSelected( true );
			} catch( PropertyVetoException ex ) {
				// vetoed: the frame stays unselected
			}
		}
	}

	/**
	 * Moves (or copies) the components to the index of the container's components (the order is
	 * all that an index layout keeps of them) and selects them.
	 */
	@Override
	public boolean moveComponents( FormComponent component, int location, int index, FormComponent[] components, boolean copy ) {
		FormComponent[] moved = ComponentCreator.addComponents( components, getContainer(), null, index, copy, getDesigner().getDesigner() );
		getDesigner().selectComponents( moved );
		return true;
	}

	/**
	 * Adds the components (e.g. pasted ones) at the index, as a drop does; the constraints and bounds
	 * are not used by an index layout.
	 */
	@Override
	public void addComponents( FormComponent[] components, FormLayoutConstraints[] constraints, Rectangle[] bounds, int index ) {
		moveComponents( null, -1, index, components, false );
	}

	/**
	 * Called after components were moved (or copied) into this container: moved[i] is what
	 * originals[i] became. Nothing to do by default.
	 */
	protected void componentsMoved( FormComponent[] moved, FormComponent[] originals ) {
	}
}

/*
 * A design-time container for MigLayout that installs a CachingMigLayout as its layout holder and
 * exposes that holder's cached grid as the root constraints and the layout info. A change to the
 * layout, column or row constraints property is pushed into the live MigLayout, and the holder
 * then runs relayout. Constraints coming from other layouts are converted to MigLayout form
 * through a cell-state intermediate.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormLayoutConstraints;

import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.MouseEvent;

import net.miginfocom.layout.AC;
import net.miginfocom.layout.CC;
import net.miginfocom.layout.ContainerWrapper;
import net.miginfocom.layout.LC;
import net.miginfocom.swing.MigLayout;
import net.miginfocom.swing.SwingComponentWrapper;
import net.miginfocom.swing.SwingContainerWrapper;

public class MigLayoutFormContainer 
	extends MigContainerBase
	implements GridLayoutContainer
{
	@Override
	public Container getSwingContainer()
	{
		return NodeFactory.unwrapContainer(
			getView());
	}

	@Override
	public LayoutManager getSwingLayout()
	{
		return NodeFactory.unwrapLayout(
			getLayoutData());
	}

	@Override
	public Class<?> getLayoutClass()
	{
		return MigLayout.class;
	}

	@Override
	protected LayoutNode createLayoutHolder( 
		ContainerNode parent, LC cfg, AC cols, AC rows )
	{
		return NodeFactory.wrapLayout(
			new CachingMigLayout(this, cfg, cols, rows ));
	}

	/**
	 * This method and getMigLayout cast the same unwrapped layout, so both rely on it being the
	 * CachingMigLayout made in createLayoutHolder.
	 */
	private CachingMigLayout getMigLayoutHolder()
	{
		return (CachingMigLayout)getSwingLayout();
	}

	private MigLayout getMigLayout()
	{
		return (MigLayout)getSwingLayout();
	}

	@Override
	protected ContainerWrapper wrapContainer(
		Object container )
	{
		return new SwingContainerWrapper(
			(Container)container);
	}

	@Override
	public boolean acceptsClass( Class<?> newClass )
	{
		// The class must be accepted by both the base class and ComponentSupport.
		return super.acceptsClass(newClass)
			&& ComponentSupport.isSupported( this, newClass );
	}

	@Override
	public void handleMousePressed( MouseEvent ev )
	{
		// ComponentSupport sees the press before the base handling does.
		ComponentSupport.handleMouse( this, ev );
		super.handleMousePressed( ev );
	}

	@Override
	public void setLayoutProperty( String nodePropertyName, Object newValue )
	{
		// The base call comes first, and the constraint fields read below are then passed to the
		// MigLayout. Any other property name reaches only the base class.
		super.setLayoutProperty(nodePropertyName,
			newValue);

		if( nodePropertyName.equals( "$layoutConstraints" ) )
		{
			getMigLayout().setLayoutConstraints(layoutConstraints);
			getMigLayoutHolder().relayout();
		}
		else if( nodePropertyName.equals( "$columnConstraints" ) )
		{
			getMigLayout().setColumnConstraints(columnConstraints);
			getMigLayoutHolder().relayout();
		}
		else if( nodePropertyName.equals( "$rowConstraints" ) )
		{
			getMigLayout().setRowConstraints(rowConstraints);
			getMigLayoutHolder().relayout();
		}
	}

	@Override
	public CellGrid getRootConstraints()
	{
		return getMigLayoutHolder()
			.getCachedLayout();
	}
	
	protected Insets getVisualInsets( FormComponent formComp )
	{
		ComponentNode node = getDesigner().getNode(formComp);
		if( node == null )
		{
			return null;
		}
		Component comp = (Component)node.getComponent();
		// The padding array is copied into Insets in the same element order. The result is null
		// when there is no node or no padding.
		int[] insets = new SwingComponentWrapper(
			comp).getVisualPadding();
		return insets != null
			? new Insets( insets[0], insets[1], insets[2], insets[3] )
			: null;
	}
	
	@Override
	protected FormLayoutConstraints convertConstraints( 
		FormLayoutConstraints fcc, boolean forCopyTo )
	{
		if( fcc == null )
		{
			return null;
		}
		// Native CC constraints are kept as they are, and cloned only for copyTo so the copy
		// doesn't share them. Other kinds go through CellLayoutData, and null means they can't be
		// converted.
		if( fcc.getConstraintsClass() == CC.class )
		{
			return forCopyTo
				? (FormLayoutConstraints)fcc.clone()
				: fcc;
		}
		else
		{
			CellLayoutData cs = ConstraintsConverter.toCellState(fcc);
			return cs != null
				? MigConstraints.fromCellState(cs)
				: null;
		}
	}

	@Override
	public Object getContainerAsObject()
	{
		return getSwingContainer();
	}

	@Override
	public CellGrid getLayoutInfo()
	{
		return getRootConstraints();
	}
}

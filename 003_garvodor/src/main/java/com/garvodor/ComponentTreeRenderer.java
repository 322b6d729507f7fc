package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormMessage;
import com.garvodor.model.FormRoot;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Renders the rows of the component tree: the icon and the name of a component (with the text of
 * its label property, see {@link ComponentTreePanel#labelKeys}) or of a binding group. The
 * component under the mouse in the designer is outlined; in binding mode it is shown as the
 * current drop target instead of the selection.
 */
@SuppressWarnings( "serial" )
class ComponentTreeRenderer
	extends DefaultTreeCellRenderer
{
	final ComponentTreePanel owner;
	private boolean bindingMode;
	/** The look and feel's margin border of the renderer (may be null). */
	private Border margin;

	ComponentTreeRenderer( ComponentTreePanel owner ) {
		this.owner = owner;
	}

	void setBindingMode( boolean bindingMode ) {
		this.bindingMode = bindingMode;
	}

	@Override
	public void updateUI() {
		// drop the hover border; the look and feel may install its margin border again
		setBorder( null );
		super.updateUI();
		margin = getBorder();
	}

	@Override
	public Component getTreeCellRendererComponent( JTree tree, Object value, boolean sel,
		boolean expanded, boolean leaf, int row, boolean hasFocus )
	{
		FormComponent component = ComponentTreeModel.componentOf( value );
		boolean hover = (component != null && component == owner.hoverComponent);

		// in binding mode, the selection is the binding source; the row under the mouse is the target
		if( bindingMode )
			sel = hover;

		super.getTreeCellRendererComponent( tree, value, sel, expanded, leaf, row, hasFocus );

		if( component != null ) {
			setText( textOf( component ) );
			if( owner.designer != null && !(component instanceof FormRoot) )
				setIcon( owner.designer.getBeanAccessor().getIcon( component.getClassName() ) );
		} else if( value instanceof BindingGroupNode2 ) {
			setText( ((BindingGroupNode2)value).getGroup().getName() );
			setIcon( IconLoader.loadIcon( BindingStrings.getString( 1 ) ) );
		}

		setBorder( (hover && !bindingMode)
			? BorderFactory.createCompoundBorder( BorderFactory.createLineBorder(
				UIManager.getColor( "Tree.selectionBackground" ) ), margin )
			: margin );
		return this;
	}

	/**
	 * "name: text" (the text of the first label property that has one), "(form)" for the form.
	 */
	private String textOf( FormComponent component ) {
		if( component instanceof FormRoot )
			return MessageTable.getString( 0x204 );

		String name = component.getName();
		for( String labelKey : ComponentTreePanel.labelKeys ) {
			Object label = component.getProperty( labelKey );
			if( label instanceof FormMessage && owner.designer != null )
				label = owner.designer.getMessageText( (FormMessage) label );
			if( label instanceof String && !((String)label).isEmpty() )
				return name + ": \"" + label + "\"";
		}
		return name;
	}
}

package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.runtime.NullConstraints;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.Map;
import java.util.Set;

import javax.swing.Action;
import javax.swing.KeyStroke;

/**
 * The handler of a container without a layout manager of its own (the runtime's NullLayout):
 * each child stands at the x/y of its form constraints, sized to their width/height (-1 = its
 * preferred size).
 */
public class ComponentCopier
	extends AbstractFormHandler
{
	private static final String[] CONSTRAINTS_NAMES = { "x", "y", "width", "height" };
	private static PropertyDescriptor[] propertyDescriptors;

	/**
	 * The form constraints themselves; the children of the container get NullConstraints made
	 * from them.
	 */
	@Override
	public Object toConstraints( FormLayoutConstraints constraints ) {
		return constraints;
	}

	@Override
	public void addNode( ContainerNode container, ComponentNode child, Object constraints, int index ) {
		container.addChild( child, toNullConstraints( constraints ), index );
	}

	@Override
	public void setNodeConstraints( ComponentNode child, Object constraints ) {
		super.setNodeConstraints( child, toNullConstraints( constraints ) );
	}

	/**
	 * A changed x, y, width or height of a child's form constraints moves or sizes its view.
	 */
	@Override
	public void setNodeProperty( ComponentNode child, String name, Object value ) {
		setNodeConstraints( child, getDesigner().getComponent( child ).getConstraints() );
	}

	/**
	 * Converts the children of the source container to the layout class of the target (a pane
	 * that places its children by bounds, as this handler does): the target's children (copies
	 * of the given source children, null = all of them, in their order) stand at the bounds the
	 * resolver gives for the source children.
	 */
	static void copy( FormContainer target, FormContainer source, Class<?> layoutClass,
		FormComponent[] components, FormDesignContext resolver )
	{
		if( components == null )
			components = source.getComponents();
		for( int i = 0; i < components.length && i < target.getComponentCount(); i++ ) {
			Rectangle bounds = resolver.getBounds( components[i] );
			if( bounds == null )
				continue;
			FormLayoutConstraints constraints = new FormLayoutConstraints( null );
			constraints.setPropertyInt( "x", bounds.x );
			constraints.setPropertyInt( "y", bounds.y );
			constraints.setPropertyInt( "width", bounds.width );
			constraints.setPropertyInt( "height", bounds.height );
			target.getLayout().setConstraints( target.getComponent( i ), constraints );
		}
	}

	private static Object toNullConstraints( Object constraints ) {
		if( !(constraints instanceof FormLayoutConstraints) )
			return constraints;

		FormLayoutConstraints c = (FormLayoutConstraints) constraints;
		return new NullConstraints( c.getPropertyInt( "x", 0 ), c.getPropertyInt( "y", 0 ),
			c.getPropertyInt( "width", -1 ), c.getPropertyInt( "height", -1 ) );
	}

	/**
	 * A component dropped on the container stands where the mouse is, at its preferred size.
	 */
	@Override
	public DropResult resolveDropTarget( DragEvent e ) {
		FormLayoutConstraints constraints = new FormLayoutConstraints( null );
		constraints.setPropertyInt( "x", e.getPoint().x );
		constraints.setPropertyInt( "y", e.getPoint().y );
		return new DropResult( constraints, -1, null, null );
	}

	/**
	 * Pasted components: the group goes to the next free place (x 0, 5 below the lowest child)
	 * keeping the components' offsets to each other, each at the size it had where it was copied;
	 * then they are selected.
	 */
	@Override
	public void addComponents( FormComponent[] components, FormLayoutConstraints[] constraints, Rectangle[] bounds, int index ) {
		int minX = Integer.MAX_VALUE;
		int minY = Integer.MAX_VALUE;
		for( int i = 0; i < components.length; i++ ) {
			minX = Math.min( minX, bounds[i].x );
			minY = Math.min( minY, bounds[i].y );
		}
		int y0 = 0;
		for( ComponentNode child : getView().getChildren() )
			y0 = Math.max( y0, child.getBounds().y + child.getBounds().height + 5 );

		for( int i = 0; i < components.length; i++ ) {
			FormLayoutConstraints c = new FormLayoutConstraints( null );
			c.setPropertyInt( "x", bounds[i].x - minX );
			c.setPropertyInt( "y", y0 + bounds[i].y - minY );
			c.setPropertyInt( "width", bounds[i].isEmpty() ? -1 : bounds[i].width );
			c.setPropertyInt( "height", bounds[i].isEmpty() ? -1 : bounds[i].height );
			getContainer().add( components[i], c );
		}
		getDesigner().getDesigner().selectComponents( components );
	}

	@Override
	public EditListener createDragHandler( EditAction edit ) {
		if( EditAction.MOVE.equals( edit.getPayload() ) || EditAction.RESIZE.equals( edit.getPayload() ) )
			return new BoundsMover( this );
		return super.createDragHandler( edit );
	}

	/**
	 * Moves (and resizes) the dragged components by the edit's deltas: each stands at its new
	 * bounds in the container (a component that stays keeps its constraints, the others are
	 * added with new ones); the width/height stay as they were (-1 = preferred size) unless
	 * the edit changes the size.
	 */
	static class BoundsMover
		extends AbstractEventHandler
	{
		BoundsMover( AbstractFormHandler handler ) {
			super( handler );
		}

		@Override
		protected void moveComponents( FigureDelta delta, DropResult dropLocation, boolean copy ) {
			DesignContext2 designer = handler.getDesigner();
			FormContainer container = handler.getContainer();
			FormComponent[] moved = new FormComponent[components.length];
			for( int i = 0; i < components.length; i++ ) {
				FormComponent component = components[i];
				Rectangle bounds = designer.convertRectFromWindow( delta.applyDelta( designer.getComponentBounds( component ) ), handler );
				FormLayoutConstraints old = component.getConstraints();
				FormLayoutConstraints constraints = (!copy && component.getParent() == container && old != null)
					? old : new FormLayoutConstraints( null );
				setBounds( constraints, old, bounds, delta );
				moved[i] = (constraints == old) ? component
					: ComponentCreator.addComponents( new FormComponent[] { component }, container,
						new FormLayoutConstraints[] { constraints }, -1, copy, designer.getDesigner() )[0];
			}
			designer.getDesigner().selectComponents( moved );
		}

		/**
		 * Puts the new bounds into the constraints (old = the component's constraints before).
		 */
		protected void setBounds( FormLayoutConstraints constraints, FormLayoutConstraints old,
			Rectangle bounds, FigureDelta delta )
		{
			constraints.setPropertyInt( "x", bounds.x );
			constraints.setPropertyInt( "y", bounds.y );
			constraints.setPropertyInt( "width", (delta.getSizeDelta().width != 0 || old == null) ? bounds.width : old.getPropertyInt( "width", -1 ) );
			constraints.setPropertyInt( "height", (delta.getSizeDelta().height != 0 || old == null) ? bounds.height : old.getPropertyInt( "height", -1 ) );
		}
	}

	@Override
	public PropertyDescriptor[] getConstraintsPropertyDescriptors() {
		if( propertyDescriptors != null )
			return propertyDescriptors;

		try {
			PropertyDescriptor[] descriptors = new PropertyDescriptor[CONSTRAINTS_NAMES.length];
			for( int i = 0; i < descriptors.length; i++ ) {
				DefaultPropertyDescriptor p = new DefaultPropertyDescriptor( CONSTRAINTS_NAMES[i] );
				p.setPropertyType( Integer.class );
				p.setDefaultValue( (i < 2) ? 0 : -1 );
				if( i >= 2 )
					p.setPropertyEditorClass( PreferredSizeEditor.class );
				descriptors[i] = p;
			}
			propertyDescriptors = descriptors;
		} catch( IntrospectionException ex ) {
			propertyDescriptors = new PropertyDescriptor[0];
		}
		return propertyDescriptors;
	}

	/**
	 * "x, y, width, height" of the constraints (-1 = preferred size).
	 */
	@Override
	public String describeConstraints( FormLayoutConstraints constraints ) {
		return constraints.getPropertyInt( "x", 0 ) + ", " + constraints.getPropertyInt( "y", 0 ) + ", "
			+ constraints.getPropertyInt( "width", -1 ) + ", " + constraints.getPropertyInt( "height", -1 );
	}

	//---- null layout actions (NullLayoutOptionsPanel, GridAwareAction subclasses of part 005) ----

	/**
	 * The "auto-size" option of a new null layout.
	 */
	@Override
	public LayoutSaver createLayoutSaver( FormProject project ) {
		return new NullLayoutOptionsPanel();
	}

	/**
	 * The popup actions (align, same size, distribute) when all components stand in containers
	 * of this handler's class (the canvas asks one handler of each class).
	 */
	@Override
	public ActionGroup getActions( FormComponent[] components, int modifierMask ) {
		DesignContext context = getDesigner().getDesigner();
		for( FormComponent c : components ) {
			ContainerHandler handler = (c.getParent() != null) ? context.getContainerHandler( c.getParent() ) : null;
			if( handler == null || handler.getClass() != getClass() )
				return null;
		}

		ActionGroup group = new ActionGroup( new Action[] {
			new AlignLeftAction( this, context, components ),
			new CenterHorizontallyAction( this, context, components ),
			new AlignRightAction( this, context, components ),
			new AlignTopAction( this, context, components ),
			new AlignMiddleAction( this, context, components ) } );
		group.addActions( new Action[] {
			new SameWidthAction( this, context, components ),
			new SameHeightAction( this, context, components ) } );
		group.addActions( new Action[] {
			new DistributeHorizontalAction( this, context, components ),
			new YAxisLayoutHelper( this, context, components ) } );
		group.addActions( new Action[] {
			new BringToFrontAction( context, components ),
			new BringForwardAction( context, components ),
			new SendBackwardAction( context, components ),
			new SendToBackAction( context, components ) } );
		return group;
	}

	/**
	 * A key stroke of a popup action runs it (Alt+Left aligns left, ...); Ctrl+arrow moves the
	 * components by one pixel; Ctrl+Shift+arrow makes them one pixel wider (right), narrower
	 * (left), higher (down) or lower (up).
	 */
	@Override
	public void handleKeyPressed( KeyEvent e, FormComponent[] components ) {
		ActionEvent event = new ActionEvent( e.getSource(), ActionEvent.ACTION_PERFORMED, null );
		ActionGroup actions = e.isAltDown() ? getActions( components, 0 ) : null;
		if( actions != null ) {
			KeyStroke keyStroke = KeyStroke.getKeyStrokeForEvent( e );
			for( Action action : actions.getFlattenedActions() ) {
				if( action != null && keyStroke.equals( action.getValue( Action.ACCELERATOR_KEY ) ) ) {
					e.consume();
					action.actionPerformed( event );
				}
			}
			return;
		}

		int dx = 0;
		int dy = 0;
		switch( e.getKeyCode() ) {
			case KeyEvent.VK_LEFT:	dx = -1; break;
			case KeyEvent.VK_RIGHT:	dx = 1; break;
			case KeyEvent.VK_UP:	dy = -1; break;
			case KeyEvent.VK_DOWN:	dy = 1; break;
			default:				return;
		}
		if( !e.isControlDown() || e.isAltDown() )
			return;

		e.consume();
		DesignContext context = getDesigner().getDesigner();
		ComponentAction action = e.isShiftDown()
			? new ResizeComponentsAction( this, context, components, dx, dy )
			: new MoveComponentsAction( this, context, components, dx, dy );
		action.runOn( event, components );
	}

	/**
	 * The imports of the layout's code: a child sized to its preferred size is placed with
	 * {@code new Rectangle(new Point(x, y), child.getPreferredSize())}.
	 */
	protected void addImports( Set<String> imports, FormLayoutManager layout ) {
		for( Map.Entry<FormComponent, FormLayoutConstraints> entry : layout ) {
			FormLayoutConstraints c = entry.getValue();
			if( c != null && (c.getPropertyInt( "width", -1 ) < 0 || c.getPropertyInt( "height", -1 ) < 0) ) {
				imports.add( "java.awt.Point" );
				imports.add( "java.awt.Rectangle" );
				break;
			}
		}
	}
}

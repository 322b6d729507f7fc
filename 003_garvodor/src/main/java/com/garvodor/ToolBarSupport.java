package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JSeparator;
import javax.swing.JToolBar;

/**
 * Support for {@link javax.swing.JToolBar} containers.
 *
 */
public class ToolBarSupport
	extends BoxLayoutSupport
{
	private static final String PLACEHOLDER_TEXT = "add buttons here";

	private JButton placeholderButton;

	@Override
	public LayoutNode createLayoutNode( ContainerNode container, FormLayoutManager layoutManager ) {
		return null;
	}

	@Override
	public void initContainer( ContainerNode container, FormContainer formContainer, LayoutNode layoutInfo ) {
		// set a special layout manager that updates the axis when toolbar orientation changes
		Container jcontainer = NodeFactory.unwrapContainer( container );
		// The ToolBarBoxLayout handed to super is the one getBoxLayoutManager() returns below.
		super.initContainer( container, formContainer, NodeFactory.wrapLayout( new ToolBarBoxLayout( this, jcontainer ) ) );

		// Read before the layout is replaced, so an existing BoxLayout is reused as the delegate.
		// Otherwise a new line-axis one is created.
		LayoutManager layout = jcontainer.getLayout();
		ToolBarBoxLayout bl = (ToolBarBoxLayout) NodeFactory.unwrapLayout( getLayoutData() );
		bl.setDelegate( (layout instanceof BoxLayout) ? (BoxLayout) layout : new BoxLayout( jcontainer, BoxLayout.LINE_AXIS ) );
		// Needed because the ToolBarBoxLayout constructor always starts horizontal, whatever the
		// toolbar's actual orientation.
		bl.updateAxis( ((JToolBar) jcontainer).getOrientation() == JToolBar.HORIZONTAL );
		jcontainer.setLayout( createLayoutProxy( jcontainer, bl ) );

		// update axis when toolbar orientation changes
		jcontainer.addPropertyChangeListener( "orientation", bl );

		// change orientation of separators when toolbar orientation changes
		jcontainer.addPropertyChangeListener( "orientation", ev -> {
			// Separators run perpendicular to the toolbar: a vertical toolbar gets horizontal
			// separators, and vice versa.
			JToolBar toolBar = (JToolBar) NodeFactory.unwrapContainer( getView() );
			int separatorOrientation = (toolBar.getOrientation() == JToolBar.VERTICAL)
				? JSeparator.HORIZONTAL
				: JSeparator.VERTICAL;

			for( Component c : toolBar.getComponents() ) {
				if( c instanceof JToolBar.Separator )
					((JToolBar.Separator) c).setOrientation( separatorOrientation );
			}
		} );

		// add dummy component in order to be able to drag in the first component
		addPlaceholder( jcontainer );
	}

	public Class<?> getComponentClass() {
		return null;
	}

	@Override
	protected boolean isHorizontal() {
		return ((JToolBar) NodeFactory.unwrapContainer( getView() )).getOrientation() == JToolBar.HORIZONTAL;
	}

	@Override
	public void addNode( ContainerNode container, ComponentNode child, Object constraints, int index ) {
		// The placeholder is removed only when it is the sole child, and before delegating, so it
		// never sits beside a real component.
		Container jcontainer = NodeFactory.unwrapContainer( container );
		Component component = NodeFactory.unwrapComponent( child );

		// remove the placeholder button if it was added
		if( (jcontainer.getComponentCount() == 1) && (jcontainer.getComponent( 0 ) == placeholderButton) )
			removePlaceholder( jcontainer );

		// adjust orientation of separators
		if( component instanceof JToolBar.Separator ) {
			// Same orientation rule as the orientation listener, applied before the separator is
			// added.
			JToolBar toolBar = (JToolBar) jcontainer;
	    	int separatorOrientation = (toolBar.getOrientation() == JToolBar.VERTICAL)
	    		? JSeparator.HORIZONTAL
	    		: JSeparator.VERTICAL;
	    	((JToolBar.Separator) component).setOrientation( separatorOrientation );
		}

		super.addNode( container, child, constraints, index );
	}

	@Override
	public void attachNode( ContainerNode container, ComponentNode child ) {
		super.attachNode( container, child );

		// Checked after super.removeChild, so removing the last real child brings the placeholder
		// back.
		if( container.getComponentCount() == 0 )
			addPlaceholder( NodeFactory.unwrapContainer( container ) );
	}

	/**
	 * Add a dummy component in order to be able to drag in the first component.
	 * The dummy component is a disabled button with text "add buttons here".
	 */
	private void addPlaceholder( Container container ) {
		// Each call creates a new button and overwrites the field. Only the latest placeholder is
		// tracked.
		placeholderButton = new JButton( PLACEHOLDER_TEXT );
		placeholderButton.setEnabled( false );
		container.add( placeholderButton );
	}

	/**
	 * Remove the dummy component when the first component was dropped.
	 */
	private void removePlaceholder( Container container ) {
		container.remove( placeholderButton );
		// Cleared so identity checks against the removed button no longer match.
		placeholderButton = null;
	}

	@Override
	protected boolean isSingleCell() {
		// returns true if toolbar contains only the button with text "add buttons here"
		Container jcontainer = NodeFactory.unwrapContainer( getView() );
		// Compared by identity, not by text, so a real button with the same label is not mistaken
		// for the placeholder.
		return jcontainer.getComponentCount() == 1 && jcontainer.getComponent( 0 ) == placeholderButton;
	}

	@Override
	public PropertyDescriptor[] getPropertyDescriptors() {
		return null;
	}

	public boolean isLayoutContainer() {
		return true;
	}

	public boolean isPreviewable() {
		return false;
	}

	public boolean shouldGenerateCode( FormComponent child ) {
		// Separators with a default model are emitted as addSeparator(...) calls in
		// getCreationCode, so no separate code is generated for them.
		return !(isSeparator( child ) && hasDefaultModel( child ));
	}

	public String getCreationCode( FormComponent child, String bindingName ) {
		// Example: a separator size of 42x100 yields "addSeparator(new Dimension(42, 100))". With
		// no size it yields "addSeparator()".
		if( isSeparator( child ) && hasDefaultModel( child ) ) {
			// Example:
			//   addSeparator(new Dimension(42,100))
			Dimension separatorSize = (Dimension) child.getProperty( "separatorSize" );
			if( separatorSize != null )
				return "addSeparator(new Dimension(" + separatorSize.width + ", " + separatorSize.height + "))";
			else
				return "addSeparator()";
		}

		return null;
	}

	public String getSetupCode( FormComponent child, String bindingName, String partName ) {
		// Examples:
		//   separator1.setSeparatorSize(new Dimension(42,100));
		//   separator1.setOrientation(getOrientation() == JToolBar.VERTICAL ? JSeparator.HORIZONTAL : JSeparator.VERTICAL);
		if( isSeparator( child ) && !hasDefaultModel( child ) ) {
			// A non-default separator is kept as its own variable, so its size and its orientation
			// (relative to the toolbar at runtime) are set explicitly.
			StringBuilder buf = new StringBuilder( 150 );
			Dimension separatorSize = (Dimension) child.getProperty( "separatorSize" );
			if( separatorSize != null ) {
				buf.append( bindingName ).append( ".setSeparatorSize(new Dimension(" ) //NON-NLS
					.append( separatorSize.width ).append( ", " ) //NON-NLS
					.append( separatorSize.height ).append( "));\n" ); //NON-NLS
			}

			buf.append( bindingName ).append( ".setOrientation(" ); //NON-NLS
			// When partName is "this", the toolbar is the generated class itself and
			// getOrientation() is called unqualified.
			if( !partName.equals( "this" ) ) //NON-NLS
				buf.append( partName ).append( '.' );
			buf.append( "getOrientation() == JToolBar.VERTICAL\n\t" ) //NON-NLS
				.append( "? JSeparator.HORIZONTAL : JSeparator.VERTICAL);" ); //NON-NLS

			return buf.toString();
		}

		return null;
	}

	public String[] getImportClasses( FormLayoutManager containerLayout ) {
		// Dimension, JToolBar and JSeparator are only imported when needed
		boolean hasSeparatorSize = false;
		boolean hasSeparator = false;
		FormContainer container = containerLayout.getContainer();
		for( int i = 0, count = container.getComponentCount(); i < count; i++ ) {
			FormComponent child = container.getComponent( i );

			// Any child with a separatorSize needs Dimension, including default-model separators
			// emitted via addSeparator.
			if( (Dimension) child.getProperty( "separatorSize" ) != null ) {
				hasSeparatorSize = true;
			}

			if( isSeparator( child ) && !hasDefaultModel( child ) ) {
				hasSeparator = true;
			}
		}

		// Returns null when no import is needed.
		if( !hasSeparatorSize && !hasSeparator )
			return null;

		ArrayList<String> classes = new ArrayList<>( 3 );
		if( hasSeparatorSize )
			classes.add( Dimension.class.getName() );
		if( hasSeparator ) {
			classes.add( JToolBar.class.getName() );
			classes.add( JSeparator.class.getName() );
		}

		return classes.toArray( new String[classes.size()] );
	}

	private boolean isSeparator( FormComponent child ) {
		// Binary name of the nested class, hence '$'.
		return child.getClassName().equals( "javax.swing.JToolBar$Separator" ); //NON-NLS
	}

	private boolean hasDefaultModel( FormComponent child ) {
		// True when the separator has no member variable of its own (ModelUtil.isExcludedFromGeneration).
		return ModelUtil.isExcludedFromGeneration( child.getModel(), child, null );
	}

	public String getClassName() {
		return "javax.swing.JToolBar"; //NON-NLS
	}

	public FormContainer createContainer() {
		// create data container
		FormContainer container = new FormContainer( getClassName() );

		// set layout manager
		container.setLayout( new FormLayoutManager( JToolBar.class ) );

		return container;
	}
}

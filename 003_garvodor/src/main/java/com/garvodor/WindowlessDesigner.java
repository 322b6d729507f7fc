package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormWindow;
import com.garvodor.runtime.FormCreator;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JPanel;

import org.jdesktop.layout.GroupLayout;

/**
 * A designer of a form without a window, for the command line's layout conversion: the runtime
 * builds the form's Swing components (a window's content in a panel, as a Swing window's content
 * pane is one), each top-level component laid out at its preferred size, and the designer gives
 * their bounds to {@link GroupLayoutApplier} as the canvas does for the designer's own components.
 * It has none of the actions of a designer's window, so it runs without a display too.
 */
public class WindowlessDesigner
	extends DesignContext
{
	private final FormCreator creator;

	public WindowlessDesigner( FormProject project, FormModel model ) {
		super( project, false );
		// unnamed components get their names here, before they are built by name
		setFormModel( model );

		creator = new FormCreator( model, null, model.getClassLoader() ) {
			@Override
			protected Object newComponentInstance( Class<?> componentClass, String componentName )
				throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException
			{
				return Window.class.isAssignableFrom( componentClass )
					? new JPanel()
					: super.newComponentInstance( componentClass, componentName );
			}

			@Override
			protected boolean isPropertySet( Object bean, FormComponent formComp, String name ) {
				// the panel of a window takes the window's properties that a panel has (e.g. its font), not its title
				PropertyDescriptor pd = getBeanAccessor().getBeanInfo( bean.getClass() ).getPropertyDescriptor( name );
				return !(formComp instanceof FormWindow) || (pd != null && pd.getWriteMethod() != null);
			}
		};
		for( FormComponent c : model.getRoot().getComponents() ) {
			try {
				Component component = creator.createComponent( c );
				if( component != null ) {
					component.setSize( component.getPreferredSize() );
					layoutTree( component );
				}
			} catch( Exception ex ) {
				// not built: its containers are reported as not convertible
			}
		}
	}

	private static void layoutTree( Component component ) {
		if( !(component instanceof Container) )
			return;
		Container container = (Container) component;
		container.doLayout();
		for( Component child : container.getComponents() )
			layoutTree( child );
	}

	/** The built component of the form component, or null. */
	@Override
	public ComponentNode getComponentNode( FormComponent component ) {
		return NodeFactory.wrap( creator.getComponent( component.getName() ) );
	}

	/**
	 * Whether the container has components in a layout that the user may choose (a container
	 * that lays out its children itself, e.g. a scroll pane, has none), other than GroupLayout.
	 */
	public boolean isConvertible( FormContainer container ) {
		FormLayoutManager layout = container.getLayout();
		if( layout == null || layout.getLayoutClass() == null || layout.getLayoutClass() == GroupLayout.class
			|| container.getComponentCount() == 0 )
			return false;
		for( LabeledValue item : LayoutFactory.getLayoutItems( ToolkitRegistry.getSwingToolkit(), false ) ) {
			if( layout.getLayoutClass().getName().equals( item.value ) )
				return true;
		}
		return false;
	}

	/**
	 * Converts the container to GroupLayout from the bounds of its built components. Where the
	 * container or one of its components was not built, the unsupported resolver is asked for its
	 * bounds instead (it reports that the layout can not be converted).
	 */
	public void convertToGroupLayout( FormContainer container, FormDesignContext unsupported ) {
		if( getComponentNode( container ) == null )
			unsupported.getBounds( container );
		for( FormComponent c : container.getComponents() ) {
			if( getComponentNode( c ) == null )
				unsupported.getBounds( c );
		}

		// GroupLayout takes no constraints: the old layout's go (the bounds are read from the components)
		for( FormComponent c : container.getComponents() )
			container.getLayout().setConstraints( c, null );
		GroupLayoutApplier.applyTo( container, new CopyHandler( this ) );
	}

	/** Releases the GroupLayout engine that the conversions used. */
	@Override
	public void dispose() {
		GroupLayoutTracker.dispose( this );
		super.dispose();
	}
}

/*
 * Supports JToolBar containers in the form designer, on top of BoxLayoutSupport. setupContainer
 * installs a BoxLayoutObserver whose axis follows the toolbar's orientation, then keeps the
 * observer and every separator in step with orientation changes. An empty toolbar shows a disabled
 * placeholder button, which is removed before the first real child is added and restored when the
 * last one is removed. In generated code, default separators become an addSeparator call, custom
 * ones get size and orientation statements, and getImportClasses lists the classes those
 * statements use.
 */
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

public class ToolBarSupport
	extends BoxLayoutSupport
{
	private final static String PLACEHOLDER_TEXT = "add buttons here";

	/**
	 * Null while real components are present.
	 */
	private JButton placeholderButton;

	@Override
	public ValueEditor createLayoutHandler( FormContainer2 fc2, FormLayoutManager layout ) {
		return null;
	}

	@Override
	public void setupContainer( FormContainer2 fc2, FormContainer formContainer, ValueEditor lh ) {
		// unwrap container that should be a JToolBar
		Container toolBar = ComponentAdapters.unwrapContainer( fc2 );

		// setup ToolBar as a Container
		super.setupContainer( fc2, formContainer, ComponentAdapters.wrapLayout( new BoxLayoutObserver( this, toolBar ) ) );

		// get actual layout, which should be a BoxLayout
		LayoutManager layout = toolBar.getLayout();

		// configure the layout observer
		BoxLayoutObserver ez = (BoxLayoutObserver) getLayoutObserver();
		// An existing BoxLayout on the toolbar is reused; otherwise one along the line axis is
		// made.
		ez.setBoxLayout( (layout instanceof BoxLayout)
			? (BoxLayout) layout
			: new BoxLayout( toolBar, BoxLayout.LINE_AXIS ) );
		ez.setHorizontal(  ((JToolBar)toolBar).getOrientation() == JToolBar.HORIZONTAL  );

		// create real layout manager
		layout = createLayout( toolBar, ez );
		// Replaces the toolbar's layout with the manager built around the observer.
		toolBar.setLayout( layout );

		// observe orientation and forward to layout manager
		toolBar.addPropertyChangeListener("orientation", ez);
		// Separators run across the toolbar, so a vertical toolbar needs horizontal separators and
		// the reverse.
		toolBar.addPropertyChangeListener("orientation", e -> {
            JToolBar tb = (JToolBar) getContainer();
            int orientation = (tb.getOrientation() == JToolBar.VERTICAL)
                    ? JSeparator.HORIZONTAL
                    : JSeparator.VERTICAL;
            for (Component component : tb.getComponents()) {
                if (component instanceof JToolBar.Separator)
                    ((JToolBar.Separator) component).setOrientation(orientation);
            }
        });

		addPlaceholder( toolBar );
	}

	@Override
	public Class<?> getLayoutClass() {
		return null;
	}

	@Override
	protected boolean isHorizontalLayout() {
		return (((JToolBar)getContainer()).getOrientation() == JToolBar.HORIZONTAL);
	}

	@Override
	public void addComponent( FormContainer2 form, ComponentWrapper2 comp,Object constraints, int index ) {
		Container toolBar = ComponentAdapters.unwrapContainer( form );
		Component component = ComponentAdapters.unwrapComponent( comp );

		// remove placeholder if necessary
		if( toolBar.getComponentCount() == 1 && toolBar.getComponent( 0 ) == placeholderButton )
			removePlaceholder( toolBar );

		// make sure toolbar separators in toolbar use right orientation
		if( component instanceof JToolBar.Separator ) {
			// Same orientation rule as the listener in setupContainer, applied when the separator
			// is added, before any orientation change.
			JToolBar toolBar2 = (JToolBar) toolBar;
			((JToolBar.Separator)component).setOrientation( toolBar2.getOrientation() == JToolBar.VERTICAL
				? JSeparator.HORIZONTAL : JSeparator.VERTICAL );
		}

		super.addComponent( form, comp, constraints, index );
	}

	@Override
	public void removeComponent( FormContainer2 form, ComponentWrapper2 comp ) {
		// The count is checked after removal, so removing the last child brings the placeholder
		// back.
		super.removeComponent( form, comp );

		// add placeholder if necessary
		if( form.getComponentCount() == 0 )
			addPlaceholder( ComponentAdapters.unwrapContainer( form ) );
	}

	private void addPlaceholder( Container toolBar ) {
		placeholderButton = new JButton( PLACEHOLDER_TEXT );
		// Disabled so the placeholder can't be clicked.
		placeholderButton.setEnabled( false );
		toolBar.add( placeholderButton );
	}

	private void removePlaceholder( Container toolBar ) {
		toolBar.remove( placeholderButton );
		// Cleared so checks against placeholderButton stop matching.
		placeholderButton = null;
	}

	@Override
	protected boolean hasOnlyPlaceholder() {
		Container toolBar = getContainer();
		return toolBar.getComponentCount() == 1 && toolBar.getComponent(0) == placeholderButton;
	}

	@Override
	public PropertyDescriptor[] getPropertyDescriptors() {
		return null;
	}

	@Override
	public boolean supportsChildren() {
		return true;
	}

	@Override
	public boolean isContainerNested() {
		// are toolbar container nestable?
		return false;
	}

	@Override
	public boolean needsInitCode( FormComponent fc ) {
		// default separators are created by the add code
		if( isSeparator( fc ) && isDefaultSeparator( fc ) )
			return false;

		return true;
	}

	@Override
	public String getAddCode( FormComponent fc, String var ) {
		// Only default separators get add code; other components return null. A size of 8x8 gives
		// "addSeparator(new Dimension(8, 8))".
		if( !isSeparator( fc ) || !isDefaultSeparator( fc ) )
			return null;

		Dimension sepSize = (Dimension) fc.getProperty( "separatorSize" );
		return (sepSize != null)
			? "addSeparator(new Dimension(" + sepSize.width + ", " + sepSize.height + "))"
			: "addSeparator()";
	}

	@Override
	public String getSeparatorCode( FormComponent fc, String var, String container ) {
		// Handles only custom separators, the ones needsInitCode leaves to regular init code.
		if( !isSeparator( fc ) || isDefaultSeparator( fc ) )
			return null;

		StringBuilder code = new StringBuilder( 150 );

		// separator / separator size
		Dimension sepSize = (Dimension) fc.getProperty( "separatorSize" );
		// E.g. var "sep1", container "toolBar1" and a 10x10 size yield a setSeparatorSize line,
		// then sep1.setOrientation(toolBar1.getOrientation() == ...).
		if( sepSize != null ) {
			code.append( var );
			code.append( ".setSeparatorSize(new Dimension(" ).append( sepSize.width );
			code.append( ", " ).append( sepSize.height );
			code.append( "));\n" );
		}

		// orientation
		code.append( var ).append(
			".setOrientation(" );
		// With "this" the call stays unqualified, resolving on the generated class itself.
		if( !container.equals( "this" ) )
			code.append( container ).append( '.' );
		code.append( "getOrientation() == JToolBar.VERTICAL\n\t? JSeparator.HORIZONTAL : JSeparator.VERTICAL);" );

		return code.toString();
	}

	@Override
	public String[] getImportClasses( FormLayoutManager layout ) {
		boolean needsSeparatorSize = false;
		boolean needsSeparator = false;

		FormContainer container = layout.getContainer();
		for( int i = 0, count = container.getComponentCount(); i < count; i++ ) {
			FormComponent fc = container.getComponent( i );

			// Checked on every child, not just separators, so any child with a separatorSize
			// property adds the Dimension import.
			if( ((Dimension)fc.getProperty( "separatorSize" )) != null )
				needsSeparatorSize = true;

			if( isSeparator( fc ) && !isDefaultSeparator( fc ) )
				needsSeparator = true;
		}

		// Null when no extra import is needed.
		if( !needsSeparatorSize && !needsSeparator )
			return null;

		ArrayList<String> imports = new ArrayList<String>( 3 );
		if( needsSeparatorSize )
			imports.add( Dimension.class.getName() );
		if( needsSeparator ) {
			imports.add( JToolBar.class.getName() );
			imports.add( JSeparator.class.getName() );
		}
		return imports.toArray( new String[imports.size()] );
	}

	private boolean isSeparator( FormComponent fc ) {
		// Matched by the nested class's binary name, with '$'.
		return fc.getClassName().equals( "javax.swing.JToolBar$Separator" );
	}

	private boolean isDefaultSeparator( FormComponent fc ) {
		return DefaultValues.isDefault( fc.getModel(), fc, null );
	}

	@Override
	public String getContainerClassName() {
		return "javax.swing.JToolBar";
	}

	@Override
	public FormContainer createFormContainer() {
		FormContainer container = new FormContainer( getContainerClassName() );
		container.setLayout( new FormLayoutManager( JToolBar.class ) );
		return container;
	}
}

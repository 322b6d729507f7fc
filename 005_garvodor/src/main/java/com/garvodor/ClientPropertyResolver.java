/*
 * Resolves how designer properties that refer to other components are edited, and which component
 * classes may be nested in which parents. Property names starting with "$client." are client
 * references. They are resolved against the client property definitions in the project preferences
 * that apply to the component's class. Other names fall through to null or default answers. The
 * private constructor makes INSTANCE the single shared resolver.
 */
package com.garvodor;

import com.garvodor.designer.wrapper.JGoodiesFormsLabel;
import com.garvodor.designer.wrapper.JGoodiesFormsSeparator;
import com.garvodor.designer.wrapper.JGoodiesFormsTitle;

import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;

public class ClientPropertyResolver
	implements ReferenceEditorFilter
{
	public static final ClientPropertyResolver INSTANCE = new ClientPropertyResolver();

	// do not allow instances other than INSTANCE
	private ClientPropertyResolver() {}

	/**
	 * Only the exact "$client." prefix counts; a name without the trailing dot is treated as an
	 * ordinary property.
	 */
	private boolean isClientReference( String propertyName ) {
		return propertyName.startsWith( "$client." );
	}

	@Override
	public Class<?> getEditorClass( DesignContext context, String compClassName, String propertyName ) {
		if( isClientReference( propertyName ) ) {
			BeanAccessor cr = context.getBeanAccessor();
			Class compClass = cr.findClass( compClassName );
			// If the component class cannot be loaded, the client reference is answered like a
			// non-client property, with null and no marker.
			if( compClass == null )
				return( null );

			// Strips the prefix to get the definition key, so "$client.buddy" is matched against
			// entries named "buddy".
			String key = propertyName.substring( "$client.".length() );
			for( ClientPropertyDef entry : ClientPropertyDef.filterFor(
					DesignerPreferences.getInstance( context.getProject() ).getClientProperties(), compClass ) ) {
				if( key.equals( entry.name ) ) {
					try {
						return( cr.findClass( entry.type ) );
					} catch( Throwable ex ) {
						// ignore
					}

					// ReferenceEditorFilter.class is a non-null marker for "client reference of unknown
					// value type". It is used both when the value class fails to load and when no
					// entry matches.
					return( ReferenceEditorFilter.class );
				}
			}

			// Reached when the component class loads but no definition matches the key.
			return( ReferenceEditorFilter.class );
		}

		return( null );
	}

	@Override
	public boolean isNullable( DesignContext context, String compClassName, String propertyName ) {
		// Only the labelFor property of JLabel and its subclasses may be left empty; every other
		// property is reported as non-nullable.
		return( "labelFor".equals( propertyName ) &&
			JLabel.class.isAssignableFrom( context.getBeanAccessor().findClass( compClassName ) ) );
	}

	@Override
	public boolean isSelfIncluded( DesignContext context, String compClassName, String propertyName ) {
		// Client references may point back at the component that owns them, but they may not name
		// unknown components; ordinary reference properties are the other way round.
		return( isClientReference( propertyName ) );
	}

	@Override
	public boolean isUnknownAllowed( DesignContext context, String compClassName, String propertyName ) {
		return( !isClientReference( propertyName ) );
	}

	/**
	 * Returns whether a component of class compClass is a valid sub-component
	 * of a components derived from baseClass.
	 */
	@Override
	public boolean isAssignable( Class<?> compClass, Class<?> baseClass, boolean parentIsForm ) {
		// forbidden component classes in forms
		// and (some) subclasses are not allowed
		if( !baseClass.isAssignableFrom( compClass ) )
			return( false );
		else if( !parentIsForm )
			return( true );

		// Inside a form, buttons, labels, menus, scroll and tabbed panes, toolbars, windows and
		// the forms label, separator and title wrappers are rejected with all their subclasses.
		// JPanel is compared by identity, so its subclasses still pass.
		return( !AbstractButton.class.isAssignableFrom( compClass ) &&
				!JInternalFrame.class.isAssignableFrom( compClass ) &&
				!JLabel.class.isAssignableFrom( compClass ) &&
				!JMenuBar.class.isAssignableFrom( compClass ) &&
				!JPopupMenu.class.isAssignableFrom( compClass ) &&
				!JProgressBar.class.isAssignableFrom( compClass ) &&
				!JScrollPane.class.isAssignableFrom( compClass ) &&
				!JSeparator.class.isAssignableFrom( compClass ) &&
				!JTabbedPane.class.isAssignableFrom( compClass ) &&
				!JToolBar.class.isAssignableFrom( compClass ) &&
				!Window.class.isAssignableFrom( compClass ) &&
				JPanel.class != compClass &&
				!JGoodiesFormsLabel.class.isAssignableFrom( compClass ) &&
				!JGoodiesFormsSeparator.class.isAssignableFrom( compClass ) &&
				!JGoodiesFormsTitle.class.isAssignableFrom( compClass ) );
	}
}

package com.garvodor.model;

import java.awt.Component;
import java.awt.Graphics;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.UIManager;

//---- class SwingIcon --------------------------------------------------------

/**
 * An icon property value: the type and the name of the icon.
 * Types: 0 = resource in the class path (name starts with "/"), 1 = file,
 * 2 = key in the UIManager defaults, 100 = static member of a class
 * (name is class and member separated by '$' or '#').
 * It paints the icon that {@link #createIcon} loads.
 */
public class SwingIcon
	implements Icon, SwingResource
{
	private final int type;
	private final String name;
	private Icon icon;

	public SwingIcon( int type, String name ) {
		this.type = type;
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	/**
	 * Loads the icon; returns null if it does not exist.
	 */
	public Icon createIcon( ClassLoader classLoader ) {
		if( classLoader == null )
			classLoader = SwingIcon.class.getClassLoader();
		switch( type ) {
			case 0: {
				String resourceName = name.startsWith( "/" ) ? name.substring( 1 ) : name;
				URL url = classLoader.getResource( resourceName );
				return (url != null) ? new ImageIcon( url ) : null;
			}
			case 1:
				return new java.io.File( name ).isFile() ? new ImageIcon( name ) : null;
			case 2:
				return UIManager.getIcon( name );
			case 100: {
				int index = name.indexOf( '$' );
				if( index < 0 )
					index = name.indexOf( '#' );
				if( index < 0 )
					return null;
				try {
					Class<?> cls = Class.forName( name.substring( 0, index ), true, classLoader );
					String member = name.substring( index + 1 );
					try {
						Field field = cls.getField( member );
						Object value = field.get( null );
						return (value instanceof Icon) ? (Icon) value : null;
					} catch( NoSuchFieldException ex ) {
						Method method = cls.getMethod( member );
						Object value = method.invoke( null );
						return (value instanceof Icon) ? (Icon) value : null;
					}
				} catch( ReflectiveOperationException | LinkageError ex ) {
					return null;
				}
			}
			default:
				return null;
		}
	}

	private Icon getIcon() {
		if( icon == null )
			icon = createIcon( Thread.currentThread().getContextClassLoader() );
		return icon;
	}

	@Override
	public void paintIcon( Component c, Graphics g, int x, int y ) {
		Icon icon = getIcon();
		if( icon != null )
			icon.paintIcon( c, g, x, y );
	}

	@Override
	public int getIconWidth() {
		Icon icon = getIcon();
		return (icon != null) ? icon.getIconWidth() : -1;
	}

	@Override
	public int getIconHeight() {
		Icon icon = getIcon();
		return (icon != null) ? icon.getIconHeight() : -1;
	}

	@Override
	public boolean equals( Object obj ) {
		return obj instanceof SwingIcon && type == ((SwingIcon)obj).type &&
			FormMessage.equals( name, ((SwingIcon)obj).name );
	}

	@Override
	public int hashCode() {
		return type * 31 + ((name != null) ? name.hashCode() : 0);
	}
}

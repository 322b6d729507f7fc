/*
 * Stateless singleton that maps a SwingIcon of type 0 to its name with any leading "/" removed.
 * Every other object or icon type yields null.
 */
package com.garvodor;

import com.garvodor.model.SwingIcon;

public class IconNameResolver
	implements IconNameProvider
{
	public static final IconNameResolver INSTANCE = new IconNameResolver();

	private IconNameResolver() {
        // singleton
    }

    @Override
	public String getIconName( Object icon )
	{
		if( icon instanceof SwingIcon ) {
			SwingIcon si = (SwingIcon) icon;
			return (si.getType() == 0) ? StringUtils.removeLeading( si.getName(), "/" ) : null;
		}
		return null;
	}
}

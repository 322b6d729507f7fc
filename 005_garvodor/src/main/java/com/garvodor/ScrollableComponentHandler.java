/*
 * Handles components that implement Scrollable, except text fields, and applies group renames to
 * GroupLayout containers through GroupLayoutVisitor. It also decides whether a value's class, or a
 * border nested inside it, comes from a given class loader.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import java.util.HashMap;

import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.Scrollable;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.TitledBorder;

/**
 * Component handler on {@link JScrollPane}.
 */
public class ScrollableComponentHandler
	implements ComponentHandler
{
	public static final ScrollableComponentHandler INSTANCE = new ScrollableComponentHandler();

	private ScrollableComponentHandler() {
	}

	@Override
	public Class<?> getComponentClass() {
		return JScrollPane.class;
	}

	@Override
	public boolean supportsClass( Class<?> cls ) {
		// JTextField is excluded although it is scrollable
		return Scrollable.class.isAssignableFrom( cls ) && !JTextField.class.isAssignableFrom( cls );
	}

	@Override
	public void applyRenames( FormComponent fc, HashMap<String,String> renameMap ) {
		applyRenamesTo( fc, renameMap );
	}

	public static void applyRenamesTo( FormComponent fc, HashMap<String,String> renameMap ) {
		// An empty map skips the component walk entirely.
		if( renameMap.isEmpty() )
			return;

		fc.accept( new GroupLayoutVisitor( renameMap ) );
	}

	@Override
	public boolean belongsToLoader( Object obj, ClassLoader cl ) {
		// Title and compound borders are searched recursively, so a TitledBorder wrapping a border
		// loaded by cl counts as belonging to cl even if its own class comes from another loader.
		if( obj instanceof Border ) {
			if( obj instanceof TitledBorder ) {
				if (belongsToLoader(((TitledBorder)obj).getBorder(), cl))
					return true;
			} else if (obj instanceof CompoundBorder) {
				CompoundBorder cb = (CompoundBorder) obj;
				if (belongsToLoader(cb.getOutsideBorder(), cl) ||
					belongsToLoader(cb.getInsideBorder(), cl))
				{
					return true;
				}
			}
		}
		// Null yields false; otherwise the class loaders are compared by identity.
		return obj != null && obj.getClass().getClassLoader() == cl;
	}
}

/*
 * Describes java.awt.Container properties for the designer in the same row format as the other
 * tables, with the name first and then key/value pairs, and no class-level entry.
 */
package com.garvodor.swing.beaninfo.awt;

import com.garvodor.BeanInfoBase;

public class ContainerBeanInfo
	extends BeanInfoBase
{
	/**
	 * focusTraversalPolicy is marked readOnly, while layout and containerListeners are hidden.
	 * Bare rows such as componentCount carry no attributes.
	 */
	private final static Object[][] containerPropertyInfo = {
		{ "componentCount"  },
		{ "components"  },
		{ "containerListeners", "hidden", Boolean.TRUE },
		{ "focusCycleRoot", "shortDescription", "Whether this container is the root of a focus traversal cycle.", "expert", Boolean.TRUE },
		{ "focusTraversalPolicy", "shortDescription", "Focus traversal policy that will manage keyboard traversal of this container's children.", "expert", Boolean.TRUE, "readOnly", Boolean.TRUE },
		{ "focusTraversalPolicyProvider", "since", "5", "shortDescription", "Whether this container is the root of a focus traversal cycle.", "expert", Boolean.TRUE, "bound", Boolean.TRUE },
		{ "focusTraversalPolicySet"  },
		{ "insets"  },
		{ "layout", "shortDescription", "The layout manager for this container.", "hidden", Boolean.TRUE },
		{ "validateRoot", "since", "7" },
	};

	@Override
	public Object[] getClassInfo() {
		// Null means Container adds property rows only.
		return null;
	}

	@Override
	public Object[][] getPropertyInfo() {
		return containerPropertyInfo;
	}
}

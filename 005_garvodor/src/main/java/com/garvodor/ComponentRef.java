/*
 * Plain holder that identifies a component by name, class name, type and title, with public fields
 * set directly or through the package constructor.
 */
package com.garvodor;

public class ComponentRef {
	/** component name */
	public String name;

	/** component class name */
	public String className;

	/** component type */
	public String type;

	/** title */
	public String title;

	public ComponentRef() {
	}

	ComponentRef(String name, String type) {
		this.name = name;
		this.type = type;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;

		if (!(obj instanceof ComponentRef))
			return false;

		ComponentRef o = (ComponentRef) obj;
		// Equal only when className, name, type and title all compare equal through
		// StringUtils.equalsNullSafe.
		return StringUtils.equalsNullSafe((Object) className, (Object) o.className) &&
			StringUtils.equalsNullSafe((Object) name, (Object) o.name) &&
			StringUtils.equalsNullSafe((Object) type, (Object) o.type) &&
			StringUtils.equalsNullSafe((Object) title, (Object) o.title);
	}
}

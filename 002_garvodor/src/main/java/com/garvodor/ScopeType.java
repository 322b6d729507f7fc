/*
 * Describes a scope by flag bits, a mask, two optional names and a label. Two shared instances
 * cover JavaBean and class scopes. matches accepts every input and ignores the stored values.
 */
package com.garvodor;

public class ScopeType
	implements LayoutFlags
{
	public static final ScopeType JAVA_BEAN = new ScopeType(65536, 0, null, null, "JavaBean");
	public static final ScopeType CLASS_TYPE = new ScopeType(131072, 0, null, null, "class");

	final int flags;
	final int mask;
	final String nameA;
	final String nameB;
	final String label;

	public ScopeType(int flags, int mask, String nameA, String nameB, String label) {
		this.flags = flags;
		this.mask = mask;
		this.nameA = nameA;
		this.nameB = nameB;
		this.label = label;
	}

	public boolean matches(int flags, String name, int modifiers) {
		return true;
	}
}

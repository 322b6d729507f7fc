package com.garvodor;

/**
 * Reference to a class member (field, method, constructor).
 */
public final class MemberRef
{
	private final int kind;
	private final String owner;
	private final String name;
	private final String descriptor;
	private final boolean isInterface;

	/**
	 * @deprecated use {@link #MemberRef(int, String, String, String, boolean)}
	 */
	@Deprecated
	public MemberRef( int kind, String owner, String name, String descriptor ) {
		// kind 9 refers to an interface member
		this( kind, owner, name, descriptor, kind == 9 );
	}

	/**
	 * Creates a member reference with the specified properties.
	 *
	 * @param kind the member kind
	 * @param owner the owner class
	 * @param name the member name
	 * @param descriptor the member descriptor
	 * @param isInterface whether the owner is an interface or not
	 */
	public MemberRef( int kind, String owner, String name, String descriptor, boolean isInterface ) {
		this.kind = kind;
		this.owner = owner;
		this.name = name;
		this.descriptor = descriptor;
		this.isInterface = isInterface;
	}

	/**
	 * Returns the member kind.
	 */
	public int getKind() {
		return kind;
	}

	/**
	 * Returns the owner class.
	 */
	public String getOwner() {
		return owner;
	}

	/**
	 * Returns the member name.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Returns the member descriptor.
	 */
	public String getDescriptor() {
		return descriptor;
	}

	/**
	 * Returns whether the owner is an interface or not.
	 */
	public boolean isInterface() {
		return isInterface;
	}

	/**
	 * Owner, name and descriptor must be non-null here and in hashCode, or a NullPointerException
	 * is thrown.
	 */
	@Override
	public boolean equals( Object o ) {
		if( o == this )
			return true;
		if( !(o instanceof MemberRef) )
			return false;

		MemberRef r = (MemberRef) o;
		return kind == r.kind &&
			isInterface == r.isInterface &&
			owner.equals( r.owner ) &&
			name.equals( r.name ) &&
			descriptor.equals( r.descriptor );
	}

	/**
	 * Uses the same fields as equals, so equal references hash alike. The interface flag adds 64,
	 * so references differing only in that flag get different hashes.
	 */
	@Override
	public int hashCode() {
		return kind + (isInterface ? 64 : 0) + owner.hashCode() * name.hashCode() * descriptor.hashCode();
	}

	@Override
	public String toString() {
		// Example: owner "A", name "m", descriptor "()V", kind 9, interface gives "A.m()V (9
		// itf)".
		return owner + '.' + name + descriptor + " (" + kind + (isInterface ? " itf" : "") + ')';
	}
}

/*
 * Identifies a method by owner class, name and parameter types, for use as a hash key.
 */
package com.garvodor;

import java.util.Arrays;

class MethodSignature
{
	final Class<?> ownerClass;
	final String methodName;
	final Class<?>[] parameterTypes;

	public MethodSignature( Class<?> ownerClass, String methodName, Class<?>... parameterTypes )
	{
		this.ownerClass = ownerClass;
		this.methodName = methodName;
		this.parameterTypes = parameterTypes;
	}

	@Override
	public boolean equals( Object o )
	{
		if( !(o instanceof MethodSignature) )
			return false;

		MethodSignature other = (MethodSignature) o;
		// The owner class is compared by identity, the name by equals, and the parameter types
		// element by element.
		return (this.ownerClass == other.ownerClass) &&
			this.methodName.equals( other.methodName ) &&
			Arrays.equals( this.parameterTypes, other.parameterTypes );
	}

	@Override
	public int hashCode()
	{
		// A sum of the same three parts that equals compares, which keeps equal signatures at
		// equal hashes.
		return (ownerClass.hashCode() + methodName.hashCode() + Arrays.hashCode( parameterTypes ));
	}
}

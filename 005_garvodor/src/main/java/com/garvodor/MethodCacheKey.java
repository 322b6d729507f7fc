/*
 * Key for ThreadUtil's reflection cache, combining a class, a method name and parameter types.
 */
package com.garvodor;

import java.util.Arrays;

class MethodCacheKey
{
	final Class<?> targetClass;
	final String methodName;
	final Class<?>[] parameterTypes;

	public MethodCacheKey( Class<?> targetClass, String methodName, Class<?>... parameterTypes ) {
		this.targetClass = targetClass;
		this.methodName = methodName;
		this.parameterTypes = parameterTypes;
	}

	@Override
	public boolean equals( Object obj ) {
		if( !(obj instanceof MethodCacheKey) )
			return false;

		MethodCacheKey ck = (MethodCacheKey) obj;
		// Classes compare by identity and parameter arrays element by element, so two separately
		// built arrays of the same types match. hashCode sums the same three parts, which keeps it
		// consistent with equals.
		return this.targetClass == ck.targetClass
			&& this.methodName.equals( ck.methodName )
			&& Arrays.equals( this.parameterTypes, ck.parameterTypes );
	}

	@Override
	public int hashCode() {
		return targetClass.hashCode()
			+ methodName.hashCode()
			+ Arrays.hashCode( parameterTypes );
	}

}

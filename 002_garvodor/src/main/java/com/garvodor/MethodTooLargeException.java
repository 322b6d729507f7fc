/*
 * Unchecked exception carrying the class name, method name, descriptor and code size of an
 * oversized method; the message joins the first three as class.method followed by the descriptor.
 */
package com.garvodor;

/**
 * Thrown when a method is too large.
 */
public final class MethodTooLargeException
	extends IndexOutOfBoundsException
{
	private static final long serialVersionUID = 6807380416709738314L;

	private final String className;
	private final String methodName;
	private final String descriptor;
	/**
	 * The code size is kept only as a field and does not appear in the message.
	 */
	private final int codeSize;

	public MethodTooLargeException( String className, String methodName, String descriptor, int codeSize ) {
		super( "Method too large: " + className + "." + methodName + " " + descriptor );
		this.className = className;
		this.methodName = methodName;
		this.descriptor = descriptor;
		this.codeSize = codeSize;
	}

	public String getClassName() {
		return className;
	}

	public String getMethodName() {
		return methodName;
	}

	public String getDescriptor() {
		return descriptor;
	}

	public int getCodeSize() {
		return codeSize;
	}
}

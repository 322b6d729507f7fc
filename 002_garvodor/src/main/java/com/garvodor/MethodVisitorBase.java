package com.garvodor;

/**
 * A visitor to visit a Java method. Each visit method forwards
 * the call to the delegate visitor, if there is one.
 */
public abstract class MethodVisitorBase
{
	private static final String asm5Message = "This feature requires ASM5";

	/**
	 * The API version implemented by this visitor.
	 */
	protected final int api;

	/**
	 * The method visitor to which this visitor delegates method calls. May
	 * be null.
	 */
	protected MethodVisitorBase delegate;

	protected MethodVisitorBase( final int api ) {
		this( api, null );
	}

	/**
	 * Any api value not listed throws IllegalArgumentException. Only 17432576 registers this
	 * visitor with ApiChecker.
	 */
	protected MethodVisitorBase( final int api, final MethodVisitorBase mv ) {
		switch( api ) {
			case 589824:
			case 524288:
				break;
			case 17432576:
				ApiChecker.register( this );
				break;
			case 458752:
			case 393216:
			case 327680:
			case 262144:
				break;
			default:
				throw new IllegalArgumentException( "Unsupported api " + api );
		}
		this.api = api;
		this.delegate = mv;
	}

	public MethodVisitorBase getDelegate() {
		return delegate;
	}

	// -------------------------------------------------------------------------
	// Parameters, annotations and non standard attributes
	// -------------------------------------------------------------------------

	/**
	 * Visits a parameter of this method.
	 */
	public void visitParameter( final String name, final int access ) {
		// api values below 327680 reject this call, even with no delegate.
		if( api < 327680 )
			throw new UnsupportedOperationException( asm5Message );
		if( delegate != null ) {
			delegate.visitParameter( name, access );
		}
	}

	/**
	 * Visits the default value of this annotation interface method.
	 *
	 * @return a visitor for the default value, or <tt>null</tt>
	 */
	public AnnotationHandler visitAnnotationDefault() {
		if( delegate != null ) {
			return delegate.visitAnnotationDefault();
		}
		return null;
	}

	/**
	 * Visits an annotation of this method.
	 *
	 * @return a visitor for the annotation values, or <tt>null</tt>
	 */
	public AnnotationHandler visitAnnotation( final String desc, final boolean visible ) {
		if( delegate != null ) {
			return delegate.visitAnnotation( desc, visible );
		}
		return null;
	}

	/**
	 * Visits an annotation on a type in the method signature.
	 *
	 * @return a visitor for the annotation values, or <tt>null</tt>
	 */
	public AnnotationHandler visitTypeAnnotation( final int typeRef,
	                                              final CompactLayoutSpec typePath, final String desc,
	                                              final boolean visible ) {
		if( api < 327680 )
			throw new UnsupportedOperationException( asm5Message );
		if( delegate != null ) {
			return delegate.visitTypeAnnotation( typeRef, typePath, desc, visible );
		}
		return null;
	}

	/**
	 * Visits the number of method parameters that can have annotations.
	 */
	public void visitAnnotableParameterCount( final int parameterCount, final boolean visible ) {
		if( delegate != null ) {
			delegate.visitAnnotableParameterCount( parameterCount, visible );
		}
	}

	/**
	 * Visits an annotation of a parameter of this method.
	 *
	 * @return a visitor for the annotation values, or <tt>null</tt>
	 */
	public AnnotationHandler visitParameterAnnotation( final int parameter, final String desc,
	                                                   final boolean visible ) {
		if( delegate != null ) {
			return delegate.visitParameterAnnotation( parameter, desc, visible );
		}
		return null;
	}

	/**
	 * Visits a non standard attribute of this method.
	 */
	public void visitAttribute( final AttributeInfo attr ) {
		if( delegate != null ) {
			delegate.visitAttribute( attr );
		}
	}

	/**
	 * Starts the visit of the method's code.
	 */
	public void visitCode() {
		if( delegate != null ) {
			delegate.visitCode();
		}
	}

	/**
	 * Visits the current state of the local variables and operand stack
	 * elements.
	 */
	public void visitFrame( final int type, final int nLocal, final Object[] local,
	                        final int nStack, final Object[] stack ) {
		if( delegate != null ) {
			delegate.visitFrame( type, nLocal, local, nStack, stack );
		}
	}

	// -------------------------------------------------------------------------
	// Normal instructions
	// -------------------------------------------------------------------------

	/**
	 * Visits a zero operand instruction.
	 */
	public void visitInsn( final int opcode ) {
		if( delegate != null ) {
			delegate.visitInsn( opcode );
		}
	}

	/**
	 * Visits an instruction with a single int operand.
	 */
	public void visitIntInsn( final int opcode, final int operand ) {
		if( delegate != null ) {
			delegate.visitIntInsn( opcode, operand );
		}
	}

	/**
	 * Visits a local variable instruction.
	 */
	public void visitVarInsn( final int opcode, final int var ) {
		if( delegate != null ) {
			delegate.visitVarInsn( opcode, var );
		}
	}

	/**
	 * Visits a type instruction.
	 */
	public void visitTypeInsn( final int opcode, final String type ) {
		if( delegate != null ) {
			delegate.visitTypeInsn( opcode, type );
		}
	}

	/**
	 * Visits a field instruction.
	 */
	public void visitFieldInsn( final int opcode, final String owner,
	                            final String name, final String desc ) {
		if( delegate != null ) {
			delegate.visitFieldInsn( opcode, owner, name, desc );
		}
	}

	/**
	 * Visits a method instruction.
	 *
	 * @deprecated use {@link #visitMethodInsn(int, String, String, String,
	 *             boolean)} instead.
	 */
	@Deprecated
	public void visitMethodInsn( final int opcode, final String owner,
	                             final String name, final String desc ) {
		// For api values below 327680 the 0x100 bit marks a call that came from this deprecated
		// overload. The five-argument overload then forwards it instead of redirecting back here,
		// which would recurse without end. itf is true only for opcode 185.
		visitMethodInsn(
			opcode | (api < 327680 ? 0x100 : 0),
			owner,
			name,
			desc,
			opcode == 185 );
	}

	/**
	 * Visits a method instruction.
	 */
	public void visitMethodInsn( final int opcode, final String owner,
	                             final String name, final String desc, final boolean itf ) {
		// Clears the marker bit so the delegate always receives the plain opcode.
		final int realOpcode = opcode & ~0x100;
		if( api < 327680 && (opcode & 0x100) == 0 ) {
			// redirect the call to the deprecated version of this method
			if( itf != (realOpcode == 185) )
				throw new UnsupportedOperationException( "INVOKESPECIAL/STATIC on interfaces requires ASM5" );
			visitMethodInsn( realOpcode, owner, name, desc );
			return;
		}
		if( delegate != null ) {
			delegate.visitMethodInsn( realOpcode, owner, name, desc, itf );
		}
	}

	/**
	 * Visits an invokedynamic instruction.
	 */
	public void visitInvokeDynamicInsn( final String name, final String desc,
	                                    final MemberRef bsm, final Object...bsmArgs ) {
		if( api < 327680 )
			throw new UnsupportedOperationException( asm5Message );
		if( delegate != null ) {
			delegate.visitInvokeDynamicInsn( name, desc, bsm, bsmArgs );
		}
	}

	/**
	 * Visits a jump instruction.
	 */
	public void visitJumpInsn( final int opcode, final Label label ) {
		if( delegate != null ) {
			delegate.visitJumpInsn( opcode, label );
		}
	}

	/**
	 * Visits a label.
	 */
	public void visitLabel( final Label label ) {
		if( delegate != null ) {
			delegate.visitLabel( label );
		}
	}

	// -------------------------------------------------------------------------
	// Special instructions
	// -------------------------------------------------------------------------

	/**
	 * Visits a LDC instruction.
	 */
	public void visitLdcInsn( final Object value ) {
		// The check on the value's kind sets the minimum api for an LDC constant. Handle values
		// need api 458752 or higher.
		if( api < 327680
			&& (value instanceof MemberRef||
				(value instanceof JavaType &&
					((JavaType)value).getNormalizedSort()==11)) )
			throw new UnsupportedOperationException( asm5Message );
		if( api < 458752 && value instanceof Handle )
			throw new UnsupportedOperationException( "This feature requires ASM7" );
		if( delegate != null ) {
			delegate.visitLdcInsn( value );
		}
	}

	/**
	 * Visits an IINC instruction.
	 */
	public void visitIincInsn( final int var, final int increment ) {
		if( delegate != null ) {
			delegate.visitIincInsn( var, increment );
		}
	}

	/**
	 * Visits a TABLESWITCH instruction.
	 */
	public void visitTableSwitchInsn( final int min, final int max,
	                                  final Label dflt, final Label...labels ) {
		if( delegate != null ) {
			delegate.visitTableSwitchInsn( min, max, dflt, labels );
		}
	}

	/**
	 * Visits a LOOKUPSWITCH instruction.
	 */
	public void visitLookupSwitchInsn( final Label dflt,
	                                   final int[] keys, final Label[] labels ) {
		if( delegate != null ) {
			delegate.visitLookupSwitchInsn( dflt, keys, labels );
		}
	}

	/**
	 * Visits a MULTIANEWARRAY instruction.
	 */
	public void visitMultiANewArrayInsn( final String desc, final int dims ) {
		if( delegate != null ) {
			delegate.visitMultiANewArrayInsn( desc, dims );
		}
	}

	/**
	 * Visits an annotation on an instruction.
	 *
	 * @return a visitor for the annotation values, or <tt>null</tt>
	 */
	public AnnotationHandler visitInsnAnnotation( final int typeRef,
	                                              final CompactLayoutSpec typePath, final String desc,
	                                              final boolean visible ) {
		if( api < 327680 )
			throw new UnsupportedOperationException( asm5Message );
		if( delegate != null ) {
			return delegate.visitInsnAnnotation( typeRef, typePath, desc, visible );
		}
		return null;
	}

	// -------------------------------------------------------------------------
	// Exceptions table entries, debug information, max stack and max locals
	// -------------------------------------------------------------------------

	/**
	 * Visits a try catch block.
	 */
	public void visitTryCatchBlock( final Label start, final Label end,
	                                final Label handler, final String type ) {
		if( delegate != null ) {
			delegate.visitTryCatchBlock( start, end, handler, type );
		}
	}

	/**
	 * Visits an annotation on an exception handler type.
	 *
	 * @return a visitor for the annotation values, or <tt>null</tt>
	 */
	public AnnotationHandler visitTryCatchAnnotation( final int typeRef,
	                                                  final CompactLayoutSpec typePath, final String desc,
	                                                  final boolean visible ) {
		if( api < 327680 )
			throw new UnsupportedOperationException( asm5Message );
		if( delegate != null ) {
			return delegate.visitTryCatchAnnotation( typeRef, typePath, desc, visible );
		}
		return null;
	}

	/**
	 * Visits a local variable declaration.
	 */
	public void visitLocalVariable( final String name, final String desc,
	                                final String signature, final Label start, final Label end, final int index ) {
		if( delegate != null ) {
			delegate.visitLocalVariable( name, desc, signature, start, end, index );
		}
	}

	/**
	 * Visits an annotation on a local variable type.
	 *
	 * @return a visitor for the annotation values, or <tt>null</tt>
	 */
	public AnnotationHandler visitLocalVariableAnnotation( final int typeRef,
	                                                       final CompactLayoutSpec typePath, final Label[] start, final Label[] end,
	                                                       final int[] index, final String desc, final boolean visible ) {
		if( api < 327680 )
			throw new UnsupportedOperationException( asm5Message );
		if( delegate != null ) {
			return delegate.visitLocalVariableAnnotation(
				typeRef, typePath, start, end, index, desc, visible );
		}
		return null;
	}

	/**
	 * Visits a line number declaration.
	 */
	public void visitLineNumber( final int line, final Label start ) {
		if( delegate != null ) {
			delegate.visitLineNumber( line, start );
		}
	}

	/**
	 * Visits the maximum stack size and the maximum number of local variables
	 * of the method.
	 */
	public void visitMaxs( final int maxStack, final int maxLocals ) {
		if( delegate != null ) {
			delegate.visitMaxs( maxStack, maxLocals );
		}
	}

	/**
	 * Visits the end of the method.
	 */
	public void visitEnd() {
		if( delegate != null ) {
			delegate.visitEnd();
		}
	}
}

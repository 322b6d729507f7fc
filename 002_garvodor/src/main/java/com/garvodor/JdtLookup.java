package com.garvodor;

import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IField;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.Signature;

/**
 * Finds the Java elements of a form class in its compilation unit: the class (or a nested class),
 * an event handler method and a component's field. Each method returns null if the element is
 * missing or the Java model can not be read.
 */
class JdtLookup
{
	/**
	 * @param typeName fully qualified (nested classes with '$' or '.') or simple class name
	 */
	static IType findType( ICompilationUnit unit, String typeName ) {
		try {
			for( IType type : unit.getAllTypes() ) {
				if( typeName.equals( type.getFullyQualifiedName( '$' ) ) ||
					typeName.equals( type.getFullyQualifiedName( '.' ) ) ||
					typeName.equals( type.getTypeQualifiedName( '.' ) ) )
					return type;
			}
		} catch( JavaModelException ex ) {
			// not found
		}
		return null;
	}

	/**
	 * Compares the simple names of the parameter types, e.g. "java.awt.event.ActionEvent" and
	 * "ActionEvent" match. Null parameter types match the first method of that name.
	 */
	static IMethod findMethod( IType type, String methodName, String[] parameterTypes ) {
		try {
			for( IMethod method : type.getMethods() ) {
				if( !method.getElementName().equals( methodName ) )
					continue;
				if( parameterTypes == null )
					return method;

				String[] signatures = method.getParameterTypes();
				if( signatures.length != parameterTypes.length )
					continue;

				boolean match = true;
				for( int i = 0; i < signatures.length && match; i++ ) {
					String simpleName = Signature.getSimpleName( Signature.toString( Signature.getTypeErasure( signatures[i] ) ) );
					match = simpleName.equals( Signature.getSimpleName( parameterTypes[i].replace( '$', '.' ) ) );
				}
				if( match )
					return method;
			}
		} catch( JavaModelException ex ) {
			// not found
		}
		return null;
	}

	static IField findField( IType type, String fieldName ) {
		IField field = type.getField( fieldName );
		return field.exists() ? field : null;
	}
}

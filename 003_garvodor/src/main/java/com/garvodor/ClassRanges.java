package com.garvodor;

import java.util.ArrayList;

/**
 * Declaration of class and its event handler methods.
 */
class ClassRanges {
	/** name (as declared) */
	Edit			nameRange;

	/** offset of "extends"; <code>null</code> if class has no superclass */
	Edit			extendsRange;

	/** superclass type; is <code>null</code> if class has no superclass */
	Edit			superRange;

	/** type parameters of superclass */
	Edit			typeParamRange;

	/** names of methods whose name equals the class name */
	Edit[]			handlerRanges;

	/**
	 * Every range is registered with out, because later replacements in the same document depend
	 * on these ranges.
	 */
	ClassRanges( ClassDecl classDecl, EditableModel out ) {
		// detect name
		nameRange = new Edit( classDecl.declOffset, classDecl.name.length() );
		out.addEdit( nameRange );

		// detect superclass
		if( classDecl.superName != null ) {
			extendsRange = new Edit( classDecl.nameOffset, "extends".length() );
			superRange = new Edit( classDecl.nameEndOffset, classDecl.superName.length() );
			out.addEdit( extendsRange );
			out.addEdit( superRange );

			// A typeParamsOffset of 0 means there are no type parameters. Otherwise the range runs
			// up to the body offset.
			if( classDecl.typeParamsOffset != 0 ) {
				typeParamRange = new Edit( classDecl.typeParamsOffset, classDecl.bodyOffset - classDecl.typeParamsOffset );
				out.addEdit( typeParamRange );
			}
		}

		// detect event handlers
		ArrayList<Edit> handlers = new ArrayList<Edit>();
		// Methods whose name equals the class name are renamed together with the class.
		int size = classDecl.methods.size();
        for( int i = 0; i < size; i++ ) {
			MethodDecl method = classDecl.methods.get( i );
            if( classDecl.name.equals( method.name ) )
				handlers.add( new Edit( method.startOffset, method.name.length() ) );
		}
		handlerRanges = handlers.toArray( new Edit[handlers.size()] );
		for( Edit e : handlerRanges )
			out.addEdit( e );
	}
}

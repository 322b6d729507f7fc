/*
 * Collects the parse results for one source file and finds classes by name and brace depth.
 */
package com.garvodor;

import java.util.ArrayList;

/**
 * Compilation unit.
 */
class CompilationUnit
{
	PackageDecl packageDecl;
	ArrayList<ImportDecl> imports = new ArrayList<>();
	ArrayList<ClassDecl> classes = new ArrayList<>();
	ArrayList<ClassDecl> interfaces = new ArrayList<>();
	
	ImportDecl[] getImports()	{ return imports.toArray(new ImportDecl[imports.size()]); }
	ClassDecl[] getClasses()	{ return classes.toArray(new ClassDecl[classes.size()]); }
	
	ClassDecl findClass(String name, int depth) {
		for(ClassDecl cls : this.classes)
			if(name.equals(cls.name) && (depth < 0 || cls.depth == depth) )
				return cls;
		return null;
	}

	MethodDecl findMethod(String className, int depth, String methodName, String[] paramTypes) {
		ClassDecl cls = findClass(className, depth);
		if(cls == null)
			return null;
		return cls.findMethod(methodName, paramTypes);
	}
}

package com.garvodor;

import java.io.IOException;
import java.io.Reader;

/**
 * Parses Java sources.
 */
public class SourceClassResolver
{
    /**
     * Returns the superclass named in the extends clause of the class found at depth 0, or null
     * when there is no such class or clause. packageNameOut always receives the package name, or
     * null when there is none.
     */
    public static Class<?> loadClassFromSource(String className, Reader source, ClassLoader classLoader, ObjectHolder<String> packageNameOut) throws IOException, ClassNotFoundException {
		JavaSourceParser parser = new JavaSourceParser();
		parser.parse(source);

		// get package name
		String packageName = (parser.unit.packageDecl != null) ? parser.unit.packageDecl.name : null;
		packageNameOut.value = packageName;

		// get parent class
		ClassDecl cls = parser.unit.findClass(className, 0);
		if(cls != null && cls.superName != null)
			return resolveClassName(cls.superName, parser, classLoader);
		
		return null;
	}

	/**
	 * Resolution order: qualified name, single-type imports, own package, wildcard imports, then
	 * java.lang; the first class that loads wins.
	 */
	private static Class<?> resolveClassName(String name, JavaSourceParser parser, ClassLoader classLoader) throws ClassNotFoundException {
		if(name.indexOf('.') > 0) {
			// name is fully-qualified
			return loadClassNamed(name, classLoader);
		}

		// search imports
		String lastSegment = '.' + name;
		for(ImportDecl imp : parser.unit.getImports()) {
			if(imp.name.endsWith(lastSegment))
				return loadClassNamed(imp.name, classLoader);
		}

		// use package name
		if(parser.unit.packageDecl != null) {
			try {
				return classLoader.loadClass(parser.unit.packageDecl.name + '.' + name);
			} catch(Throwable ex) {}
		}

		// search wildcard imports
		for(ImportDecl imp : parser.unit.getImports()) {
			if(imp.name.endsWith(".*")) { //$NON-NLS$
				// Drops only the '*' and keeps the dot: "a.b.*" becomes "a.b." + name.
				String fqname = imp.name.substring(0, imp.name.length()-1) + name;
				try {
					return classLoader.loadClass(fqname);
				} catch(Throwable ex) {}
			}
		}

		// find in java.lang
		try {
			return classLoader.loadClass("java.lang." + name); //$NON-NLS$
		} catch(Throwable ex) {
			throw new ClassNotFoundException(name);
		}
	}

	/**
	 * Any other loading failure is wrapped so callers deal only with ClassNotFoundException.
	 */
	private static Class<?> loadClassNamed(String name, ClassLoader classLoader) throws ClassNotFoundException {
		try {
			return classLoader.loadClass(name);
		} catch (ClassNotFoundException ex) {
			throw ex;
		} catch(Throwable ex) {
			throw new ClassNotFoundException(name, ex);
		}
	}

	/**
	 * Finds the location of a TODO line in the ".java" source file of a class.
	 * This method parses the source.
	 */
	public static TextSpan findTodoPosition(EditableModel model, String className, int innerClassDepth, String methodName, String[] paramTypes) throws CodeGenException {
		MethodDecl meth = findMethodDecl(model, className, innerClassDepth, methodName, paramTypes);

		// find a "//TODO" comment in the method body
		if(meth.bodyOffset != 0) {
			// The scan starts on the line after the one holding the body's '{'.
			int line = model.lineOf(meth.bodyOffset);
			line++;
			for(int l = line; l <= meth.endLine; l++) {
				String text = model.getLine(l);
				String ttext = text.trim();
				if(ttext.startsWith("//") && ttext.toLowerCase().indexOf("todo") > 0) { //$NON-NLS$
					// The edit covers the trimmed comment, starting at its first non-blank
					// character.
					return new TextSpan(model.lineStartOffset(l) + text.indexOf(ttext), ttext.length());
				}
			}

			// if there is no TODO: select first statement
			if(line < meth.endLine) {
				String text = model.getLine(line);
				String ttext = text.trim();
				return new TextSpan(model.lineStartOffset(line) + text.indexOf(ttext), ttext.length());
			}
		}

		// if there is no method body or body is empty: select method
		return new TextSpan(meth.startOffset, methodName.length());
	}

	/**
	 * Parses the source and finds the declaration of a method in a class.
	 */
	private static MethodDecl findMethodDecl(EditableModel model, String className, int innerClassDepth, String methodName, String[] paramTypes) throws CodeGenException {
		JavaSourceParser parser = new JavaSourceParser();
		try {
			parser.parse(model.getReader());
		} catch(IOException ex) {
			// cannot parse Java source file
			throw new CodeGenException(2);
		}

		// find class
		ClassDecl cls = parser.unit.findClass(className, innerClassDepth);
		if(cls == null) {
			// class does not exist in Java source file
			throw new CodeGenException(3, className);
		}

		// find method
		MethodDecl meth = cls.findMethod(methodName, (paramTypes != null) ? paramTypes : new String[0]);
		if(meth == null) {
			// class does not contain requested method
			throw new CodeGenException(4,
					methodName + '(' + ((paramTypes != null) ? StringUtils.join(paramTypes, ", ") : "") + ')', //$NON-NLS$
					className);
		}

		return meth;
	}
    
}

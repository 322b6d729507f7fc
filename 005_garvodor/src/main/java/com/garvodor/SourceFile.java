/*
 * Collects a parsed source file's package, imports, top-level types and nested types. It offers
 * lookup of a type by exact name and of a method within that type.
 */
package com.garvodor;

import java.util.ArrayList;

class SourceFile {
	PackageInfo packageInfo;

	ArrayList<ImportInfo> imports = new ArrayList<>();

	ArrayList<SourceClassInfo> types = new ArrayList<>();

	ArrayList<SourceClassInfo> nestedTypes = new ArrayList<>();

	ImportInfo[] getImports() {
		return imports.toArray(new ImportInfo[imports.size()]);
	}

	SourceClassInfo[] getTypes() {
		return types.toArray(new SourceClassInfo[types.size()]);
	}

	/**
	 * Scans only types, not nestedTypes, in list order, so the first duplicate name wins; a null
	 * typeName throws.
	 */
	SourceClassInfo findType(String typeName) {
		for (int i = 0, size = types.size(); i < size; i++) {
			SourceClassInfo ci = types.get(i);
			if (typeName.equals(ci.name))
				return ci;
		}
		return null;
	}

	MethodInfo findMethod(String typeName, String methodName, String[] parameterTypes) {
		SourceClassInfo clazz = findType(typeName);
		if (clazz == null)
			return null;

		return clazz.findCall(methodName, parameterTypes);
	}
}

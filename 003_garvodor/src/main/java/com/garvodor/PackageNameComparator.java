/*
 * Orders names so that any starting with "java" come before all others, then by plain string order
 * within each group; for example javax.swing precedes net.miginfocom, and java.util precedes
 * javax.swing because '.' sorts before 'x'.
 */
package com.garvodor;

import java.util.Comparator;

class PackageNameComparator implements Comparator {
	public int compareNames(String n1, String n2) {
		boolean j1 = n1.startsWith("java");
		boolean j2 = n2.startsWith("java");
		if(j1 && !j2)
			return -1;
		if(!j1 && j2)
			return 1;

		return n1.compareTo(n2);
	}

	@Override
	public int compare(Object o1, Object o2) {
		return compareNames((String) o1, (String) o2);
	}
}

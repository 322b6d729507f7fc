/*
 * Static helpers that pass form files to the FormFileType services of the registered toolkits.
 * canConvert asks each service whether it accepts a file. convert reads the file text and tries
 * each service's deserialize in turn, and convertToString converts first and then tries each
 * service's serialize. Dependency collection and name sorting work on arrays of file entries.
 */
package com.garvodor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class FormConverters {
	public static boolean canConvert(FileEntry file) {
		for (BeanRuntime toolkit : ToolkitRegistry.getToolkits()) {
			FormFileType service = toolkit.getService(FormFileType.class);
			if(service != null && service.accepts(file)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Converts the form to a string.
	 *
	 * @return A string representation of the file, or null if no converter supports it.
	 */
	public static String convertToString(FileEntry file) {
		try {
			// The form is loaded with a null project and loader. Any exception, including
			// convert's IllegalArgumentException when nothing can read the file, makes this method
			// return null.
			FormLoader2 form = convert(file, null, null);
			for (BeanRuntime toolkit : ToolkitRegistry.getToolkits()) {
				FormFileType service = toolkit.getService(FormFileType.class);
				if(service != null) {
					// Services are tried in registry order; a null result passes to the next one,
					// and the first non-null string is returned.
					String result = service.serialize(form);
					if(result != null) {
						return result;
					}
				}
			}
		} catch (Exception e) {
			return null;
		}
		return null;
	}

	public static FormLoader2 convert(FileEntry file, FormProject project, ClassLoader loader) {
		String fileContent = FormFileUtils.readFileText(file);
		// IllegalArgumentExceptions are collected and their messages joined with a space, so "A"
		// and "B" become "A B". They are thrown only if no service returns a form, and a later
		// success discards them; if every service returns null without throwing, "No converter
		// found." is thrown.
		IllegalArgumentException errors = null;
		for (BeanRuntime toolkit : ToolkitRegistry.getToolkits()) {
			FormFileType service = toolkit.getService(FormFileType.class);
			if(service != null) {
				try {
					FormLoader2 result = service.deserialize(fileContent, file, project, loader);
					if(result != null)
						return result;
				} catch (IllegalArgumentException e) {
					if(errors == null) {
						errors = e;
					} else {
						String allErrors = errors.getMessage() + " " + e.getMessage();
						errors = new IllegalArgumentException(allErrors);
					}
				}
			}
		}
		if(errors != null) {
			throw errors;
		}
		throw new IllegalArgumentException("No converter found.");
	}

    /**
     * Traverses the given source files with a collector and returns the collected files.
     * Stops early if the abort check requests it.
     */
    public static FileEntry[] collectDependencies(FileEntry[] sourceFiles, TraversalControl abortCheck) {
        List<FileEntry> results = new ArrayList<>();
        Set<String> visitedTypeHandles = new HashSet<>();
        // One collector, with a visited set and a result list, is shared across all source files.
        ComponentCollector collector = new ComponentCollector(abortCheck, visitedTypeHandles, results);

        for (FileEntry file : sourceFiles) {
            // The abort check runs before each file, and the files collected up to that point are
            // still returned.
            if (abortCheck.shouldStop()) {
                break;
            }

            FormTraversal.traverse(file, collector);
        }

        return results.toArray(new FileEntry[results.size()]);
    }

    /**
     * Returns a copy sorted by project name, then by file name, ignoring case.
     */
    public static FileEntry[] sortByName(FileEntry[] source) {
        // The input array is cloned, so its own order stays unchanged.
        FileEntry[] sortedOutput = source.clone();
        Arrays.sort(sortedOutput, (f1, f2) -> {
            int sortIndex = f1.getProject().getProjectName().compareToIgnoreCase(f2.getProject().getProjectName());
            if (sortIndex == 0)
                sortIndex = f1.getName().compareToIgnoreCase(f2.getName());

            return sortIndex;
        });

        return sortedOutput;
    }
}

package com.garvodor;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Resources located in a class directory.
 */
class DirectorySource extends ResourceRoot2 {
	private final File dir;
	// last modification stamps and lengths of the files looked up
	// within the directory
	private final HashMap<File,long[]> fileStamps = new HashMap<>();

	DirectorySource(File dir) {
		this.dir = dir;
	}

	@Override
	Resource findResource(String name) {
		File file = new File(dir, name.replace('/', File.separatorChar));
		synchronized (fileStamps) {
			// A stamp is taken on the first lookup of each file, including files that do not exist
			// (stamp 0, length 0). A file that appears later then counts as a change.
			if (!fileStamps.containsKey(file)) {
				// store date/len of each file in the directory, to be able
				// to detect if any of them have changed
				long lastModified = file.lastModified();
				fileStamps.put(file, new long[] { lastModified, (lastModified != 0) ? file.length() : 0 });
			}
		}
		if (!file.exists())
			return null;
		return new DirectoryResource(this, file);
	}

	@Override
	boolean isAvailable() {
		synchronized (fileStamps) {
			for (Map.Entry<File,long[]> e : fileStamps.entrySet()) {
				File file = e.getKey();
				long l[] = e.getValue();
				// Returns true, meaning modified, as soon as one looked-up file differs in stamp
				// or length.
				if (file.lastModified() != l[0] || file.length() != l[1])
					return true;
			}
			return false;
		}
	}
}

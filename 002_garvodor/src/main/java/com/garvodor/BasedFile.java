/*
 * A File that copies another file's path and keeps a base File beside it.
 */
package com.garvodor;

import java.io.File;

public class BasedFile
    extends File
{
    public final File base;

    public BasedFile(File file, File base) {
        super(file.getPath());
        this.base = base;
    }
}

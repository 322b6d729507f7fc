/*
 * Holds one replaceable shared factory whose getSubdirectory creates a named directory under a
 * parent.
 */
package com.garvodor;

import java.io.File;
import java.io.IOException;

/**
 * Replaceable singleton that creates subdirectories.
 */
public class DirectoryFactory {

/**
 * setInstance replaces this for every later getInstance caller.
 */
private static DirectoryFactory instance = new DirectoryFactory();

    public static DirectoryFactory getInstance() {
        return instance;
    }

    public static void setInstance( DirectoryFactory instance ) {
        DirectoryFactory.instance = instance;
    }

    public File getSubdirectory( File parentDir, String name )
            throws IOException {
        File dir = new File( parentDir, name );
        // mkdirs returns false when the directory already exists, so an existing directory also
        // raises an IOException without a message.
        if( !dir.mkdirs() ) {
            throw new IOException();
        }

        return dir;
    }
}

/*
 * Runs a directory creation as a Runnable. The outcome goes into one of two holders, which the
 * caller reads after run() returns: the new directory in result, or the IOException in error.
 */
package com.garvodor;

import java.io.IOException;

/**
 * Task that creates a new directory.
 */
class CreateDirectoryTask
    implements Runnable
{
    final ObjectHolder result;
    final String path;
    final ObjectHolder error;
    final VirtualFileNode owner;

    CreateDirectoryTask(VirtualFileNode vfc, ObjectHolder result, String path, ObjectHolder error) {
        owner = vfc;
        this.result = result;
        this.path = path;
        this.error = error;
    }

    public void run() {
        try {
            // Passes this task as the first argument and the requested path as the name of the new
            // child.
            result.value = owner.parentDir.createChildDirectory(this, path);
        } catch (IOException ex) {
            // Only IOException is caught. Any other exception leaves both holders untouched and
            // propagates out of run().
            error.value = ex;
        }
    }
}

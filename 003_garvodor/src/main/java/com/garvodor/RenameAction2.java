/*
 * A named action with command name "rename" whose label comes from MenuStrings; this class has no
 * handler of its own.
 */
package com.garvodor;

public class RenameAction2 extends NamedAction {
    public RenameAction2() {
        super("rename");

        MenuStrings.configureAction(this, 3840);
    }
}

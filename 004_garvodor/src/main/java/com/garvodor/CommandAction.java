package com.garvodor;

/**
 * An action that works on an {@link DesignContext} and carries an optional
 * action command.
 */
public abstract class CommandAction extends BaseAction {
    protected DesignContext context;

    /**
     * Creates a simple command action for the passed <code>context</code>.
     */
    public CommandAction (DesignContext context, String actionCommand) {
        // Uses kind 0.
        this(0, context, actionCommand);
    }

    public CommandAction (int kind, DesignContext context, String actionCommand)
    {
        super(kind);
        this.context = context;
        // Stored under Swing's Action.ACTION_COMMAND_KEY value; a null command leaves the key
        // unset.
        if (actionCommand != null)
            putValue("ActionCommandKey", actionCommand);
    }
}

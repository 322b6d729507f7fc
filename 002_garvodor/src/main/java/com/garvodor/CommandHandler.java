package com.garvodor;

/**
 * Owner of the small forwarding actions CommandAction, ForwardingAction2, RemoveAction,
 * RunFormAction and SetTargetAction: each action calls one of these members.
 */
interface CommandHandler
{
	/**
	 * Moves by the given offset (CommandAction passes -1, the previous one).
	 */
	void navigate( int offset );

	void runCommand();

	void remove();

	void runForm();

	void execute();
}

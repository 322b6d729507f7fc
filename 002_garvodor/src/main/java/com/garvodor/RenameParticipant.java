package com.garvodor;

/**
 * Receives the class and package renames of a refactoring and collects what must follow them
 * (implemented by {@link RenameCollector} for a palette).
 */
public interface RenameParticipant
{
	/**
	 * A class is renamed (fully qualified names, nested classes with '$').
	 */
	void classRenamed( String oldName, String newName );

	/**
	 * A package is renamed; with subPackages, its sub-packages go with it.
	 */
	void packageRenamed( String oldName, String newName, boolean subPackages );

	/**
	 * Whether a rename so far concerns anything of this participant.
	 */
	boolean hasChanges();
}

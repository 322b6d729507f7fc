package com.garvodor;

/**
 * The owner of the flag that {@link FlagSettingAction} sets while its delegated action runs.
 */
class FlagOwner
{
	boolean running;
}

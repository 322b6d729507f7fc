package com.garvodor;

/**
 * Base class of the hosts' {@link UiFactory} implementations.
 */
abstract class UiFactoryBase
	implements UiFactory
{
}

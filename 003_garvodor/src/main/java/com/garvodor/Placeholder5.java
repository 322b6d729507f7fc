package com.garvodor;

/**
 * Empty placeholder class.
 */
class Placeholder5
{
}

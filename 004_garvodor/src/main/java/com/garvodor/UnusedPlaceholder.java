package com.garvodor;

//---- class UnusedPlaceholder --------------------------------------------

public class UnusedPlaceholder
{
}

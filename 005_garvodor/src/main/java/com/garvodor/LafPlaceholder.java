package com.garvodor;

//---- class LafPlaceholder -----------------------------------------------

class LafPlaceholder
{
}

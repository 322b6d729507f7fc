package com.garvodor;

// Empty marker class.
class Placeholder6 {}

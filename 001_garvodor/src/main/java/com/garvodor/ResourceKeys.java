/*
 * Gives the indices 0 to 9 names and maps each one to a key fetched from ResourceKeyTable. The key
 * fields are computed once, when the interface is initialized, so the table must be usable by
 * then.
 */
package com.garvodor;

public interface ResourceKeys {
	int F0 = 0;
	int F1 = 1;
	int F2 = 2;
	int F3 = 3;
	int F4 = 4;
	int F5 = 5;
	int F6 = 6;
	int F7 = 7;
	int F8 = 8;
	int F9 = 9;

	String key0 = ResourceKeyTable.getKey( F0 );
	String key1 = ResourceKeyTable.getKey( F1 );
	String key2 = ResourceKeyTable.getKey( F2 );
	String key3 = ResourceKeyTable.getKey( F3 );
	String key4 = ResourceKeyTable.getKey( F4 );
	String key5 = ResourceKeyTable.getKey( F5 );
	String key6 = ResourceKeyTable.getKey( F6 );
	String key7 = ResourceKeyTable.getKey( F7 );
	String key8 = ResourceKeyTable.getKey( F8 );
	String key9 = ResourceKeyTable.getKey( F9 );
}

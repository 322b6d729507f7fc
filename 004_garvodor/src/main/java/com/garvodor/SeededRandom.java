/*
 * A Random subclass whose output comes from a StreamEngine state instead of Random's own
 * algorithm. Seeds and keys are fed into the engine with update. nextBytes finalizes the engine
 * into a block and, whenever the block is used up, feeds a counter and the block back in. next and
 * nextInt also draw from nextBytes. The static generateRandomBytes uses one shared instance,
 * adding the current time to its state on each call.
 */
package com.garvodor;

import java.util.Random;

/**
 * Random number generator that derives its bytes from a StreamEngine.
 *
 */
public class SeededRandom extends Random {

	private static SeededRandom  sharedInstance = new SeededRandom();

	private byte[] buffer;

	private long blockCounter = 1;
	private StreamEngine engine = new StreamEngine();
	private byte[]      keystreamBlock = new byte[engine.getDigestSize()];

	public SeededRandom() {
		// Random's constructor calls the overridden setSeed before this class's field initializers
		// run; passing 0 makes setSeed skip, because engine is still null then.
		super( 0 );

		setSeed( System.currentTimeMillis() );
	}

	public SeededRandom( byte[] seed ) {
		super( 0 );

		setKey( seed );
	}

	public static SeededRandom create(String mac) {
		return new SeededRandom();
	}
	
	public static SeededRandom createWithParams(String mac, String seeder) {
		return new SeededRandom();
	}

	public static byte[] generateRandomBytes(int length) {
		byte[] bytes = new byte[length];
		// The time is added to the shared instance's existing state, not used to replace it, so
		// state builds up across calls.
		sharedInstance.setSeed( System.currentTimeMillis() );
		sharedInstance.nextBytes( bytes );
		return bytes;
	}

	public byte[] newBytes(int length) {
		byte[] bytes = new byte[length];
		nextBytes( bytes );
		return bytes;
	}

	public void setKey( byte[] seed ) {
		engine.update( seed, 0, seed.length );
	}

	@Override
	public void nextBytes( byte[] bytes ) {
		int index = 0;
		// Each call starts by finalizing the engine into a fresh block of getDigestSize bytes.
		engine.doFinal( keystreamBlock, 0 );

		// fill bytes from keystreamBlock, refreshing it when exhausted
		for( int i = 0; i != bytes.length; i++) {
			// Example: with a 20-byte block, a 50-byte request refreshes the block at 20 and 40,
			// so it uses three blocks.
			if( index == keystreamBlock.length ) {
				//update the engine with the current blockCounter... and skip to the next one
				byte[] nextBlock = longToBytes(blockCounter++);
				engine.update( nextBlock, 0, nextBlock.length );
				engine.update( keystreamBlock, 0, keystreamBlock.length );
				
				engine.doFinal( keystreamBlock, 0 );
				index = 0;
			}

			bytes[i] = keystreamBlock[index++];
		}

		// update the state for the next call
		byte[] nextBlock = longToBytes(blockCounter++);
		engine.update( nextBlock, 0, nextBlock.length );		
		engine.update( keystreamBlock, 0, keystreamBlock.length );
	}

	/**
	 * The buffer is reused, so each longToBytes result is overwritten by the next call and must be
	 * used right away.
	 */
	private byte[] longBuffer = new byte[8];
	
	private byte[] longToBytes( long l ) {
		// little-endian bytes of the long
		for ( int i = 0; i != 8; i++) {
			longBuffer[i] = (byte )l;
			l >>>= 8;
		}
		return longBuffer;
	}

	@Override
	public void setSeed( long seed ) {
		if ( seed != 0 ) {
			setKey( longToBytes( seed ) );
		}
	}

	private byte[] intBuffer = new byte[4];

	@Override
	public int nextInt() {
		nextBytes( intBuffer );

		int val = 0;
		// Bytes are assembled big-endian, the first byte becoming the top eight bits.
		for (int i = 0; i < 4; i++) {
			val <<= 8;
			val += intBuffer[i] & 0xff;
		}
		
		return val;
	}

	@Override
	final protected int next(int nbits) {
		int nbytes = (nbits + 7) / 8;
		byte[] b = new byte[nbytes];
		nextBytes(b);
		int val = 0;
		for (int i = 0; i < nbytes; i++) {
			val = (val << 8) + (b[i] & 0xff);
		}
		// Example: nbits 31 reads 4 bytes and clears the top bit; nbits 32 keeps all 32 bits.
		val &= ((1L << nbits) - 1);
		return val;
	}
}

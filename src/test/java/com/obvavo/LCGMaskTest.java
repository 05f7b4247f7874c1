/*
 * Checks LCGMask's keystream: masking zeros exposes the generator's raw words for seed 1 under
 * both the NumericalRecipes and glibc constants. Masking twice with the same seed must restore the
 * input.
 */
package com.obvavo;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class LCGMaskTest {

	// state = state * a + c from seed 1, each word given lowest byte first:
	// Numerical Recipes 0x3C88596C, 0x5E8885DB; glibc 0x41C67EA6, 0x967EB0E7.
	@Test
	public void masksWithFourBytesOfEachWordLowestFirst() {
		// Zeros in, keystream out: each byte of the result equals a keystream byte, and mask
		// returns the array it changed.
		assertArrayEquals(new byte[] {0x6C, 0x59, (byte) 0x88, 0x3C, (byte) 0xDB, (byte) 0x85, (byte) 0x88, 0x5E},
				LCGMask.NumericalRecipes(1).mask(new byte[8]));
		assertArrayEquals(new byte[] {(byte) 0xA6, 0x7E, (byte) 0xC6, 0x41, (byte) 0xE7, (byte) 0xB0, 0x7E, (byte) 0x96},
				LCGMask.glibc(1).mask(new byte[8]));
	}

	@Test
	public void maskingTwiceRestoresInput() {
		byte[] input = "GameSettingData".getBytes();
		// The clone keeps the original for comparison, because mask changes data in place.
		byte[] data = input.clone();
		LCGMask.NumericalRecipes(42).mask(data);
		LCGMask.NumericalRecipes(42).mask(data);
		assertArrayEquals(input, data);
	}
}

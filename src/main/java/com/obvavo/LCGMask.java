/*
 * Generates an XOR keystream from a 64-bit linear congruential generator and applies it in place
 * to byte arrays, four bytes per generator step.
 */
package com.obvavo;

public class LCGMask {
	public static class LCG {
		long multiplier;
		
		long increment;
		
		long modulus;
		
		long state;
		
		public LCG(long mult, long inc, long mod, long seed) {
			multiplier = mult;
			increment = inc;
			modulus = mod;
			state = seed;
		}

		public long next() {
			// A modulus of -1L makes the mask a no-op, so the state simply wraps modulo 2^64
			// through long overflow.
			state = (state * multiplier + increment) & modulus;
			return state;
		}

		public static LCG NumericalRecipes(long seed) {
			return new LCG(1664525, 1013904223, -1L, seed);
		}

		public static LCG glibc(long seed) {
			return new LCG(1103515245, 12345, -1L, seed);
		}
	}

	
	/**
	 * Kept across mask calls, so a second call continues the same keystream.
	 */
	long currentWord;
	
	long bytesLeft = 0;
	
	LCG generator;

	public LCGMask(LCG lcg) {
		generator = lcg;
	}

	public byte[] mask(byte[] data) {
		for (int i = 0; i < data.length; ++i) {
			if (bytesLeft == 0) {
				currentWord = generator.next();
				bytesLeft = 4;
			}
			data[i] = (byte)((data[i] ^ currentWord) & 0xFFL);
			currentWord >>= 8;
			--bytesLeft;
		}
		return data;
	}

	public static LCGMask NumericalRecipes(long seed) {
		return new LCGMask(LCG.NumericalRecipes(seed));
	}

	public static LCGMask glibc(long seed) {
		return new LCGMask(LCG.glibc(seed));
	}
}

/*
 * One Random, seeded when the class loads, shared by every caller of getRand.
 */
package com.game.utils;

import java.util.Random;

public class RandUtil {
	private static Random rand = new Random(System.currentTimeMillis());

	public static Random getRand() {
		return rand;
	}
}

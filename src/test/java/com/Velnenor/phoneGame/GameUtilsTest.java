/*
 * Checks that GameUtils.getAssetUrl gives one image name per digit, each with a letter prefix
 * picked by the first argument.
 */
package com.Velnenor.phoneGame;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class GameUtilsTest {

	@Test
	public void oneImagePerDigitWithTheTypePrefix() {
		assertEquals(Arrays.asList("g3.png", "g0.png", "g5.png"), GameUtils.getAssetUrl(7, 305));
		assertEquals(Arrays.asList("a0.png"), GameUtils.getAssetUrl(99, -4));
	}
}

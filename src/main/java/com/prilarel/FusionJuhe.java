/*
 * Eager singleton holding the init callback's result code and completion flag.
 */
package com.prilarel;

final class FusionJuhe {
	private static FusionJuhe instance; static { instance = new FusionJuhe(); }
	public static FusionJuhe getInstance() { return instance; }
	private FusionJuhe() {}
	boolean initialized;
	int initResult;
}

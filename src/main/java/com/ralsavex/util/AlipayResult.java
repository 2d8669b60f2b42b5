package com.ralsavex.util;

/**
 * The string PayTask.pay answers, e.g. resultStatus={9000};memo={...};result={...}. The status is
 * null when the answer is null or lacks it.
 */
public final class AlipayResult {

	private static final String STATUS = "resultStatus={";

	private String resultStatus;

	public AlipayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		for (String part : rawResult.split(";")) {
			int end = part.lastIndexOf('}');
			// For resultStatus={9000} the status is 9000. A part without a closing brace after the
			// prefix is skipped, and a later status part wins over an earlier one.
			if (part.startsWith(STATUS) && end >= STATUS.length()) {
				resultStatus = part.substring(STATUS.length(), end);
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}
}

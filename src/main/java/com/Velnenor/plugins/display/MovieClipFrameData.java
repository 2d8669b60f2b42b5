package com.Velnenor.plugins.display;

import java.util.ArrayList;

/**
 * One frame of a clip: its children bottom to top, and the event string it sends ("" for none).
 */
public class MovieClipFrameData {
	public final String mEventStr;
	public final ArrayList<MovieClipChildData> mChildData = new ArrayList<MovieClipChildData>();

	public MovieClipFrameData(int index, String eventStr) {
		// null becomes "", so a frame without an event is tested with isEmpty rather than a null
		// check.
		mEventStr = eventStr == null ? "" : eventStr;
	}
}

package com.Velnenor.plugins.display;

import com.badlogic.gdx.math.Rectangle;

/**
 * What leaf and container display objects share: bounds that parents merge, detaching without
 * events, and whether a drag suppresses the touchUp.
 */
public interface DisplayObjectBase {

	/** Bounds in the parent's coordinates; may be null when there is nothing to show. */
	public Rectangle getRectangle();

	/** Marks the bounds stale and lets the parents know. */
	public void updateRectangle();

	/**
	 * Detaches from the parent and the stage without sending remove events.
	 */
	public void clearParentAndStage();

	/** True when the touchUp that ends a drag is not reported as TouchUp. */
	public boolean isDraggedStop();
}

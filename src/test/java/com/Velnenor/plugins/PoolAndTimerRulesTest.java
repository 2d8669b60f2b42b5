/*
 * Checks two rules of shared singletons under plain JUnit. ObjPool gives a pooled object back only
 * when its class is asked for, only once, and cleaned. TimerManager keeps the timer changes a
 * handler makes during an update and runs every timer that is due.
 */
package com.Velnenor.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import com.Velnenor.plugins.pool.IPool;
import com.Velnenor.plugins.pool.ObjPool;
import com.Velnenor.plugins.utils.TimerManager;

public class PoolAndTimerRulesTest {

	/**
	 * Counts objClean calls so the test can see how many times the pool cleans the object.
	 */
	static class Thing implements IPool {
		int cleaned;

		@Override
		public void objClean() {
			cleaned++;
		}
	}

	@Test
	public void poolHandsBackCleanedObjectsOfTheAskedClassOnce() {
		ObjPool pool = ObjPool.getInstance();
		Thing thing = new Thing();
		pool.addPool(thing);
		pool.addPool(thing);
		pool.addPool(null); // removing a timer that is not running

		// A class with nothing pooled gives null. The one Thing comes out once, cleaned once
		// although it was added twice, and the next request gives null.
		assertNull(pool.getObjFromPool(ArrayList.class));
		assertSame(thing, pool.getObjFromPool(Thing.class));
		assertEquals(1, thing.cleaned);
		assertNull(pool.getObjFromPool(Thing.class));
	}

	@Test
	public void handlerThatRemovesAndAddsItsOwnTimerKeepsTheNewOne() throws InterruptedException {
		TimerManager timers = TimerManager.getInstance();
		List<String> ticks = new ArrayList<>();
		// The handler removes its own timer by name and adds a new one under the same name; the
		// old timer must not tick again.
		timers.addTimer("again", first -> {
			ticks.add("first" + first.getCurrentCount());
			timers.removeTime("again");
			timers.addTimer("again", second -> ticks.add("second" + second.getCurrentCount()), 2, 1);
		}, 5, 1);
		for (int i = 0; i < 4; i++) {
			Thread.sleep(3);
			timers.update();
		}
		// The count read in a handler is already lowered: the timer made with 5 reports 4, and the
		// one made with 2 reports 1, then 0.
		assertEquals(Arrays.asList("first4", "second1", "second0"), ticks);
	}

	@Test
	public void aTimerThatEndsDoesNotHoldBackTheOneAfterIt() {
		TimerManager timers = TimerManager.getInstance();
		List<String> ticks = new ArrayList<>();
		// A single update runs both handlers in the order they were added, even though the first
		// one ends.
		timers.addTimer("once", t -> ticks.add("once"), 1, 0);
		timers.addTimer("after", t -> ticks.add("after"), 1, 0);
		timers.update();
		assertEquals(Arrays.asList("once", "after"), ticks);
	}
}

package com.Velnenor.phoneGame.UI;

import com.Velnenor.plugins.display.MovieClipManager;
import com.Velnenor.plugins.resource.ResourceManager;

import java.util.ArrayList;

/**
 * @Description: 页面资源加载. PagLadingWnd asks for the page it is about to show; the page's images and
 *               clips are read one per frame (progress on ProgressBarWnd), then the transition is
 *               told to go on through PagLadingWnd.finishLoad.
 */
public class PageLoadMgr {
	private static PageLoadMgr _mInstance;
	private final ArrayList<String> _mList = new ArrayList<String>();
	private int _mTotal;
	private boolean _mLoading = false;

	public static PageLoadMgr getInstance() {
		if (_mInstance == null) {
			_mInstance = new PageLoadMgr();
		}
		return _mInstance;
	}

	private PageLoadMgr() {
	}

	/**
	 * Page ids are those of PagLadingWnd.showWnd: 1 map, 2 role page, 7 fight, 9 lose window.
	 */
	public void load(int page) {
		// A new load drops any names left from the previous page and restarts the count.
		_mList.clear();
		if (page == 1) {
			add("wnd/dt_5.jpg", "Map_DoorMc", "mcCurrGuan1", "baoXiangMC", "baoXiangMC_Jump", "BoxTipClickMC");
		} else if (page == 2) {
			add("GoUpFlash");
		} else if (page == 7) {
			add("mcFightWin", "mcFightLost", "uiFlashFightWin");
		} else if (page == 9) {
			add("mainPlayer_fear_1", "LostYunMC", "lostGhostMc");
		}
		// Other page ids load nothing. The total is then 0, and the next update finishes at once
		// without dividing by it.
		_mTotal = _mList.size();
		_mLoading = true;
	}

	private void add(String... names) {
		for (String n : names) {
			_mList.add(n);
		}
	}

	/**
	 * Called every frame; does nothing while no page is loading.
	 */
	public void update(int delta) {
		if (!_mLoading) {
			return;
		}
		// Reading one name per frame keeps each frame short. For example, page 1's six names take
		// six frames showing 1/6, 2/6 ... 6/6, and the seventh frame finishes.
		if (!_mList.isEmpty()) {
			String name = _mList.remove(0);
			// Names with a file extension are images, the others are clips of flash/.
			if (name.indexOf('.') >= 0) {
				// The result is not kept here; the call only makes the read happen now.
				ResourceManager.getInstance().getTextureRegion(name);
			} else {
				MovieClipManager.getInstance().getMCXmlData(name);
			}
			ProgressBarWnd.getInstance().setProgress((float) (_mTotal - _mList.size()) / _mTotal);
			return;
		}
		// Cleared before finishLoad, so later frames do nothing until the next load.
		_mLoading = false;
		PagLadingWnd.getInstance().finishLoad();
	}
}

package com.Velnenor.phoneGame.UI.fight;

import com.Velnenor.phoneGame.UI.fight.bottom.FightButtomUI;
import com.Velnenor.phoneGame.UI.fight.bottom.OverStepUI;
import com.Velnenor.phoneGame.UI.fight.bottom.PaoTai;
import com.Velnenor.phoneGame.UI.pay.wnd.HongBaoWnd;
import com.Velnenor.phoneGame.audio.AudioPlayer;
import com.Velnenor.phoneGame.character.Boss;
import com.Velnenor.phoneGame.character.CharacterMgr;
import com.Velnenor.phoneGame.character.Hero;
import com.Velnenor.phoneGame.data.GuanData;
import com.Velnenor.phoneGame.data.GuanDataMgr;
import com.Velnenor.phoneGame.data.MuBiaoMgr;
import com.Velnenor.phoneGame.pp.AI.DieState;
import com.Velnenor.phoneGame.pp.AI.DropState;
import com.Velnenor.phoneGame.pp.PP;
import com.Velnenor.phoneGame.pp.PPMgr;
import com.Velnenor.phoneGame.pp.PPType;
import com.Velnenor.phoneGame.pp.PPUtil;
import com.Velnenor.phoneGame.scene.GameWorldScene;
import com.Velnenor.phoneGame.scene.PPScene;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 发射管理: the cannon's loaded and next bubble, the shot, and what a shot or a skill does to the board.
 * Three or more touching bubbles of one colour pop; bubbles no longer hanging from the roof row drop;
 * in a boss fight a bubble that makes no group does not stay.
 * Each popped bubble scores 10, each dropped one 20, charges the hero of its colour and, in a boss
 * fight, hurts the boss.
 */
public class FightManager {
	/**
	 * A path segment of 600 units takes 0.5 s.
	 */
	public static final float SPEED = 1200;// 飞行速度, units per second
	public static final int POP_SCORE = 10;
	public static final int DROP_SCORE = 20;
	public static final int MIN_GROUP = 3;
	/** Damage to the boss of a bubble whose colour has no hero in the team. */
	public static final int BASE_ATTACK = 10;

	private static FightManager _mInstance;
	/**
	 * Set for the length of the swap animation; a second swap is refused until its callback clears
	 * the flag.
	 */
	public static boolean mIsChanging = false;// 正在交换泡泡

	private PP _mFirstPP;
	private PP _mNextPP;
	private boolean _mIsShooting = false;
	private boolean _mIsFlash = false;

	public static FightManager getInstance() {
		if (_mInstance == null) {
			_mInstance = new FightManager();
		}
		return _mInstance;
	}

	public boolean mIsShooting() {
		return _mIsShooting;
	}

	public PP getFirstPP() {
		return _mFirstPP;
	}

	public PP getNextPP() {
		return _mNextPP;
	}

	/**
	 * Clears the flags as well, so a fight left mid-shot or mid-swap does not block the next one.
	 */
	public void reset() {
		if (_mFirstPP != null) {
			_mFirstPP.remove();
		}
		if (_mNextPP != null) {
			_mNextPP.remove();
		}
		_mFirstPP = null;
		_mNextPP = null;
		_mIsShooting = false;
		_mIsFlash = false;
		mIsChanging = false;
	}

	/** Loads the cannon: the last step of the fight's intro. */
	public void creatShootPP() {
		_mFirstPP = new PP(getRandomColor());
		_mNextPP = new PP(getRandomColor());
		PaoTai.getInstance().setLoad(_mFirstPP, _mNextPP);
	}

	/** A colour for the cannon: one of GuanData.mProduce that is still on the board, else any on the board. */
	public int getRandomColor() {
		// The distinct colours now on the board; colour 0 is left out.
		ArrayList<Integer> board = new ArrayList<Integer>();
		for (PP pp : PPMgr.getInstance().getAllPP()) {
			if (pp.getPPColor() > 0 && !board.contains(pp.getPPColor())) {
				board.add(pp.getPPColor());
			}
		}
		ArrayList<Integer> arr = new ArrayList<Integer>();
		GuanData guan = GuanDataMgr.getInstance().getCurrGuanData();
		if (guan != null && guan.mProduce != null) {
			for (int c : guan.mProduce) {
				// Only colours 1 to 5 are taken. With an empty board, every such colour of
				// mProduce is allowed.
				if (c >= 1 && c <= 5 && (board.isEmpty() || board.contains(c))) {
					arr.add(c);
				}
			}
		}
		if (arr.isEmpty()) {
			arr = board;
		}
		// Both bounds are inclusive, so size - 1 is the last index and 1 to 5 covers every colour.
		return arr.isEmpty() ? MathUtils.random(1, 5) : arr.get(MathUtils.random(arr.size() - 1));
	}

	/** True while the player may shoot, swap or use a skill or an item. */
	public boolean canAct() {
		return _mFirstPP != null && !_mIsShooting && !GameWorldScene.getInstance().isEnd()
				&& !MuBiaoMgr.getInstance().mFinishAll;
	}

	/** Swaps the loaded and the next bubble (a special bubble stays loaded). */
	public void change() {
		// canAct is tested first, so _mFirstPP is not null when its colour is read.
		if (!canAct() || mIsChanging || _mNextPP == null || _mFirstPP.getPPColor() == 0) {
			return;
		}
		PP temp = _mFirstPP;
		_mFirstPP = _mNextPP;
		_mNextPP = temp;
		mIsChanging = true;
		PaoTai.getInstance().playChange(_mFirstPP, _mNextPP, Actions.run(new Runnable() {
			@Override
			public void run() {
				mIsChanging = false;
			}
		}));
	}

	/** Turns the loaded bubble into a special one (fire ball, skill bullet). */
	public boolean setSpecial(PPType type) {
		if (!canAct()) {
			return false;
		}
		_mFirstPP.setConfigID(type.getIndex());
		PaoTai.getInstance().setLoad(_mFirstPP, _mNextPP);
		return true;
	}

	/**
	 * Fires the loaded bubble toward (x, y) in scene coordinates: it flies up, banks off the side
	 * walls and sticks where it meets the board (a skill bullet flies straight to its end point).
	 */
	public void shoot(float x, float y) {
		if (!canAct()) {
			return;
		}
		final PP pp = _mFirstPP;
		// With no loaded bubble canAct is false. No second shot, swap, skill or item can run until
		// onShootEnd reloads.
		_mFirstPP = null;
		_mIsShooting = true;
		PPScene layer = PPScene.getInstance();
		// The layer moves as the board comes down, so the cannon point is turned into layer
		// coordinates.
		float sx = PaoTai.SHOOT_X - layer.getX();
		float sy = PaoTai.SHOOT_Y - layer.getY();
		pp.remove();
		pp.clearActions();
		pp.setScale(1);
		layer.addActor(pp);
		pp.setCenter(sx, sy);
		ArrayList<Vector2> path = new ArrayList<Vector2>();
		final Vector2 cell;
		if (pp.getType() == PPType.skillBullet) {
			path.add(new Vector2(pp.mEndX - layer.getX(), pp.mEndY - layer.getY()));
			cell = null;
		} else {
			// Aim is taken relative to the cannon. A null cell means the bubble is discarded on
			// landing.
			cell = PPUtil.calcPath(sx, sy, x - PaoTai.SHOOT_X, y - PaoTai.SHOOT_Y, Float.MAX_VALUE, path);
		}
		SequenceAction seq = Actions.sequence();
		float px = sx;
		float py = sy;
		for (Vector2 p : path) {
			float time = Vector2.dst(px, py, p.x, p.y) / SPEED;
			// moveTo places the corner, so half the size is taken off to put the centre on the
			// point.
			seq.addAction(Actions.moveTo(p.x - pp.getHalfW(), p.y - pp.getHalfH(), time));
			px = p.x;
			py = p.y;
		}
		// Landing runs only after the last segment.
		seq.addAction(Actions.run(new Runnable() {
			@Override
			public void run() {
				landPP(pp, cell);
			}
		}));
		pp.addAction(seq);
		AudioPlayer.getInstance().playSound("audio/pp_shoot.mp3");
	}

	/** The shot bubble has arrived: it sticks to the grid at cell and the board is resolved. */
	public void landPP(PP pp, Vector2 cell) {
		_mIsShooting = false;
		PPMgr mgr = PPMgr.getInstance();
		ArrayList<PP> pops = new ArrayList<PP>();
		if (pp.getType() == PPType.fireBall || pp.getType() == PPType.skillBullet) {
			// The radius is 100 for a fire ball and 60 for a skill bullet. The special bubble
			// itself never joins the grid.
			pops = mgr.getInRange(pp.getCenterX(), pp.getCenterY(), pp.getType() == PPType.fireBall ? 100 : 60);
			pp.remove();
		} else {
			// When the cell is already taken, another landing cell is looked up from that cell's
			// grid position.
			if (cell != null && mgr.getPP((int) cell.x, (int) cell.y) != null) {
				cell = PPUtil.findLandCell(PPUtil.getGridX((int) cell.x, (int) cell.y), PPUtil.getGridY((int) cell.y));
			}
			// A bubble with no cell is discarded, but the shot still spends a step in onShootEnd.
			if (cell == null) {
				pp.remove();
			} else {
				mgr.addPP(pp, (int) cell.x, (int) cell.y);
				ArrayList<PP> group = mgr.getGroup(pp);
				if (group.size() < MIN_GROUP && GameWorldScene.getInstance().mIsBoos) {
					// The boss board stands just above the danger line and is never moved, so it
					// does not grow: a bubble that makes no group bursts against it.
					mgr.removePP(pp);
					pp.setState(DieState.getInstance());
				} else if (group.size() >= MIN_GROUP) {
					pops.addAll(group);
					// A red packet next to a popping group pops with it.
					for (PP p : group) {
						for (PP n : mgr.getAround(p)) {
							if (n.getType() == PPType.hongbao && !pops.contains(n)) {
								pops.add(n);
							}
						}
					}
				}
			}
		}
		killPP(pops);
		onShootEnd();
	}

	/**
	 * Pops the given bubbles, drops every bubble left hanging, and counts them: score, targets,
	 * hero charge, damage to the boss, red packet.
	 */
	public void killPP(ArrayList<PP> pops) {
		PPMgr mgr = PPMgr.getInstance();
		// Popped bubbles leave the grid first, so the ones that hung only from them are found as
		// floating.
		for (PP pp : pops) {
			mgr.removePP(pp);
		}
		ArrayList<PP> drops = mgr.getFloating();
		// Indexed by colour 0 to 5. Colour 0 counts toward the score only, because the loop below
		// runs over 1 to 5.
		int[] popNum = new int[6];
		int[] dropNum = new int[6];
		boolean hongbao = false;
		for (PP pp : pops) {
			popNum[pp.getPPColor()]++;
			hongbao |= pp.getType() == PPType.hongbao;
			pp.setState(DieState.getInstance());
		}
		for (PP pp : drops) {
			dropNum[pp.getPPColor()]++;
			hongbao |= pp.getType() == PPType.hongbao;
			pp.setState(DropState.getInstance());
		}
		if (pops.isEmpty() && drops.isEmpty()) {
			return;
		}
		AudioPlayer.getInstance().playSound("audio/pp_pop.mp3");
		// For example, 3 popped and 2 dropped score 3 * 10 + 2 * 20 = 70.
		int score = pops.size() * POP_SCORE + drops.size() * DROP_SCORE;
		FightDataCfg.mScoreTotal += score;
		MuBiaoMgr.getInstance().addProgress(4, 0, score);
		Boss boss = CharacterMgr.getInstance().getBoss();
		for (int c = 1; c <= 5; c++) {
			if (popNum[c] > 0) {
				MuBiaoMgr.getInstance().addProgress(1, c, popNum[c]);
			}
			if (dropNum[c] > 0) {
				MuBiaoMgr.getInstance().addProgress(2, c, dropNum[c]);
			}
			int num = popNum[c] + dropNum[c];
			Hero hero = CharacterMgr.getInstance().getHeroByColor(c);
			if (hero != null) {
				hero.addNuQi(num);
			}
			if (boss != null) {
				// 4 bubbles of a colour with no hero deal 4 * 10 = 40. This also runs when the
				// count is 0.
				boss.hurt(num * (hero != null ? hero.getAttack() : BASE_ATTACK));
			}
		}
		GameFightWnd.getInstance().updateInfo();
		if (hongbao) {
			HongBaoWnd.getInstance().show();
		}
	}

	/** After a shot: one step spent, one charge gained, then the board and the end are checked. */
	private void onShootEnd() {
		GameWorldScene gws = GameWorldScene.getInstance();
		if (gws.isLimitStep()) {
			// Steps are spent only in step-limited levels, and charge is gained only where the
			// level has a full value.
			FightDataCfg.mLeftStep--;
			OverStepUI.getInstance().updateStep(FightDataCfg.mLeftStep);
		}
		if (FightDataCfg.mMaxXuLi > 0) {
			FightDataCfg.mXuLi++;
			FightButtomUI.getInstance().updateXuLiBar();
		}
		// The board and the end are checked while the cannon is still empty, so nothing can act in
		// between.
		afterChange();
		_mFirstPP = _mNextPP;
		// A coloured next bubble whose colour has left the board gets a new colour. Specials, and
		// any bubble when the board is empty, keep theirs.
		if (_mFirstPP != null && _mFirstPP.getPPColor() > 0 && !PPMgr.getInstance().getAllPP().isEmpty()) {
			_mFirstPP.setConfigID(getRandomColorKeep(_mFirstPP.getPPColor()));
		}
		_mNextPP = new PP(getRandomColor());
		PaoTai.getInstance().setLoad(_mFirstPP, _mNextPP);
	}

	/** Keeps the colour while it is still wanted, else picks another. */
	private int getRandomColorKeep(int color) {
		for (PP pp : PPMgr.getInstance().getAllPP()) {
			if (pp.getPPColor() == color) {
				return color;
			}
		}
		return getRandomColor();
	}

	/** The board has changed: move the layer, then check the targets and the end of the fight. */
	private void afterChange() {
		GameWorldScene gws = GameWorldScene.getInstance();
		gws.dropPPlay();
		MuBiaoMgr.getInstance().checkFinish();
		// Once every target is met, the rest of the board is swept away.
		if (MuBiaoMgr.getInstance().mFinishAll && !_mIsFlash) {
			_mIsFlash = true;
			gws.showSuperFlash();
		}
		gws.checkEnd();
		GameFightWnd.getInstance().updateInfo();
	}

	/**
	 * A hero's skill (RoleData.mSkillID 1 to 10, strength val, colour of the hero).
	 */
	public void useSkill(int skillId, int val, int color) {
		PPMgr mgr = PPMgr.getInstance();
		GameWorldScene gws = GameWorldScene.getInstance();
		ArrayList<PP> all = mgr.getAllPP();
		ArrayList<PP> pops = new ArrayList<PP>();
		switch (skillId) {
		case 1:// 吸尘器: the lowest bubbles
			// Takes at most val bubbles, starting from the end of the list.
			for (int i = all.size() - 1; i >= 0 && pops.size() < val; i--) {
				pops.add(all.get(i));
			}
			break;
		case 2:// bubbles of the hero's colour
			for (PP pp : all) {
				if (pp.getPPColor() == color && pops.size() < val) {
					pops.add(pp);
				}
			}
			break;
		case 3:// 燃烧球
			setSpecial(PPType.fireBall);
			break;
		case 4:
			setSpecial(PPType.skillBullet);
			break;
		case 5:// 续命球
			if (gws.isLimitStep()) {
				FightDataCfg.mLeftStep += val;
				OverStepUI.getInstance().updateStep(FightDataCfg.mLeftStep);
				OverStepUI.getInstance().playAddEff();
			} else if (gws.isLimitTime()) {
				// val is in seconds but the time limit is kept in ms, so 3 adds 3000.
				FightDataCfg.mLeftTime += val * 1000;
				OverStepUI.getInstance().updateTime(FightDataCfg.mLeftTime);
				OverStepUI.getInstance().playAddEff();
			}
			break;
		case 6:// 雷电: random bubbles
			Collections.shuffle(all);
			pops.addAll(all.subList(0, Math.min(val, all.size())));
			break;
		case 7:// 停止下落
			gws.setSuspendDrop(val * 1000);
			break;
		case 8:// 换色
			Collections.shuffle(all);
			// Colourless bubbles among the first val keep their state, and each still uses up one
			// of val.
			for (int i = 0; i < val && i < all.size(); i++) {
				if (all.get(i).getPPColor() > 0) {
					all.get(i).setConfigID(color);
				}
			}
			break;
		case 9:// 倒计时停止
			gws.setSuspendTime();
			break;
		case 10:// 全员激怒
			gws.setHeroRage(val * 1000);
			break;
		default:
			break;
		}
		// Only the popping skills resolve the board here; the others leave it as it is.
		if (!pops.isEmpty()) {
			killPP(pops);
			afterChange();
		}
	}
}

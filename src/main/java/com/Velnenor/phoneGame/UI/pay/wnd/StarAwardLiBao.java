/*
 * Drives a single shared modal window that walks the player through a queue of star reward packs,
 * some claimed free and some bought. showData fills LiBaoMap, which maps a slot number to its
 * rewards (item id to count), and LiBaoList, which sets the order the slots are shown in. Free
 * slots are numbered from 1, and slots 4 and 5 hold the paid packs for ids 2015 and 2016. indexAll
 * is the cursor into LiBaoList that every handler shares. A finger tap claims a free slot at once,
 * or starts a purchase whose result returns through severCallBack; either path flies the rewards
 * out and then reveals the next slot on a timer, while the close button skips the current slot.
 */
package com.Velnenor.phoneGame.UI.pay.wnd;

import com.Velnenor.phoneGame.GameUtils;
import com.Velnenor.phoneGame.GameValue;
import com.Velnenor.phoneGame.UI.GoodsEnum;
import com.Velnenor.phoneGame.UI.fight.FlyGoods;
import com.Velnenor.phoneGame.UI.pay.MCFingerBtn;
import com.Velnenor.phoneGame.UI.pay.PayMrg;
import com.Velnenor.phoneGame.UI.pay.PayPrice;
import com.Velnenor.phoneGame.UI.pay.PayTwoBtn;
import com.Velnenor.phoneGame.UI.result.ResWinWnd;
import com.Velnenor.phoneGame.audio.AudioPlayer;
import com.Velnenor.phoneGame.data.CoinMag;
import com.Velnenor.phoneGame.data.GuanDataMgr;
import com.Velnenor.phoneGame.phoneGame;
import com.Velnenor.plugins.UI.UILayFixType;
import com.Velnenor.plugins.UI.UIManager;
import com.Velnenor.plugins.UI.UIShowType;
import com.Velnenor.plugins.UI.UIWnd;
import com.Velnenor.plugins.display.SeriesSprite;
import com.Velnenor.plugins.display.Sprite_m;
import com.Velnenor.plugins.eventHandle.IEventCallBack;
import com.Velnenor.plugins.eventHandle.TouchEvent;
import com.Velnenor.plugins.pool.ObjPool;
import com.Velnenor.plugins.utils.ITimerTaskHandle;
import com.Velnenor.plugins.utils.TaskData;
import com.Velnenor.plugins.utils.TimerManager;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

//星级奖励付费礼包
public class StarAwardLiBao extends UIWnd {
	/**
	 * getInstance creates the window lazily, so every caller works on the same queue state.
	 */
	private static StarAwardLiBao _mInstance;
	/**
	 * fufeilibao reads this value: 1 adds slot 4, 2 adds slot 5, 3 adds 4 then 5, 4 adds 5 then 4,
	 * and any other value adds no paid slot.
	 */
	private int randNum=0;//随机到的付费礼包下标
	private int randFree=0;//免费礼包数量
	/**
	 * Position in LiBaoList of the slot on offer; show and hide reset it to 0, and isFuFei,
	 * severCallBack and next advance it.
	 */
	private int indexAll=0;//用于获取每个礼包
	/**
	 * This holds a slot number, not a list index; popWP flies the rewards of this slot.
	 */
	private int starNowNum=0;//当前点击的星星位置
	/**
	 * Slot number after the claimed one; 0 means the queue is used up, which makes nextStar hide
	 * the window.
	 */
	int starNextNum=0;//下一个星星位置
	public int mType=0;//用于判断当前星级礼包
	/**图片对象 */
	private Map<Integer, Sprite_m> _mNameSpMap;
	/**
	 * Keyed by the same display position i as _mNameSpMap, so each position holds a label sprite
	 * and its matching series sprite.
	 */
	private Map<Integer, SeriesSprite> _mNameSerMap;
	MCFingerBtn finger;
	public static StarAwardLiBao getInstance() {
		if (_mInstance == null) {
			_mInstance = new StarAwardLiBao();
		}
		return _mInstance;
	}
	
	/**
	 * Maps a slot number to its rewards (item id to count); slots 4 and 5 are the paid packs 2015
	 * and 2016.
	 */
	private Map<Integer,Map<Integer, Integer>> LiBaoMap;
	/**
	 * Order in which slots are presented; indexAll indexes into this list.
	 */
	private List<Integer> LiBaoList;
	
	
	
	/**
	 * The close button and the finger button both send TouchDown to onTouchDown, which tells them
	 * apart by event target.
	 */
	private StarAwardLiBao() {
		super(UIManager.getInstance().getCapLay(), "StarAwardLiBao",
				UIShowType.SHAKE, UILayFixType.Custom, true);
		this.setMaskAlpha(0.6f);
		this.setPosition(65, 210);
		getChildByName("btnColse").addEventListener("TouchDown",
				onTouchDown);
		LiBaoMap=new HashMap<Integer,Map<Integer,Integer>>();
		LiBaoList=new ArrayList<Integer>();
		_mNameSpMap=new HashMap<Integer, Sprite_m>();
		_mNameSerMap = new HashMap<Integer, SeriesSprite>();
		finger=new MCFingerBtn();
		finger.addEventListener("TouchDown", onTouchDown);
		addActor(finger);
		finger.setPosition(208, -50);
		getChildByName("news").setX(92);
	}
	
	private void setPay()
	{
		// Any clearLV other than 1 uses the lower placement for the price label and finger;
		// clearLV 1 uses the upper one.
		if(PayMrg.getInstance().clearLV!=1)
		{
			getChildByName("money").setPosition(75, 310);
			finger.setPosition(210, 71);
		}else{
			getChildByName("money").setPosition(18, 99);
			finger.setPosition(208, 41);
		}
	}
	
	@Override
	public void show() {
		super.show();
		// showData calls show last, so the cursor always starts at the first queued slot.
		indexAll=0;
		setPay();
	}
	/**
	 * Acts only when the window has no parent, so a second call while it is on screen leaves the
	 * current queue alone. Type 4 or 5 shows just that one paid pack; any other type splits map
	 * into free slots, which may be followed by paid ones.
	 */
	public void showData(Map<Integer, Integer> map,int type) {
		getChildByName("money").setVisible(false);
		getChildByName("news").setVisible(false);
		getChildByName("box").setVisible(true);
		getChildByName("wish").setVisible(true);
		finger.play();
		mType=type;
		if(getInstance().getParent()==null)
		{
			// Gives a value from 1 to 4 with equal chance; fufeilibao uses it when paid slots
			// follow free ones.
			randNum=(int) (Math.random()*4)+1;
			if(type==4)
			{
				// Forcing randNum to 1 makes fufeilibao queue only slot 4, which is also the slot
				// on offer.
				randNum=1;
				starNowNum=4;
				fufeilibao();
				setName(4);
				
				getChildByName("wish").setVisible(false);
				getChildByName("money").setVisible(true);
				getChildByName("news").setVisible(true);
				((Sprite_m)getChildByName("news")).setTexture("wnd/ff_zt_chaoxingjl.png");
				((Sprite_m)getChildByName("money")).setTexture(PayPrice.getInstance().getURL(2015));
				finger.setBtn(2);
			}else if(type==5){
				randNum=2;
				starNowNum=5;
				fufeilibao();
				setName(5);
				getChildByName("wish").setVisible(false);
				getChildByName("money").setVisible(true);
				getChildByName("news").setVisible(true);
				((Sprite_m)getChildByName("news")).setTexture("wnd/ff_zt_chaoxinghl.png");
				((Sprite_m)getChildByName("money")).setTexture(PayPrice.getInstance().getURL(2016));
				finger.setBtn(2);
			}else{
				getFreeLiBao(map);
				// Nothing was queued (for example, map was null and no paid pack was added), so
				// the window closes without being shown.
				if(LiBaoMap.size()==0)
				{
					this.hide();
					return;
				}
				if(map==null)
				{
					if(LiBaoMap.get(4)==null)
					{
						
						showWZ(4);
					}else if(LiBaoMap.get(5)==null){
						
						showWZ(5);
					}
				}else{
					
					// Free rewards exist, so slot 1, the first free slot, is laid out.
					showWZ(1);
				}
				finger.setBtn(1);
			}
			//超星==5,超星奖励==4
			if((type==4||type==5)&&(PayMrg.getInstance().isSepTime||!PayMrg.getInstance().isShenHe))//展示一键
			{
				getChildByName("btnColse").setVisible(false);
				PayTwoBtn.getInstance().show(this);
			}else{
				getChildByName("btnColse").setVisible(true);
				PayTwoBtn.getInstance().hide();
			}
			show();
		}
	}
	
	/**
	 * Lays out one slot's rewards in a row; it returns early when that slot is not queued.
	 */
	private void showWZ(int type)
	{
		finger.setVisible(true);
		int i=0;
		if(this.LiBaoMap==null||this.LiBaoMap.get(type)==null)
		{
			return;
		}
		// The sprite at slot i is reused across calls, so slots and their positions depend on the
		// map's iteration order; removeRewardSprites must clear both maps before a different reward set is
		// shown.
		for(final Entry<Integer, Integer> obj : this.LiBaoMap.get(type).entrySet())
		{
			Sprite_m sp;
			SeriesSprite ser;
			if(!this._mNameSpMap.containsKey(i))
			{
				sp=Sprite_m.getSprite_m("wnd/ff_zt_"+obj.getKey()+".png");
				this._mNameSpMap.put(i, sp);
				addActor(sp);
				ser=SeriesSprite.getObj();
				this._mNameSerMap.put(i, ser);
				addActor(ser);
			}else{
				sp=this._mNameSpMap.get(i);
				sp.setTexture("wnd/ff_zt_"+obj.getKey()+".png");
				ser=this._mNameSerMap.get(i);
				
			}
			ser.setDisplay(GameUtils.getAssetUrl(73, obj.getValue()));
			int x;
			// x keeps the row centred for one, two or more items, and each item sits 110 further
			// left than the one before it. For example, one ordinary item of width 60 puts its
			// label at 90-30-0+70 = 130 and its series sprite at 183-30+70 = 223.
			if(LiBaoMap.get(type).size()==1)
			{
				x=-70;
			}else if(LiBaoMap.get(type).size()==2){
				x=-116;
			}else{
				x=-168;
			}
			// Key and coin items leave a smaller gap between label and series sprite: 54 instead
			// of 93.
			if(obj.getKey()==GoodsEnum.YaoShi||obj.getKey()==GoodsEnum.JINBI)
			{
				sp.setPosition(115-ser.getWidth()*.5f-i*110-x, 345);
				ser.setPosition(169-ser.getWidth()*.5f-i*110-x, 345);
			}else{
				sp.setPosition(90-ser.getWidth()*.5f-i*110-x, 345);
				ser.setPosition(183-ser.getWidth()*.5f-i*110-x, 345);
			}
			
			i++;
		}
		if(PayMrg.getInstance().clearLV!=1)
		{//显示免费
			this.getChildByName("money").setVisible(true);
			((Sprite_m) this.getChildByName("money")).setTexture("wnd/ff_zt_bmh_mianfeilingqu.png");
		}
		setName(type);
	}
	
	/**
	 * Textures are built from the slot number, so each slot type 1 to 5 needs its own starName and
	 * box image; slot 4 switches to a separate starName when isTianYi holds.
	 */
	private void setName(int type)
	{
		((Sprite_m) this.getChildByName("starName")).setTexture("wnd/ff_zt_jiangli"+type+".png");
		if(type==4&&PayMrg.getInstance().isTianYi())
		{
			((Sprite_m) this.getChildByName("starName")).setTexture("wnd/ff_zt_jiangli4_ty.png");
		}
		((Sprite_m) this.getChildByName("box")).setTexture("wnd/ff_box"+type+".jpg");
	}
	
	/**
	 * 解析数据，并且用于拼接奖励之中;
	 */
	private void getFreeLiBao(Map<Integer, Integer> map) {
		int pro=0;
		int num=0;
		if(map!=null&&map.size()==1)
		{
			for(Entry<Integer, Integer> obj:map.entrySet())
			{
				pro=obj.getKey();
				num=obj.getValue();
			}
			// Splits a single reward into at most three free slots: num 5 gives 1, 1 and 3; num 2
			// gives 1 and 1; num 1 gives one slot of 1. A count of 0 or less creates no slot.
			randFree=num>3?3:num;
			for(int i=1;i<=randFree&&i<=3;i++)
			{
				Map<Integer,Integer> proMap=new HashMap<Integer,Integer>();
				if(randFree==1)
				{
					proMap.put(pro,num);
				}else if(randFree==2)
				{
					if(i==1)
					{
						proMap.put(pro, 1);
					}else{
						proMap.put(pro, num-1);
					}
				}else if(randFree==3)
				{
					if(i==1)
					{
						proMap.put(pro, 1);
					}else if(i==2){
						proMap.put(pro, 1);
					}else if(i==3){
						proMap.put(pro, num-2);
					}
				}
				LiBaoMap.put(i, proMap);
				LiBaoList.add(i);
			}
		}else if(map!=null&&map.size()>1)
		{
			// With several rewards, each entry gets its own slot, numbered from 1 in the map's
			// iteration order.
			int index=1;
			randFree=map.size();
			for(Entry<Integer, Integer> obj:map.entrySet())
			{
				Map<Integer,Integer> proMap=new HashMap<Integer,Integer>();
				pro=obj.getKey();
				num=obj.getValue();
				proMap.put(pro, num);
				LiBaoList.add(index);
				LiBaoMap.put(index++, proMap);
			}
			
		}
		// Paid slots are appended after free ones only beyond scene 2 and while isShenHe is false.
		if(GameValue.maxScene>2)
		{
			if(!PayMrg.getInstance().isShenHe)
			{//当是否申核为false时，拼接付费奖励
				fufeilibao();
			}
			
		}
	}
	/**
	 * 拼接付费奖励
	 */
	private void fufeilibao()
	{
		if(randNum==1)
		{
			LiBaoList.add(4);
			LiBaoMap.put(4, CoinMag.getInstance().getDataByID(2015).mJiangli);
		}else if(randNum==2){
			LiBaoList.add(5);
			LiBaoMap.put(5, CoinMag.getInstance().getDataByID(2016).mJiangli);
		}else if(randNum==3){
			LiBaoList.add(4);
			LiBaoMap.put(4, CoinMag.getInstance().getDataByID(2015).mJiangli);
			LiBaoList.add(5);
			LiBaoMap.put(5, CoinMag.getInstance().getDataByID(2016).mJiangli);
		}else if(randNum==4){
			LiBaoList.add(5);
			LiBaoMap.put(5, CoinMag.getInstance().getDataByID(2016).mJiangli);
			LiBaoList.add(4);
			LiBaoMap.put(4, CoinMag.getInstance().getDataByID(2015).mJiangli);
		}
	}
	/**
	 * 移除显示对象
	 */
	private void removeRewardSprites()
	{
		// Returns each reward sprite to ObjPool and empties both maps, so the next showWZ builds
		// fresh sprites from position 0.
		for(Sprite_m s:this._mNameSpMap.values())
		{
			s.remove();
			ObjPool.getInstance().addPool(s);
		}
		_mNameSpMap.clear();
		for (SeriesSprite s : this._mNameSerMap.values()) {
			s.remove();
			ObjPool.getInstance().addPool(s);
		}
		this._mNameSerMap.clear();
	}
	
	@Override
	public void hide() {
		// Resets cursor, sprites and queue so the next showData starts clean; ResWinWnd.click, and
		// resultFirst on level 1, run on every close.
		super.hide();
		indexAll=0;
		removeRewardSprites();
		ResWinWnd.getInstance().click();
		mType=0;
		finger.stop();
		LiBaoMap.clear();
		LiBaoList.clear();
		if(GuanDataMgr.getInstance().mCurrGuanId==1)
		{
			PayMrg.getInstance().resultFirst();
		}
	}
	//展示领取后楼台,并飞道具;
	private void playLingQu()
	{
		AudioPlayer.getInstance().playSound("audio/Enter_BOX.mp3");
		// Past the end of the queue, starNextNum keeps its previous value; isFuFei clears it to 0
		// beforehand, so nextStar hides the window.
		if(LiBaoList.size()>indexAll)
		{
			starNextNum=LiBaoList.get(indexAll);
		}
		if(starNextNum<=3)
		{//免费领取，继续领取按钮
			finger.setBtn(1);
			if(PayMrg.getInstance().clearLV!=1)
			{//显示免费
				this.getChildByName("money").setVisible(true);
				((Sprite_m) this.getChildByName("money")).setTexture("wnd/ff_zt_bmh_mianfeilingqu.png");
			}
		}else{//付费礼包
			this.getChildByName("wish").setVisible(false);
			finger.setBtn(2);
			String url=null;
			if(starNextNum==4)
			{
				url=PayPrice.getInstance().getURL(2015);
				
			}else if(starNextNum==5){
				url=PayPrice.getInstance().getURL(2016);
				
			}
			if(url!=null)
			{
				((Sprite_m) this.getChildByName("money")).setTexture(url);
			}
		}
		// A single run after a delay of 500 under the name Lingqu, which LingQutimer checks before
		// acting.
		TimerManager.getInstance().addTimer("Lingqu", LingQutimer, 1, 500);
		popWP(starNowNum);
		finger.setVisible(false);
	}
	private void popWP(final int starNow)
	{
		Map<Integer, Integer> map=LiBaoMap.get(starNow);
		int i=0;
		// The first reward flies at once; reward i follows after i*700 on its own timer named
		// popYaoshi plus i, so a three-item pack flies at 0, 700 and 1400.
		for(final Entry<Integer, Integer> obj:map.entrySet())
		{
			if(i==0)
			{//飞出道具
				FlyGoods.getObj().playFly(obj.getKey(), obj.getValue(),
						UIManager.getInstance().getCapLay(), 220, 430);
			}else {
				TimerManager.getInstance().addTimer("popYaoshi"+i, new ITimerTaskHandle() {
					
					@Override
					public void onTimerHandle(TaskData data) {
						
						FlyGoods.getObj().playFly(obj.getKey(), obj.getValue(), 
								UIManager.getInstance().getCapLay(), 220, 420);
						
					}
				}, 1, i*700);
			}
			
			i++;
		}
		
	}
	
	/**
	 * Handles a finger tap: a paid slot calls buyItem and waits for severCallBack, while a free
	 * slot is claimed at once. Nothing happens when the cursor is past the end.
	 */
	public void isFuFei()
	{
		starNowNum=0;
		starNextNum=0;
		if(indexAll<LiBaoList.size())
		{
			starNowNum=LiBaoList.get(indexAll);
			if(starNowNum==4)
			{
				phoneGame.getInstance().buyItem(2015);
				
			}else if(starNowNum==5){
				phoneGame.getInstance().buyItem(2016);
			}else{
				indexAll++;
				playLingQu();
			}
		}
	}
	
	
	
	private void nextStar()
	{
		
		if(starNextNum!=0)
		{//继续显示
			((Sprite_m)this.getChildByName("starName")).setTexture("wnd/ff_zt_jiangli"+starNextNum+".png");
			((Sprite_m)this.getChildByName("box")).setTexture("wnd/ff_box"+starNextNum+".jpg");
			this.getChildByName("box").setVisible(true);
			finger.setVisible(true);
			getChildByName("box").addAction(Actions.sequence(Actions.alpha(0),Actions.alpha(1, 0.1f)));
		}else{
			getChildByName("news").setVisible(false);
			this.hide();
		}
	}
	private ITimerTaskHandle LingQutimer=new ITimerTaskHandle() {
		
		@Override
		public void onTimerHandle(TaskData data) {
			// nextStar either hides the window or swaps title and box. A paid or empty next slot
			// then clears the reward sprites and shows the price and banner; a free next slot lays
			// out its rewards.
			if(data.getName().equals("Lingqu"))
			{
				nextStar();
				if(starNextNum>3||starNextNum==0)
				{
					removeRewardSprites();
					getChildByName("money").setVisible(true);
					if(starNextNum==4)
					{
						((Sprite_m)StarAwardLiBao.this.getChildByName("news")).setTexture("wnd/ff_zt_chaoxingjl.png");
					}else if(starNextNum==5)
					{
						((Sprite_m)StarAwardLiBao.this.getChildByName("news")).setTexture("wnd/ff_zt_chaoxinghl.png");
					}
					if(starNextNum!=0)
					{
						getChildByName("news").setVisible(true);
					}
					
				}else{
					
					showWZ(starNextNum);
				}
				finger.setVisible(true);
			}
		}
	};
	
	/**
	 * Called once the current paid slot's purchase completes, and continues along the same claim
	 * path as a free slot.
	 */
	public void severCallBack()
	{
		indexAll++;
		playLingQu();
	}
	/**
	 * Skips the slot at indexAll without claiming it and shows the following slot; if none is
	 * left, it sets starNextNum to 0 so nextStar hides the window.
	 */
	private void next()
	{
		indexAll++;
		if(LiBaoList.size()>indexAll)
		{
			starNextNum=LiBaoList.get(indexAll);
			if(starNextNum>3||starNextNum==0)
			{
				removeRewardSprites();
				getChildByName("money").setVisible(true);
				getChildByName("wish").setVisible(false);
				if(starNextNum==4)
				{
					((Sprite_m)StarAwardLiBao.this.getChildByName("news")).setTexture("wnd/ff_zt_chaoxingjl.png");
				}else if(starNextNum==5)
				{
					((Sprite_m)StarAwardLiBao.this.getChildByName("news")).setTexture("wnd/ff_zt_chaoxinghl.png");
				}
				if(starNextNum!=0)
				{
					getChildByName("news").setVisible(true);
				}
				
			}else{
				
				showWZ(starNextNum);
			}
		}else{
			starNextNum=0;
		}
		nextStar();
	}
	private IEventCallBack<TouchEvent> onTouchDown = new IEventCallBack<TouchEvent>() {
		@Override
		public void onEventCallBack(TouchEvent e) {
			AudioPlayer.getInstance().playSound("audio/click.mp3");//添加音效
			if(e.getTarget()==getChildByName("btnColse")){
				// Read before next moves the cursor, so the skipped slot is known; skipping a paid
				// slot reports it through buyHandle with its pack id and 1.
				starNowNum=LiBaoList.get(indexAll);
				next();
				if(starNowNum==4||starNowNum==5)
				{
					if(starNowNum==4)
					{
						phoneGame.getInstance().buyHandle(2015, 1);
					}else{
						phoneGame.getInstance().buyHandle(2016, 1);
					}
					
				}
			}else if(e.getTarget() == finger){
				finger.onTouch();
				isFuFei();
			}
		}
	};
}

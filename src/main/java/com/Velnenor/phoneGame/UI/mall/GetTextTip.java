/*
 * Shows a short floating "gained" banner made of a fixed label image, an item icon picked by item
 * id, a multiply sign and a digit-strip count, all grouped in one container. The container fades
 * in while rising, holds, fades out, and then takes itself down. A lazily created shared instance
 * offers two overloads. One places the banner on the tip layer at a fixed screen spot, the other
 * on the cap layer around a caller-given point. Both hand the four child sprites to ObjPool in
 * their last step, so those sprites must not be kept after the animation ends.
 */
package com.Velnenor.phoneGame.UI.mall;

import com.Velnenor.phoneGame.GameUtils;
import com.Velnenor.phoneGame.UI.GoodsEnum;
import com.Velnenor.plugins.UI.UIManager;
import com.Velnenor.plugins.display.DisplayObjectContainer;
import com.Velnenor.plugins.display.SeriesSprite;
import com.Velnenor.plugins.display.Sprite_m;
import com.Velnenor.plugins.pool.ObjPool;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class GetTextTip {
	
	/** 单例 **/
	private static GetTextTip mInstance;
	
	/**
	 * Creates the instance on the first call; the class keeps no other state, so every call builds
	 * fresh actors.
	 */
	public static GetTextTip getInstance(){
		if(mInstance == null){
			mInstance = new GetTextTip();
		}
		return mInstance;
	}
	
	/**
	 * 购买广告获得文字提示
	 * @param num 
	 * @param id
	 */
	public void TextAction(int num , int id){
		
		// 一个文字条的全部容器
		// 包含:获得两字，物品图标，数量，数量前的乘号X
		// 舒适靠中，容器水平居中，向上消失
		final DisplayObjectContainer goodsContainer = new DisplayObjectContainer();
		
		// 获得Img
		final Sprite_m mGetGoods = Sprite_m.getSprite_m("global/ppl_czjj_hd.png");
		
		// 乘号X
		final Sprite_m mX = Sprite_m.getSprite_m("global/ppl_czjj_hdx.png");
		
		// 物品图标
		final Sprite_m goodsText = Sprite_m.getSprite_m(TipTextImg(id));
		
		
		// 数量
		final SeriesSprite goodsNum = SeriesSprite.getObj();
		// The count comes from GameUtils asset set 48 with a -8 argument, so the strip's width
		// grows with the number of digits in num.
		goodsNum.setDisplay(GameUtils.getAssetUrl(48, num), -8);
		
		// 设置组件位置
		if(id == GoodsEnum.ZUANSHI){
			// The icon overlaps the label by 7 units, and only the diamond icon is raised 2 units.
			goodsText.setPosition(mGetGoods.getWidth()-7, 2);
		}else{
			goodsText.setPosition(mGetGoods.getWidth()-7, 0);
		}
		// The sign sits after label plus icon, pulled back 12 units, and the count starts 15 units
		// after the sign. With a 60-wide label and 40-wide icon: icon x=53, sign x=88, count
		// x=103.
		mX.setPosition(mGetGoods.getWidth() + goodsText.getWidth() - 12, 4);
		goodsNum.setPosition(mX.getX()+15, 4);
		
		goodsContainer.setTouchable(Touchable.disabled);
		goodsContainer.addActor(mGetGoods);
		goodsContainer.addActor(mX);
		goodsContainer.addActor(goodsNum);
		goodsContainer.addActor(goodsText);
		// Centres on x=240 using the container width as it stands after the four children are
		// added.
		goodsContainer.setPosition(240-goodsContainer.getWidth()*0.5f, 350);
		
		UIManager.getInstance().getTipLay().addActor(goodsContainer);
					
		// 动画套餐
		goodsContainer.getColor().a = 0;
		// A 1s fade-in runs alongside a 1.5s rise to y=430, and the sequence waits for the longer
		// 1.5s. Then comes a 0.5s hold, a 1s fade-out and cleanup, about 3s in all.
		goodsContainer.addAction(Actions.sequence(
				Actions.parallel(Actions.alpha(1,1),
						Actions.moveTo(goodsContainer.getX(), 430, 1.5f)),
						Actions.delay(0.5f),
						Actions.parallel(Actions.alpha(0, 1)),					
						Actions.run(new Runnable() {
							
							@Override
							public void run() {
								// Children leave the container before the container leaves its
								// layer; only the four sprites go back to the pool, not the
								// container.
								mGetGoods.remove();
								mX.remove();
								goodsNum.remove();
								goodsText.remove();
								goodsContainer.remove();
								
								ObjPool.getInstance().addPool(mGetGoods);
								ObjPool.getInstance().addPool(mX);
								ObjPool.getInstance().addPool(goodsNum);
								ObjPool.getInstance().addPool(goodsText);
							}
						})
		));
	}
	
	/**
	 * 战斗中获得奖励文字提示
	 * @param x
	 * @param y 中心点
	 * @param buyNum
	 * @param id
	 */
	public void TextAction(float x , float y,int buyNum , int id){
		// Same banner as above, but it is anchored to a given point on the cap layer and
		// positioned from the count width rather than the container width.
		DisplayObjectContainer goodsContainer = new DisplayObjectContainer();
		
		// 获得Img
		final Sprite_m mGetGoods = Sprite_m.getSprite_m("global/ppl_czjj_hd.png");
		
		// 乘号X
		final Sprite_m mX = Sprite_m.getSprite_m("global/ppl_czjj_hdx.png");
		
		// 物品图标
		final Sprite_m goodsText = Sprite_m.getSprite_m(TipTextImg(id));
		
		// 数量
		final SeriesSprite goodsNum = SeriesSprite.getObj();
		goodsNum.setDisplay(GameUtils.getAssetUrl(48, buyNum), -8);
		
		// Every id uses the same 1-unit icon offset here, unlike the diamond-only offset in the
		// other overload.
		goodsText.setPosition(mGetGoods.getWidth()-7, 1);
		mX.setPosition(goodsText.getWidth() + mGetGoods.getWidth() - 12, 3);
		goodsNum.setPosition(mX.getX()+15, 3);
		
		// Because && binds tighter than ||, this reads (id>15 && id<22) || id==400. Example:
		// x=200, count width 30, id 18 gives container x=200-66-15=119.
		if(id > 15 && id < 22 || id == 400)
			goodsContainer.setPosition(x-66 -goodsNum.getWidth()*0.5f, y);
		else
			goodsContainer.setPosition(x-51 -goodsNum.getWidth()*0.5f, y);
		
		UIManager.getInstance().getCapLay().addActor(goodsContainer);
		
		goodsContainer.setTouchable(Touchable.disabled);
		goodsContainer.addActor(mGetGoods);
		goodsContainer.addActor(mX);
		goodsContainer.addActor(goodsNum);
		goodsContainer.addActor(goodsText);
		
		// 动画套餐
		goodsContainer.getColor().a = 0;
		// Rises 60 units during the 1s fade-in, holds 0.5s, fades out over 1s, then cleans up.
		goodsContainer.addAction(Actions.sequence(
				Actions.parallel(Actions.alpha(1,1),
				Actions.moveTo(goodsContainer.getX(), y+60, 1)),
				Actions.delay(0.5f),
				Actions.parallel(Actions.alpha(0, 1)),					
				Actions.run(new Runnable() {
					
					@Override
					public void run() {
						mGetGoods.remove();
						mX.remove();
						goodsNum.remove();
						goodsText.remove();
						goodsContainer.remove();
						
						ObjPool.getInstance().addPool(mGetGoods);
						ObjPool.getInstance().addPool(mX);
						ObjPool.getInstance().addPool(goodsNum);
						ObjPool.getInstance().addPool(goodsText);
					}
				})));
	}
	
	/**
	 * 
	 * @param id	物品id
	 * @return 文字条的img
	 */
	private String TipTextImg(int id){
		// The first matching GoodsEnum id picks the image; any id not listed falls through to
		// ppl_fh_hd.png.
		return  id == GoodsEnum.GUTOU ? "global/ppl_czjj_gt.png" :
					id == GoodsEnum.NIANYE ? "global/ppl_czjj_zy.png" :
				    	id == GoodsEnum.TILI ? "global/ppl_czjj_tl.png" :
				    		id == GoodsEnum.TILISX ? "global/ppl_czjj_tlsx.png" :
				    			id == GoodsEnum.SHIJIAN ? "global/ppl_czjj_zjsj.png" :
				    					id == GoodsEnum.HUOQIU ? "global/ppl_czjj_hq.png" :
				    						id == GoodsEnum.ZUANSHI ? "global/ppl_czjj_zs.png" :
				    							id == GoodsEnum.YaoShi ? "global/ppl_czjj_ys.png" :
				    								id == GoodsEnum.JINBI ? "global/ppl_czjj_jb.png"  :
				    									id == GoodsEnum.B_JISUI ? "global/ppl_czjj_bjsp.png" :
				    										id == GoodsEnum.A_JISUI ? "global/ppl_czjj_ajsp.png" :
				    											id == GoodsEnum.S_JISUI ? "global/ppl_czjj_sjsp.png" :
				    												id == GoodsEnum.DIJI_YAO ? "global/ppl_czjj_djyj.png" :
				    	                                             	id == GoodsEnum.ZHONGJI_YAO ? "global/ppl_czjj_zjyj.png" :
				    	                                             		id == GoodsEnum.GAOJI_YAO ? "global/ppl_czjj_gjyj.png" :
				    	                                             			id == GoodsEnum.JUJIQIANG ? "global/ppl_czjj_zd.png" :
				    	                                             				id == GoodsEnum.LINESIGHT ? "global/ppl_czjj_mzx.png" :
				    	                                             					id == GoodsEnum.BuShu ? "global/ppl_czjj_zjbs.png" : 
				    	                                             					id == GoodsEnum.ZHONGJI_GUTOU ? "global/ppl_zj_gt.png" : 
				    	                                             					id == GoodsEnum.ZHONGJI_NIANYE ? "global/ppl_zj_zy.png" : 
				    	                                             					id == GoodsEnum.GAOJI_GUTOU ? "global/ppl_gj_gt.png" : 
				    	                                             					id == GoodsEnum.GAOJI_NIANYE ? "global/ppl_gj_zy.png" : 	
				    	                                             					id == GoodsEnum.HuaFeiJuan ? "global/ppl_czjj_hfqsp.png":
				    	                                             					  "global/ppl_fh_hd.png";
	}
}

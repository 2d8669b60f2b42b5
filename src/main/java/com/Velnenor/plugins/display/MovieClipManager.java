/*
 * Hands out reusable animation clips, advances the active ones each tick, and loads and memoizes
 * the parsed clip description files they are built from. getMovieClip reuses a cached clip that is
 * not running, or creates one, then initializes it and records it in the active list.
 * delMovie2Pool moves a clip from the active list back into the cache and cleans it. update walks
 * the active list once per tick. getMCXmlData reads "flash/<name>.flash" once and dispatches on
 * mcConfig.ver to one of four format parsers, each filling a MovieClipData with frames keyed by
 * index and their child layers.
 */
package com.Velnenor.plugins.display;

import com.Velnenor.plugins.eventHandle.Event;
import com.Velnenor.plugins.eventHandle.IEventCallBack;
import com.Velnenor.plugins.utils.Fun;
import com.Velnenor.plugins.utils.UtilRes;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.JsonValue;

import java.util.ArrayList;
import java.util.HashMap;

public class MovieClipManager {
	public static final int MCFrameInterval = 30;
	/**
	 * Directory prefix for description files; for example getMCXmlData("fire") loads
	 * "flash/fire.flash".
	 */
	static final String MovieClipXmlPath = "flash/";
	private static MovieClipManager _mInstance;
	/**
	 * Prefix prepended to every child image name by all four parsers. Parsed data is cached with
	 * the prefix already applied, so it must be set before the first load of a given clip name.
	 */
	public static String mMcImageBasePath = "";
	private final String _empty = "";
	/**
	 * JSON key names read by the parsers. The single-letter keys are reused: at config level r, g,
	 * b and a are colour values, while a version 1 child uses "b" for its blend name and "r" for a
	 * float.
	 */
	private final String _mcConfig = "mcConfig";
	private final String _frames = "frames";
	private final String _imageArr = "imageArr";
	private final String _blendMode = "blendMode";
	private final String _a = "a";
	private final String _r = "r";
	private final String _g = "g";
	private final String _b = "b";
	private final String _ox = "ox";
	private final String _oy = "oy";
	private final String _name = "name";
	private final String _list = "list";
	private final String _index = "index";
	private final String _eventStr = "eventStr";
	/**
	 * The two blend names that versions 3 and 4 choose between, depending on whether the blend
	 * field is empty.
	 */
	private final String _blendnormal = "normal";
	private final String _blendadd = "add";
	/**
	 * Clips handed out by getMovieClip and not yet returned; update iterates only this list.
	 */
	private final ArrayList<MovieClip> _mMCUserArr;
	/**
	 * Returned clips waiting for reuse; getMovieClip may take one only while its mIsRuning flag is
	 * false.
	 */
	private final ArrayList<MovieClip> _mMcCacheArr;
	/**
	 * Parsed description per clip name. A name can map to null, and containsKey still stops it
	 * from being reloaded.
	 */
	private final HashMap<String, MovieClipData> _mMcXmlDataArr;

	/**
	 * Creates the single instance on first use; later calls return that same object.
	 */
	public static MovieClipManager getInstance() {
		if (_mInstance == null) {
			_mInstance = new MovieClipManager();
		}
		return _mInstance;
	}

	private MovieClipManager() {
		this._mMCUserArr = new ArrayList<MovieClip>();
		this._mMcCacheArr = new ArrayList<MovieClip>();
		this._mMcXmlDataArr = new HashMap<String, MovieClipData>();
	}

	/**
	 * Looping clip with no completion callback.
	 */
	public MovieClip getMovieClip(String mcXmlName) {
		return getMovieClip(mcXmlName, true);
	}

	/**
	 * Same as the three-argument form with no callback.
	 */
	public MovieClip getMovieClip(String mcXmlName, Boolean isLoop) {
		return getMovieClip(mcXmlName, isLoop, null);
	}

	/**
	 * Scans the cache from the end and takes the first clip that is not running, removing it from
	 * the cache; clips still running are skipped and stay cached. If none qualifies, a new clip is
	 * created. The clip is initialized before it is registered, the contains check keeps the
	 * active list free of duplicates, and mIsInPool is cleared so the clip reads as in use.
	 */
	public MovieClip getMovieClip(String mcXmlName, Boolean isLoop,
			final IEventCallBack<Event> callBack) {
		MovieClip obj = null;
		if (this._mMcCacheArr.size() > 0) {
			for (int i = this._mMcCacheArr.size() - 1; i >= 0; i--) {
				MovieClip temp = this._mMcCacheArr.get(i);
				if (!temp.mIsRuning) {
					obj = temp;
					this._mMcCacheArr.remove(i);
					break;
				}
			}
		}
		if (obj == null) {
			obj = new MovieClip();
		}
		obj.init(mcXmlName, isLoop, callBack);
		if (!this._mMCUserArr.contains(obj)) {
			this._mMCUserArr.add(obj);
		}
		obj.mIsInPool = false;
		return obj;
	}

	/**
	 * Returns a clip to the cache. A clip already cached is not added twice; a message is logged
	 * instead, but it is still cleaned, removed from the active list and flagged as pooled. A null
	 * argument does nothing.
	 */
	void delMovie2Pool(MovieClip mc) {
		if (mc != null) {
			if (this._mMcCacheArr.contains(mc)) {
				Fun.echoMsg("MC已经存在于对象池" + mc.getName());
			} else {
				this._mMcCacheArr.add(mc);
			}
			mc.objClean();
			this._mMCUserArr.remove(mc);
			mc.mIsInPool = true;
		}
	}

	/**
	 * Calls onGameEnterFrame(IT) on each active clip that is visible and has a parent; hidden or
	 * detached clips keep their state until they are shown again.
	 */
	public void update(int IT) {
		// Walks backwards because a frame callback may return clips to the pool and so shrink this
		// list while it is being walked.
		for (int i = this._mMCUserArr.size() - 1; i >= 0; i--) {
			// Re-checks the bound after each callback. For example, with 5 clips, if the clip at
			// i=4 removes two clips, the size drops to 3, and i=3 is skipped because 3 > 2.
			if (i <= this._mMCUserArr.size() - 1) {
				MovieClip obj = this._mMCUserArr.get(i);
				if ((obj.isVisible()) && (obj.getParent() != null)) {
					obj.onGameEnterFrame(IT);
				}
			}
		}
	}

	/**
	 * Returns the cached parse when one exists. Otherwise it loads and parses the file, caches the
	 * result and returns it.
	 */
	public MovieClipData getMCXmlData(String mcXmlName) {
		MovieClipData obj = null;
		if (this._mMcXmlDataArr.containsKey(mcXmlName)) {
			obj = this._mMcXmlDataArr.get(mcXmlName);
		} else {
			JsonValue root = UtilRes.loadJsonByteFile(MovieClipXmlPath
					+ mcXmlName + ".flash");
			JsonValue config = root.get(this._mcConfig);
			// A file without a ver key is treated as version 1.
			int ver = config.getInt("ver", 1);
			if (ver == 1) {
				obj = handleJsonValueVer1(root);
			} else if (ver == 2) {
				obj = handleJsonValueVer2(root);
			} else if (ver == 3) {
				obj = handleJsonValueVer3(root);
			} else if (ver == 4) {
				obj = handleJsonValueVer4(root);
			}
			// Stored even when obj is null, which happens for a version outside 1 to 4 or an empty
			// imageArr, so later calls return null straight from the map.
			this._mMcXmlDataArr.put(mcXmlName, obj);
		}
		return obj;
	}

	/**
	 * Version 1 format: each frame has an index, an optional eventStr and a list of child objects
	 * with named keys. Each child carries its own image name and ox/oy offsets.
	 */
	private MovieClipData handleJsonValueVer1(JsonValue root) {
		JsonValue temp;
		JsonValue config = root.get(this._mcConfig);
		JsonValue frames = root.get(this._frames);
		JsonValue MCs;

		// Clip-wide blend mode and a, r, g, b values from mcConfig, with an empty final argument.
		MovieClipData obj = new MovieClipData(config.getString(_blendMode), config.getFloat(_a),
				config.getFloat(_r),
					config.getFloat(_g),
					config.getFloat(_b), _empty);
			HashMap<Integer, MovieClipFrameData> temp2 = obj.mData;
			for (int i = 0; i < frames.size; i++) {
				temp = frames.get(i);
				MCs = temp.get(_list);
				int index = temp.getInt(_index);
				String eventStr = temp.getString(_eventStr, _empty);
				// Frames are keyed by their index, so a repeated index replaces the earlier frame
				// and its children.
				temp2.put(index, new MovieClipFrameData(index, eventStr));
				// Reads back the frame it just stored so the child loop can append to that frame's
				// child list.
				ArrayList<MovieClipChildData> _MCs = temp2.get(index).mChildData;
				for (int k = 0; k < MCs.size; k++) {
					temp = MCs.get(k);
					float ox = temp.getFloat(_ox);
					float oy = temp.getFloat(_oy);
					// The string under "b" and the float under "r" go to the same constructor
					// slots that versions 3 and 4 fill with the blend name and r.
					MovieClipChildData mc = new MovieClipChildData(temp.getString(_name),
							temp.getString(_b), temp.getFloat(_r),
							temp.getFloat("sx"), temp.getFloat("sy"),
							temp.getFloat("x"), temp.getFloat("y"),
							temp.getFloat(_a), temp.getFloat("rc"),
							temp.getFloat(_g), temp.getFloat("bc"),
							mMcImageBasePath + temp.getString("image"), ox, oy);
					_MCs.add(mc);
				}
			}
		return obj;
	}

	/**
	 * Version 2 format: a shared imageArr table of name, ox and oy, plus frames whose children are
	 * JSON arrays. Returns null when the image table is empty.
	 */
	private MovieClipData handleJsonValueVer2(JsonValue root) {
		JsonValue config = root.get(this._mcConfig);
		JsonValue frames = root.get(this._frames);
		JsonValue images = root.get(this._imageArr);
		if (images.size > 0) {
			MovieClipData obj = new MovieClipData(config.getString(_blendMode), config.getFloat(_a),
					config.getFloat(_r),
						config.getFloat(_g),
						config.getFloat(_b), _empty);
				// Builds the image table once, so children can refer to images by position.
				ImageData[] imageArr = new ImageData[images.size];
				int size = images.size;
				for (int j = 0; j < size; j++) {
					JsonValue imageTemp = images.get(j);
					imageArr[j] = new ImageData(
							imageTemp.getString(_name),
							imageTemp.getFloat(_ox), 
							imageTemp.getFloat(_oy));
				}
				HashMap<Integer, MovieClipFrameData> temp2 = obj.mData;
				for (int i = 0; i < frames.size; i++) {
					JsonValue frame = frames.get(i);
					JsonValue MCs = frame.get(this._list);
					int index = frame.getInt(_index);
					String eventStr = frame.getString(_eventStr, _empty);
					temp2.put(index, new MovieClipFrameData(index, eventStr));
					ArrayList<MovieClipChildData> _MCs = temp2.get(index).mChildData;
					int hl = MCs.size;
					for (int k =0; k < hl; k++) {
						JsonValue mc = MCs.get(k);
						// Element 0 of the child array is an index into the image table. Image
						// path and offsets come from that entry, not from the child.
						ImageData imageData = imageArr[mc.getInt(0)];
						String imageName = mMcImageBasePath + imageData.mName;
						float ox = imageData.mOx;
						float oy = imageData.mOy;
						// Elements 1 to 11 map in order onto the constructor: name, blend, then
						// nine floats.
						_MCs.add(new MovieClipChildData(mc.getString(1), mc.getString(2), mc.getFloat(3),
								mc.getFloat(4), mc.getFloat(5), mc.getFloat(6), mc.getFloat(7),
								mc.getFloat(8), mc.getFloat(9), mc.getFloat(10), mc.getFloat(11),
								imageName, ox, oy));
					}
				}
				return obj;
		}
		return null;
	}

	/**
	 * Version 3 format: the same image table as version 2, but each child is a single
	 * '#'-separated string. Two layouts are accepted, 9 or 14 fields, and any other field count
	 * throws.
	 */
	private MovieClipData handleJsonValueVer3(JsonValue root) {
		JsonValue config = root.get(this._mcConfig);
		JsonValue frames = root.get(this._frames);
		JsonValue images = root.get(this._imageArr);
		if (images.size > 0) {
			MovieClipData obj = new MovieClipData(config.getString(_blendMode), config.getFloat(_a),
					config.getFloat(_r),
						config.getFloat(_g),
						config.getFloat(_b), _empty);
				ImageData[] imageArr = new ImageData[images.size];
				int size = images.size;
				for (int j = 0; j < size; j++) {
					JsonValue imageTemp = images.get(j);
					imageArr[j] = new ImageData(
							imageTemp.getString(_name),
							imageTemp.getFloat(_ox), 
							imageTemp.getFloat(_oy));
				}
				HashMap<Integer, MovieClipFrameData> temp2 = obj.mData;
				for (int i = 0; i < frames.size; i++) {
					JsonValue frame = frames.get(i);
					JsonValue MCs = frame.get(this._list);
					int index = frame.getInt(_index);
					String eventStr = frame.getString(_eventStr, _empty);
					temp2.put(index, new MovieClipFrameData(index, eventStr));
					ArrayList<MovieClipChildData> _MCs = temp2.get(index).mChildData;
					int hl = MCs.size;
					for (int k =0; k < hl; k++) {
						JsonValue mc = MCs.get(k);
						String str = mc.asString();
						// A positive limit keeps trailing empty fields, so an empty parent name
						// still yields the full count, and any extra '#' ends up inside the last
						// field.
						String[] dataArr = str.split("#",14);
						// Field 0 indexes the image table; a non-numeric or out-of-range value
						// throws.
						ImageData imageData = imageArr[Integer.parseInt(dataArr[0])];
						String imagePath = mMcImageBasePath + imageData.mName;
						float ox = imageData.mOx;
						float oy = imageData.mOy;
						float r=0;
						float sx=0;
						float sy=0;
						float x=0;
						float y=0;
						float a=0;
						float rc=0;
						float g=0;
						float bc=0;
						String eventStr2 = "";
						String parentName = "";
						// An empty field 2 selects "normal"; any other text selects "add".
						String blendName = dataArr[2].equals("")?_blendnormal:_blendadd;
						// Short layout without transform: r, sx, sy, x and y stay 0, and fields 3
						// to 6 give a, rc, g and bc, each defaulting to 1 when empty. For example
						// "2#glow##0.5####evt#root" gives image 2, name glow, blend normal, a=0.5,
						// rc=g=bc=1, event "evt", parent "root".
						if (dataArr.length == 9) {
							if (dataArr[3].equals("")) {
								a = 1;
							}else {
								a = Float.parseFloat(dataArr[3]);
							}
							if (dataArr[4].equals("")) {
								rc = 1;
							}else {
								rc = Float.parseFloat(dataArr[4]);
							}
							if (dataArr[5].equals("")) {
								g = 1;
							}else {
								g = Float.parseFloat(dataArr[5]);
							}
							if (dataArr[6].equals("")) {
								bc = 1;
							}else {
								bc = Float.parseFloat(dataArr[6]);
							}
							eventStr2 = dataArr[7];
							parentName = dataArr[8];
						}else if (dataArr.length == 14) {
							if (dataArr[3].equals("")) {
								r = 0;
							}else {
								r = Float.parseFloat(dataArr[3]);
							}
							if (dataArr[4].equals("")) {
								sx = 1;
							}else {
								sx = Float.parseFloat(dataArr[4]);
							}
							if (dataArr[5].equals("")) {
								sy = 1;
							}else {
								sy = Float.parseFloat(dataArr[5]);
							}
							x = Float.parseFloat(dataArr[6]);
							y = Float.parseFloat(dataArr[7]);
							if (dataArr[8].equals("")) {
								a = 1;
							}else {
								a = Float.parseFloat(dataArr[8]);
							}
							if (dataArr[9].equals("")) {
								rc = 1;
							}else {
								rc = Float.parseFloat(dataArr[9]);
							}
							if (dataArr[10].equals("")) {
								g = 1;
							}else {
								g = Float.parseFloat(dataArr[10]);
							}
							if (dataArr[11].equals("")) {
								bc = 1;
							}else {
								bc = Float.parseFloat(dataArr[11]);
							}
							eventStr2 = dataArr[12];
							parentName = dataArr[13];
						}else {
							throw new GdxRuntimeException("特效文件配置数据非法!!");
						}
						_MCs.add(new MovieClipChildData(dataArr[1], blendName, r,
								sx, sy, x, y,a, rc,g, bc,
								imagePath, ox, oy, eventStr2, parentName));
					}
				}
				return obj;
		}
		return null;
	}

	/**
	 * Version 4 format: like version 3, plus three extra colour values rs, gs and bs that default
	 * to 0. The accepted layouts are 12 and 17 fields; any other count throws.
	 */
	private MovieClipData handleJsonValueVer4(JsonValue root) {
		JsonValue config = root.get(this._mcConfig);
		JsonValue frames = root.get(this._frames);
		JsonValue images = root.get(this._imageArr);
		if (images.size > 0) {
			MovieClipData obj = new MovieClipData(
					config.getString(_blendMode),
					config.getFloat(_a),
					config.getFloat(_r),
					config.getFloat(_g),
					config.getFloat(_b),
					_empty);
			ImageData[] imageArr = new ImageData[images.size];
			int size = images.size;
			for (int j = 0; j < size; j++) {
				JsonValue imageTemp = images.get(j);
				imageArr[j] = new ImageData(imageTemp.getString(_name),
						imageTemp.getFloat(_ox), imageTemp.getFloat(_oy));
			}
			HashMap<Integer, MovieClipFrameData> temp2 = obj.mData;
			for (int i = 0; i < frames.size; i++) {
				JsonValue frame = frames.get(i);
				JsonValue MCs = frame.get(this._list);
				int index = frame.getInt(_index);
				String eventStr = frame.getString(_eventStr, _empty);
				temp2.put(index, new MovieClipFrameData(index, eventStr));
				ArrayList<MovieClipChildData> _MCs = temp2.get(index).mChildData;
				int hl = MCs.size;
				for (int k =0; k < hl; k++) {
					JsonValue mc = MCs.get(k);
					String str = mc.asString();
					// The limit of 17 matches the longer layout, for the same reasons as in
					// version 3.
					String[] dataArr = str.split("#",17);
					ImageData imageData = imageArr[Integer.parseInt(dataArr[0])];
					String imagePath = mMcImageBasePath + imageData.mName;
					float ox = imageData.mOx;
					float oy = imageData.mOy;
					float r=0;
					float sx=0;
					float sy=0;
					float x=0;
					float y=0;
					float a=0;
					float rc=0;
					float g=0;
					float bc=0;
					float rs=0;
					float gs=0;
					float bs=0;
					String eventStr2 = "";
					String parentName = "";
					String blendName = dataArr[2].equals("")?_blendnormal:_blendadd;
					// Short layout: fields 3 to 6 are a, rc, g and bc (default 1), fields 7 to 9
					// are rs, gs and bs (default 0), then event and parent. Transform values stay
					// 0.
					if (dataArr.length == 12) {
						if (dataArr[3].equals("")) {
							a = 1;
						}else {
							a = Float.parseFloat(dataArr[3]);
						}
						if (dataArr[4].equals("")) {
							rc = 1;
						}else {
							rc = Float.parseFloat(dataArr[4]);
						}
						if (dataArr[5].equals("")) {
							g = 1;
						}else {
							g = Float.parseFloat(dataArr[5]);
						}
						if (dataArr[6].equals("")) {
							bc = 1;
						}else {
							bc = Float.parseFloat(dataArr[6]);
						}
						
						if (dataArr[7].equals("")) {
							rs = 0;
						}else {
							rs = Float.parseFloat(dataArr[7]);
						}
						if (dataArr[8].equals("")) {
							gs = 0;
						}else {
							gs = Float.parseFloat(dataArr[8]);
						}
						if (dataArr[9].equals("")) {
							bs = 0;
						}else {
							bs = Float.parseFloat(dataArr[9]);
						}
						
						eventStr2 = dataArr[10];
						parentName = dataArr[11];
					}else if (dataArr.length == 17) {
						if (dataArr[3].equals("")) {
							r = 0;
						}else {
							r = Float.parseFloat(dataArr[3]);
						}
						if (dataArr[4].equals("")) {
							sx = 1;
						}else {
							sx = Float.parseFloat(dataArr[4]);
						}
						if (dataArr[5].equals("")) {
							sy = 1;
						}else {
							sy = Float.parseFloat(dataArr[5]);
						}
						x = Float.parseFloat(dataArr[6]);
						y = Float.parseFloat(dataArr[7]);
						if (dataArr[8].equals("")) {
							a = 1;
						}else {
							a = Float.parseFloat(dataArr[8]);
						}
						if (dataArr[9].equals("")) {
							rc = 1;
						}else {
							rc = Float.parseFloat(dataArr[9]);
						}
						if (dataArr[10].equals("")) {
							g = 1;
						}else {
							g = Float.parseFloat(dataArr[10]);
						}
						if (dataArr[11].equals("")) {
							bc = 1;
						}else {
							bc = Float.parseFloat(dataArr[11]);
						}
						if (dataArr[12].equals("")) {
							rs = 0;
						}else {
							rs = Float.parseFloat(dataArr[12]);
						}
						if (dataArr[13].equals("")) {
							gs = 0;
						}else {
							gs = Float.parseFloat(dataArr[13]);
						}
						if (dataArr[14].equals("")) {
							bs = 0;
						}else {
							bs = Float.parseFloat(dataArr[14]);
						}
						
						eventStr2 = dataArr[15];
						parentName = dataArr[16];
					}else {
						throw new GdxRuntimeException("特效文件配置数据非法!!");
					}
					// rs, gs and bs are passed right after bc, using the longer constructor.
					_MCs.add(new MovieClipChildData(dataArr[1], blendName, r,
							sx, sy, x, y,a, rc,g, bc, rs, gs, bs,
							imagePath, ox, oy, eventStr2, parentName));
				}
			}
			return obj;
		}
		return null;
	}


}

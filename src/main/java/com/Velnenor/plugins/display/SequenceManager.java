/*
 * Loads sequence data from XML files under character/ by numeric id and caches each parsed
 * SequenceData, so each file is read once. The single shared instance is created on the first
 * getInstance call.
 */
package com.Velnenor.plugins.display;

import com.Velnenor.plugins.utils.UtilRes;

import java.util.HashMap;

import org.w3c.dom.Document;

public class SequenceManager {
	
	
	private static final String MCIMAGE_BASE_PATH = "character/";
	// 单例对象
	private static SequenceManager _mInstance = null;
	// 数据数组，防止同一文件重复读取
	private final HashMap<Integer, SequenceData> _mDataArr = new HashMap<Integer, SequenceData>(10,0.2f);

	/**
	 * 获取单例
	 * 
	 * @return
	 */
	static SequenceManager getInstance() {
		if (_mInstance == null) {
			_mInstance = new SequenceManager();
		}
		return _mInstance;
	}

	private SequenceManager() {
	}

	/**
	 * 获取数据
	 * 
	 * @param fileNameID
	 *            数据id
	 * @return 数据，注意，可能为空
	 */
	SequenceData getDataByID(int fileNameID) {
		SequenceData obj;
		if (_mDataArr.containsKey(fileNameID)) {// 已经读取过
			obj = _mDataArr.get(fileNameID);
		} else {// 第一次读取
			// For example, id 12 reads character/12.xml.
			Document xml = UtilRes.loadXmlFile(MCIMAGE_BASE_PATH + fileNameID
					+ ".xml");
			// A failed load is not cached, so a later call for the same id tries the file again.
			if (xml == null) {
				obj = null;
			} else {
				obj = new SequenceData(xml);
				_mDataArr.put(fileNameID, obj);
			}
		}
		return obj;
	}

}

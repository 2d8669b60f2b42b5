/*
 * Parses an XML description of a sprite sequence. The first <sequence> element supplies id, size,
 * base point, packer name and a state string of '#'-separated "name:count:speed" entries, and each
 * <list> element assigns a path to one frame index of a declared state. Lookups for an unknown
 * state return 0 or "". A null document leaves every field at its default and the state map empty.
 */
package com.Velnenor.plugins.display;

import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SequenceData {
	private int _mID;
	private int _mWidth;
	private int _mHeight;
	private int _mBaseX;
	private int _mBaseY;
	private String _mPackerName;
	private HashMap<String, StateData> _mStateDataArr;
	
	SequenceData(Document xml)
	{
		this._mStateDataArr = new HashMap<String, StateData>();
		if (xml != null) {
			init(xml);
		}
	}
	
	public boolean hasState(String state) 
	{
		if (this._mStateDataArr == null) {
			return false;
		}else {
			return this._mStateDataArr.containsKey(state);
		}
	}
	
	public int getSpeedByState(String state) 
	{
		StateData obj = this._mStateDataArr.get(state);
		if (obj == null) {
			return 0;
		}else {
			return obj._mFrameSpeed;
		}
	}
	
	public int getFrameNumByState (String state) 
	{
		StateData obj = this._mStateDataArr.get(state);
		if (obj == null) {
			return 0;
		}else {
			return obj._mFrameNum;
		}
	}
	
	public String getFileUrlByStateAndIndex(String state, int index) 
	{
		StateData obj = this._mStateDataArr.get(state);
		if (obj == null) {
			return "";
		}else {
			return obj.getFromArr(index);
		}
	}

	private void init (Document xml) 
	{
		NodeList nodes = xml.getElementsByTagName("sequence");
		// Only the first sequence element is read. A document without one fails with
		// NullPointerException, and a missing numeric attribute fails in parseInt.
		Element sequence = (Element)nodes.item(0);
		this._mID = Integer.parseInt(sequence.getAttribute("id"));
		this._mWidth = Integer.parseInt(sequence.getAttribute("width"));
		this._mHeight = Integer.parseInt(sequence.getAttribute("height"));
		this._mBaseX = Integer.parseInt(sequence.getAttribute("baseX"));
		this._mBaseY = Integer.parseInt(sequence.getAttribute("baseY"));
		this._mPackerName = sequence.getAttribute("packerName");
		// For example "idle:8:100#run:6:80" declares idle with count 8 and speed 100. The count is
		// passed to initArr, and a repeated name replaces the earlier state.
		String[] stateArr = sequence.getAttribute("state").split("#");
		for (int i=0, hl=stateArr.length; i < hl; i++) {
			String[] temp = stateArr[i].split(":");
			StateData state = new StateData();
			state.initArr(Integer.parseInt(temp[1]));
			state._mFrameSpeed = Integer.parseInt(temp[2]);
			this._mStateDataArr.put(temp[0], state);
		}
		// This matches list elements at any depth under the sequence element.
		nodes = sequence.getElementsByTagName("list");
		for (int i=0, hl=nodes.getLength(); i<hl; i++ ) {
			Element e = (Element)nodes.item(i);
			String state = e.getAttribute("state");
			int index = Integer.parseInt(e.getAttribute("index"));
			// A list whose state was not declared in the state attribute gets null here and fails
			// with NullPointerException.
			StateData sData = this._mStateDataArr.get(state);
			sData.add2Arr(e.getAttribute("path"), index);
			
		}
	}
	
	public int getWidth() {
		return _mWidth;
	}
	public int getHeight() {
		return _mHeight;
	}
	public int getBaseX() {
		return _mBaseX;
	}
	public int getBaseY() {
		return _mBaseY;
	}
	public int getID() {
		return _mID;
	}

	public String getPackerName() {
		return _mPackerName;
	}
	
}

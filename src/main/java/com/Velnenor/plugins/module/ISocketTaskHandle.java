/*
 * Socket callbacks: one takes a ByteBuffer of data, the other an int message type.
 */
package com.Velnenor.plugins.module;

import java.nio.ByteBuffer;

/**
 * 主要用于socket的处理
 * 接口
 */
public interface ISocketTaskHandle {

	public abstract void handleTask(ByteBuffer buf);
	
	public abstract void handleMsg(int msgType);
}

/*
 * Callback that processes one protocol message held in a ByteBuffer.
 */
package com.Velnenor.plugins.module;

import java.nio.ByteBuffer;

/**
 * 协议处理
 */
public interface IProHandle {

	public abstract void handlePro(ByteBuffer buf);
}

package com.Velnenor.plugins.utils;

import com.Velnenor.plugins.display.DisplayObjectContainer;

/**
 * 调试显示模块
 * 
 * 
 */
public class DebugWnd extends DisplayObjectContainer {
}

/*
 * Lets subclasses return a clip to the shared pool through delMovie2Pool and then drop their own
 * references to it. The field scan uses getDeclaredFields of the runtime class only, so fields
 * declared in its superclasses are left untouched.
 */
package com.Velnenor.plugins.display;

import com.badlogic.gdx.utils.GdxRuntimeException;

import java.lang.reflect.Field;

/**
 * @description: 子类可通过delMc回收持有的MC对象，并清空引用它的字段
 * 
 **/

public abstract class MovieClipSafe {
	/**
	 * @description 
	 * 将mc回收到对象池，并把本类中声明的、引用该mc的字段置为null
	 * 
	 **/

	protected void delMc(MovieClip mc) {
		if (mc == null) {
			return;
		}
		MovieClipManager.getInstance().delMovie2Pool(mc);
		Field[] fields = this.getClass().getDeclaredFields();
		for (int i = fields.length - 1; i >= 0; i--) {
			Field field = fields[i];
			field.setAccessible(true);
			try {
				Object v = field.get(this);
				if (v != null) {
					// Compares by identity, so only fields that hold this exact clip object are
					// cleared.
					if (v == mc) {
						field.set(this, null);
					}
				}
			} catch (Exception e) {
				// Reflection failures are rethrown unchecked.
				throw new GdxRuntimeException(e);
			}
		}

	}

}

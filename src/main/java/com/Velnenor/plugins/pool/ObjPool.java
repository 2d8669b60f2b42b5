package com.Velnenor.plugins.pool;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 对象池: keeps cleaned objects per class, so that callers reuse them before making new ones.
 */
public class ObjPool {
	private static ObjPool _mInstance;
	private final HashMap<Class<?>, ArrayList<IPool>> _mPool = new HashMap<Class<?>, ArrayList<IPool>>();

	public static ObjPool getInstance() {
		if (_mInstance == null) {
			_mInstance = new ObjPool();
		}
		return _mInstance;
	}

	private ObjPool() {
	}

	/**
	 * Takes a pooled object of exactly this class out of the pool; null when there is none, and the
	 * caller then makes a new one.
	 */
	public <T> T getObjFromPool(Class<T> cls) {
		ArrayList<IPool> arr = _mPool.get(cls);
		if (arr == null || arr.isEmpty()) {
			return null;
		}
		// Last in, first out. The key is the exact class, so a subclass instance never comes back
		// for its parent class.
		return cls.cast(arr.remove(arr.size() - 1));
	}

	/**
	 * Cleans the object and keeps it for reuse. null (a timer name that was not running) and an
	 * object that is already pooled are ignored.
	 */
	public void addPool(IPool obj) {
		if (obj == null) {
			return;
		}
		ArrayList<IPool> arr = _mPool.get(obj.getClass());
		if (arr == null) {
			arr = new ArrayList<IPool>();
			_mPool.put(obj.getClass(), arr);
		}
		// Identity scan: adding the same object twice keeps one copy and does not clean it again.
		for (int i = arr.size() - 1; i >= 0; i--) {
			if (arr.get(i) == obj) {
				return;
			}
		}
		// Cleaned before it is stored, so objects taken from the pool start unused.
		obj.objClean();
		arr.add(obj);
	}
}

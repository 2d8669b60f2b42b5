package com.velnenor.ppl.device;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.opengles.GL10;

import com.badlogic.gdx.graphics.GL20;

/**
 * Device stand-in: the phone's OpenGL ES. It draws nothing. Objects and locations get ids counted
 * up, shaders compile and programs link, queries answer 0 and every other call does nothing, so
 * that textures, shaders, SpriteBatch and Stage are built and drawn through libGDX's own code.
 */
public final class GLStandIn {

	private GLStandIn() {
	}

	/** One object that is both the GL20 libGDX draws with and the GL10 the GL thread hands on. */
	public static Object create() {
		final AtomicInteger ids = new AtomicInteger(1);
		return Proxy.newProxyInstance(GLStandIn.class.getClassLoader(), new Class<?>[] { GL20.class, GL10.class },
				(proxy, method, args) -> {
					String name = method.getName();
					if (name.equals("hashCode"))
						return System.identityHashCode(proxy);
					if (name.equals("equals"))
						return proxy == args[0];
					if (name.startsWith("glGen") || name.startsWith("glCreate") || name.endsWith("Location")) {
						if (args != null && args.length > 1 && args[1] instanceof IntBuffer) {
							IntBuffer buffer = (IntBuffer) args[1];
							for (int i = 0; i < (Integer) args[0]; i++)
								buffer.put(buffer.position() + i, ids.getAndIncrement());
							return null;
						}
						return ids.getAndIncrement();
					}
					// Real GL reports whether compiling or linking worked; here both always report
					// success.
					if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv"))
							&& ((Integer) args[1] == GL20.GL_COMPILE_STATUS || (Integer) args[1] == GL20.GL_LINK_STATUS)) {
						((IntBuffer) args[2]).put(0, 1);
						return null;
					}
					Class<?> type = method.getReturnType();
					if (type == String.class)
						return "";
					if (type == boolean.class)
						return false;
					if (type == int.class)
						return 0;
					if (type == float.class)
						return 0f;
					return null;
				});
	}
}

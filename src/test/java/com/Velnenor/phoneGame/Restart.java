package com.Velnenor.phoneGame;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Iterator;
import java.util.stream.Stream;

import com.velnenor.ppl.MainActivity;
import com.velnenor.ppl.device.Phone;

/**
 * The game is closed and started again. A new process would start without the game's singletons
 * (managers, windows, timers); they are dropped, and the game comes up from MainActivity, the
 * phone keeping what was stored (the game's Preferences).
 */
public final class Restart {

	private Restart() {
	}

	public static MainActivity game() throws Exception {
		ClassLoader loader = phoneGame.class.getClassLoader();
		String self = "com/Velnenor/phoneGame/phoneGame.class";
		// The class must be a file on disk, because a jar URI does not map to a Path here.
		Path file = Paths.get(loader.getResource(self).toURI());
		// Drops the last four names, com/Velnenor/phoneGame/phoneGame.class, leaving the classes
		// root.
		Path classes = file.getRoot().resolve(file.subpath(0, file.getNameCount() - 4));
		try (Stream<Path> files = Files.walk(classes.resolve("com/Velnenor"))) {
			for (Iterator<Path> it = files.iterator(); it.hasNext();) {
				String name = classes.relativize(it.next()).toString();
				if (!name.endsWith(".class")) {
					continue;
				}
				// Loaded without initializing, so classes not yet used run no static code.
				Class<?> type = Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false, loader);
				for (Field field : type.getDeclaredFields()) {
					int mod = field.getModifiers();
					// Only static, non-final fields of the class's own type are cleared. Finals
					// and any other static state keep their values.
					if (field.getType() == type && Modifier.isStatic(mod) && !Modifier.isFinal(mod)) {
						field.setAccessible(true);
						field.set(null, null);
					}
				}
			}
		}
		return Phone.open();
	}
}

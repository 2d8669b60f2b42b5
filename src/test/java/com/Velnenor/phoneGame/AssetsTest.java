/*
 * Checks that every asset the game's Java sources or config tables name exists under
 * src/main/assets. Sources are read once and stripped of comments, then scanned with regular
 * expressions. Plain names go through need, which gathers misses in a sorted set so one failure
 * lists them all. Names built at run time are resolved by listing a folder for a prefix and suffix
 * with matching, and numbered requires their numbers to form a run without gaps. Clip files are
 * inflated before their image lists are checked, and window layouts are matched to UIWnd
 * subclasses and checked by checkLayout.
 */
package com.Velnenor.phoneGame;

import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.InflaterInputStream;

import javax.imageio.ImageIO;

import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

/**
 * Walks the asset names the code holds (literal paths, names built from a literal prefix and
 * suffix, clip names, window layouts and the images the config tables name) and fails on any that
 * is missing from the assets folder.
 */
public class AssetsTest {
	/**
	 * A relative path, so the tests must run with the module folder as working directory.
	 */
	private static final Path ASSETS = Paths.get("src/main/assets");
	private static final Pattern COMMENT = Pattern.compile("(\"(?:\\\\.|[^\"\\\\])*\")|/\\*[\\s\\S]*?\\*/|//[^\\n]*");
	/**
	 * Group 1 catches a preceding +, so a literal that is only the tail of a concatenation can be
	 * skipped.
	 */
	private static final Pattern LITERAL = Pattern.compile("(\\+\\s*)?\"([^\"\\s]+\\.(?:png|jpg|mp3|json))\"");
	/**
	 * A literal folder, an expression and a literal suffix: "num/" + c + ".png" gives groups
	 * "num/", "c" and ".png".
	 */
	private static final Pattern BUILT = Pattern.compile("\"([\\w/]+)\"\\s*\\+\\s*([^;\"]+?)\\s*\\+\\s*\"([\\w]*\\.(?:png|jpg|mp3))\"");
	/**
	 * Either a literal name (group 2 set when + follows, making it a family prefix) or a bare
	 * identifier argument in group 3.
	 */
	private static final Pattern CLIP = Pattern.compile("(?:getMovieClip|getMCXmlData)\\(\\s*(?:\"(\\w+)\"\\s*(\\+)?|(\\w+)\\s*[,)])");
	/**
	 * Alternative one is a window's super(..., "layout") call; alternative two is new
	 * Window("prefix" + ...), with the class in group 2.
	 */
	private static final Pattern LAYOUT = Pattern.compile("super\\([^;]*?,\\s*\"(\\w+)\"|new (\\w+)\\(\"(\\w+)\"\\s*\\+");
	/**
	 * Group 2 is set when the name is followed by +, which means a numbered family of children.
	 */
	private static final Pattern CHILD = Pattern.compile("getChildByName\\(\\s*\"(\\w+)\"\\s*(\\+)?");

	/** Source text of every Java file under src/main/java, comments removed. */
	private static final Map<Path, String> code = new LinkedHashMap<Path, String>();

	/**
	 * Runs once, so all three tests share the same map.
	 */
	@BeforeClass
	public static void readCode() throws IOException {
		try (Stream<Path> files = Files.walk(Paths.get("src/main/java"))) {
			for (Path p : files.filter(f -> f.toString().endsWith(".java")).collect(Collectors.toList())) {
				Matcher m = COMMENT.matcher(new String(Files.readAllBytes(p), StandardCharsets.UTF_8));
				StringBuffer sb = new StringBuffer();
				while (m.find()) {
					// Strings are put back verbatim and comments become a space. quoteReplacement
					// keeps any $ or \ in a literal from being read as a group reference.
					m.appendReplacement(sb, Matcher.quoteReplacement(m.group(1) != null ? m.group(1) : " "));
				}
				m.appendTail(sb);
				code.put(p, sb.toString());
			}
		}
	}

	@Test
	public void everyImageAndSoundTheCodeNamesExists() throws IOException {
		Set<String> missing = new TreeSet<String>();
		for (Map.Entry<Path, String> e : code.entrySet()) {
			String src = e.getValue();
			for (Matcher m = LITERAL.matcher(src); m.find();) {
				// A literal after + is a suffix, not a full path.
				if (m.group(1) == null) {
					need(m.group(2), e.getKey(), missing);
				}
			}
			Set<String> chars = new HashSet<String>();
			// Variables declared as char are taken to hold one digit when they sit between a built
			// name's prefix and suffix.
			for (Matcher m = Pattern.compile("\\bchar\\s+(\\w+)").matcher(src); m.find();) {
				chars.add(m.group(1));
			}
			for (Matcher m = BUILT.matcher(src); m.find();) {
				if (chars.contains(m.group(2))) {
					// one digit of a number: all ten images
					for (int d = 0; d < 10; d++) {
						// For example, "num/" + c + ".png" requires num/0.png through num/9.png.
						need(m.group(1) + d + m.group(3), e.getKey(), missing);
					}
				} else if (matching(m.group(1), m.group(3)).isEmpty()) {
					// Any other middle only needs one file with that prefix and suffix; the miss
					// is reported with the expression in angle brackets.
					missing.add(m.group(1) + "<" + m.group(2) + ">" + m.group(3) + " (" + e.getKey().getFileName() + ")");
				}
			}
		}
		// the goods and shop icons of the config tables live under wnd/
		try (Stream<Path> tables = Files.list(ASSETS.resolve("config"))) {
			for (Path t : tables.collect(Collectors.toList())) {
				// Every quoted png or jpg name in each config file, whatever its structure.
				for (Matcher m = Pattern.compile("\"([^\"]+\\.(?:png|jpg))\"").matcher(read(t)); m.find();) {
					need("wnd/" + m.group(1), t, missing);
				}
			}
		}
		assertTrue("missing: " + missing, missing.isEmpty());
	}

	@Test
	public void everyClipTheCodePlaysExistsWithItsImages() throws IOException {
		Set<String> names = new HashSet<String>();
		Set<String> missing = new TreeSet<String>();
		for (Map.Entry<Path, String> e : code.entrySet()) {
			String src = e.getValue();
			for (Matcher m = CLIP.matcher(src); m.find();) {
				// A literal followed by + is a family prefix; its files must exist with gap-free
				// numbers.
				if (m.group(1) != null && m.group(2) != null) {
					List<String> family = matching("flash/" + m.group(1), ".flash");
					if (!numbered(family, "flash/" + m.group(1), ".flash")) {
						missing.add("flash/" + m.group(1) + "<n>.flash");
					}
					// Strips "flash/" and ".flash", six characters each: "flash/boom3.flash" gives
					// "boom3".
					family.forEach(n -> names.add(n.substring(6, n.length() - 6)));
				} else if (m.group(1) != null) {
					names.add(m.group(1));
				} else {
					names.addAll(literalsReaching(m.group(3), src, m.start()));
				}
			}
		}
		try (Stream<Path> layouts = Files.list(ASSETS.resolve("layout"))) {
			for (Path l : layouts.collect(Collectors.toList())) {
				// A layout file is a JSON array of child objects.
				for (JsonValue c : new JsonReader().parse(read(l))) {
					if (c.has("clip")) {
						names.add(c.getString("clip"));
					}
				}
			}
		}
		for (String name : names) {
			Path f = ASSETS.resolve("flash/" + name + ".flash");
			if (!Files.exists(f)) {
				missing.add(f.toString());
				continue;
			}
			// Clip files are compressed JSON.
			JsonValue clip = new JsonReader().parse(inflate(f));
			// An empty clip fails at once, instead of being gathered with the misses.
			assertTrue(name + " has no frames", clip.get("frames").size > 0);
			for (JsonValue img : clip.get("imageArr")) {
				need("flash/" + img.getString("name"), f, missing);
			}
		}
		assertTrue("missing: " + missing, missing.isEmpty());
	}

	/**
	 * Each layout a window names (its constructor's literal, or a literal prefix where the window
	 * is built) exists, holds the children the window's code looks up, fits on the 540x960 stage,
	 * and has nothing drawn over its close button.
	 */
	@Test
	public void everyWindowLayoutHoldsTheChildrenItsCodeLooksUp() throws IOException {
		Map<String, String> windows = new LinkedHashMap<String, String>();
		for (Map.Entry<Path, String> e : code.entrySet()) {
			// Keyed by file name without .java.
			if (e.getValue().matches("(?s).*\\bextends UIWnd\\b.*")) {
				windows.put(e.getKey().getFileName().toString().replace(".java", ""), e.getValue());
			}
		}
		Set<String> faults = new TreeSet<String>();
		for (Map.Entry<Path, String> e : code.entrySet()) {
			String cls = e.getKey().getFileName().toString().replace(".java", "");
			for (Matcher m = LAYOUT.matcher(e.getValue()); m.find();) {
				// A super(...) match belongs to the window in this file, and a new X("prefix" +
				// ...) match belongs to X. Names that are not UIWnd windows are skipped.
				String wnd = m.group(1) != null ? cls : m.group(2);
				if (!windows.containsKey(wnd)) {
					continue;
				}
				List<Path> files = m.group(1) != null ? Arrays.asList(ASSETS.resolve("layout/" + m.group(1) + ".json"))
						: matching("layout/" + m.group(3), ".json").stream().map(ASSETS::resolve).collect(Collectors.toList());
				// Files from matching exist by construction, so only an empty family or an absent
				// literal layout is a fault.
				if (files.isEmpty() || !Files.exists(files.get(0))) {
					faults.add("layout/" + (m.group(1) != null ? m.group(1) : m.group(3) + "*") + ".json");
				}
				for (Path f : files) {
					if (Files.exists(f)) {
						// Children are looked up in the window's own source, not in the file where
						// the match was found.
						checkLayout(f, windows.get(wnd), faults);
					}
				}
			}
		}
		assertTrue(faults.toString(), faults.isEmpty());
	}

	private static void checkLayout(Path f, String src, Set<String> faults) throws IOException {
		Map<String, Rectangle> children = new LinkedHashMap<String, Rectangle>();
		Rectangle close = null, all = null;
		for (JsonValue c : new JsonReader().parse(read(f))) {
			// Only image children get a size. Others keep zero size, and an empty Rectangle never
			// intersects anything, so they are never flagged over the close button.
			Rectangle r = new Rectangle(c.getInt("x", 0), c.getInt("y", 0), 0, 0);
			if (c.has("image")) {
				Path img = ASSETS.resolve("wnd/" + c.getString("image"));
				if (!Files.exists(img)) {
					faults.add(f.getFileName() + ": " + img);
					// A child whose image is missing is left out of children, so the code's
					// lookups of its name may fault too.
					continue;
				}
				BufferedImage bi = ImageIO.read(img.toFile());
				r.setSize(bi.getWidth(), bi.getHeight());
				// The bounding box of all images, compared below by its size only, not by its
				// offset.
				all = all == null ? new Rectangle(r) : all.union(r);
			}
			// Only children that come after btnClose in file order are tested against it.
			if (close != null && r.intersects(close)) {
				faults.add(f.getFileName() + ": over the close button: " + c.getString("name", ""));
			}
			String name = c.getString("name", "");
			if (name.equals("btnClose")) {
				close = r;
			}
			// With duplicate names, the first child is kept.
			children.putIfAbsent(name, r);
		}
		// the images must fit on the stage; place-holders only give positions to code that may scroll them
		if (all != null && (all.width > 540 || all.height > 960)) {
			faults.add(f.getFileName() + ": larger than the 540x960 stage: " + all);
		}
		for (Matcher m = CHILD.matcher(src); m.find();) {
			String name = m.group(1);
			// numbered accepts the family outright if any matching name has a non-numeric middle.
			boolean found = m.group(2) == null ? children.containsKey(name)
					: numbered(children.keySet().stream().filter(n -> n.startsWith(name)).collect(Collectors.toList()), name, "");
			// A child the code creates and names itself need not be in the layout.
			if (!found && !src.contains("setName(\"" + name + "\"")) {
				faults.add(f.getFileName() + " lacks " + name);
			}
		}
	}

	/**
	 * String literals assigned to the variable in the method around the call, or passed to that
	 * method when the variable is its parameter.
	 */
	private static Set<String> literalsReaching(String var, String src, int at) {
		Set<String> found = new HashSet<String>();
		Matcher decl = Pattern.compile("(\\w+)\\s*\\(([^()]*)\\)\\s*\\{").matcher(src);
		int start = 0;
		String method = null, params = "";
		while (decl.find() && decl.start() < at) {
			// Control statements match the header pattern too, so they are not treated as methods.
			if (!decl.group(1).matches("if|for|while|switch|catch|synchronized")) {
				start = decl.start();
				method = decl.group(1);
				params = decl.group(2);
			}
		}
		// Only assignments between the method's header and the call count.
		for (Matcher m = Pattern.compile("\\b" + var + "\\s*=\\s*\"(\\w+)\"").matcher(src.substring(start, at)); m.find();) {
			found.add(m.group(1));
		}
		if (method != null && params.matches(".*\\bString\\s+" + var + "\\b.*")) {
			// Every call of that method in the file adds each word literal in its argument list,
			// including literals passed for other parameters.
			for (Matcher call = Pattern.compile("\\b" + method + "\\s*\\(([^;{]*)\\)\\s*;").matcher(src); call.find();) {
				for (Matcher l = Pattern.compile("\"(\\w+)\"").matcher(call.group(1)); l.find();) {
					found.add(l.group(1));
				}
			}
		}
		return found;
	}

	/** Some names prefix + number + suffix, their numbers a run without gaps (a family such as guan_1 .. guan_20). */
	private static boolean numbered(List<String> names, String prefix, String suffix) {
		TreeSet<Integer> nums = new TreeSet<Integer>();
		for (String n : names) {
			// The text between prefix and suffix must be all digits.
			String mid = n.substring(prefix.length(), n.length() - suffix.length());
			if (!mid.matches("\\d+")) {
				return true;
			}
			nums.add(Integer.parseInt(mid));
		}
		// Numbers 1, 2, 3 pass (3 - 1 + 1 = 3), while 1, 2, 4 fail (4 ≠ 3); an empty list fails.
		return !nums.isEmpty() && nums.last() - nums.first() + 1 == nums.size();
	}

	private static void need(String path, Path where, Set<String> missing) {
		if (!Files.exists(ASSETS.resolve(path))) {
			missing.add(path + " (" + where.getFileName() + ")");
		}
	}

	/** Asset paths that start with the prefix and end with the suffix. */
	private static List<String> matching(String prefix, String suffix) {
		// For "flash/boom", this lists assets/flash for names starting with "boom", keeping the
		// "flash/" folder. A prefix with no slash lists the assets folder itself.
		File dir = ASSETS.resolve(prefix).getParent().toFile();
		String base = prefix.substring(prefix.lastIndexOf('/') + 1);
		String folder = prefix.substring(0, prefix.lastIndexOf('/') + 1);
		List<String> out = new ArrayList<String>();
		// null when the folder is missing, which yields an empty list.
		String[] names = dir.list();
		if (names != null) {
			for (String n : names) {
				// The length test leaves out a name equal to prefix plus suffix, so at least one
				// character must come between.
				if (n.startsWith(base) && n.endsWith(suffix) && n.length() > base.length() + suffix.length()) {
					out.add(folder + n);
				}
			}
		}
		return out;
	}

	private static String read(Path p) throws IOException {
		return new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
	}

	private static String inflate(Path p) throws IOException {
		// InflaterInputStream reads the zlib format.
		try (InputStream in = new InflaterInputStream(Files.newInputStream(p))) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			in.transferTo(out);
			return out.toString("UTF-8");
		}
	}
}

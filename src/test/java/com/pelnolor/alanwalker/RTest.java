/*
 * Runs aapt over the manifest and resources to write target/R.txt, then checks that the compiled R
 * class has one public field per R.txt line and that each field holds that line's ids, either as a
 * single int or as an int array.
 */
package com.pelnolor.alanwalker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import org.junit.Test;

public class RTest {

	@Test
	public void idsMatchAapt() throws Exception {
		Process aapt = new ProcessBuilder("aapt", "package", "-M", "src/main/AndroidManifest.xml", "-S", "src/main/res", "-I",
				"/usr/share/android-framework-res/framework-res.apk", "-J", "target", "--output-text-symbols", "target")
				.inheritIO().start();
		// A nonzero exit means R.txt may be missing or stale, so the test stops here.
		assertEquals(0, aapt.waitFor());
		List<String> lines = Files.readAllLines(Paths.get("target/R.txt"));
		int fields = 0;
		for (Class<?> type : R.class.getClasses())
			fields += type.getFields().length;
		assertEquals(lines.size(), fields);
		for (String line : lines) {
			// For example, "int[] styleable X { 0x1, 0x2 }" splits into int[], styleable, X, 0x1,
			// 0x2, so the ids start at index 3.
			String[] part = line.split("[ {},]+");
			int[] ids = new int[part.length - 3];
			for (int i = 0; i < ids.length; i++)
				ids[i] = Integer.decode(part[i + 3]);
			Object value = Class.forName(R.class.getName() + "$" + part[1]).getField(part[2]).get(null);
			// The raw line is the failure message.
			assertArrayEquals(line, ids, value instanceof int[] ? (int[]) value : new int[] {(Integer) value});
		}
	}
}

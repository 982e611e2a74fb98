/*
 * Runs the GenFrames generator on a throwaway project folder and compares the Java source it
 * writes with the exact expected text. The folders are made only where they are missing.
 * Afterwards only the folders the test made are deleted, so a folder that already existed keeps
 * its contents.
 */
package com.torterel.down;

import static org.junit.Assert.assertEquals;

import com.wiyun.engine.utils.GenFrames;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Comparator;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GenFramesTest {
    /**
     * GenFrames.main is run with no arguments, so the plists and the generated F.java have to sit
     * under this fixed folder.
     */
    private static final String DEMO = "/home/dev/workspace/DemoGame";

    /** The outermost folder of path that does not exist yet (what the test makes and removes). */
    private static File firstMissing(File path) {
        File made = null;
        // Walks up while the folder is missing: for a/b/c where only a exists it returns a/b; if
        // the path already exists it returns null and nothing gets deleted.
        for (File f = path; f != null && !f.exists(); f = f.getParentFile()) {
            made = f;
        }
        return made;
    }

    private static void write(File f, String body) throws Exception {
        // Wraps the body in a minimal plist whose top-level element is a dict.
        Files.write(f.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<plist version=\"1.0\"><dict>" + body
                + "</dict></plist>").getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void writesOneClassPerAtlasAndOneConstantPerFrame() throws Exception {
        File raw = new File(DEMO + "/res/raw");
        File src = new File(DEMO + "/src/com/example/demo");
        File madeRaw = firstMissing(raw);
        File madeSrc = firstMissing(src);
        try {
            raw.mkdirs();
            src.mkdirs();
            String frame = "<dict><key>frame</key><string>{{0,0},{8,8}}</string></dict>";
            write(new File(raw, "hero.plist"), "<key>frames</key><dict><key>walk-01.png</key>" + frame
                    + "<key>01.png</key>" + frame + "<key>idle.png</key>" + frame
                    + "</dict><key>metadata</key><dict><key>format</key><integer>2</integer></dict>");
            // A plist without frames and a file that is not a plist must both be skipped, so only
            // hero gets a class.
            write(new File(raw, "sounds.plist"), "<key>volume</key><integer>3</integer>"); // no frames
            Files.write(new File(raw, "notes.txt").toPath(), "x".getBytes());

            GenFrames.main(new String[0]);

            // The expected text fixes the rules: CRLF line ends, the extension dropped, a hyphen
            // turned into an underscore, a name that starts with a digit prefixed with num_, and
            // constants ordered by frame name rather than by plist order.
            assertEquals("package com.example.demo;\r\n\r\npublic final class F {\r\n"
                    + "\tfinal static class hero {\r\n"
                    + "\t\tfinal static String num_01 = \"01.png\";\r\n"
                    + "\t\tfinal static String idle = \"idle.png\";\r\n"
                    + "\t\tfinal static String walk_01 = \"walk-01.png\";\r\n"
                    + "\t}\r\n}",
                    new String(Files.readAllBytes(new File(src, "F.java").toPath()), StandardCharsets.UTF_8));
        } finally {
            for (File made : new File[] { madeRaw, madeSrc }) {
                if (made != null && made.exists()) {
                    try (Stream<java.nio.file.Path> walk = Files.walk(made.toPath())) {
                        // Reverse path order puts children before their parents, so each folder is
                        // already empty when it is deleted.
                        walk.sorted(Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
                    }
                }
            }
        }
    }
}

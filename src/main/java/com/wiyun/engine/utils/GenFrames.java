/*
 * Generates a Java source file of string constants from the sprite-sheet plist files in a fixed
 * resource folder, one nested class per plist that has a "frames" dictionary and one field per
 * frame name. Each plist is parsed with PListLoader, and its frame keys are sorted so the output
 * order is stable between runs. Each key is turned into a valid identifier, the text builds up in
 * a StringWriter, and the result is written over the target file in one go. A plist that cannot be
 * opened, or that parses to null, produces no class.
 */
package com.wiyun.engine.utils;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

public class GenFrames {

	final static String rawPath = "/home/dev/workspace/DemoGame/res/raw";
	
	final static String fPath = "/home/dev/workspace/DemoGame/src/com/example/demo/F.java";
	
	final static String packageName = "com.example.demo";
	
	public static void main(String[] args) {
		File rawDir = new File(rawPath);
		if (rawDir.isDirectory()) {
			StringWriter sw = new StringWriter();
			File[] plistFiles = rawDir.listFiles(new FileFilter() {
				@Override
				public boolean accept(File pathname) {
					return pathname.getName().endsWith(".plist");
				}
			});
			PListLoader loader = new PListLoader();
			sw.write("package " + packageName + ";\r\n\r\n");
			sw.write("public final class F {\r\n");
			for (File file : plistFiles) {
				try {
					Hashtable<String, Object> info = (Hashtable<String, Object>) loader.loadFromFileName(new FileInputStream(file));
					if (info != null) {
						if (info.containsKey("frames")) {
							// The nested class takes the file name up to ".plist", so "hero.plist"
							// gives "class hero".
							sw.write("	final static class " + file.getName().substring(0, file.getName().indexOf(".plist")) + " {\r\n");
							Hashtable<String, Object> frameDict = (Hashtable<String, Object>) info.get("frames");
							List<String> keys = new ArrayList<String>(frameDict.keySet());
							Collections.sort(keys);
							for (String frameName : keys) {
								// Only the text before the first dot becomes the field name, with
								// '-' mapped to '_', so "walk-01.png" gives "walk_01". A key with
								// no dot is taken whole.
								String f = frameName.contains(".") ? frameName.substring(0, frameName.indexOf(".")) : frameName;
								f = f.replace('-', '_');
								// A name that is all digits cannot start an identifier, so "12"
								// becomes "num_12". The float check that follows then fails on
								// "num_12", so the prefix is never applied twice.
								try {
									Integer.parseInt(f);
									f = "num_" + f;
								} catch (Exception e) {
								} 
								// This catches numeric forms that parseInt rejects but parseFloat
								// accepts, such as "1e5", which becomes "float_1e5".
								try {
									Float.parseFloat(f);
									f = "float_" + f.replace('.', '_');
								} catch (Exception e) {
								}
								// The field value is the original key, extension included, so
								// "walk-01.png" yields walk_01 = "walk-01.png".
								sw.write("		final static String " + f + " = \"" + frameName + "\";\r\n");
							}
							sw.write("	}\r\n");
						}
					}
				} catch (FileNotFoundException e) {
				}
			}
			sw.write("}");
			// The false flag truncates the target file, so each run replaces the previous output
			// completely.
			try (FileOutputStream fo = new FileOutputStream(new File(fPath), false)) {
				fo.write(sw.toString().getBytes());
			} catch (IOException e) {
				e.printStackTrace();
			}
			System.out.println("Finish!");
		}
	}
	
}

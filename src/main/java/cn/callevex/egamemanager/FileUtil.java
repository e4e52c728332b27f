/*
 * Static file helpers using UTF-8: the external storage root with a trailing slash, a whole-file
 * read and an overwrite.
 */
package cn.callevex.egamemanager;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

public class FileUtil {
	public static String GetSDRootPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
	}

	// 文件不存在时返回""
	public static String GetFileData(String path) {
		// Any IOException, not only a missing file, yields "".
		try {
			return new String(Files.readAllBytes(new File(path).toPath()), "UTF-8");
		} catch (IOException e) {
			return "";
		}
	}

	public static void WriteFileData(String path, String data) {
		// An existing file is truncated first, and write errors are only printed, so callers get
		// no signal.
		try (FileOutputStream out = new FileOutputStream(path)) {
			out.write(data.getBytes("UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}

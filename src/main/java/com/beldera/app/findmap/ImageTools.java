/*
 * Static helpers that shrink a bitmap so its longer side is at most 640 px, and that write a
 * bitmap to disk as JPEG.
 */
package com.beldera.app.findmap;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片缩小与保存
 */
public class ImageTools {
	private static final int MAX_SIDE = 640;

	/**
	 * 返回最长边不超过MAX_SIDE的新图片,失败时为null
	 */
	public static Bitmap imageZoom(Bitmap bitmap) {
		int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
		if (side <= MAX_SIDE) {
			return bitmap.copy(Bitmap.Config.ARGB_8888, false);
		}
		// Multiplying before dividing keeps integer precision: 1280×960 becomes 640×480.
		return Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * MAX_SIDE / side,
				bitmap.getHeight() * MAX_SIDE / side, true);
	}

	/**
	 * 保存为 path + photoName + ".jpeg"
	 */
	public static void savePhotoToSDCard(Bitmap photoBitmap, String path, String photoName) {
		new File(path).mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(new File(path, photoName + ".jpeg"));
			photoBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

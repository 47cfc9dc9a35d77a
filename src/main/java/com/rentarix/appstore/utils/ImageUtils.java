/*
 * Static helpers that turn files, URIs and URLs into bitmaps and resize them. Decoding goes
 * through decodeFileWithOptions, which swallows missing-file and out-of-memory failures and
 * returns null. scaleBitmap passes a null bitmap through, while scaleBitmapKeepRatio expects a
 * non-null one.
 */
package com.rentarix.appstore.utils;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rentarix.appstore.global.AppContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.math.BigDecimal;

public class ImageUtils {
	static Bitmap cachedBitmap;

	public static Bitmap decodeFile(String filePath) {
		return decodeFileWithOptions(filePath, null);
	}

	public static Bitmap decodeFileWithOptions(String filePath,
			BitmapFactory.Options opts) {
		Bitmap b = null;
		FileInputStream in = null;
		try {
			File f = new File(filePath);
			in = new FileInputStream(f);
			// A null opts decodes at full size. Both a missing file and an out-of-memory error
			// leave b as null.
			b = BitmapFactory.decodeStream(in, null, opts);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} finally {
			try {
				// When the file could not be opened, in is still null, and the resulting exception
				// is swallowed by the empty catch.
				in.close();
			} catch (Exception e) {
			}
		}

		return b;
	}

	public static String uriToSdcardPath(Uri uri) {

		String uriStr = Uri.decode(uri.toString());

		String folder = "file:///sdcard" + File.separator;
		String mntfolder = "file:///mnt/sdcard" + File.separator;
		if (uriStr.startsWith(folder)) {
			return Environment.getExternalStorageDirectory().getPath()
					+ File.separator
					+ uriStr.substring(folder.length(), uriStr.length());
		} else if (uriStr.startsWith(mntfolder)) {
			return Environment.getExternalStorageDirectory().getPath()
					+ File.separator
					+ uriStr.substring(mntfolder.length(), uriStr.length());

		} else
			return null;
	}

	public static String getRealPathFromUri(Activity context, Uri contentUri) {
		String filePath = "";
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor actualimagecursor = context.managedQuery(contentUri, proj, null,
				null, null);
		if (actualimagecursor != null) {
			int actual_image_column_index = actualimagecursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			if (actualimagecursor.getCount() > 0) {
				if (actualimagecursor.moveToFirst()) {
					filePath = actualimagecursor
							.getString(actual_image_column_index);
				}
			}
		}
		// Returns an empty string, not null, when the query gives no cursor or no rows.
		return filePath;
	}

	public static Bitmap decodeScaledFile(String filePath, final int width,
			final int height) {
		return scaleBitmap(decodeFile(filePath), width, height);
	}

	public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {

		Bitmap b = null;
		if (bitmap != null) {
			int w_origin = bitmap.getWidth();
			int h_origin = bitmap.getHeight();

			Matrix m = new Matrix();
			// The two factors are independent, so the result is exactly width by height and the
			// aspect ratio can change.
			m.postScale((float) width / (float) w_origin,
					(float) height / (float) h_origin);
			b = Bitmap.createBitmap(bitmap, 0, 0, w_origin, h_origin, m,
					true);
		}

		return b;
	}

	public static Drawable loadDrawable(String imageUrl) {
		Drawable d = null;
		try {
			Bitmap bitmap = ImageLoader.getInstance().loadImageSync(imageUrl);
			BitmapDrawable bd = new BitmapDrawable(AppContext.getAppContext()
					.getResources(), bitmap);
			d = bd;
		} catch (Exception e) {
		}

		return d;
	}

	/**
	 * scX and scY specify the target size; with isKeepRatio the smaller
	 * scale is used for both axes.
	 */
	public static Bitmap scaleBitmapKeepRatio(Bitmap b, int scX, int scY,
			boolean isKeepRatio) {
		// A bitmap smaller than the target on both axes is returned as the same instance,
		// unscaled.
		if (b.getWidth() < scX && b.getHeight() < scY)
			return b;
		if (scX == 0 && scY == 0) {
			scX = b.getWidth();
			scY = b.getHeight();
		}
		// Factors are truncated to four decimals, so 100/300 gives 0.3333. With isKeepRatio, a
		// 200x100 bitmap and a 100x100 target give xs 0.5 and ys 1.0, and the smaller 0.5 is used
		// for both axes, producing 100x50.
		float xs = new BigDecimal(scX).divide(new BigDecimal(b.getWidth()), 4,
				BigDecimal.ROUND_DOWN).floatValue();
		float ys = new BigDecimal(scY).divide(new BigDecimal(b.getHeight()), 4,
				BigDecimal.ROUND_DOWN).floatValue();

		if (isKeepRatio) {
			if (xs < ys) {
				ys = xs;
			} else {
				xs = ys;
			}
		}
		Matrix matrix = new Matrix();
		matrix.postScale(xs, ys);
		return Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(),
				matrix, true);
	}

}

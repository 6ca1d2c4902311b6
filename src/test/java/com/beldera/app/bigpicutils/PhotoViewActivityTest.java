/*
 * Checks that PhotoViewActivity, given a stored file name in the photo_uri extra, fetches that
 * picture from the server, shows it at full size and hides the loading spinner.
 */
package com.beldera.app.bigpicutils;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.beldera.app.R;
import com.beldera.app.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PhotoViewActivityTest extends ServerTest {

	/** A picture stored on the server is shown full size and the spinner goes away. */
	@Test
	public void showsTheUploadedPicture() throws Exception {
		Intent intent = new Intent().putExtra("photo_uri", "13800000004.png");
		final PhotoViewActivity activity = Robolectric.buildActivity(PhotoViewActivity.class, intent)
				.setup().get();
		final ImageView photo = (ImageView) activity.findViewById(R.id.photo_view);
		// The picture is set asynchronously, so the test waits until the view has a drawable.
		waitFor(new Condition() {
			public boolean holds() {
				return photo.getDrawable() != null;
			}
		});
		Bitmap shown = ((BitmapDrawable) photo.getDrawable()).getBitmap();
		// 48 by 48 is the seed picture's own size, which shows the bitmap is not scaled; (24, 24)
		// is its centre pixel.
		assertEquals(48, shown.getWidth());
		assertEquals(48, shown.getHeight());
		// the seed avatar is an orange disc
		assertEquals(0xffef6c00, shown.getPixel(24, 24));
		assertEquals(View.GONE, activity.findViewById(R.id.load).getVisibility());
	}
}

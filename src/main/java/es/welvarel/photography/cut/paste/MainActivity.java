package es.welvarel.photography.cut.paste;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;

import java.io.FileNotFoundException;

import status.club.ads.Close;

/**
 * The pick screen: a button opens the gallery picker, and the picked photo is shown in a
 * CropView to trace the outline on.
 */
public class MainActivity extends Activity {

	/**
	 * The picked photo; CropView shows it and CutFinaleActivity cuts it.
	 */
	static Bitmap sourceBitmap;

	/**
	 * Request code for the picker. Results with any other code are ignored.
	 */
	int pickRequest = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// No title, as in the editor, so that CropView is the same size as the editor's picture.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		Button pickButton = new Button(this);
		pickButton.setText("Pick a photo");
		pickButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setType("image/*");
				startActivityForResult(intent, pickRequest);
			}
		});
		setContentView(pickButton);
	}

	@Override
	protected void onActivityResult(int reqCode, int resultCode, Intent data) {
		super.onActivityResult(reqCode, resultCode, data);
		// A cancelled pick or missing data leaves the pick button on screen.
		if (reqCode == pickRequest && resultCode == Activity.RESULT_OK && data != null) {
			try {
				// A stream that is not an image decodes to null and is ignored.
				Bitmap picked = BitmapFactory.decodeStream(getContentResolver()
						.openInputStream(data.getData()));
				if (picked != null) {
					// Set before the CropView is made, since its first layout reads this field.
					sourceBitmap = picked;
					setContentView(new CropView(this));
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onBackPressed() {
		// This screen is not finished, so it stays under the exit screen.
		startActivity(new Intent(this, Close.class));
	}
}

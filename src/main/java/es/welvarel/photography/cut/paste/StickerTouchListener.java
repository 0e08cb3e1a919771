package es.welvarel.photography.cut.paste;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

/**
 * Drags the view it is set on with the finger.
 */
public class StickerTouchListener implements OnTouchListener {

	/**
	 * Example: a view at 0,0 touched at raw 10,10 gives an offset of -10,-10, so a move to 70,50
	 * puts it at 60,40.
	 */
	private float offsetX, offsetY;

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Raw coordinates are used because the view's own coordinates move with it.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			offsetX = view.getX() - event.getRawX();
			offsetY = view.getY() - event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			view.setX(event.getRawX() + offsetX);
			view.setY(event.getRawY() + offsetY);
			break;
		}
		// Always consumed, so the moves after a down keep coming to this view.
		return true;
	}
}

/*
 * Starts a GameServer, builds ExampleGame under Robolectric, types two values into the
 * certification dialog and clicks its last ImageView. It then polls until seven results are
 * recorded or the wait runs out, and prints SdkAPI.isgetAllParam. The server is stopped in
 * finally, so a failing step does not leave it running.
 */
package com.example.game;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;

import gameserver.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs the example game under Robolectric against the game-server stand-in, playing the player's
 * part: it fills in the certification dialog and submits it.
 * Start it with: mvn -B test -Dtest=ExampleGameRun
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGameRun {
	@Test
	public void run() throws Exception {
		GameServer server = GameServer.start();
		try {
			ExampleGame game = Robolectric.buildActivity(ExampleGame.class).setup().get();
			View content = game.certification.getWindow().getDecorView();
			((EditText) content.findViewById(11)).setText("张三");
			((EditText) content.findViewById(12)).setText("11010519491231002X");
			// The confirm control is taken to be the last ImageView in a depth-first walk of the
			// dialog's view tree.
			ImageView confirm = lastImageView(content);
			confirm.performClick();
			waitFor(7);
			// The flag is printed whatever its value, and nothing is asserted.
			System.out.println("[SdkAPI] all params applied: " + SdkAPI.isgetAllParam);
		} finally {
			server.stop();
		}
	}

	/**
	 * Returns the last ImageView met in depth-first child order, because a match in a later child
	 * replaces an earlier one. Returns null when the tree has none.
	 */
	private static ImageView lastImageView(View view) {
		ImageView found = view instanceof ImageView ? (ImageView) view : null;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ImageView child = lastImageView(((ViewGroup) view).getChildAt(i));
				found = child != null ? child : found;
			}
		}
		return found;
	}

	private static void waitFor(int count) throws InterruptedException {
		// Stops after 500 rounds of 20 ms, about 10 s, even if fewer results arrived. Each round
		// runs pending main-looper tasks so posted callbacks get delivered.
		for (int i = 0; i < 500 && ExampleGame.results.size() < count; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}
}

/*
 * Base class for the Robolectric tests. Before each test it clears static singletons by
 * reflection, starts a new GameServer, builds a fresh Activity and fixes its TelephonyManager
 * identifiers; after each test it stops the server. Subclasses use the protected server and
 * activity fields and the await and setStatic helpers.
 */
package testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import gameserver.GameServer;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Runs each test in the example game, with a CT SIM and the game-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTest {
	/** Singletons that would keep the previous test's activity. */
	private static final String[][] SINGLETONS = {
			{"cn.callevex.egamemanager.GameManager", "instance"},
			{"com.obtalor.gamecenter.sdk.offline.biz.AllParamBiz", "instance"},
			{"com.obtalor.gamecenter.sdk.offline.biz.GameAdBiz", "instance"},
			{"com.obtalor.gamecenter.sdk.offline.biz.ActivityCenterBiz", "instance"},
			{"com.obtalor.gamecenter.sdk.offline.utils.GameUpdateUtil", "instance"},
			{"com.obtalor.gamecenter.sdk.offline.log.LogManager", "mHomeWatcher"},
			{"com.obtalor.gamecenter.sdk.offline.ui.dialog.CertificationDialog", "pre"},
			{"com.obtalor.PaymentSdkV2.model.PlatformCT424", "pre"}};

	/**
	 * Each test gets a new server, so recorded requests and setReply answers never carry over;
	 * stop also clears the proxy properties that start set.
	 */
	protected GameServer server;
	protected Activity activity;

	@Before
	public void startHost() throws Exception {
		for (String[] singleton : SINGLETONS) {
			// A listed class missing from the classpath, or a renamed field, throws here and fails
			// every test before it starts.
			setStatic(Class.forName(singleton[0]), singleton[1], null);
		}
		server = GameServer.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		// GameCenterTest expects these as the imsi, imei and iccid of the basic params.
		shadowOf(telephony).setSubscriberId("460030123456789");
		shadowOf(telephony).setDeviceId("860000000000001");
		shadowOf(telephony).setSimSerialNumber("89860300000000000001");
	}

	@After
	public void stopServer() {
		server.stop();
	}

	protected void noNetwork() {
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	/** Runs the main looper until done holds (10 s at most). */
	protected static void await(BooleanSupplier done) {
		// A condition that is already true returns at once, without idling the looper.
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			// Idling runs callbacks that background threads posted to the main thread; the 10 ms
			// sleep lets those threads progress.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * field.set with a null receiver works only for static fields.
	 */
	protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}
}

package com.galderia.mobile.mesnevi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.lansato.mesnevi.CoreClass;
import com.lansato.mesnevi.FileHandler;
import com.lansato.mesnevi.MediaPlayerClass;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/** What the tests share: a fresh process state, the host's clock, and the app's own ways between screens. */
final class AppFlow {

	private AppFlow() {
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The singletons and static flags outlive a test in Robolectric's sandbox, as they outlive an activity. */
	static void freshProcess() throws Exception {
		setStatic(CoreClass.class, "coreClass", null);
		setStatic(MediaPlayerClass.class, "mediaPlayerClass", null);
		setStatic(MainActivity.class, "subScreenCode", 0);
		setStatic(MainActivity.class, "day_night_index", 1);
		setStatic(MainActivity.class, "backgroundIsDay", true);
		setStatic(MainActivity.class, "buttonClickFlag", true);
		setStatic(MainActivity.class, "imgFlag", true);
		setStatic(MainActivity.class, "intExitAplication", 0);
		// The host plays the raw tracks as 12 s of media.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(12000, 0));
	}

	private static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Advances the host's clock until the condition holds, failing after maxMillis. */
	static void idleUntil(BooleanSupplier condition, long maxMillis) {
		for (long waited = 0; !condition.getAsBoolean(); waited += 50) {
			assertTrue("still waiting after " + maxMillis + " ms", waited < maxMillis);
			idle(50);
		}
	}

	static void saveLanguage(String language) {
		new FileHandler().writeLanguageSettings(app(), language);
	}

	static String savedLanguage() {
		return new FileHandler().readLanguageSettings(app());
	}

	/** The activity that from started last, checked to be of the given class, as the system would start it. */
	static <T extends Activity> ActivityController<T> startedFrom(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup();
	}

	/** The room as a later start opens it, its opening fade played. */
	static ActivityController<MainActivity> room(String language) {
		saveLanguage(language);
		ActivityController<MainActivity> room = Robolectric.buildActivity(MainActivity.class).setup();
		idle(1500);
		return room;
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	/** The first view below root that is of the given type. */
	static <T extends View> T find(View root, Class<T> type) {
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				T found = find(group.getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}

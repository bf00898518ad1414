package host;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

/**
 * Tabs that show their activities. Robolectric's own shadows of TabActivity, ActivityGroup, TabHost
 * and TabSpec keep tabs in a list and never start a tab's activity; the shadows here shadow nothing
 * there, so the platform's tab code runs. The platform's LocalActivityManager can't launch under
 * Robolectric, so its shadow starts a tab's activity through Robolectric's controller, keeping the
 * platform's rule: the same intent without FLAG_ACTIVITY_CLEAR_TOP resumes the running one, another
 * one is destroyed and started again. Named in robolectric.properties.
 */
public class RealTabs {

	@Implements(ActivityGroup.class)
	public static class RealActivityGroup extends ShadowActivity {
	}

	@Implements(TabActivity.class)
	public static class RealTabActivity extends RealActivityGroup {
	}

	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	@Implements(LocalActivityManager.class)
	public static class RealLocalActivityManager {
		private final Map<String, ActivityController<? extends Activity>> started = new HashMap<String, ActivityController<? extends Activity>>();
		private final Map<String, Intent> intents = new HashMap<String, Intent>();
		private String current;

		@Implementation
		protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
			ActivityController<? extends Activity> c = started.get(id);
			boolean renew = c != null && (!intents.get(id).filterEquals(intent) || (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
			if (current != null && (!current.equals(id) || renew)) {
				started.get(current).pause();
			}
			if (renew) {
				c.stop().destroy();
				c = null;
			}
			if (c == null) {
				// not made visible: its window's decor view goes into the tab host
				c = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
						.create().start().postCreate(null).resume();
				started.put(id, c);
			} else if (!id.equals(current)) {
				c.resume();
			}
			intents.put(id, intent);
			current = id;
			return c.get().getWindow();
		}

		@Implementation
		protected Activity getCurrentActivity() {
			return current == null ? null : started.get(current).get();
		}

		@Implementation
		protected String getCurrentId() {
			return current;
		}

		@Implementation
		protected Activity getActivity(String id) {
			return started.containsKey(id) ? started.get(id).get() : null;
		}

		@Implementation
		protected void dispatchResume() {
			if (current != null) {
				started.get(current).resume();
			}
		}

		@Implementation
		protected void dispatchPause(boolean finishing) {
			if (current != null) {
				started.get(current).pause();
			}
		}

		@Implementation
		protected void dispatchStop() {
			if (current != null) {
				started.get(current).stop();
			}
		}

		@Implementation
		protected void dispatchDestroy(boolean finishing) {
			for (ActivityController<? extends Activity> c : started.values()) {
				c.destroy();
			}
			started.clear();
			current = null;
		}
	}
}

/*
 * Launches the app under Robolectric the way a launcher would and prints each screen's visible
 * view tree; it asserts nothing and serves as a manual run. It prints the saved portal url and
 * city from default SharedPreferences. If the login system property is given as name:password, it
 * also logs in and prints the home screen opened by the intent that login started. show and print
 * turn a screen into text: first the indented view tree, then the started intents, the latest
 * toast and any showing dialog.
 */
package com.welteren.air;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the portal stand-in on a free loopback port, points the app at it, opens the manifest's
 * launcher activity as the launcher would and prints what its screen shows. Run it with
 * mvn -B test -Dtest=AppStart (the phone's fix: -Dlocation.type=gps|network
 * -Dlocation.city=杭州市; -Dlogin=name:password also logs in and prints the home screen).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	/**
	 * The url printed below is read from preferences after this rule has run.
	 */
	@Rule
	public PortalRule portal = new PortalRule();

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		System.out.println("portal: " + PreferenceManager.getDefaultSharedPreferences(context)
				.getString("url", ""));
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(context.getPackageName());
		// Resolves the package's MAIN/LAUNCHER activity from the manifest instead of naming a
		// class, and takes the first match. It throws if none is declared.
		ResolveInfo launcher = context.getPackageManager().queryIntentActivities(launch, 0).get(0);
		launch.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
		// The class is loaded by name so the run follows the manifest. asSubclass fails at once if
		// that class is not an Activity.
		Activity activity = Robolectric.buildActivity(
				Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), launch)
				.setup().get();
		// Runs the tasks queued on the main looper, so work posted while the activity started has
		// finished before the screen is printed.
		shadowOf(Looper.getMainLooper()).idle();
		show(activity);
		System.out.println("city setting: "
				+ PreferenceManager.getDefaultSharedPreferences(context).getString("city", ""));
		// The limit of 2 keeps any colon inside the password; "user:a:b" gives name user and
		// password a:b. With no property the array has one element and login is skipped.
		String[] login = System.getProperty("login", "").split(":", 2);
		if (login.length == 2) {
			((EditText) activity.findViewById(R.id.et_user_name)).setText(login[0]);
			((EditText) activity.findViewById(R.id.et_user_password)).setText(login[1]);
			activity.findViewById(R.id.tv_loading).performClick();
			// Login completes later, so the run waits until it starts a screen, shows a toast or
			// shows a dialog, whichever comes first.
			PortalRule.await(() -> shadowOf(activity).peekNextStartedActivity() != null
					|| ShadowToast.getTextOfLatestToast() != null
					|| ShadowAlertDialog.getLatestAlertDialog() != null);
			// A null intent means login ended in a toast or dialog without opening a screen, so no
			// home screen is printed.
			Intent home = shadowOf(activity).getNextStartedActivity();
			if (home != null) {
				Activity screen = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
				ViewGroup outdoor = (ViewGroup) screen.findViewById(R.id.rl_shiwai_pro);
				// Waits until the outdoor bar has a child or a toast appears, so the printed home
				// screen shows the result of its outdoor fetch.
				PortalRule.await(() -> outdoor.getChildCount() > 0 || ShadowToast.getTextOfLatestToast() != null);
				show(screen);
			}
		}
	}

	private static void show(Activity activity) {
		System.out.println("== " + activity.getClass().getSimpleName() + " ==");
		print(activity.findViewById(android.R.id.content), "");
		Intent next;
		// Drains every intent the screen started, printing each target class and its "text" extra,
		// which is null when absent.
		while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
			System.out.println("opened " + next.getComponent().getShortClassName() + ": "
					+ next.getStringExtra("text"));
		}
		if (ShadowToast.getTextOfLatestToast() != null) {
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// A dialog that was already dismissed is skipped; only one still showing is printed.
		if (dialog != null && dialog.isShowing()) {
			System.out.println("dialog: " + shadowOf(dialog).getMessage());
		}
	}

	private static void print(View view, String indent) {
		// Hidden and gone views are left out together with their whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Only ids whose top byte is the app package's 0x7f are looked up by name. Framework and
		// unset ids print as an empty id instead of failing the lookup.
		String id = view.getId() > 0 && view.getId() >>> 24 == 0x7f
				? view.getResources().getResourceEntryName(view.getId()) : "";
		if (view instanceof TextView) {
			TextView tv = (TextView) view;
			// EditText is a TextView, so it is caught in this branch and labelled field. An empty
			// text shows its hint in brackets.
			String kind = view instanceof EditText ? "field" : "text";
			System.out.println(indent + kind + " " + id + ": " + tv.getText()
					+ (tv.getText().length() == 0 && tv.getHint() != null ? "[" + tv.getHint() + "]" : ""));
		} else if (view instanceof ImageView) {
			System.out.println(indent + "image " + id + ": " + view.getContentDescription());
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent + "  ");
			}
			// An empty container is printed only if it has an id, so a named container that is
			// still empty shows up in the output.
			if (group.getChildCount() == 0 && !id.isEmpty()) {
				System.out.println(indent + "(empty " + id + ")");
			}
		} else {
			// Any other view prints just its class name and id.
			System.out.println(indent + view.getClass().getSimpleName() + " " + id);
		}
	}
}

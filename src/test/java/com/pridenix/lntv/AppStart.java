/*
 * Launches the app the way a launcher does, taking the activity from the manifest's launch intent.
 * It lays the window's decor view out at a fixed 720x1280, renders it into a PNG file and prints
 * each visible non-empty text. The NATIVE graphics mode lets the draw produce real pixels.
 */
package com.pridenix.lntv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

/**
 * The host's part of the README's start command, not a test of the app: Robolectric creates the Application and the
 * launcher Activity that the manifest names, then this saves the screen as a PNG (-Dshot=..., default
 * target/start.png) and prints its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// getLaunchIntentForPackage returns null when the manifest declares no launcher activity,
		// so this needs one.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		// setup drives the activity through create, start, resume and visible, so its view tree
		// exists before drawing.
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		// Runs messages posted during startup so late UI updates appear in the shot.
		ShadowLooper.idleMainLooper();
		View root = activity.getWindow().getDecorView();
		// Exact specs force a 720x1280 layout regardless of the emulated display; the layout and
		// bitmap use the same size so nothing is clipped or left blank.
		root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 720, 1280);
		Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// Path from -Dshot, default target/start.png; an existing file there is overwritten.
		String shot = System.getProperty("shot", "target/start.png");
		try (FileOutputStream out = new FileOutputStream(shot)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen of " + launcher.getName() + " saved to " + shot);
		printTexts(root);
	}

	private static void printTexts(View view) {
		// isShown is false when this view or any ancestor is not visible, so hidden subtrees print
		// nothing.
		if (!view.isShown()) {
			return;
		}
		// Empty texts are skipped; the rest print with a two-space indent in depth-first order.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}

/*
 * Checks both game tiles on the game screen. Each tile starts a web activity, which the test
 * builds by the class name in its intent, and that activity must load the server's game page for
 * the logged-in user. The test fetches the page itself, finds the share link in it and hands its
 * absolute URL to the WebView's client as a finished page. That must open a share chooser and
 * later show a toast, while any other URL the page tries to load must finish the activity.
 */
package com.pridenix.lntv.activity.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pridenix.lntv.Jobs;
import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.FlyApplication;
import com.pridenix.lntv.util.constants.Constants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Each game loads the server's page for the user, shares on the page's marker and closes on leaving it. */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

	@After
	public void end() {
		Jobs.end();
	}

	@Test
	public void eachGamePageSharesOnItsMarkerAndClosesOnLeaving() throws Exception {
		Jobs.loggedInUser("玩家", "女");
		GameActivity games = Jobs.buildActivity(GameActivity.class).setup().get();
		// tiles and pages are parallel arrays: index i pairs a tile with the path its game page
		// must use.
		int[] tiles = { R.id.game_bird_rel, R.id.game_jinbi_rel };
		String[] pages = { "/game/initBird?userId=", "/game/initGold?userId=" };
		for (int i = 0; i < tiles.length; i++) {
			games.findViewById(tiles[i]).performClick();
			Intent start = shadowOf(games).getNextStartedActivity();
			Activity game = Jobs.buildActivity(Class.forName(start.getComponent().getClassName())
					.asSubclass(Activity.class), start).setup().get();
			WebView web = (WebView) game.findViewById(R.id.flying_bird_web);
			String page = shadowOf(web).getLastLoadedUrl();
			assertEquals(Constants.NORMAL_URL + pages[i] + FlyApplication.USER_ID, page);

			String html;
			try (Scanner in = new Scanner(new URL(page).openStream(), "UTF-8")) {
				// The \A delimiter makes next() return the whole page as one token.
				html = in.useDelimiter("\\A").next();
			}
			Matcher share = Pattern.compile("href=\"(##fengxiang[^\"]*)\"").matcher(html);
			assertTrue(share.find());
			WebViewClient client = shadowOf(web).getWebViewClient();
			int toasts = ShadowToast.shownToastCount();
			// The marker link is relative, so it is resolved against the page URL to give the
			// absolute address the client sees.
			client.onPageFinished(web, new URL(new URL(page), share.group(1)).toString());
			assertEquals(Intent.ACTION_CHOOSER, shadowOf(game).getNextStartedActivity().getAction());
			Jobs.await("share paid", () -> ShadowToast.shownToastCount() > toasts);
			assertFalse(game.isFinishing());

			client.shouldOverrideUrlLoading(web, "http://lewan.cn/");
			assertTrue(game.isFinishing());
		}
	}
}

/*
 * Drives NavActivity's home tab against TestServer. Each test signs up a reader and an author, has
 * the author publish text cards, opens the main screen and lets DeviceApps.frames run the main
 * looper and draw frames so the pagers settle, then waits for the feed pages' text to change.
 * Outcomes are checked on screen and on the server, by reading a card back over GraphQL with the
 * reader's token. reader must run first in each test, since it sets both tokens that publish and
 * virus send.
 */
package com.midevo.paperplane;

import static com.midevo.paperplane.LoginJobsTest.click;
import static com.midevo.paperplane.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.midevo.paperplane.account.RuleWebViewFragment;
import com.midevo.paperplane.base.NavActivity;
import com.midevo.paperplane.cardvirus.CardVirusActivity;
import com.midevo.paperplane.network.graphQL.GraphApi;
import com.midevo.paperplane.network.model.Userinfo;
import com.midevo.paperplane.utils.PoemPreferences;
import com.midevo.paperplane.widget.IntroFragment;

import java.io.File;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The home feed: browsing and swiping cards, the location feed, categories, the first-run intro
 * and rules, and the update download.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedJobsTest {

    /**
     * The application context the tests hand to PoemPreferences and use to reach the location
     * service.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Set by reader: token is the reader's session, sent by virus; authorToken is the author's,
     * sent by publish.
     */
    private String token;
    private String authorToken;

    /** A logged-in reader who has been shown every earlier card; the intro is seen unless firstRun. */
    private void reader(boolean firstRun) throws Exception {
        // The sign-up answer carries the user under data and the session under br_token; both go
        // into MyApplication so the app opens already logged in.
        JSONObject account = TestServer.signUp(TestServer.newMobile(), "secret1", "读者");
        MyApplication.getInstance().setUserInfo(new Gson().fromJson(account.getJSONObject("data").toString(), Userinfo.class));
        token = account.getString("br_token");
        MyApplication.getInstance().setToken(token);
        // Every card already on the server counts as shown to this reader, so the feed can only
        // offer cards published after this call.
        TestServer.skipAllCards(token);
        if (!firstRun) {
            // Storing 0 under intro marks the intro as seen; with firstRun the key is left unset
            // and the test later expects it to become 0.
            PoemPreferences.saveInt(context, "intro", 0);
        }
        // The author signs up after the skip, so every card it publishes is still new to the
        // reader.
        authorToken = TestServer.signUp(TestServer.newMobile(), "secret1", "作者").getString("br_token");
    }

    /** The author publishes a text card (of a category, at a place, when given); returns its vid. */
    private String publish(String text, String category, double[] location) throws Exception {
        // With a null category, org.json's put drops the activity_id key instead of storing a
        // value, so the card has no category.
        JSONObject card = new JSONObject().put("type", "text").put("content", text).put("activity_id", category);
        if (location != null) {
            // The pair is sent as [longitude, latitude]: the location test publishes {116.40,
            // 39.90} and reports a position with longitude 116.41 and latitude 39.91.
            card.put("location", new org.json.JSONArray().put(location[0]).put(location[1]));
        }
        // createVirus answers with data.virus.vid, the id that virus takes to read the card back.
        return new JSONObject(TestServer.call("POST", "createVirus", "application/json", card.toString(), authorToken))
                .getJSONObject("data").getJSONObject("virus").getString("vid");
    }

    private JSONObject virus(String vid) throws Exception {
        // variables is built as a JSON string by concatenation, so a vid holding a quote or
        // backslash would break the query.
        String body = new JSONObject().put("query", GraphApi.VIRUS).put("variables", "{\"vid\":\"" + vid + "\"}").toString();
        return new JSONObject(TestServer.call("POST", "graphql", "application/json", body, token))
                .getJSONObject("data").getJSONObject("object");
    }

    /** The main screen, shown for a second: the feed has settled on its card page. */
    private static NavActivity open() {
        // setup runs the activity through create, start and resume; the second of frames then lets
        // the feed pager reach its card page.
        NavActivity nav = Robolectric.buildActivity(NavActivity.class).setup().get();
        DeviceApps.frames(1000, nav.getWindow().getDecorView());
        return nav;
    }

    /** Page 0 (the feed) or page 1 (the location feed) of the home tab. */
    private static CardVirusActivity page(NavActivity nav, int index) {
        // The home tab is tagged "tab" plus its view id, and pager pages use the
        // FragmentPagerAdapter tag "android:switcher:<pager id>:<index>", so a page is only found
        // once the pager has created it.
        Fragment home = nav.getSupportFragmentManager().findFragmentByTag("tab" + R.id.tab_home);
        return (CardVirusActivity) home.getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + index);
    }

    private static String text(Fragment page, int id) {
        // Throws if the page has no view yet or the id is not a TextView.
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }

    private static void swipe(Fragment page, boolean up) {
        // contentView is the card pager inside a feed page; up moves to the next card and down to
        // the previous one.
        DeviceApps.swipe((ViewPager) page.getView().findViewById(R.id.contentView), up);
    }

    @Test
    public void swipingUpSpreadsAndDownSkipsThenTheNextCardComes() throws Exception {
        reader(false);
        String older = publish("第一张卡片", null, null);
        publish("附近页的卡片", null, null);
        String newer = publish("第二张卡片", null, null);
        NavActivity nav = open();
        CardVirusActivity feed = page(nav, 0);
        // The card comes from the server, so the test waits for its text instead of reading it
        // once.
        waitFor(() -> text(feed, R.id.contentTextView).equals("第二张卡片"));
        assertEquals("作者", text(feed, R.id.usernameTextView));
        // Two seconds after it opened, the location feed, without a fix, takes the next card.
        DeviceApps.frames(1100, nav.getWindow().getDecorView());
        // page is looked up on every poll, since page 1 may not exist yet.
        waitFor(() -> text(page(nav, 1), R.id.contentTextView).equals("附近页的卡片"));

        swipe(feed, true);
        waitFor(() -> text(feed, R.id.contentTextView).equals("第一张卡片"));
        // Swiping up on the newer card counted one favor for it on the server.
        assertEquals(1, virus(newer).getInt("favorCount"));

        swipe(feed, false);
        waitFor(() -> feed.getView().findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);
        // Swiping down skipped the older card: it got no favor but was counted once as scanned.
        assertEquals(0, virus(older).getInt("favorCount"));
        assertEquals(1, virus(older).getInt("scanCount"));
    }

    @Test
    public void aCardDraggedWithinItselfIsNotLeftPressed() throws Exception {
        reader(false);
        publish("拖一下", null, null);
        NavActivity nav = open();
        CardVirusActivity feed = page(nav, 0);
        waitFor(() -> text(feed, R.id.contentTextView).equals("拖一下"));
        // The dragged view is the card's parent; a 40-pixel drag that stays inside it must not
        // leave it drawn as pressed.
        View card = (View) feed.getView().findViewById(R.id.card).getParent();
        CardDetailJobsTest.drag(card, 40);
        assertFalse(card.isPressed());
    }

    @Test
    public void locationFeedWaitsForAFixThenShowsTheNearestCard() throws Exception {
        reader(false);
        // The first card lies about 1.4 km from the reported position (0.01 degrees each way); the
        // second, at 10, 10, is thousands of kilometres off.
        publish("楼下的咖啡馆", null, new double[] {116.40, 39.90});
        publish("远方的来信", null, new double[] {10.0, 10.0});
        NavActivity nav = open();
        click(nav.findViewById(R.id.fans));
        CardVirusActivity nearby = page(nav, 1);
        View noLocation = nearby.getView().findViewById(R.id.no_location_view);
        // Before any location arrives the location page shows its no-location view.
        assertEquals(View.VISIBLE, noLocation.getVisibility());

        LocationManager locations = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // The network provider is enabled, then a position close to the first card is reported
        // through it.
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLongitude(116.41);
        fix.setLatitude(39.91);
        shadowOf(locations).simulateLocation(fix);
        waitFor(() -> noLocation.getVisibility() == View.GONE);
        // Two seconds after it opened, the location feed asks for the card nearest to the fix.
        DeviceApps.frames(2100, nav.getWindow().getDecorView());
        waitFor(() -> text(nearby, R.id.contentTextView).equals("楼下的咖啡馆"));
    }

    @Test
    public void aCategoryFromTheTitleOrFromACardsTagShowsOnlyItsCards() throws Exception {
        reader(false);
        publish("周末看电影", "c4", null);
        publish("随便聊聊", null, null);
        publish("周末去爬山", "c4", null);
        NavActivity nav = open();
        CardVirusActivity feed = page(nav, 0);
        waitFor(() -> text(feed, R.id.contentTextView).equals("周末去爬山"));

        // The card's tag opens that category over the feed.
        assertEquals("晒晒周末", text(feed, R.id.classify_tag));
        click(feed.getView().findViewById(R.id.classify_tag));
        // The category view is another CardVirusActivity, shown as a dialog under the tag
        // "dialog"; it offers the other c4 card and is dismissed before the title is used.
        CardVirusActivity category = (CardVirusActivity) feed.getFragmentManager().findFragmentByTag("dialog");
        assertEquals("晒晒周末", text(category, R.id.title));
        waitFor(() -> text(category, R.id.contentTextView).equals("周末看电影"));
        category.dismiss();

        // The title opens the category list: "全部" and "附近" under a header, then the activities.
        click(feed.getView().findViewById(R.id.title));
        DeviceApps.frames(600, nav.getWindow().getDecorView());
        RecyclerView list = feed.getView().findViewById(R.id.list);
        // Rows appear only after layout, so the test waits for the adapter and all six children
        // before reading them.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == 6);
        String[] names = new String[6];
        for (int i = 0; i < 6; i++) {
            names[i] = ((TextView) list.getChildAt(i)).getText().toString();
        }
        assertEquals("推荐,全部,附近,活动,Up热文,晒晒周末", String.join(",", names));
        // Child 5 is 晒晒周末 in the order asserted above.
        click(list.getChildAt(5));
        DeviceApps.frames(600, nav.getWindow().getDecorView());
        assertEquals("晒晒周末", text(feed, R.id.title));
        // Both of its cards were seen: the category has none left, though "随便聊聊" is unseen.
        waitFor(() -> feed.getView().findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);
    }

    @Test
    public void firstRunShowsTheIntroThenTheRules() throws Exception {
        // firstRun leaves the intro key unset, so the feed opens with the intro overlay showing.
        reader(true);
        publish("你好", null, null);
        NavActivity nav = open();
        CardVirusActivity feed = page(nav, 0);
        assertEquals(View.VISIBLE, feed.getView().findViewById(R.id.intro).getVisibility());
        swipe(feed, true);
        waitFor(() -> text(feed, R.id.contentTextView).equals("你好"));
        // After the first swipe the card shows and IntroFragment sits under "dialog"; the intro
        // key is now 0.
        IntroFragment intro = (IntroFragment) feed.getFragmentManager().findFragmentByTag("dialog");
        assertEquals(0, PoemPreferences.getInt(context, "intro"));

        click(intro.getView().findViewById(R.id.hint));
        // The hint replaces the intro with RuleWebViewFragment under the same "dialog" tag,
        // loading the rules page from the app's assets.
        DialogFragment rules = (DialogFragment) feed.getFragmentManager().findFragmentByTag("dialog");
        assertTrue(rules instanceof RuleWebViewFragment);
        assertEquals("规则说明", text(rules, R.id.title));
        WebView web = rules.getView().findViewById(R.id.web);
        assertEquals("file:///android_asset/rule.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aNewerVersionIsDownloadedForTheNextStart() throws Exception {
        reader(false);
        // The server offers a three-byte apk as version 2.
        TestServer.server.putFile("app.apk", new byte[] {1, 2, 3});
        TestServer.server.setLatestVersion(2, "修复若干问题");
        try {
            Robolectric.buildActivity(NavActivity.class).setup();
            // The download's thread stores the change log last.
            waitFor(() -> "修复若干问题".equals(PoemPreferences.getString(context, "changeLog")));
        } finally {
            // Version 1 is restored even on failure, so later tests in the same process see no
            // pending update.
            TestServer.server.setLatestVersion(1, "");
        }
        // After the download newUpdate is 0 and apkPath names a file of exactly the three served
        // bytes.
        assertEquals(0, PoemPreferences.getInt(context, "newUpdate"));
        assertEquals(3, new File(PoemPreferences.getString(context, "apkPath")).length());
    }
}

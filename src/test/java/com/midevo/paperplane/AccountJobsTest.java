/*
 * Robolectric tests that drive the account screens against the shared TestServer. Each test first
 * builds fresh accounts, cards and follows through direct server calls, then stores the user in
 * MyApplication and starts NavActivity. It then taps views and polls with waitFor until lists fill
 * or toasts appear. The helpers find the shown fragment of a type, count a RecyclerView's adapter
 * items and gather visible texts. failCalls makes a path fail and is reset to 200 in finally
 * blocks, since the server is shared. The unread count and the toast shadow are singletons, so
 * tests set them back after use.
 */
package com.midevo.paperplane;

import static com.midevo.paperplane.LoginJobsTest.click;
import static com.midevo.paperplane.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.midevo.paperplane.account.AccountFragment;
import com.midevo.paperplane.account.MessageHolderFragment;
import com.midevo.paperplane.account.MySpeedFragment;
import com.midevo.paperplane.account.MyVirusFragment;
import com.midevo.paperplane.account.RelationHolderFragment;
import com.midevo.paperplane.account.message.MyMessageFragment;
import com.midevo.paperplane.account.person.PersonalSpaceFragment;
import com.midevo.paperplane.account.withdraw.PayOptionFragment;
import com.midevo.paperplane.base.NavActivity;
import com.midevo.paperplane.cardvirus.CardVirusActivity;
import com.midevo.paperplane.chat.UnreadNotifier;
import com.midevo.paperplane.event.VirusDelete;
import com.midevo.paperplane.network.graphQL.Statistics;
import com.midevo.paperplane.network.model.Userinfo;
import com.midevo.paperplane.utils.RxBus;
import com.midevo.paperplane.virus_detail.VirusDetail;
import com.midevo.paperplane.widget.PopCheckinFragment;

import cn.leancloud.chatkit.activity.LCIMConversationFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * My account: the overview tab, my cards and the cards I sped up, notifications, chat, follows
 * and fans, a user's personal space and the daily check-in, against the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Each call signs up a new mobile number with the same password. The reply carries the user
     * under "data" and the session token as "br_token", which id and as read.
     */
    static JSONObject account(String nickname) throws Exception {
        return TestServer.signUp(TestServer.newMobile(), "secret1", nickname);
    }

    static String id(JSONObject account) throws Exception {
        return account.getJSONObject("data").getString("user_id");
    }

    /**
     * Posts body to path with the account's own token and returns the server's reply.
     */
    static JSONObject as(JSONObject account, String path, Object body) throws Exception {
        return TestServer.post(account.getString("br_token"), path, body);
    }

    /**
     * Creates a text card and returns its vid, read from data.virus.vid.
     */
    static String card(JSONObject author, String text) throws Exception {
        return as(author, "createVirus", new JSONObject().put("type", "text").put("content", text))
                .getJSONObject("data").getJSONObject("virus").getString("vid");
    }

    static void follow(JSONObject follower, JSONObject target) throws Exception {
        as(follower, "follow", new JSONObject().put("follow_id", id(target)));
    }

    /** The main screen as a login leaves it; the replies it asks for on start have come. */
    static NavActivity loggedIn(JSONObject account) throws Exception {
        // The account's data and token go into MyApplication before the activity is built, so the
        // screens under test run as this user.
        MyApplication.getInstance().setUserInfo(new Gson().fromJson(account.getJSONObject("data").toString(), Userinfo.class));
        MyApplication.getInstance().setToken(account.getString("br_token"));
        NavActivity nav = Robolectric.buildActivity(NavActivity.class).setup().get();
        // The check-in popup appears on the day's first start, so it shows that the start-up
        // replies have arrived. A second loggedIn for the same account on the same day would wait
        // here in vain.
        waitFor(() -> shown(nav.getSupportFragmentManager(), PopCheckinFragment.class) != null);
        // The sleep lets background replies land. Idling the main looper then runs the UI work
        // they posted.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        return nav;
    }

    static View accountTab(NavActivity nav) throws Exception {
        click(nav.findViewById(R.id.tab_account));
        View tab = shown(nav.getSupportFragmentManager(), AccountFragment.class).getView();
        // The balance text gains a decimal point, as in "¥0.10", only once the overview reply has
        // been shown.
        waitFor(() -> text(tab, R.id.my_coin).contains("."));
        return tab;
    }

    /**
     * Returns the first matching fragment in that manager only, or null if there is none.
     * Fragments nested in a holder must be looked up through the holder's child manager.
     */
    static <T extends Fragment> T shown(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /** The view of the dialog fragment of that type over nav, once its list has rows. */
    static View opened(FragmentManager manager, Class<? extends Fragment> type) throws Exception {
        // Waits until the fragment exists and its list has at least one row, not just until it is
        // attached.
        waitFor(() -> shown(manager, type) != null && rows(shown(manager, type).getView()) > 0);
        return shown(manager, type).getView();
    }

    /** The page at that position of the holder's pager. */
    static View page(Fragment holder, int position) {
        android.support.v4.view.ViewPager pager = holder.getView().findViewById(R.id.viewPager);
        // This is null until the page's fragment has a view, which is why callers poll it inside
        // waitFor.
        return ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView();
    }

    static int rows(View root) {
        RecyclerView list = root.findViewById(R.id.recyclerView);
        // Returns 0 before the list or its adapter exists, so waitFor can poll a screen that is
        // still being built.
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    static View row(View root, int position) {
        // The short idle runs pending layout. findViewHolderForAdapterPosition finds only rows
        // that have been laid out.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        return ((RecyclerView) root.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The visible texts under root, one a line, once the screen is drawn. */
    static String texts(View root) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        return collect(root);
    }

    /**
     * Walks the tree depth first. An INVISIBLE or GONE view adds nothing for itself or its
     * children. Each TextView adds its text plus a newline, so a title above an author reads
     * "title\nauthor\n".
     */
    static String collect(View root) {
        if (root.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder texts = new StringBuilder(root instanceof TextView ? ((TextView) root).getText() + "\n" : "");
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            texts.append(collect(((ViewGroup) root).getChildAt(i)));
        }
        return texts.toString();
    }

    static Intent started(android.app.Activity activity, Class<?> type) throws Exception {
        // Takes the next intent the activity started and fails unless it targets that class.
        Intent intent = LoginJobsTest.nextStarted(activity);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void dailyCheckinShowsTheStreakAndTheIncomeInYuan() throws Exception {
        JSONObject me = account("阿飞");
        JSONObject fan = account("小白");
        String vid = card(me, "周末去爬山");
        // The fan speeds up my card, which gives me the income that the popup shows.
        as(ProfileJobsTest.withBalance(fan, 1), "infectAndSpeed", new JSONObject().put("vid", vid));

        NavActivity nav = loggedIn(me);
        View popup = shown(nav.getSupportFragmentManager(), PopCheckinFragment.class).getView();
        assertEquals("连续 1 天登录，获赠 10 Up币", text(popup, R.id.info));
        assertEquals("0.10", text(popup, R.id.income));
        click(popup.findViewById(R.id.ok));
        assertEquals(null, shown(nav.getSupportFragmentManager(), PopCheckinFragment.class));
        // The second start of the day checks in no more.
        NavActivity again = Robolectric.buildActivity(NavActivity.class).setup().get();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, shown(again.getSupportFragmentManager(), PopCheckinFragment.class));
    }

    @Test
    public void aCheckinWhoseDataIsATimestampStillParses() {
        // Here the check-in's "data" field is a JSON number, not a string. Parsing must still
        // succeed and keep the other fields.
        Statistics reply = new Gson().fromJson("{\"data\":{\"statistics\":{\"spreadCount\":4,\"income\":0,"
                + "\"checkin\":{\"firstcheck\":true,\"data\":1567222762150,\"gold\":10000}}}}", Statistics.class);
        assertTrue(reply.getData().getStatistics().getCheckin().isFirstcheck());
        assertEquals(4, reply.getData().getStatistics().getSpreadCount());
    }

    @Test
    public void overviewShowsBalanceCountsAndTheUnreadBadge() throws Exception {
        JSONObject me = account("阿飞");
        JSONObject fan = account("小白");
        String vid = card(me, "周末去爬山");
        card(me, "晚饭吃什么");
        follow(fan, me);
        as(ProfileJobsTest.withBalance(fan, 1), "infectAndSpeed", new JSONObject().put("vid", vid));

        View tab = accountTab(loggedIn(me));
        assertEquals("阿飞", text(tab, R.id.usernameTextView));
        assertEquals("¥0.10", text(tab, R.id.my_coin));
        assertEquals("2", text(tab, R.id.create_count));
        assertEquals("0", text(tab, R.id.speed_count));
        assertEquals("关注 0", text(tab, R.id.follow_count));
        assertEquals("粉丝 1", text(tab, R.id.fans_count));
        // Follow, spread and speed-up notices: three unread, then the chat's two.
        assertEquals("3", text(tab, R.id.message_count));
        // Chat unread count adds to the three notices: 3 + 2 gives 5.
        UnreadNotifier.getInstance().onUnreadCountChanged(2);
        assertEquals("5", text(tab, R.id.message_count));
        // The notifier is shared across tests, so the count goes back to zero.
        UnreadNotifier.getInstance().onUnreadCountChanged(0);
    }

    @Test
    public void myCardsOpenTheirDetailAndADeletedOneLeavesAtItsRow() throws Exception {
        JSONObject me = account("阿飞");
        card(me, "第一张");
        card(me, "第二张");
        card(me, "第三张");
        NavActivity nav = loggedIn(me);
        View tab = accountTab(nav);
        click(tab.findViewById(R.id.my_create));
        View mine = opened(nav.getSupportFragmentManager(), MyVirusFragment.class);
        // The three cards plus one footer row make 4.
        assertEquals(4, rows(mine));
        // Newest first.
        assertTrue(texts(mine).matches("(?s).*第三张.*第二张.*第一张.*"));

        // The second delete taps the row that has moved up into the first one's place.
        for (int deleted = 1; deleted <= 2; deleted++) {
            click(row(mine, 0));
            VirusDetail detail = shown(nav.getSupportFragmentManager(), VirusDetail.class);
            waitFor(() -> texts(detail.getView()).contains("还没有评论"));
            // The action button asks for confirmation, so the dialog's confirm button is tapped
            // next.
            click(detail.getView().findViewById(R.id.action));
            click(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
            waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && !detail.isAdded());
            // Without the reset, the second pass would match the first pass's toast at once.
            ShadowToast.reset();
        }
        // One card left plus the footer.
        assertEquals(2, rows(mine));
        assertTrue(texts(mine).contains("第一张"));
        assertFalse(texts(mine).contains("第二张"));
        assertEquals("1", text(tab, R.id.create_count));
    }

    /**
     * The screen opened from the button while path fails: its refresh header has finished, the
     * network error told. Then path answers again and the screen is pulled to refresh.
     */
    static View refreshEndsWithAnError(NavActivity nav, View tab, int button, Class<? extends Fragment> type,
            String path) throws Exception {
        // The server now answers this path with status 500.
        TestServer.server.failCalls(path, 500);
        click(tab.findViewById(button));
        waitFor(() -> shown(nav.getSupportFragmentManager(), type) != null
                && "网络错误".equals(ShadowToast.getTextOfLatestToast()));
        View screen = shown(nav.getSupportFragmentManager(), type).getView();
        // The idle gives the refresh header time to finish before the assertion that it stopped.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertFalse(((in.srain.cube.views.ptr.PtrFrameLayout) screen.findViewById(R.id.ptrFrame)).isRefreshing());
        // Normal replies come back before the pull, so the refresh fills the list.
        TestServer.server.failCalls(path, 200);
        // A downward drag of 400 pulls to refresh.
        CardDetailJobsTest.drag(screen.findViewById(R.id.ptrFrame), 400);
        return screen;
    }

    /** The link row, bound after the list has scrolled the video row (the first) out of view. */
    static void linkRowShowsNoVideoMark(View screen) {
        // The video card was posted last, so it is the newest and sits in the first row with its
        // cover shown.
        assertEquals(View.VISIBLE, row(screen, 0).findViewById(R.id.video_cover).getVisibility());
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // The link row must have its cover hidden even though a row with the cover shown was bound
        // earlier in the same list.
        assertEquals(View.GONE, CardDetailJobsTest.rowShowing(list, "example.com").findViewById(R.id.video_cover).getVisibility());
    }

    /** A page of the screen's list that fails is asked for again at the next stop at the end. */
    static void failedPageIsAskedForAgain(View screen, String path) throws Exception {
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        TestServer.server.failCalls(path, 500);
        // An upward fling reaches the end of the list, and the request for the next page fails.
        CardDetailJobsTest.drag(list, -3000);
        // The sleep and idle let the failed reply be handled before the server is set back to
        // normal.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        TestServer.server.failCalls(path, 200);
        CardDetailJobsTest.drag(list, -3000);
        // Twelve cards plus the footer make 13 rows. So the failed page was asked for again and
        // added.
        waitFor(() -> rows(screen) == 13);
    }

    @Test
    public void myCardsEndARefreshOnAnErrorRetryAPageAndShowALinkWithoutTheVideoMark() throws Exception {
        JSONObject me = account("阿飞");
        for (int i = 1; i <= 10; i++) {
            card(me, "卡片" + i);
            if (i == 3) {
                // The link card is posted after the third text card, so it sits in the middle of
                // the list.
                TestServer.postCard(me.getString("br_token"), "link", "https://example.com/news");
            }
        }
        TestServer.postCard(me.getString("br_token"), "video", "视频片段");
        NavActivity nav = loggedIn(me);
        View tab = accountTab(nav);
        try {
            View mine = refreshEndsWithAnError(nav, tab, R.id.my_create, MyVirusFragment.class, "getMyVirusList");
            // The first page holds ten cards plus the footer row.
            waitFor(() -> rows(mine) == 11);
            linkRowShowsNoVideoMark(mine);
            failedPageIsAskedForAgain(mine, "getMyVirusList");
        } finally {
            TestServer.server.failCalls("getMyVirusList", 200);
        }
    }

    @Test
    public void cardsISpedUpOpenTheirDetail() throws Exception {
        JSONObject me = account("阿飞");
        JSONObject author = account("小白");
        String vid = card(author, "周末去爬山");
        card(author, "晚饭吃什么");
        as(ProfileJobsTest.withBalance(me, 1), "infectAndSpeed", new JSONObject().put("vid", vid));
        NavActivity nav = loggedIn(me);
        View tab = accountTab(nav);
        assertEquals("1", text(tab, R.id.speed_count));
        click(tab.findViewById(R.id.my_speed));
        View sped = opened(nav.getSupportFragmentManager(), MySpeedFragment.class);
        assertEquals(2, rows(sped));
        // Card text and author name are adjacent TextViews.
        assertTrue(texts(sped).contains("周末去爬山\n小白"));
        click(row(sped, 0));
        VirusDetail detail = shown(nav.getSupportFragmentManager(), VirusDetail.class);
        // The spread-path label appears once the detail has loaded.
        waitFor(() -> texts(detail.getView()).contains("传播路径"));
        assertTrue(texts(detail.getView()).contains("周末去爬山"));
    }

    @Test
    public void cardsISpedUpEndARefreshOnAnErrorShowNewOnesRetryAPageAndShowALinkWithoutTheVideoMark() throws Exception {
        JSONObject me = ProfileJobsTest.withBalance(account("阿飞"), 2);
        JSONObject author = account("小白");
        NavActivity nav = loggedIn(me);
        View tab = accountTab(nav);
        try {
            View sped = refreshEndsWithAnError(nav, tab, R.id.my_speed, MySpeedFragment.class, "getMySpeedList");
            // The refresh after the error finds nothing sped up yet, so the empty text shows.
            waitFor(() -> texts(sped).contains("你还没有加速过卡片"));

            // Cards sped up since: the next refresh lists them, the empty text gone.
            String token = author.getString("br_token");
            for (int i = 1; i <= 10; i++) {
                // Each new card by the author is sped up by me right away.
                as(me, "infectAndSpeed", new JSONObject().put("vid", card(author, "卡片" + i)));
                if (i == 3) {
                    as(me, "infectAndSpeed", new JSONObject().put("vid", TestServer.postCard(token, "link", "https://example.com/news")
                            .getJSONObject("virus").getString("vid")));
                }
            }
            // The video card is sped up last, so it becomes the first row.
            as(me, "infectAndSpeed", new JSONObject().put("vid", TestServer.postCard(token, "video", "视频片段")
                    .getJSONObject("virus").getString("vid")));
            CardDetailJobsTest.drag(sped.findViewById(R.id.ptrFrame), 400);
            // Ten cards plus the footer, out of twelve sped up.
            waitFor(() -> rows(sped) == 11);
            assertFalse(texts(sped).contains("你还没有加速过卡片"));
            linkRowShowsNoVideoMark(sped);
            failedPageIsAskedForAgain(sped, "getMySpeedList");
        } finally {
            TestServer.server.failCalls("getMySpeedList", 200);
        }
    }

    @Test
    public void notificationsClearTheBadgeTakeARepliesAndOpenTheFollower() throws Exception {
        JSONObject me = account("阿飞");
        JSONObject fan = account("小白");
        String vid = card(me, "周末去爬山");
        follow(fan, me);
        as(fan, "postComment", new JSONObject().put("vid", vid).put("content", "说得好"));
        NavActivity nav = loggedIn(me);
        View tab = accountTab(nav);
        // One notice for the follow and one for the comment.
        assertEquals("2", text(tab, R.id.message_count));
        click(tab.findViewById(R.id.message));
        MessageHolderFragment holder = shown(nav.getSupportFragmentManager(), MessageHolderFragment.class);
        // The holder creates its child fragments only once it is added, so the lookup waits for
        // that.
        waitFor(() -> holder.isAdded() && shown(holder.getChildFragmentManager(), MyMessageFragment.class) != null);
        View messages = opened(holder.getChildFragmentManager(), MyMessageFragment.class);
        // Newest first: the comment, then the follow, then the footer's end text.
        assertTrue(texts(messages).matches("(?s).*小白 发表评论：说得好.*小白 关注了你.*没有更多了.*"));
        // Opening the notifications hides the badge on the tab.
        assertEquals(View.GONE, tab.findViewById(R.id.message_count).getVisibility());

        click(row(messages, 0).findViewById(R.id.reply));
        assertEquals(View.VISIBLE, messages.findViewById(R.id.bottom_bar).getVisibility());
        // The reply box addresses the commenter.
        assertEquals("@小白: ", ((EditText) messages.findViewById(R.id.post_text)).getHint().toString());
        ((EditText) messages.findViewById(R.id.post_text)).setText("谢谢");
        click(messages.findViewById(R.id.send));
        waitFor(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        // The reply is stored as a comment on the same card. Index 1 is the reply after the
        // original comment, and its receiver is the commenter.
        JSONObject reply = new JSONObject(TestServer.call("GET", "getVirusComments?vid=" + vid + "&next=0&count=10", null, null,
                me.getString("br_token"))).getJSONArray("data").getJSONObject(1);
        assertEquals("谢谢", reply.getString("content"));
        assertEquals(id(fan), reply.getJSONObject("receiver").getString("user_id"));

        // The follow row opens the follower's space, though the list gives no sex.
        click(row(messages, 1));
        // The intent carries the follower as the "user" Parcelable.
        Intent space = started(nav, PersonalSpaceFragment.class);
        assertEquals(id(fan), ((Userinfo) space.getParcelableExtra("user")).getUser_id());
    }

    @Test
    public void notificationsHideTheEmptyTextForNewOnesAndSayALostPageWasLost() throws Exception {
        JSONObject me = account("阿飞");
        NavActivity nav = loggedIn(me);
        View tab = accountTab(nav);
        click(tab.findViewById(R.id.message));
        MessageHolderFragment holder = shown(nav.getSupportFragmentManager(), MessageHolderFragment.class);
        waitFor(() -> holder.isAdded() && shown(holder.getChildFragmentManager(), MyMessageFragment.class) != null
                && shown(holder.getChildFragmentManager(), MyMessageFragment.class).getView() != null);
        View messages = shown(holder.getChildFragmentManager(), MyMessageFragment.class).getView();
        // The empty text shows because the user has no notices yet.
        waitFor(() -> texts(messages).contains("暂时还没有消息"));

        for (int i = 1; i <= 12; i++) {
            // Twelve follows give twelve notices, more than one page.
            follow(account("粉丝" + i), me);
        }
        CardDetailJobsTest.drag(messages.findViewById(R.id.ptrFrame), 400);
        // Ten notices plus the footer.
        waitFor(() -> rows(messages) == 11);
        assertFalse(texts(messages).contains("暂时还没有消息"));

        // The next page is lost on the network: the user is told, and the footer neither loads
        // nor says the list has ended.
        RecyclerView list = messages.findViewById(R.id.recyclerView);
        // Every graphql call fails from here, both the next page and the refresh.
        TestServer.server.failCalls("graphql", 0);
        try {
            list.scrollBy(0, 5000);
            waitFor(() -> "网络错误".equals(ShadowToast.getTextOfLatestToast()));
            // Row 10 is the footer after the ten notices.
            assertEquals(View.GONE, row(messages, 10).findViewById(R.id.loading).getVisibility());
            assertEquals(View.GONE, row(messages, 10).findViewById(R.id.end).getVisibility());
            assertEquals(11, rows(messages));
            // A refresh lost too leaves the paging where it was: the next page follows the list.
            ShadowToast.reset();
            // Scroll back to the top so the drag can pull to refresh.
            list.scrollBy(0, -5000);
            CardDetailJobsTest.drag(messages.findViewById(R.id.ptrFrame), 400);
            waitFor(() -> "网络错误".equals(ShadowToast.getTextOfLatestToast()));
            TestServer.server.failCalls("graphql", 200);
            list.scrollBy(0, 5000);
            // 13 rows means the next page picked up after the existing ten instead of restarting.
            waitFor(() -> rows(messages) == 13);
        } finally {
            TestServer.server.failCalls("graphql", 200);
        }
    }

    @Test
    public void chatHasItsPageItsBadgeAndAConversationFromTheSpace() throws Exception {
        JSONObject me = account("阿飞");
        JSONObject fan = account("小白");
        follow(fan, me);
        NavActivity nav = loggedIn(me);
        View tab = accountTab(nav);
        click(tab.findViewById(R.id.message));
        MessageHolderFragment holder = shown(nav.getSupportFragmentManager(), MessageHolderFragment.class);
        click(holder.getView().findViewById(R.id.chat_label));
        // Tapping the chat label moves the pager to its second page.
        assertEquals(1, ((android.support.v4.view.ViewPager) holder.getView().findViewById(R.id.viewPager)).getCurrentItem());
        UnreadNotifier.getInstance().onUnreadCountChanged(4);
        assertEquals("4", text(holder.getView(), R.id.chat_count));
        UnreadNotifier.getInstance().onUnreadCountChanged(0);
        // A count of zero hides the chat badge.
        assertEquals(View.GONE, holder.getView().findViewById(R.id.chat_count).getVisibility());

        View messages = opened(holder.getChildFragmentManager(), MyMessageFragment.class);
        // The only notice is the follow, and tapping it starts the follower's space.
        click(row(messages, 0));
        // The activity is built from the intent that nav started, so it opens that user.
        PersonalSpaceFragment space = Robolectric.buildActivity(PersonalSpaceFragment.class,
                started(nav, PersonalSpaceFragment.class)).setup().get();
        click(space.findViewById(R.id.chat));
        LCIMConversationFragment chat = shown(space.getSupportFragmentManager(), LCIMConversationFragment.class);
        // The conversation's texts begin with the follower's name.
        assertTrue(texts(chat.getView()).startsWith("小白"));
    }

    @Test
    public void followsAndFansListAndAFanIsFollowedBack() throws Exception {
        JSONObject me = account("阿飞");
        JSONObject star = account("大明星");
        JSONObject fan = account("小白");
        follow(me, star);
        follow(fan, me);
        NavActivity nav = loggedIn(me);
        View tab = accountTab(nav);
        click(tab.findViewById(R.id.fans_count));
        RelationHolderFragment holder = shown(nav.getSupportFragmentManager(), RelationHolderFragment.class);
        // Opening from the fans count lands on page 1, the fans page.
        assertEquals(1, ((android.support.v4.view.ViewPager) holder.getView().findViewById(R.id.viewPager)).getCurrentItem());
        // Each page shows one person plus the footer.
        waitFor(() -> page(holder, 0) != null && rows(page(holder, 0)) == 2 && page(holder, 1) != null && rows(page(holder, 1)) == 2);
        View follows = page(holder, 0);
        View fans = page(holder, 1);
        assertTrue(texts(follows).contains("大明星"));
        assertTrue(texts(fans).contains("小白"));

        View followBack = row(fans, 0).findViewById(R.id.follow_action);
        assertEquals(View.VISIBLE, followBack.getVisibility());
        click(followBack);
        waitFor(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        // After following back, the button goes away on that row.
        assertEquals(View.GONE, row(fans, 0).findViewById(R.id.follow_action).getVisibility());
        // The follows page takes the news and lists both.
        waitFor(() -> rows(follows) == 3);
        // The new follow comes first.
        assertTrue(texts(follows).matches("(?s).*小白.*大明星.*"));
        JSONObject user = new JSONObject(TestServer.call("GET", "getUserinfo", null, null, me.getString("br_token")));
        // The server's own count confirms both follows.
        assertEquals(2, user.getJSONObject("data").getInt("followcount"));
    }

    @Test
    public void personalSpaceFollowsUnfollowsAndOpensTheUsersCards() throws Exception {
        JSONObject me = account("阿飞");
        JSONObject star = account("大明星");
        card(star, "周末去爬山");
        follow(star, me);
        NavActivity nav = loggedIn(me);
        View tab = accountTab(nav);
        click(tab.findViewById(R.id.fans_count));
        RelationHolderFragment holder = shown(nav.getSupportFragmentManager(), RelationHolderFragment.class);
        waitFor(() -> page(holder, 1) != null && rows(page(holder, 1)) == 2);
        // Row 0 of the fans page is the only fan, and tapping it starts that user's space.
        click(row(page(holder, 1), 0));
        PersonalSpaceFragment space = Robolectric.buildActivity(PersonalSpaceFragment.class,
                started(nav, PersonalSpaceFragment.class)).setup().get();
        View screen = space.findViewById(R.id.root);
        waitFor(() -> "1".equals(text(screen, R.id.virus_count)));
        assertEquals("大明星", text(screen, R.id.user_name));
        assertEquals("与“大明星”一起Up", text(screen, R.id.who));
        assertEquals("关注", text(space.findViewById(R.id.follow_status), R.id.follow_status));

        click(space.findViewById(R.id.follow_action));
        waitFor(() -> "已关注".equals(text(space.findViewById(R.id.follow_status), R.id.follow_status)));
        // The follow updates both the space's fans count and the account tab's follow count.
        assertEquals("1", text(screen, R.id.fans_count));
        assertEquals("关注 1", text(tab, R.id.follow_count));
        click(space.findViewById(R.id.follow_action));
        // Tapping again unfollows, and both counts fall back.
        waitFor(() -> "关注".equals(text(space.findViewById(R.id.follow_status), R.id.follow_status)));
        assertEquals("0", text(screen, R.id.fans_count));
        assertEquals("关注 0", text(tab, R.id.follow_count));

        // This opens the list of that user's cards.
        click(space.findViewById(R.id.up_with));
        CardVirusActivity cards = shown(space.getSupportFragmentManager(), CardVirusActivity.class);
        waitFor(() -> texts(cards.getView()).contains("周末去爬山"));
    }

    @Test
    public void myCardsAndNotificationsLoadTheNextPageAtTheirEnd() throws Exception {
        JSONObject me = account("阿飞");
        for (int i = 1; i <= 12; i++) {
            card(me, "卡片" + i);
            follow(account("粉丝" + i), me);
        }
        NavActivity nav = loggedIn(me);
        View tab = accountTab(nav);
        click(tab.findViewById(R.id.my_create));
        View mine = opened(nav.getSupportFragmentManager(), MyVirusFragment.class);
        // The first page shows ten of twelve cards plus the footer.
        assertEquals(11, rows(mine));
        ((RecyclerView) mine.findViewById(R.id.recyclerView)).smoothScrollToPosition(10);
        // The "\n" makes the check match the oldest card alone, not cards 10 to 12.
        waitFor(() -> rows(mine) == 13 && texts(mine).contains("卡片1\n"));
        // The dialog is closed so the tab can open the notifications.
        shown(nav.getSupportFragmentManager(), MyVirusFragment.class).dismiss();

        click(tab.findViewById(R.id.message));
        MessageHolderFragment holder = shown(nav.getSupportFragmentManager(), MessageHolderFragment.class);
        waitFor(() -> holder.isAdded() && shown(holder.getChildFragmentManager(), MyMessageFragment.class) != null);
        View messages = opened(holder.getChildFragmentManager(), MyMessageFragment.class);
        assertEquals(11, rows(messages));
        RecyclerView list = messages.findViewById(R.id.recyclerView);
        list.scrollBy(0, 5000);
        waitFor(() -> rows(messages) == 13);
        // Scrolling to the last row binds it, so its text can be read.
        list.scrollToPosition(12);
        assertTrue(texts(messages).contains("粉丝1 关注了你"));
    }

    @Test
    public void withoutItsReplyTheOverviewTakesBusEventsAndTapsOnTheBalance() throws Exception {
        MyApplication.getInstance().setUserInfo(new Gson().fromJson(account("阿飞").getJSONObject("data").toString(), Userinfo.class));
        // The token is not one the server issued, so the overview gets no usable reply.
        MyApplication.getInstance().setToken("ended");
        NavActivity nav = Robolectric.buildActivity(NavActivity.class).setup().get();
        click(nav.findViewById(R.id.tab_account));
        View tab = shown(nav.getSupportFragmentManager(), AccountFragment.class).getView();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // This event arrives while the overview data it would need is absent.
        RxBus.getInstance().post(new VirusDelete());
        // A tap on recharge with no balance loaded.
        click(tab.findViewById(R.id.recharge));
        // The bus still reaches the tab after an event that needs the reply: the chat count shows.
        UnreadNotifier.getInstance().onUnreadCountChanged(1);
        assertEquals("1", text(tab, R.id.message_count));
        UnreadNotifier.getInstance().onUnreadCountChanged(0);
        // No payment options opened from that tap.
        assertEquals(null, shown(nav.getSupportFragmentManager(), PayOptionFragment.class));
    }
}

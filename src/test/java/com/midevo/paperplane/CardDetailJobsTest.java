/*
 * Robolectric tests drive the card detail dialog, the comment lists, the pay prompt, the hot list
 * tab, the link page and the barrage views against a test server. Users, cards, comments and likes
 * are seeded on that server through direct calls first. Tests that need people sign up fresh ones,
 * and logIn also writes the token and user info to the app singleton, which later direct calls
 * read back. Screens are opened by building activities or showing fragments, and the helpers wait
 * on view state, dialogs, toasts or handed-out intents before asserting. WeChat's replies are
 * simulated by starting its entry activities with bundled answers.
 */
package com.midevo.paperplane;

import static com.midevo.paperplane.LoginJobsTest.click;
import static com.midevo.paperplane.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.midevo.paperplane.base.NavActivity;
import com.midevo.paperplane.cardvirus.comment.CommentFragment;
import com.midevo.paperplane.customview.BeautifulDanMakuDialog;
import com.midevo.paperplane.customview.danmaku.DanMaKuLayout;
import com.midevo.paperplane.linkWebView.LinkWebViewFragment;
import com.midevo.paperplane.network.model.Comment;
import com.midevo.paperplane.network.model.Userinfo;
import com.midevo.paperplane.pop_media.ImagePopActivity;
import com.midevo.paperplane.pop_media.MultiImagePopActivity;
import com.midevo.paperplane.pop_media.VideoPopActivity;
import com.midevo.paperplane.utils.PoemPreferences;
import com.midevo.paperplane.wxapi.WXEntryActivity;
import com.midevo.paperplane.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.time.Duration;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A card's detail (from a card link, the hot list and the feed), comments, delete, report, share,
 * media full screen, speed-up with WeChat Pay, the hot list, and the barrage dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class CardDetailJobsTest {

    /** A new user at the server, logged in on the device as LoginActivity leaves it; returns the token. */
    static String logIn(String nickname) throws Exception {
        // The sign-up reply carries the token at its top level and the user record under data.
        // Both go to the app singleton, so the app starts as a logged-in user and getToken and
        // getUserInfo return this user afterwards.
        JSONObject login = TestServer.signUp(TestServer.newMobile(), "secret1", nickname);
        MyApplication.getInstance().setToken(login.getString("br_token"));
        MyApplication.getInstance().setUserInfo(new Gson().fromJson(login.getJSONObject("data").toString(), Userinfo.class));
        // Checked in for today already: the daily check-in popup stays away from the detail.
        TestServer.post(login.getString("br_token"), "graphql", new JSONObject().put("query", "{statistics{spreadCount}}"));
        return login.getString("br_token");
    }

    /**
     * Signs up a user without touching the device's login. Authors and other actors whose actions
     * are seeded straight on the server use it.
     */
    static String token(String nickname) throws Exception {
        return TestServer.signUp(TestServer.newMobile(), "secret1", nickname).getString("br_token");
    }

    /** The app opened from a link to the card: its detail over the feed. */
    static Dialog openFromLink(String vid) throws Exception {
        // NavActivity is built with the card id in the vid extra. The detail is then awaited as a
        // dialog, not as an activity of its own.
        Robolectric.buildActivity(NavActivity.class, new Intent().putExtra("vid", vid)).setup();
        return detailShown();
    }

    /** The detail on screen, once the card has come from the server (its share card is filled). */
    static Dialog detailShown() throws Exception {
        // The checks run in order, so a missing dialog or list stops the condition before text()
        // casts a null view. A non-empty description marks that the card's data has arrived, not
        // just the empty layout.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.detail_list) != null
                && text(ShadowDialog.getLatestDialog(), R.id.desc).length() > 0);
        return ShadowDialog.getLatestDialog();
    }

    static String text(Dialog dialog, int id) {
        // Throws ClassCastException if the view is not a TextView, and NullPointerException if the
        // id is absent from the dialog.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    static int rows(Dialog detail) {
        // Counts adapter items, not laid-out views, so rows still off screen count too. Going by
        // the tests' numbers, one row comes before the comments: a card with one comment has 2
        // rows and a card with none has 1.
        return ((RecyclerView) detail.findViewById(R.id.detail_list)).getAdapter().getItemCount();
    }

    /** The WeChat app answers the pay request it was handed: errCode 0 paid, else not. */
    static void answerPay(int errCode) {
        // A fresh PayReq brings no prepay id or extra data, so this answer names no particular
        // order.
        answerPay(errCode, new PayReq());
    }

    /** WeChat's answer to the pay request req, naming its order. */
    static void answerPay(int errCode, PayReq req) {
        // The response copies the request's prepay id and extData so the app can match it to its
        // order. Only errCode differs between a paid and an unpaid answer.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.prepayId = req.prepayId;
        resp.extData = req.extData;
        Bundle answer = new Bundle();
        // toBundle writes the response in the extras form that the entry activity reads.
        resp.toBundle(answer);
        Robolectric.buildActivity(WXPayEntryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class).putExtras(answer)).setup();
        // Idling the main looper runs what the entry activity posted, so the pay dialog has taken
        // the result before the caller checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next intent the app hands out, once it has (a pay request goes out when the order's reply comes). */
    static Intent handedOut() throws InterruptedException {
        return LoginJobsTest.nextStarted(RuntimeEnvironment.getApplication());
    }

    /** The result shown in the pay dialog (支付成功 / 支付失败), read when it shows. */
    static String payResult() throws Exception {
        // The wait ends once a logo_info view exists and its text is no longer 为卡片加速, the prompt's
        // heading. Whatever text replaced it is returned as the result.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.logo_info) != null
                && !text(ShadowDialog.getLatestDialog(), R.id.logo_info).equals("为卡片加速"));
        return text(ShadowDialog.getLatestDialog(), R.id.logo_info);
    }

    /** The pay prompt's pay button, once the prompt shows (the last result's dialog has one too, gone). */
    static View payOffered() throws InterruptedException {
        // The null check comes before isShowing, so the condition can be polled while no dialog
        // has appeared yet.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.pay) != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.pay).isShown());
        return ShadowDialog.getLatestDialog().findViewById(R.id.pay);
    }

    @Test
    public void aCardLinkOpensItsDetailWithSpeedersPathAndCommentsPaged() throws Exception {
        String author = token("作者");
        String vid = TestServer.postCard(author, "text", "春天来了").getJSONObject("virus").getString("vid");
        // The speeder account is created through withBalance before infectAndSpeed, so the
        // speed-up has a balance to draw on.
        String speeder = ProfileJobsTest.withBalance(AccountJobsTest.account("加速者"), 1).getString("br_token");
        TestServer.post(speeder, "infectAndSpeed", new JSONObject().put("vid", vid));
        // Twelve comments exceed the first page. Rows settle at 11 (one row ahead of ten comments)
        // and only reach 13 (1 + 12) after the list is scrolled to its end.
        for (int i = 1; i <= 12; i++) {
            TestServer.post(speeder, "postComment", new JSONObject().put("vid", vid).put("content", "评论" + i));
        }
        // The reader, logged in on the device, likes the card, which puts the reader on the spread
        // path after the author and the speeder.
        TestServer.post(logIn("读者"), "thumbUpCard", new JSONObject().put("vid", vid));

        Dialog detail = openFromLink(vid);
        assertEquals("春天来了", text(detail, R.id.noimage_desc));
        assertEquals("1", text(detail, R.id.speed_count));
        waitFor(() -> text(detail, R.id.comment_count).equals("全部评论 (12)")); // the comments come in their own reply
        RecyclerView path = detail.findViewById(R.id.spreadpath);
        waitFor(() -> path.getAdapter().getItemCount() == 3); // author, speeder (who spread it), reader
        assertEquals(11, rows(detail));
        ((RecyclerView) detail.findViewById(R.id.detail_list)).scrollBy(0, 10000);
        waitFor(() -> rows(detail) == 13);
    }

    @Test
    public void theSpreadPathScrolledBackShowsTheAuthorWithItsRingAndConnector() throws Exception {
        String author = token("作者");
        String vid = TestServer.postCard(author, "text", "传下去").getJSONObject("virus").getString("vid");
        // Seven more users like the card in turn, each adding a step to its spread path.
        for (int i = 1; i <= 7; i++) {
            TestServer.post(token("传递者" + i), "thumbUpCard", new JSONObject().put("vid", vid));
        }
        TestServer.post(logIn("读者"), "thumbUpCard", new JSONObject().put("vid", vid));
        Dialog detail = openFromLink(vid);
        waitFor(() -> ((RecyclerView) detail.findViewById(R.id.spreadpath)).getAdapter().getItemCount() == 9); // the author, seven who spread it in turn, the reader
        DeviceApps.frames(500, detail.getWindow().getDecorView()); // the header's change animation ends
        RecyclerView path = detail.findViewById(R.id.spreadpath);
        // Twenty steps of 60 px go right, then twenty of -60 px come back. The author's item is
        // therefore checked after the path has scrolled away and back, not only as first drawn.
        for (int dx : new int[] {60, -60}) { // a finger's steps to the end and back
            for (int i = 0; i < 20; i++) {
                path.scrollBy(dx, 0);
            }
        }
        DeviceApps.frames(100, detail.getWindow().getDecorView());
        // The author's item must keep its connector line and its grey ring background after coming
        // back into view.
        View first = path.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.VISIBLE, first.findViewById(R.id.right_line).getVisibility());
        assertEquals(R.drawable.bg_oval_grey, shadowOf(first.findViewById(R.id.avatar_warp).getBackground()).getCreatedFromResId());
    }

    @Test
    public void aFailedCommentPageLoadsOnTheNextScrollAndARefusedCommentIsNotListed() throws Exception {
        String author = token("作者");
        String vid = TestServer.postCard(author, "text", "秋天来了").getJSONObject("virus").getString("vid");
        for (int i = 1; i <= 12; i++) {
            TestServer.post(author, "postComment", new JSONObject().put("vid", vid).put("content", "评论" + i));
        }
        logIn("读者");
        Dialog detail = openFromLink(vid);
        waitFor(() -> rows(detail) == 11);
        RecyclerView list = detail.findViewById(R.id.detail_list);
        // While failCalls is set, comment-page requests fail with status 500. The finally block
        // restores 200, so a thrown error cannot leave later requests failing.
        TestServer.server.failCalls("getVirusComments", 500);
        try {
            list.scrollBy(0, 10000);
            // The short sleep and the idle let the failing request return and its result reach the
            // main thread before the server is restored.
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            TestServer.server.failCalls("getVirusComments", 200);
        }
        // Scrolling up a little and down again makes a fresh scroll to the end, which asks again
        // for the page that failed. Reaching 13 rows means it came in this time.
        list.scrollBy(0, -100);
        list.scrollBy(0, 10000);
        waitFor(() -> rows(detail) == 13);

        // All are loaded; the author deletes the card, the reader's comment on it is refused.
        list.scrollBy(0, -100);
        // Another scroll to the end, with nothing left to load, must not change the rows.
        list.scrollBy(0, 10000);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // The card is deleted on the server after the detail has loaded, so the send below goes to
        // a card that no longer exists.
        TestServer.post(author, "deleteOwnVirus", new JSONObject().put("vid", vid));
        ((EditText) detail.findViewById(R.id.post_text)).setText("写得好");
        click(detail.findViewById(R.id.send));
        Thread.sleep(300);
        DeviceApps.frames(100, detail.getWindow().getDecorView());
        // Still 13 rows: a comment the server turned down is not added to the list.
        assertEquals(13, rows(detail));
    }

    @Test
    public void commentOnACardThenDeleteIt() throws Exception {
        String vid = TestServer.postCard(token("作者"), "text", "说点什么").getJSONObject("virus").getString("vid");
        logIn("评论者");
        Dialog detail = openFromLink(vid);
        ((EditText) detail.findViewById(R.id.post_text)).setText("写得好");
        click(detail.findViewById(R.id.send));
        // Two rows are expected: the one row ahead of the comments plus the new comment.
        waitFor(() -> rows(detail) == 2);
        // The posted comment is there once, also after the list pages on.
        ((RecyclerView) detail.findViewById(R.id.detail_list)).scrollBy(0, 10000);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // Still 2 after paging, so the page fetched from the server does not add the locally
        // posted comment a second time.
        assertEquals(2, rows(detail));
        // The server's own list, fetched with the app's token, confirms the comment was stored.
        JSONArray stored = new JSONObject(TestServer.call("GET", "getVirusComments?vid=" + vid, null, null,
                MyApplication.getInstance().getToken())).getJSONArray("data");
        assertEquals("写得好", stored.getJSONObject(0).getString("content"));

        RecyclerView list = detail.findViewById(R.id.detail_list);
        // Position 1 is the comment, since position 0 is the row ahead of the comments. Tapping
        // one's own comment asks to delete it.
        click(list.findViewHolderForAdapterPosition(1).itemView);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("删除评论", text(confirm, R.id.title));
        click(confirm.findViewById(R.id.confirm));
        waitFor(() -> rows(detail) == 1);
        // The server holds no comments afterwards, so the delete reached it and did not only drop
        // the row.
        assertEquals(0, new JSONObject(TestServer.call("GET", "getVirusComments?vid=" + vid, null, null,
                MyApplication.getInstance().getToken())).getJSONArray("data").length());
    }

    @Test
    public void deleteMyOwnCardAndReportAnothers() throws Exception {
        // Posting with logIn's token makes the device user the card's owner, and the action button
        // then leads to the delete confirmation.
        String mine = TestServer.postCard(logIn("卡主"), "text", "我的卡片").getJSONObject("virus").getString("vid");
        Dialog detail = openFromLink(mine);
        click(detail.findViewById(R.id.action));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("删除卡片", text(confirm, R.id.title));
        click(confirm.findViewById(R.id.confirm));
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful delete also closes the detail.
        assertFalse(detail.isShowing());
        // Fetching comments for the deleted card returns the server's 卡片不存在 text.
        assertTrue(TestServer.call("GET", "getVirusComments?vid=" + mine, null, null,
                MyApplication.getInstance().getToken()).contains("卡片不存在"));

        String other = TestServer.postCard(token("别人"), "text", "不妥的卡片").getJSONObject("virus").getString("vid");
        Dialog otherDetail = openFromLink(other);
        // On another user's card, the same action button leads after confirming to a report
        // instead of a delete.
        click(otherDetail.findViewById(R.id.action));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
        waitFor(() -> "将尽快处理你的举报".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void shareTheCardPictureToWechatAndWeibo() throws Exception {
        String vid = TestServer.postCard(token("作者"), "text", "好消息").getJSONObject("virus").getString("vid");
        logIn("分享者");
        Dialog detail = openFromLink(vid);
        // The QR bitmap is read back pixel by pixel and decoded with ZXing. The check therefore
        // covers the drawn picture, not just the string it was made from.
        Bitmap qr = ((BitmapDrawable) ((ImageView) detail.findViewById(R.id.qrcode)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        // The decoded link is built from the device user's id and the card id.
        assertEquals("https://share.sample.example/suriv/share/"
                + MyApplication.getInstance().getUserInfo().getUser_id() + "/" + vid, link);

        RecyclerView list = detail.findViewById(R.id.detail_list);
        // The circle button hands out an intent for the WeChat package. It carries the timeline
        // scene and the picture as non-empty image bytes.
        click(list.findViewById(R.id.circle));
        Intent toWechat = handedOut();
        assertEquals("com.tencent.mm", toWechat.getPackage());
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, toWechat.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        assertTrue(toWechat.getByteArrayExtra("_wximageobject_imageData").length > 0);
        // WeChat's reply is simulated by starting WXEntryActivity with command type 2 in its
        // extras. The latest toast must then read 分享成功.
        Bundle sent = new Bundle();
        sent.putInt("_wxapi_command_type", 2);
        Robolectric.buildActivity(WXEntryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(sent)).setup();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        // Sharing to Weibo reuses the decoded link. The text is the card's description, a space
        // and the link, and a picture goes as the stream extra.
        click(list.findViewById(R.id.weibo));
        Intent toWeibo = handedOut();
        assertEquals("com.sina.weibo", toWeibo.getPackage());
        assertEquals("好消息 " + link, toWeibo.getStringExtra(Intent.EXTRA_TEXT));
        assertNotNull(toWeibo.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void viewPicturesAndVideoFullScreenAndSaveAPicture() throws Exception {
        String author = token("摄影师");
        JSONObject img = TestServer.postCard(author, "img", "海边").getJSONObject("virus");
        JSONObject video = TestServer.postCard(author, "video", "浪花").getJSONObject("virus");
        logIn("观众");
        Dialog detail = openFromLink(img.getString("vid"));
        // Tapping the picture hands out an intent carrying the card's image url. ImagePopActivity
        // is then built from that very intent.
        click(((RecyclerView) detail.findViewById(R.id.detail_list)).findViewById(R.id.pic));
        Intent full = handedOut();
        assertEquals(img.getString("url"), full.getStringExtra("image_url"));
        ImagePopActivity pop = Robolectric.buildActivity(ImagePopActivity.class, full).setup().get();
        // After the save toast appears, takeSaved returns the saved bitmap for checking.
        click(pop.findViewById(R.id.download));
        waitFor(() -> "已储存到相册".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(300, DeviceApps.takeSaved().getWidth()); // the card's picture

        Dialog videoDetail = openFromLink(video.getString("vid"));
        // The video card's fullscreen button names VideoPopActivity and passes the url under
        // video_url. Building the activity from that intent checks that it starts.
        click(((RecyclerView) videoDetail.findViewById(R.id.detail_list)).findViewById(R.id.fullscreen));
        Intent player = handedOut();
        assertEquals(VideoPopActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(video.getString("url"), player.getStringExtra("video_url"));
        Robolectric.buildActivity(VideoPopActivity.class, player).setup();

        // The same url twice gives two pages. Position 1 is the second page, shown as 2/2, that is
        // position + 1 over the count.
        ArrayList<String> urls = new ArrayList<>();
        urls.add(img.getString("url"));
        urls.add(img.getString("url"));
        MultiImagePopActivity pages = Robolectric.buildActivity(MultiImagePopActivity.class, new Intent()
                .putStringArrayListExtra("urls", urls).putExtra("position", 1)).setup().get();
        assertEquals("2/2", ((TextView) pages.findViewById(R.id.count)).getText().toString());
        // Clearing toasts keeps the earlier save toast from meeting the wait below.
        ShadowToast.reset();
        // The download button is looked up among the siblings of the count view, the screen's own
        // controls.
        ViewGroup screen = (ViewGroup) pages.findViewById(R.id.count).getParent();
        for (int i = 0; i < screen.getChildCount(); i++) {
            if (screen.getChildAt(i).getId() == R.id.download) { // the pages' own buttons are hidden
                click(screen.getChildAt(i));
            }
        }
        waitFor(() -> "已储存到相册".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(300, DeviceApps.takeSaved().getWidth()); // the card's picture
    }

    @Test
    public void speedUpFromTheDetailPaysWithWechatWhenTheBalanceIsShort() throws Exception {
        String vid = TestServer.postCard(token("作者"), "text", "加速我").getJSONObject("virus").getString("vid");
        logIn("付款人");
        String userId = MyApplication.getInstance().getUserInfo().getUser_id();
        Dialog detail = openFromLink(vid);
        RecyclerView list = detail.findViewById(R.id.detail_list);

        // The speed button in the detail list opens the pay prompt, since this new user has no
        // balance set up.
        click(list.findViewById(R.id.speed_btn));
        DeviceApps.frames(1000, detail.getWindow().getDecorView());
        click(payOffered());
        Intent payReq = handedOut();
        // Checks the command type the app put on the handed-out request before answering it.
        assertEquals(5, payReq.getIntExtra("_wxapi_command_type", 0));
        // The first order is answered with a failure and is never marked paid on the server.
        answerPay(BaseResp.ErrCode.ERR_COMM);
        assertEquals("支付失败", payResult());
        // Two seconds of main-looper time pass so the result dialog's delayed work runs before the
        // next tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));

        click(list.findViewById(R.id.speed_btn));
        DeviceApps.frames(1000, detail.getWindow().getDecorView());
        click(payOffered());
        // Each tap on pay makes a new order. markPaid settles this user's latest order on the
        // server, so it is already paid when the success answer reaches the app.
        handedOut(); // the new order's request
        TestServer.server.markPaid(TestServer.server.lastOrderOf(userId));
        answerPay(BaseResp.ErrCode.ERR_OK);
        assertEquals("支付成功", payResult());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // The count reaches 1 only through the paid attempt, and the balance stays at 0 after it.
        waitFor(() -> text(detail, R.id.speed_count).equals("1"));
        assertEquals(0, new JSONObject(TestServer.call("GET", "getUserinfo", null, null,
                MyApplication.getInstance().getToken())).getJSONObject("data").getJSONObject("userinfo").getInt("balance"));
    }

    @Test
    public void speedUpFromTheFeedPaysWithWechatThenSpeedsUp() throws Exception {
        TestServer.postCard(token("作者"), "text", "首页的卡片");
        logIn("首页付款人");
        String userId = MyApplication.getInstance().getUserInfo().getUser_id();
        PoemPreferences.saveInt(RuntimeEnvironment.getApplication(), "intro", 0);
        NavActivity nav = Robolectric.buildActivity(NavActivity.class).setup().get();
        // The feed has loaded once its content text is non-empty, and frames run before the speed
        // control is tapped.
        waitFor(() -> ((TextView) nav.findViewById(R.id.contentTextView)).length() > 0);
        DeviceApps.frames(1000, nav.getWindow().getDecorView());
        click(nav.findViewById(R.id.speedTextView));
        View pay = payOffered();
        assertEquals("余额不足，支付 ¥0.1", text(ShadowDialog.getLatestDialog(), R.id.money)); // the 10 fen ordered
        click(pay);
        handedOut();
        TestServer.server.markPaid(TestServer.server.lastOrderOf(userId));
        answerPay(BaseResp.ErrCode.ERR_OK);
        assertEquals("支付成功", payResult());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // The account's speedCount reaching 1 shows the paid speed-up went through. Errors from
        // the call are rethrown as AssertionError, ending the wait with their cause.
        waitFor(() -> {
            try {
                return new JSONObject(TestServer.call("GET", "getUserinfo", null, null, MyApplication.getInstance().getToken()))
                        .getJSONObject("data").getInt("speedCount") == 1;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void aPayPromptTurnedWithTheScreenClosesOnPay() throws Exception {
        TestServer.postCard(token("作者"), "text", "首页的卡片");
        logIn("转屏付款人");
        PoemPreferences.saveInt(RuntimeEnvironment.getApplication(), "intro", 0);
        ActivityController<NavActivity> app = Robolectric.buildActivity(NavActivity.class).setup();
        waitFor(() -> ((TextView) app.get().findViewById(R.id.contentTextView)).length() > 0);
        DeviceApps.frames(1000, app.get().getWindow().getDecorView());
        click(app.get().findViewById(R.id.speedTextView));
        payOffered();
        // recreate tears down and rebuilds NavActivity as a rotation would. payOffered must then
        // find a prompt showing again, and tapping pay on it must close it.
        app.recreate();
        click(payOffered());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The row of the list that shows text, scrolled into view. */
    static View rowShowing(RecyclerView list, String text) {
        // Each position is scrolled to and the main looper idled, so the row is laid out before
        // its holder is looked up. findViewsWithText then searches that row's view tree for a view
        // whose text contains the given text, ignoring case.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            ArrayList<View> found = new ArrayList<>();
            row.itemView.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                return row.itemView;
            }
        }
        // Reaching the end without a match fails the test.
        throw new AssertionError("no row " + text);
    }

    static void drag(View view, int dy) {
        // The drag starts near the bottom for upward moves (dy < 0) and near the top for downward
        // ones, sends ten moves 20 ms apart and lifts at 220 ms. For a view 1000 px high with dy =
        // 400, it goes down at y 100, moves through 140, 180 and on to 500, and lifts at 500.
        long t = android.os.SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = dy < 0 ? view.getHeight() * 0.9f : view.getHeight() * 0.1f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x, y + dy, 0));
        // 500 ms of frames let any fling, scroll or pull release play out.
        DeviceApps.frames(500, view.getRootView());
    }

    @Test
    public void hotListPagesRefreshesAndOpensACard() throws Exception {
        String author = token("热门作者");
        // Eleven plain cards plus the liked one make twelve. The first page shows 11, so one drag
        // up must load more.
        for (int i = 1; i <= 11; i++) {
            TestServer.postCard(author, "text", "热门" + i);
        }
        String spread = TestServer.postCard(author, "text", "传开了").getJSONObject("virus").getString("vid");
        TestServer.post(logIn("看热榜的人"), "thumbUpCard", new JSONObject().put("vid", spread));
        NavActivity nav = Robolectric.buildActivity(NavActivity.class).setup().get();
        click(nav.findViewById(R.id.tab_hot));
        RecyclerView list = nav.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        drag(list, -3000);
        waitFor(() -> list.getAdapter().getItemCount() > 11);

        // Dragging down returns to the top, and the pull on ptrFrame then refreshes the list back
        // to its first page of 11.
        drag(list, 3000);
        drag(nav.findViewById(R.id.ptrFrame), 400);
        waitFor(() -> list.getAdapter().getItemCount() == 11);

        // rowShowing scrolls to the liked card's row, and tapping that row opens the detail
        // dialog.
        click(rowShowing(list, "传开了"));
        assertEquals("传开了", text(detailShown(), R.id.desc));
    }

    @Test
    public void hotListScrollsAfterARefreshTheNetworkDropped() throws Exception {
        String author = token("热门作者");
        for (int i = 1; i <= 11; i++) {
            TestServer.postCard(author, "text", "热议" + i);
        }
        logIn("断网刷新的人");
        NavActivity nav = Robolectric.buildActivity(NavActivity.class).setup().get();
        click(nav.findViewById(R.id.tab_hot));
        RecyclerView list = nav.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        // A refresh and a scroll run while graphql calls fail, and the finally block restores 200.
        // A refresh afterwards must still bring back 11 rows.
        TestServer.server.failCalls("graphql", 0);
        try {
            drag(nav.findViewById(R.id.ptrFrame), 400);
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            drag(list, -3000);
        } finally {
            TestServer.server.failCalls("graphql", 200);
        }
        drag(nav.findViewById(R.id.ptrFrame), 400);
        waitFor(() -> list.getAdapter().getItemCount() == 11);
    }

    @Test
    public void hotLinkCardOpensTheBrowser() throws Exception {
        // The link card's text is its url. In the hot list it shows wrapped in 《》, and tapping it
        // starts a VIEW intent for the url itself.
        String link = TestServer.postCard(token("链接作者"), "link", "https://example.com/news").getJSONObject("virus").getString("vid");
        TestServer.post(logIn("点链接的人"), "thumbUpCard", new JSONObject().put("vid", link));
        NavActivity nav = Robolectric.buildActivity(NavActivity.class).setup().get();
        click(nav.findViewById(R.id.tab_hot));
        RecyclerView list = nav.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        click(rowShowing(list, "《https://example.com/news》"));
        Intent browser = shadowOf(nav).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.com/news", browser.getDataString());
    }

    @Test
    public void linkDialogLoadsItsPageWithNoPlainHttpPartsInIt() throws Exception {
        logIn("看网页的人");
        ActivityController<NavActivity> app = Robolectric.buildActivity(NavActivity.class).setup();
        // The fragment gets its url before show. After showing, the WebView's last loaded url and
        // its never-allow mixed-content mode are checked.
        LinkWebViewFragment page = new LinkWebViewFragment();
        page.setUrl("https://example.com/news");
        page.show(app.get().getSupportFragmentManager(), "link");
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = page.getView().findViewById(R.id.web);
        assertEquals("https://example.com/news", shadowOf(web).getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        // Turned, the screen shows the same page again.
        app.recreate();
        // After recreate, the fragment is found again by its link tag, and its new WebView must
        // load the same url.
        shadowOf(Looper.getMainLooper()).idle();
        web = app.get().getSupportFragmentManager().findFragmentByTag("link").getView().findViewById(R.id.web);
        assertEquals("https://example.com/news", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void barrageDialogPostsABarrageCommentThenOffersSharing() throws Exception {
        String vid = TestServer.postCard(token("作者"), "text", "弹幕卡片").getJSONObject("virus").getString("vid");
        logIn("弹幕作者");
        Activity activity = Robolectric.buildActivity(NavActivity.class).setup().get();
        // setVid before show gives the dialog the card that the typed text is posted to.
        BeautifulDanMakuDialog dialog = new BeautifulDanMakuDialog(activity);
        dialog.setVid(vid);
        dialog.show();
        ((EditText) dialog.findViewById(R.id.input)).setText("飞过");
        click(dialog.findViewById(R.id.confirm));
        // The share area becoming visible marks the post as finished.
        waitFor(() -> dialog.findViewById(R.id.share_wrap).getVisibility() == View.VISIBLE);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // The card had no comments before, so the first stored comment is the barrage, flagged
        // with barrage true.
        JSONObject stored = new JSONObject(TestServer.call("GET", "getVirusComments?vid=" + vid, null, null,
                MyApplication.getInstance().getToken())).getJSONArray("data").getJSONObject(0);
        assertEquals("飞过", stored.getString("content"));
        assertTrue(stored.getBoolean("barrage"));
    }

    /**
     * The barrage view flies the comments across, over and over (the host's clock stands still:
     * one step of it is looked at).
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // it measures its text
    public void barrageViewFliesTheComments() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DanMaKuLayout barrage = new DanMaKuLayout(activity);
        // Full width and 300 px high, so the layout has room to place flying text.
        activity.addContentView(barrage, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
        Comment comment = new Comment();
        comment.setContent("飞过");
        java.util.List<Comment> flying = new ArrayList<>();
        flying.add(comment);
        barrage.setCommentData(flying);
        // Idling lets the layout measure and lay out before start.
        shadowOf(Looper.getMainLooper()).idle();
        barrage.start();
        // Only one queued task runs, a single step, after which the comment's view must already be
        // on screen.
        shadowOf(Looper.getMainLooper()).runOneTask();
        ArrayList<View> shown = new ArrayList<>();
        barrage.findViewsWithText(shown, "飞过", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(shown.get(0).isShown());
        barrage.stop();
    }

    @Test
    public void commentScreenListsPostsAndDeletesComments() throws Exception {
        String author = token("作者");
        String vid = TestServer.postCard(author, "text", "评论区").getJSONObject("virus").getString("vid");
        // The author's comment is the only one at the start, so row 0 holds it.
        TestServer.post(author, "postComment", new JSONObject().put("vid", vid).put("content", "先来"));
        logIn("评论区用户");
        NavActivity nav = Robolectric.buildActivity(NavActivity.class).setup().get();
        CommentFragment screen = new CommentFragment();
        screen.setTargetId(vid);
        screen.show(nav.getSupportFragmentManager(), "comments");
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = screen.getView().findViewById(R.id.comment_list);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        DeviceApps.frames(100, screen.getDialog().getWindow().getDecorView());
        click(list.findViewHolderForAdapterPosition(0).itemView); // a reply to the author
        ((EditText) screen.getView().findViewById(R.id.post_text)).setText("我也来");
        click(screen.getView().findViewById(R.id.send));
        waitFor(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        // The list grows to 2 as soon as the post succeeds.
        assertEquals(2, list.getAdapter().getItemCount());

        DeviceApps.frames(100, screen.getDialog().getWindow().getDecorView());
        // The reply's user label joins the poster's name and the replied-to name as 评论区用户@作者：.
        assertEquals("评论区用户@作者：", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.user)).getText().toString());
        View mine = list.findViewHolderForAdapterPosition(1).itemView;
        click(mine);
        // Tapping one's own comment opens a picker dialog whose camera slot reads 删除评论 and whose
        // album slot is gone.
        Dialog picker = ShadowDialog.getLatestDialog();
        assertEquals("删除评论", text(picker, R.id.camera));
        assertEquals(View.GONE, picker.findViewById(R.id.album).getVisibility());
        click(picker.findViewById(R.id.camera));
        waitFor(() -> "评论删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, list.getAdapter().getItemCount());
        // Taps on the removed row as it goes open nothing.
        click(mine.findViewById(R.id.headImageView));
        click(mine);
        assertEquals(null, shadowOf(nav).getNextStartedActivity());
    }
}

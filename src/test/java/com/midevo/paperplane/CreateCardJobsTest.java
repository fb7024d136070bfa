/*
 * Robolectric tests that create cards through the app's own screens and then check the result at
 * TestServer. Each test calls home() first. home() signs up a fresh user and stores the token in
 * the shared token field, which myCards() later uses to list that user's cards. The tests click
 * through the editors, using helpers that find the shown dialog, answer screens started for a
 * result, open the media editor and drag grid tiles. They wait with waitFor for a toast or for
 * server data, and then assert on the stored card, the intent that was started or the UI state.
 */
package com.midevo.paperplane;

import static com.midevo.paperplane.LoginJobsTest.click;
import static com.midevo.paperplane.LoginJobsTest.nextStarted;
import static com.midevo.paperplane.TestServer.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.midevo.paperplane.base.NavActivity;
import com.midevo.paperplane.card_create.VirusCreatePop;
import com.midevo.paperplane.customview.OutPutImage;
import com.midevo.paperplane.cardvirus.CardVirusActivity;
import com.midevo.paperplane.network.graphQL.AcvityList;
import com.midevo.paperplane.pop_media.MultiImagePopActivity;
import com.midevo.paperplane.tag_search.TagSearchAdapter;
import com.midevo.paperplane.tag_search.TagSearchFragment;
import com.midevo.paperplane.network.Url;
import com.midevo.paperplane.network.model.CardVirus;
import com.midevo.paperplane.network.model.ThumbCard;
import com.midevo.paperplane.network.model.Userinfo;
import com.midevo.paperplane.utils.PoemPreferences;
import com.midevo.paperplane.utils.RxBus;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import rx.Subscription;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Creating cards: text and picture cards from the home screen's add button, picture and video
 * cards from the media editor (album, camera screen), #tags, and the share picture.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreateCardJobsTest {

    /**
     * Set by home() and read by myCards() and the other server calls, so home() must run before
     * any of them in a test.
     */
    private String token;

    /** A new user, logged in, on the main screen. */
    private NavActivity home() throws Exception {
        // A fresh mobile number gives each test a user with no cards. That is why
        // myCards().getJSONObject(0) is the card the test just made, and why an empty list proves
        // nothing was sent.
        JSONObject login = TestServer.signUp(TestServer.newMobile(), "secret1", "作者");
        // The token and user info go on the application singleton before the activity is built, so
        // the screens' network calls and getUserInfo() in myCards() see this user.
        token = login.getString("br_token");
        MyApplication.getInstance().setToken(token);
        MyApplication.getInstance().setUserInfo(new Gson().fromJson(login.getJSONObject("data").toString(), Userinfo.class));
        // Checked in for today already: the daily check-in popup stays away from the editors.
        TestServer.post(token, "graphql", new JSONObject().put("query", "{statistics{spreadCount}}"));
        // The intro is seen too: a feed's first card, however late it comes, shows no IntroFragment over the editors.
        PoemPreferences.saveInt(MyApplication.getInstance(), "intro", 0);
        // setup() runs create, start and resume, so the views exist when the tests look them up
        // with findViewById.
        return Robolectric.buildActivity(NavActivity.class).setup().get();
    }

    /** The view of the dialog shown last under "dialog". */
    private static View dialog(FragmentActivity activity) {
        // There is no null check: if nothing is tagged "dialog", getView() is called on null and
        // the test fails with a NullPointerException.
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog")).getView();
    }

    /**
     * Opens the app's screen (album, media picker, camera screen) that caller started for a result,
     * lets the user act on it, and hands its result back to caller.
     */
    private static void answer(Activity caller, Consumer<Activity> user) {
        // The pending request is read first for its intent and request code.
        ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
        // Drops the same start from the plain started-activity queue, so a later
        // nextStarted(caller) returns the next start and not this one.
        shadowOf(caller).getNextStartedActivity();
        // Building the screen from the request's own intent gives it the extras the caller put
        // there.
        Activity screen = Robolectric.buildActivity(classOf(request.intent), request.intent).setup().get();
        user.accept(screen);
        // A screen that did not finish has set no result yet, so the user action must end it; an
        // empty consumer therefore means the screen finishes by itself during setup.
        assertTrue(screen.isFinishing());
        // Delivers the screen's result code and data to the caller's onActivityResult for the
        // matching request.
        shadowOf(caller).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // Runs whatever the caller posted while handling the result, such as grid or preview
        // updates.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idle(long millis) {
        // Advances the main looper's clock and runs the messages that fall due in that window; the
        // tests use it for delays such as the 700 ms waits after typing and the editor's closing
        // delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The media editor, as VirusCreatePop opens it (nothing in the app shows VirusCreatePop yet). */
    private static View mediaEditor(NavActivity nav) {
        // Idling after show() commits the fragment transaction, so the "pop" fragment and its view
        // can be found.
        new VirusCreatePop().show(nav.getSupportFragmentManager(), "pop");
        shadowOf(Looper.getMainLooper()).idle();
        // Clicking the video choice opens the editor under the "dialog" tag; the 100 ms idle lets
        // that open before dialog(nav) looks it up.
        click(((DialogFragment) nav.getSupportFragmentManager().findFragmentByTag("pop")).getView().findViewById(R.id.video));
        idle(100);
        return dialog(nav);
    }

    /** The user long-presses tile from of the grid and drags it onto tile to. */
    private static void drag(RecyclerView grid, int from, int to) {
        // getChildAt indexes laid-out children, so from and to match adapter positions only while
        // every tile is on screen.
        View tile = grid.getChildAt(from);
        View onto = grid.getChildAt(to);
        // The ACTION_DOWN at 5 px inside the tile gives the grid's touch handling a start point
        // before the long press starts the drag.
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, tile.getX() + 5, tile.getY() + 5, 0));
        tile.performLongClick();
        // The drop point is the centre of the target tile.
        float x = onto.getX() + onto.getWidth() / 2f;
        float y = onto.getY() + onto.getHeight() / 2f;
        // Two moves, at 50 ms and 100 ms, each followed by 100 ms of idle, so the grid can run its
        // posted drag work between moves.
        for (int t = 50; t <= 100; t += 50) {
            grid.dispatchTouchEvent(MotionEvent.obtain(0, t, MotionEvent.ACTION_MOVE, x, y, 0));
            idle(100);
        }
        // The ACTION_UP at 200 ms ends the drag; the 500 ms idle lets the settle animation finish
        // before the grid is read.
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 200, MotionEvent.ACTION_UP, x, y, 0));
        idle(500);
    }

    /** The file store's copy of an uploaded file, from its URL. */
    private static byte[] uploaded(String url) throws Exception {
        // Cuts off everything from "?". For example ".../beach.png?imageView2/0/format/jpg"
        // becomes ".../beach.png", so the raw stored bytes are read rather than the processed
        // form.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url.replaceFirst("\\?.*$", "")).openConnection();
        try (java.io.InputStream in = c.getInputStream()) {
            return in.readAllBytes();
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            // Works only for explicit intents; an implicit one has no component and throws here.
            // An unknown class becomes an AssertionError that fails the test.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The cards of the logged-in user at the server, newest first. */
    private JSONArray myCards() throws Exception {
        // count=10 with skip=0 returns at most the ten newest cards, which is enough because each
        // test's user starts with none.
        String user = MyApplication.getInstance().getUserInfo().getUser_id();
        return new JSONObject(TestServer.call("GET", "getMyVirusList?user_id=" + user + "&skip=0&count=10", null, null, token))
                .getJSONArray("data");
    }

    @Test
    public void textCardFromTheAddButtonIsPublishedAndSpreadByItsAuthor() throws Exception {
        NavActivity nav = home();
        List<Object> posted = new ArrayList<>();
        // Subscribing before the click records every bus event sent while the card is published;
        // the list is checked later for a ThumbCard.
        Subscription bus = RxBus.getInstance().toObservable().subscribe(posted::add);
        click(nav.findViewById(R.id.addImageView));
        View editor = dialog(nav);
        // Saving with empty text must show no toast and send nothing, so the server still holds
        // zero cards.
        click(editor.findViewById(R.id.saveTextView));
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(0, myCards().length());

        ((EditText) editor.findViewById(R.id.desc)).setText("第一张卡片 #旅行#");
        // The same editor is reused; only the text was added, so this save is the one that
        // publishes.
        click(editor.findViewById(R.id.saveTextView));
        waitFor(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject card = myCards().getJSONObject(0);
        assertEquals("text", card.getString("type"));
        assertEquals("第一张卡片 #旅行#", card.getString("content"));
        // The published card is also posted on the bus as a ThumbCard, and the editor under
        // "dialog" is gone afterwards.
        waitFor(() -> posted.stream().anyMatch(o -> o instanceof ThumbCard));
        assertNull(nav.getSupportFragmentManager().findFragmentByTag("dialog"));
        // Unsubscribing keeps later bus events out of this test's list.
        bus.unsubscribe();
    }

    @Test
    public void aCardTheServerRefusesFailsToSendAndClosesTheProgress() throws Exception {
        NavActivity nav = home();
        click(nav.findViewById(R.id.addImageView));
        View editor = dialog(nav);
        ((EditText) editor.findViewById(R.id.desc)).setText("第一张卡片");
        // The server now answers createVirus with status 500; the finally block sets it back to
        // 200, so tests that run after this one reach a working server even if the wait fails.
        TestServer.server.failCalls("createVirus", 500);
        try {
            click(editor.findViewById(R.id.saveTextView));
            waitFor(() -> "发送失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            TestServer.server.failCalls("createVirus", 200);
        }
        // The latest dialog here is the progress dialog opened by the save, and it must be closed
        // after the failure.
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        // The typed text is still in the editor after the failed send.
        assertEquals("第一张卡片", ((EditText) editor.findViewById(R.id.desc)).getText().toString());
    }

    @Test
    public void pictureFromTheAlbumIsUploadedAndBecomesAPictureCard() throws Exception {
        // beach.png is placed among the device's media, so the album screen can return it.
        File beach = DeviceApps.media("beach.png");
        NavActivity nav = home();
        click(nav.findViewById(R.id.addImageView));
        View editor = dialog(nav);
        click(editor.findViewById(R.id.add_pic));
        click(dialog(nav).findViewById(R.id.album));
        // The empty consumer means the album screen finishes during setup with the picture as its
        // result.
        answer(nav, album -> { });
        assertEquals(View.VISIBLE, editor.findViewById(R.id.pic).getVisibility());
        // The add button turns INVISIBLE, not GONE, once a picture is set.
        assertEquals(View.INVISIBLE, editor.findViewById(R.id.add_pic).getVisibility());

        click(editor.findViewById(R.id.saveTextView));
        waitFor(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject card = myCards().getJSONObject(0);
        assertEquals("img", card.getString("type"));
        // The stored URL points into the file store and keeps the image-processing query;
        // uploaded() strips that query before it compares bytes with the local file.
        assertTrue(card.getString("url").startsWith(Url.files));
        assertTrue(card.getString("url").endsWith("beach.png?imageView2/0/format/jpg"));
        assertArrayEquals(Files.readAllBytes(beach.toPath()), uploaded(card.getString("url")));
    }

    @Test
    public void aPhotoTheCameraCouldNotWriteFailsToSendAndClosesTheProgress() throws Exception {
        NavActivity nav = home();
        click(nav.findViewById(R.id.addImageView));
        View editor = dialog(nav);
        click(editor.findViewById(R.id.add_pic));
        click(dialog(nav).findViewById(R.id.camera));
        // DeviceApps.camera answers the camera request, which makes the preview visible.
        DeviceApps.camera(nav);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.pic).getVisibility());
        // Deleting the photo file that the camera wrote to the external cache leaves the upload
        // nothing to read. The save must then show the failure toast, close the progress dialog
        // and create no card.
        new File(nav.getExternalCacheDir(), "faceImage.jpg").delete();

        click(editor.findViewById(R.id.saveTextView));
        waitFor(() -> "发送失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, myCards().length());
    }

    @Test
    public void picturesFromTheAlbumAndTheCameraBecomeOneCardInTheirDraggedOrder() throws Exception {
        DeviceApps.media("a.jpg");
        DeviceApps.media("b.jpg");
        NavActivity nav = home();
        View editor = mediaEditor(nav);
        RecyclerView grid = editor.findViewById(R.id.multi_list);
        // In an empty grid, child 0 is the add tile.
        click(grid.getChildAt(0));
        click(dialog(nav).findViewById(R.id.album));
        answer(nav, picker -> { });
        // After the two album pictures, child 2 is the add tile again.
        click(grid.getChildAt(2));
        click(dialog(nav).findViewById(R.id.camera));
        answer(nav, camera -> {
            click(camera.findViewById(R.id.shoot));
            click(camera.findViewById(R.id.ok));
        });
        idle(100);
        // Four children: three pictures and the add tile.
        assertEquals(4, grid.getChildCount());
        // The drag from tile 0 onto tile 1 decides the order; after it, the preview at position 1
        // shows b.jpg and the published media list is a.jpg, b.jpg, then the camera photo.
        drag(grid, 0, 1);
        click(grid.getChildAt(1));
        // nextStarted consumes the preview start, which was not started for a result.
        Intent preview = nextStarted(nav);
        assertEquals(MultiImagePopActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(1, preview.getIntExtra("position", -1));
        assertTrue(preview.getStringArrayListExtra("urls").get(1).endsWith("b.jpg"));

        ((EditText) editor.findViewById(R.id.multi_text)).setText("三张");
        click(editor.findViewById(R.id.saveTextView));
        waitFor(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject card = myCards().getJSONObject(0);
        assertEquals("img", card.getString("type"));
        JSONArray media = card.getJSONArray("media_info");
        assertEquals(3, media.length());
        assertTrue(media.getJSONObject(0).getString("url").endsWith("a.jpg"));
        assertTrue(media.getJSONObject(1).getString("url").endsWith("b.jpg"));
        // The camera photo has a generated name, so only its extension is checked.
        assertTrue(media.getJSONObject(2).getString("url").endsWith(".jpg"));
        // The editor closes after a delay; 2500 ms of idle covers it.
        idle(2500);
        assertNull(nav.getSupportFragmentManager().findFragmentByTag("dialog"));
    }

    @Test
    public void videoRecordedOnTheCameraScreenBecomesAVideoCard() throws Exception {
        NavActivity nav = home();
        View editor = mediaEditor(nav);
        RecyclerView grid = editor.findViewById(R.id.multi_list);
        click(grid.getChildAt(0));
        click(dialog(nav).findViewById(R.id.camera));
        answer(nav, camera -> {
            View shoot = camera.findViewById(R.id.shoot);
            // Holding the shoot button from 0 to 2000 ms records a video rather than a photo; ok
            // then returns it.
            shoot.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
            idle(2000);
            shoot.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_UP, 10, 10, 0));
            idle(100);
            click(camera.findViewById(R.id.ok));
        });
        // A video replaces the picture grid: the play mark is shown and the multi area is GONE.
        assertEquals(View.VISIBLE, editor.findViewById(R.id.play).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.multi).getVisibility());
        // Tapping the preview starts the player with the recorded .mp4 as video_url.
        click(editor.findViewById(R.id.pic));
        assertTrue(nextStarted(nav).getStringExtra("video_url").endsWith(".mp4"));

        ((EditText) editor.findViewById(R.id.desc)).setText("一段视频");
        click(editor.findViewById(R.id.saveTextView));
        waitFor(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject card = myCards().getJSONObject(0);
        assertEquals("video", card.getString("type"));
        assertEquals("一段视频", card.getString("content"));
        assertTrue(card.getJSONArray("media_info").getJSONObject(0).getString("url").endsWith(".mp4"));
    }

    @Test
    public void aRefusedCameraPermissionLeavesTheCameraClosed() throws Exception {
        NavActivity nav = home();
        // CAMERA is denied for the whole application, so the camera screen has to ask for it.
        shadowOf(nav.getApplication()).denyPermissions(android.Manifest.permission.CAMERA);
        View editor = mediaEditor(nav);
        click(((RecyclerView) editor.findViewById(R.id.multi_list)).getChildAt(0));
        click(dialog(nav).findViewById(R.id.camera));
        answer(nav, camera -> {
            ShadowActivity.PermissionsRequest asked = shadowOf(camera).getLastRequestedPermission();
            // The test answers the screen's own permission request as denied; the screen must then
            // add no "camera" fragment.
            camera.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                    new int[] {android.content.pm.PackageManager.PERMISSION_DENIED});
            idle(100);
            assertNull(((FragmentActivity) camera).getSupportFragmentManager().findFragmentByTag("camera"));
            // Closing the screen is what lets answer() see it finishing.
            click(camera.findViewById(R.id.close_btn));
        });
    }

    @Test
    public void typingAHashOpensTheTagSearchWhosePickIsInsertedAndRemembered() throws Exception {
        // Another user's card carries the tag, so the tag search has a result to show.
        JSONObject other = TestServer.signUp(TestServer.newMobile(), "secret1", "旅人");
        TestServer.postCard(other.getString("br_token"), "text", "去 #旅行# 吧");
        NavActivity nav = home();
        View editor = mediaEditor(nav);
        EditText text = editor.findViewById(R.id.multi_text);
        text.setText("去#");
        // The cursor sits just after "#"; the 700 ms idle lets the editor react and open the tag
        // search.
        text.setSelection(2);
        idle(700);
        DialogFragment search = tagSearch(nav);
        ((EditText) search.getView().findViewById(R.id.search)).setText("旅");
        idle(700);
        waitFor(() -> row(search, "旅行") != null);
        // Picking the tag inserts its name, a closing "#" and a space after the typed "#": "去#"
        // becomes "去#旅行# ". The history is saved as a comma-prefixed list.
        click(row(search, "旅行"));
        assertEquals("去#旅行# ", text.getText().toString());
        assertEquals(",旅行", PoemPreferences.getString(nav, "tag_history"));

        // Typing "#" again reopens the search, which now shows the recent-tags header and the
        // remembered tag.
        text.append("#");
        idle(700);
        assertNotNull(row(tagSearch(nav), "最近搜索标签"));
        assertNotNull(row(tagSearch(nav), "旅行"));
    }

    @Test
    public void aTagSearchForTheTextShowsTheTypedTagOnceOverItsPages() throws Exception {
        StringBuilder content = new StringBuilder("秋天");
        // i runs from 10 to 24, so the card carries 15 different tags, and each of them contains
        // the searched text.
        for (int i = 10; i < 25; i++) {
            content.append(" #秋叶").append(i).append('#');
        }
        TestServer.postCard(TestServer.signUp(TestServer.newMobile(), "secret1", "旅人").getString("br_token"), "text", content.toString());
        NavActivity nav = home();
        TagSearchFragment search = new TagSearchFragment();
        search.setSearchType(1); // as the editor's text and the comment box open it
        search.show(nav.getSupportFragmentManager(), "search");
        idle(100);
        ((EditText) search.getView().findViewById(R.id.search)).setText("秋叶");
        idle(700);
        RecyclerView list = search.getView().findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 12); // the typed tag, ten found, the footer
        // Scrolling to the end loads the next page of results.
        list.scrollBy(0, 10000);
        waitFor(() -> list.getAdapter().getItemCount() > 12);
        // After the second page, the typed tag still appears once in the list.
        assertEquals(1, java.util.Collections.frequency(((TagSearchAdapter) list.getAdapter()).getTags(), "秋叶"));
    }

    private static DialogFragment tagSearch(NavActivity nav) {
        DialogFragment editor = (DialogFragment) nav.getSupportFragmentManager().findFragmentByTag("dialog");
        // The tag search is a child of the editor dialog and is also tagged "dialog", so it is
        // found in the editor's child fragment manager.
        return (DialogFragment) editor.getChildFragmentManager().findFragmentByTag("dialog");
    }

    /** The row of the tag list showing text, or null. */
    private static View row(DialogFragment search, String text) {
        RecyclerView list = search.getView().findViewById(R.id.recyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // The ternary binds loosest: a TextView row matches only on its own text, and any
            // other row matches on its tag child or its header child.
            if (row instanceof TextView ? text.equals(((TextView) row).getText().toString())
                    : row.findViewById(R.id.tag) != null && text.equals(((TextView) row.findViewById(R.id.tag)).getText().toString())
                    || row.findViewById(R.id.header) != null && text.equals(((TextView) row.findViewById(R.id.header)).getText().toString())) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void deletingOneOfNinePicturesBringsBackTheAddTileAndTellsTheGrid() throws Exception {
        // Nine pictures fill the grid, so the album returns nine and no add tile is left.
        for (int i = 1; i <= 9; i++) {
            DeviceApps.media("p" + i + ".jpg");
        }
        NavActivity nav = home();
        View editor = mediaEditor(nav);
        RecyclerView grid = editor.findViewById(R.id.multi_list);
        click(grid.getChildAt(0));
        click(dialog(nav).findViewById(R.id.album));
        answer(nav, picker -> { });
        idle(100);
        assertEquals(9, grid.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, grid.getChildAt(8).findViewById(R.id.delete).getVisibility());

        // Starts at the nine items the grid holds; each removal or insertion reported to the
        // adapter's observers moves it.
        int[] told = {9};
        grid.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int start, int count) {
                told[0] -= count;
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                told[0] += count;
            }
        });
        View delete = grid.getChildAt(0).findViewById(R.id.delete);
        // Deleting one picture removes its item and brings back the add tile, so the count returns
        // to nine and child 8 becomes the add tile with its delete mark GONE.
        click(delete);
        // A second tap while the tile is still leaving removes nothing more.
        click(delete);
        idle(1000);
        assertEquals(9, told[0]);
        assertEquals(9, grid.getChildCount());
        assertEquals(View.GONE, grid.getChildAt(8).findViewById(R.id.delete).getVisibility());
    }

    @Test
    public void aCardCreatedWithWeChatOnIsSentToWeChatAsItsSharePicture() throws Exception {
        DeviceApps.media("sea.jpg");
        NavActivity nav = home();
        // A 40×40 PNG is stored as the user's head image, so building the share picture can load
        // the avatar.
        Bitmap face = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        face.compress(Bitmap.CompressFormat.PNG, 100, png);
        TestServer.server.putFile("face.png", png.toByteArray());
        MyApplication.getInstance().getUserInfo().setHeadimgurl(Url.files + "face.png");
        View editor = mediaEditor(nav);
        click(editor.findViewById(R.id.wechat));
        // After one tap each, the WeChat toggle is stored as 0 and the moments toggle as -1. The
        // start checked below is the session scene.
        assertEquals(0, PoemPreferences.getInt(nav, "sync_wechat"));
        click(editor.findViewById(R.id.circle));
        assertEquals(-1, PoemPreferences.getInt(nav, "sync_circle"));
        RecyclerView grid = editor.findViewById(R.id.multi_list);
        click(grid.getChildAt(0));
        click(dialog(nav).findViewById(R.id.album));
        answer(nav, picker -> { });

        click(editor.findViewById(R.id.saveTextView));
        waitFor(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        // The start after publishing is the WeChat request; its image data decodes to a picture
        // 760 px wide.
        Intent wechat = nextStarted(nav);
        assertEquals("com.tencent.mm", wechat.getPackage());
        assertEquals(SendMessageToWX.Req.WXSceneSession, wechat.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        byte[] picture = wechat.getByteArrayExtra("_wximageobject_imageData");
        assertEquals(760, BitmapFactory.decodeByteArray(picture, 0, picture.length).getWidth());
    }

    @Test
    public void aSharePictureIsMadeThoughOneOfItsPicturesFailsToDownload() throws Exception {
        NavActivity nav = home();
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        TestServer.server.putFile("shared.png", png.toByteArray());
        MyApplication.getInstance().getUserInfo().setHeadimgurl(Url.files + "shared.png");
        // As generateShareImage makes it: a card of two pictures, the second no longer on the file store.
        CardVirus card = new Gson().fromJson(new JSONObject().put("virus", new JSONObject().put("vid", "v0").put("type", "img")
                .put("media_info", new JSONArray().put(new JSONObject().put("url", Url.files + "shared.png"))
                        .put(new JSONObject().put("url", Url.files + "gone.png")))).toString(), CardVirus.class);
        // setContent loads the card's pictures and calls the callback once the share picture is
        // made, even though gone.png is not on the file store.
        OutPutImage image = new OutPutImage(nav);
        boolean[] made = {false};
        image.setContent(card, () -> made[0] = true);
        waitFor(() -> {
            idle(100); // picOk comes 300 ms after the last picture
            return made[0];
        });
        // The picture keeps the same 760 px width as a share picture whose pictures all load.
        assertEquals(760, image.getBitmap().getWidth());
    }

    @Test
    public void aCardAddedInACategoryIsPublishedThere() throws Exception {
        NavActivity nav = home();
        // The category screen is shown as a fragment with its category id and name set before
        // show().
        CardVirusActivity category = new CardVirusActivity();
        AcvityList.ActivitylistBean weekend = new AcvityList.ActivitylistBean();
        weekend.set_id("c4");
        weekend.setName("晒晒周末");
        category.setActivityBean(weekend);
        category.show(nav.getSupportFragmentManager(), "category");
        idle(1000);
        // Adding a card from the category opens the editor with the category's name, and the card
        // is stored with that activity_id.
        click(category.getView().findViewById(R.id.addImageView));
        View editor = dialog(nav);
        assertEquals("发布到：晒晒周末", ((TextView) editor.findViewById(R.id.classify_name)).getText().toString());
        ((EditText) editor.findViewById(R.id.desc)).setText("周末爬山");
        click(editor.findViewById(R.id.saveTextView));
        waitFor(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("c4", myCards().getJSONObject(0).getString("activity_id"));
    }

    @Test
    public void aTagPickedInTheCategorySearchOpensTheFeedOfItsCards() throws Exception {
        JSONObject other = TestServer.signUp(TestServer.newMobile(), "secret1", "旅人");
        // Two cards newer than the hike's: the home tab's two feeds take those, however late they ask.
        for (String content : new String[] {"山里 #徒步#", "海边 #旅行#", "路上"}) {
            TestServer.postCard(other.getString("br_token"), "text", content);
        }
        NavActivity nav = home();
        TagSearchFragment search = new TagSearchFragment();
        // No search type is set here, unlike the editor's search, so picking a tag opens that
        // tag's feed.
        search.show(nav.getSupportFragmentManager(), "search");
        idle(100);
        ((EditText) search.getView().findViewById(R.id.search)).setText("徒");
        idle(700);
        waitFor(() -> row(search, "徒步") != null);
        click(row(search, "徒步"));
        idle(100);
        // The feed is found as the CardVirusActivity fragment, and its title is the tag wrapped in
        // "#".
        View feed = nav.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CardVirusActivity).findFirst().get().getView();
        assertEquals("#徒步#", ((TextView) feed.findViewById(R.id.title)).getText().toString());
        idle(1000);
        // The feed's content is filled once the cards arrive, which can take some time, so waitFor
        // polls until it shows the hike card.
        waitFor(() -> "山里 #徒步#".equals(((TextView) feed.findViewById(R.id.contentTextView)).getText().toString()));
    }
}

/*
 * Checks fixed rules in CommonUtils, the JSON sex mapping and the session store of MyApplication,
 * each pinned with literal inputs and outputs under Robolectric so that Android resources and
 * storage are available.
 */
package com.midevo.paperplane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.midevo.paperplane.network.graphQL.GraphApiUserModel;
import com.midevo.paperplane.network.model.Userinfo;
import com.midevo.paperplane.network.type_adapter.NumberJsonSerializer;
import com.midevo.paperplane.utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Rules the jobs rest on: the password hash, time texts, the sex mapping and the session store.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void md5IsLowerCaseHexWithLeadingZeros() {
        // The second expected digest starts with '0', so this pins lowercase hex that keeps
        // leading zeros instead of dropping them.
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", CommonUtils.md5(""));
        assertEquals("0cc175b9c0f1b6a831c399e269772661", CommonUtils.md5("a"));
    }

    @Test
    public void relativeTimeTextsByAge() {
        Context context = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();
        // Ninety seconds old is still the "just now" text, and so is a time one hour in the
        // future.
        assertEquals("刚刚", CommonUtils.formatRelativeTime(context, now - 90 * 1000L));
        assertEquals("刚刚", CommonUtils.formatRelativeTime(context, now + 3600 * 1000L));
        // Five minutes and 500 ms old gives "5分钟前", so partial minutes are floored rather than
        // rounded.
        assertEquals("5分钟前", CommonUtils.formatRelativeTime(context, now - 5 * 60 * 1000L - 500));
        // 150 minutes is 2.5 hours and shows as 2 hours, again floored.
        assertEquals("2小时前", CommonUtils.formatRelativeTime(context, now - 150 * 60 * 1000L));
        assertEquals("1天前", CommonUtils.formatRelativeTime(context, now - 30 * 3600 * 1000L));
        long old = now - 3 * 86400 * 1000L;
        // Three days old falls back to the plain yyyy-MM-dd date, built with the same default-zone
        // formatter so the day matches.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(old)), CommonUtils.formatRelativeTime(context, old));
    }

    @Test
    public void moneyIsFlooredAndThumbnailsKeepFormatUrls() {
        // Flooring toward negative infinity, not truncation: 2.679 becomes 2.67 but -1.231 becomes
        // -1.24.
        assertEquals("2.67", CommonUtils.formatDecimal(2.679));
        assertEquals("-1.24", CommonUtils.formatDecimal(-1.231));
        assertEquals("a.jpg?imageView2/0/w/1500/h/1500", CommonUtils.buildThumbnailUrl("a.jpg"));
        // A URL that already carries an imageView2 query gets only the size appended; a bare URL
        // gets the whole query.
        assertEquals("a?imageView2/0/format/jpg/w/1500/h/1500", CommonUtils.buildThumbnailUrl("a?imageView2/0/format/jpg"));
    }

    @Test
    public void sexReadsNumbersAndWords() {
        Gson gson = new GsonBuilder().registerTypeAdapter(Integer.class, new NumberJsonSerializer()).create();
        assertEquals(Integer.valueOf(2), gson.fromJson("{\"user\":{\"sex\":2}}", GraphApiUserModel.class).getUser().getSex());
        assertEquals(Integer.valueOf(1), gson.fromJson("{\"user\":{\"sex\":\"male\"}}", GraphApiUserModel.class).getUser().getSex());
        // Word matching is case-sensitive: "male" maps to 1, while "Male" comes out as 2.
        assertEquals(Integer.valueOf(2), gson.fromJson("{\"user\":{\"sex\":\"Male\"}}", GraphApiUserModel.class).getUser().getSex());
    }

    @Test
    public void sessionStoreKeepsTheUserUntilNullIsSaved() {
        MyApplication app = MyApplication.getInstance();
        // A fresh test application has nothing stored, so restore reports false.
        assertFalse(app.restoreLastUser());
        Userinfo user = new Userinfo();
        user.setUser_id("u7");
        user.setNickname("小七");
        user.setSex(2);
        app.saveLastUser(user);
        // Clearing the in-memory user means the next restore can only succeed from the stored
        // copy.
        app.setUserInfo(null);
        assertTrue(app.restoreLastUser());
        assertEquals("小七", app.getUserInfo().getNickname());
        // The restored sex is compared with the boxed double 2.0.
        assertEquals(2.0, app.getUserInfo().getSex());
        // Saving null erases the stored user, so restore fails again.
        app.saveLastUser(null);
        assertFalse(app.restoreLastUser());
    }
}

package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Part of the stand-in for the app's backend server: one card ("virus") and what users did with it. */
final class Card {
    private static final Pattern TAG = Pattern.compile("#([\\p{L}\\p{N}_]+)");

    final String vid;
    final User author;
    final String type;                   // text, img, video or link
    final long createtime;
    String content = "";
    String url;                          // img and video cards
    JsonArray mediaInfo;                 // [{url}] of a multi-image or video card, or null
    JsonObject link;                     // {topic, img, url, head, opentype} of a link card, or null
    String activityId;                   // category of type "activity", or null
    double[] location;                   // [longitude, latitude], or null
    String city;

    /** Users who saw the card (shown by the feed, or voted), each with the spreader who showed it to them. */
    final Map<String, String> seen = new LinkedHashMap<>();
    /** Users who spread the card, in order, each with the user whose spread showed it (null for the author). */
    final Map<String, String> spreads = new LinkedHashMap<>();
    final Set<String> skips = new LinkedHashSet<>();
    /** Users who sped the card up, in order, with the time (ms). */
    final Map<String, Long> speeders = new LinkedHashMap<>();
    int income;                          // what speeders paid the author, thousandths of a yuan
    int commentCount;

    Card(String vid, User author, String type, long createtime) {
        this.vid = vid;
        this.author = author;
        this.type = type;
        this.createtime = createtime;
    }

    boolean votedBy(String userId) {
        return spreads.containsKey(userId) || skips.contains(userId);
    }

    /** The spreader whose spread shows the card to a user now: the latest one, else the author. */
    String viaFor(String userId) {
        String via = author.id;
        for (String spreader : spreads.keySet()) {
            if (!spreader.equals(userId)) via = spreader;
        }
        return via;
    }

    /** The distinct #tags of the content, without the '#'. */
    Set<String> tags() {
        Set<String> tags = new LinkedHashSet<>();
        Matcher m = TAG.matcher(content);
        while (m.find()) {
            tags.add(m.group(1));
        }
        return tags;
    }

    /**
     * The card as the app's Virus reads it; infected, selfIncome and action are the viewer's.
     * category is the card's category ({_id, name, ...}) or null.
     */
    JsonObject toJson(User viewer, Map<String, User> users, JsonObject category) {
        JsonObject o = new JsonObject();
        o.addProperty("vid", vid);
        o.addProperty("userid", author.id);
        o.addProperty("type", type);
        o.addProperty("content", content);
        if (url != null) o.addProperty("url", url);
        if (mediaInfo != null) o.add("media_info", mediaInfo.deepCopy());
        if (link != null) o.add("link", link.deepCopy());
        if (category != null) {
            o.addProperty("activity_id", activityId);
            o.addProperty("activity_name", category.get("name").getAsString());
            JsonObject activity = new JsonObject();
            activity.addProperty("_id", activityId);
            activity.add("name", category.get("name"));
            o.add("activity", activity);
        }
        if (location != null) {
            JsonArray loc = new JsonArray();
            loc.add(location[0]);
            loc.add(location[1]);
            o.add("location", loc);
        }
        if (city != null) o.addProperty("city", city);
        o.addProperty("createtime", createtime);
        o.addProperty("favorCount", spreads.size());
        o.addProperty("scanCount", seen.size());
        o.addProperty("infectCount", spreads.size() + skips.size());
        o.addProperty("commentCount", commentCount);
        o.addProperty("speedCount", speeders.size());
        o.addProperty("infected", viewer != null && spreads.containsKey(viewer.id));
        o.addProperty("selfIncome", viewer == author ? income : 0);
        o.addProperty("action", viewer != null && speeders.containsKey(viewer.id) ? "speed" : "");
        JsonArray speedUsers = new JsonArray();
        for (String id : speeders.keySet()) {
            JsonObject u = users.get(id).publicJson();
            u.addProperty("speedup", true);
            speedUsers.add(u);
        }
        o.add("speedUserList", speedUsers);
        o.add("userinfo", author.publicJson());
        return o;
    }
}

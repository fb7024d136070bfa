package backend;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the stand-in for the app's backend server: one notification of a user. Spreads and
 * speed-ups of one card gather in one notice each (newest user first); a comment, an accepted
 * invitation and a new follower get a notice each.
 */
final class Notice {
    final String id;
    final String ownerId;                // the user notified
    final String type;                   // comment, spread, speed, invitation or follow
    final String vid;                    // the card, or null (invitation, follow)
    long updatetime;
    boolean read;
    final List<String> userIds = new ArrayList<>();  // spreaders / speeders, newest first
    String commentId;                    // comment
    String otherId;                      // the invited user (invitation) or the follower (follow)
    int income;                          // invitation reward, thousandths of a yuan

    Notice(String id, String ownerId, String type, String vid, long updatetime) {
        this.id = id;
        this.ownerId = ownerId;
        this.type = type;
        this.vid = vid;
        this.updatetime = updatetime;
    }

    /** Moves the notice up as new and puts the user first in its list. */
    void touch(String userId, long now) {
        userIds.remove(userId);
        userIds.add(0, userId);
        updatetime = now;
        read = false;
    }
}

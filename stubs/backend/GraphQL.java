/*
 * Resolves a query against the server's in-memory state with a narrower grammar than GraphQL: one
 * operation, no operation name, no fragments, directives, mutations or subscriptions, and every
 * argument must be a variable.
 */
package backend;

import static backend.ReplacementServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the app's backend server: POST graphql. It parses the subset of
 * GraphQL the app's queries use (one query operation with variable definitions, fields with
 * aliases, arguments that are variables, nested selections) and resolves each root
 * field from the server's state, returning only the selected fields under their aliases.
 */
final class GraphQL {
    /** Up coins a daily check-in gives. */
    private static final int CHECKIN_GOLD = 10;

    /** A selected field: alias (the reply key), name, arguments and sub-selection. */
    static final class Field {
        final String alias, name;
        final Map<String, JsonElement> args;
        final List<Field> selection;

        Field(String alias, String name, Map<String, JsonElement> args, List<Field> selection) {
            this.alias = alias;
            this.name = name;
            this.args = args;
            this.selection = selection;
        }
    }

    private final ReplacementServer server;
    private final Feed feed;

    GraphQL(ReplacementServer server, Feed feed) {
        this.server = server;
        this.feed = feed;
    }

    /** {"query": text, "variables": JSON text}; errors come with a 4xx status. */
    Http.Reply execute(String token, JsonObject body) {
        try {
            User viewer = server.me(token, Feed.LOGIN);
            JsonElement v = body.get("variables");
            // The variables member must be a string of JSON text. An inline JSON object, as
            // GraphQL over HTTP usually sends it, makes getAsString throw
            // UnsupportedOperationException, which the catch turns into a 400.
            JsonObject variables = v == null ? new JsonObject() : new JsonParser().parse(v.getAsString()).getAsJsonObject();
            List<Field> fields = new Parser(str(body, "query") == null ? "" : str(body, "query"), variables).document();
            JsonObject data = new JsonObject();
            for (Field f : fields) {
                data.add(f.alias, project(resolve(f, viewer), f.selection));
            }
            JsonObject o = new JsonObject();
            o.add("data", data);
            return Http.Reply.json(200, o);
        } catch (ReplacementServer.Fail f) {
            return errors(f.code >= 400 && f.code < 600 ? f.code : 400, f.getMessage());
        } catch (IllegalArgumentException | IllegalStateException | UnsupportedOperationException e) {
            return errors(400, e.getMessage());
        }
    }

    private static Http.Reply errors(int status, String msg) {
        JsonObject e = new JsonObject();
        e.addProperty("message", msg);
        JsonArray a = new JsonArray();
        a.add(e);
        JsonObject o = new JsonObject();
        o.add("errors", a);
        return Http.Reply.json(status, o);
    }

    /** Keeps the selected fields of value (each under its alias), down the selection tree. */
    static JsonElement project(JsonElement value, List<Field> selection) {
        if (value == null || value.isJsonNull()) return JsonNull.INSTANCE;
        // A field with no sub-selection returns its whole value, objects included, although
        // GraphQL requires object fields to select subfields. A selected key that the value lacks
        // gives null rather than a validation error.
        if (selection.isEmpty()) return value;
        if (value.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement item : value.getAsJsonArray()) {
                a.add(project(item, selection));
            }
            return a;
        }
        JsonObject source = value.getAsJsonObject();
        JsonObject o = new JsonObject();
        for (Field f : selection) {
            o.add(f.alias, project(source.get(f.name), f.selection));
        }
        return o;
    }

    // ---- root fields -------------------------------------------------------------------------

    private JsonElement resolve(Field f, User viewer) {
        switch (f.name) {
            case "statistics": return statistics(viewer, user(f, viewer));
            case "activitylistv2": return categories();
            case "notificationsv3":
                return notifications(user(f, viewer), number(f, "lastupdatetime", Long.MAX_VALUE), number(f, "count", 10));
            case "user": return profile(viewer, user(f, viewer));
            case "unreadNotificationCount": return new JsonPrimitive(unread(user(f, viewer)));
            case "followlist":
                return relations(user(f, viewer), true, number(f, "lasttime", Long.MAX_VALUE), number(f, "count", 10));
            case "fanlist":
                return relations(user(f, viewer), false, number(f, "lasttime", Long.MAX_VALUE), number(f, "count", 10));
            case "hotviruslist": return hotList(viewer, number(f, "skip", 0), number(f, "count", 10));
            case "othervirus": return otherVirus(viewer, feed.user(string(f, "follow_id")));
            case "virus": return virus(feed.card(string(f, "vid")), viewer);
            default: throw new IllegalArgumentException("Cannot query field \"" + f.name + "\" on type \"Query\"");
        }
    }

    private static String string(Field f, String arg) {
        JsonElement e = f.args.get(arg);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** The user of user_id; the viewer if it is absent. */
    private User user(Field f, User viewer) {
        return feed.subject(viewer, string(f, "user_id"));
    }

    private static long number(Field f, String arg, long fallback) {
        return Feed.number(string(f, arg), fallback);
    }

    /** A card as the schema's Virus: its author is the field user. */
    private JsonObject virus(Card c, User viewer) {
        JsonObject o = feed.cardJson(c, viewer);
        o.add("user", o.remove("userinfo"));
        return o;
    }

    private JsonArray categories() {
        JsonArray a = new JsonArray();
        for (JsonObject c : feed.categories.values()) {
            a.add(c.deepCopy());
        }
        return a;
    }

    /** Cards by spreads, then scans, then newest first. */
    private JsonArray hotList(User viewer, long skip, long count) {
        List<Card> list = new ArrayList<>(feed.cards.values());
        Collections.reverse(list);
        list.sort(Comparator.comparing((Card c) -> c.spreads.size()).thenComparing(c -> c.seen.size()).reversed());
        JsonArray a = new JsonArray();
        for (Card c : Feed.page(list, skip, count)) {
            a.add(virus(c, viewer));
        }
        return a;
    }

    /** One card of author's the viewer has not voted on (it counts as shown), or null. */
    private JsonElement otherVirus(User viewer, User author) {
        Card c = feed.unvotedOf(author, viewer);
        if (c == null) return JsonNull.INSTANCE;
        feed.show(c, viewer);
        return virus(c, viewer);
    }

    /** follow: does the viewer follow u; isread: has the viewer voted on all of u's cards. */
    private JsonObject profile(User viewer, User u) {
        JsonObject o = u.publicJson();
        o.addProperty("income", u.income);
        int favor = 0;
        int scan = 0;
        for (Card c : feed.cards.values()) {
            if (c.author == u) {
                favor += c.spreads.size();
                scan += c.seen.size();
            }
        }
        JsonObject stats = new JsonObject();
        stats.addProperty("favorCount", favor);
        stats.addProperty("scanCount", scan);
        o.add("virusstatistics", stats);
        o.addProperty("follow", feed.follow(viewer.id, u.id) != null);
        o.addProperty("isread", feed.unvotedOf(u, viewer) == null);
        return o;
    }

    /** Newest first, updated before the time before; the page is marked read once listed. */
    private JsonArray notifications(User owner, long before, long count) {
        List<Notice> list = new ArrayList<>();
        for (Notice n : feed.notices) {
            if (n.ownerId.equals(owner.id) && n.updatetime < before) list.add(n);
        }
        list.sort(Comparator.comparing((Notice n) -> n.updatetime).reversed());
        JsonArray a = new JsonArray();
        for (Notice n : Feed.page(list, 0, count)) {
            a.add(feed.noticeJson(n));
            n.read = true;
        }
        return a;
    }

    private int unread(User owner) {
        int n = 0;
        for (Notice notice : feed.notices) {
            if (notice.ownerId.equals(owner.id) && !notice.read) n++;
        }
        return n;
    }

    /**
     * Whom u follows (following) or who follows u, newest first, made before the time before.
     * followed: does u follow that user.
     */
    private JsonArray relations(User u, boolean following, long before, long count) {
        List<Feed.Follow> list = new ArrayList<>();
        for (Feed.Follow f : feed.follows) {
            if ((following ? f.followerId : f.followeeId).equals(u.id) && f.createtime < before) list.add(f);
        }
        list.sort(Comparator.comparing((Feed.Follow f) -> f.createtime).reversed());
        JsonArray a = new JsonArray();
        for (Feed.Follow f : Feed.page(list, 0, count)) {
            JsonObject o = new JsonObject();
            o.addProperty("createtime", f.createtime);
            o.add("follow", feed.users.get(f.followeeId).publicJson());
            o.add("user", feed.users.get(f.followerId).publicJson());
            o.addProperty("followed", following || feed.follow(u.id, f.followerId) != null);
            a.add(o);
        }
        return a;
    }

    /**
     * What u did (cards of others spread, cards sped up) and earned; for the viewer's own
     * statistics the first query of a day checks them in.
     */
    private JsonObject statistics(User viewer, User u) {
        long today = LocalDate.now().toEpochDay();
        boolean first = u == viewer && u.checkinDay != today;
        if (first) {
            u.checkinStreak = u.checkinDay == today - 1 ? u.checkinStreak + 1 : 1;
            u.checkinDay = today;
        }
        int spreads = 0;
        for (Card c : feed.cards.values()) {
            if (c.author != u && c.spreads.containsKey(u.id)) spreads++;
        }
        JsonObject checkin = new JsonObject();
        checkin.addProperty("firstcheck", first);
        checkin.addProperty("data", u.checkinDay >= today - 1 ? u.checkinStreak : 0);
        checkin.addProperty("gold", CHECKIN_GOLD);
        JsonObject o = new JsonObject();
        o.addProperty("spreadCount", spreads);
        o.addProperty("speedCount", feed.spedBy(u).size());
        o.addProperty("income", u.income);
        o.add("checkin", checkin);
        return o;
    }

    // ---- parser ------------------------------------------------------------------------------

    /** A recursive-descent parser of one query document; commas count as white space. */
    private static final class Parser {
        private final String s;
        private final JsonObject variables;
        private int pos;

        Parser(String s, JsonObject variables) {
            this.s = s;
            this.variables = variables;
        }

        /** [query (variable definitions)] { selection } */
        List<Field> document() {
            if (!peek('{')) {
                if (!name().equals("query")) throw error("Expected query");
                // Unlike GraphQL, the keyword must be followed directly by parenthesised variable
                // definitions, so both query Name(...) and query { ... } are syntax errors.
                variableDefinitions();
            }
            List<Field> fields = selectionSet();
            skip();
            if (pos < s.length()) throw error("Unexpected text");
            return fields;
        }

        private void variableDefinitions() {
            expect('(');
            while (!peek(')')) {
                expect('$');
                name();
                expect(':');
                // A variable type is read as a bare name with an optional '!'. List types and
                // default values fail to parse, and the declared types are never checked against
                // the values.
                name();
                if (peek('!')) expect('!');
            }
            expect(')');
        }

        private List<Field> selectionSet() {
            expect('{');
            List<Field> fields = new ArrayList<>();
            do {
                fields.add(field());
            } while (!peek('}'));
            expect('}');
            return fields;
        }

        /** [alias:] name [(arguments)] [{ selection }] */
        private Field field() {
            String alias = name();
            String name = alias;
            if (peek(':')) {
                expect(':');
                name = name();
            }
            Map<String, JsonElement> args = new LinkedHashMap<>();
            if (peek('(')) {
                expect('(');
                while (!peek(')')) {
                    String arg = name();
                    expect(':');
                    args.put(arg, value());
                }
                expect(')');
            }
            List<Field> selection = peek('{') ? selectionSet() : Collections.<Field>emptyList();
            return new Field(alias, name, args, selection);
        }

        /** $variable */
        private JsonElement value() {
            // Only variables are accepted as arguments, so a literal string, number, enum, list or
            // object is a syntax error. A variable missing from variables gives null even if it
            // was never declared, whereas GraphQL rejects an undefined variable.
            expect('$');
            JsonElement v = variables.get(name());
            return v == null ? JsonNull.INSTANCE : v;
        }

        private void skip() {
            while (pos < s.length()) {
                char c = s.charAt(pos);
                // Comments starting with '#', which GraphQL ignores, are not skipped here and end
                // in a syntax error.
                if (!Character.isWhitespace(c) && c != ',') return;
                pos++;
            }
        }

        private boolean peek(char c) {
            skip();
            return pos < s.length() && s.charAt(pos) == c;
        }

        private void expect(char c) {
            if (!peek(c)) throw error("Expected '" + c + "'");
            pos++;
        }

        private String name() {
            skip();
            int start = pos;
            while (pos < s.length() && isNameChar(s.charAt(pos)) && (pos > start || !Character.isDigit(s.charAt(pos)))) {
                pos++;
            }
            if (pos == start) throw error("Name expected");
            return s.substring(start, pos);
        }

        private static boolean isNameChar(char c) {
            // Any Unicode letter or digit is accepted in a name, while GraphQL names are limited
            // to ASCII letters, digits and '_'.
            return c == '_' || Character.isLetterOrDigit(c);
        }

        private IllegalArgumentException error(String what) {
            return new IllegalArgumentException("Syntax Error: " + what + " at " + pos);
        }
    }
}

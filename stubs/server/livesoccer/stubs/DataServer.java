/*
 * Fakes the app's backend over HTTP on 127.0.0.1. handle() holds the lock on the shared DataSet
 * and routes each request: /livesoccer/data/{LANG}/... goes to data(), the rest of /livesoccer
 * goes to other(), and image paths go to image(). A null result is sent as 404, a String as plain
 * text and anything else as Gson JSON. The shaping methods turn DataSet records into
 * insertion-ordered maps, drop null values, and point image and video URLs back at this server's
 * port. Tests steer the server through failing, maintenance, changeMatch, setConfig or the
 * /control routes.
 */
package livesoccer.stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import livesoccer.stubs.DataSet.Comp;
import livesoccer.stubs.DataSet.Ev;
import livesoccer.stubs.DataSet.Group;
import livesoccer.stubs.DataSet.Match;
import livesoccer.stubs.DataSet.Person;
import livesoccer.stubs.DataSet.Round;
import livesoccer.stubs.DataSet.Row;
import livesoccer.stubs.DataSet.Team;

/**
 * Replaces the app's backend (api.md §1-§4): HTTP on 127.0.0.1, data under
 * /livesoccer/data/{LANG}/..., the rest under /livesoccer/..., placeholder images under /soccer/...
 * Answers are computed from the data set of stubs/data as the app's Gson models read them (Java
 * field names, enums by name, dates in epoch ms, lists as top-level arrays); unknown ids give 404.
 * Favourites and team subscriptions are kept per deviceId header while the server runs. A live
 * match is changed with POST /control/matches/{id}?scoreA=&scoreB=&minute=&status= or changeMatch();
 * POST /control/maintenance?on=true puts the backend under maintenance (its API, utils/status included, answers 503),
 * on=false ends it.
 */
public class DataServer {

    private static final String DATA = "stubs/data";
    /**
     * Besides PLAYING matches, matches/live/all lists every match dated within this span before or
     * after the current time.
     */
    private static final long LIVE_WINDOW = 12 * 60 * DataSet.MIN;

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final DataSet data;
    private final int port;
    private final Map<String, Set<String>> favorites = new ConcurrentHashMap<>();
    private final Map<String, Map<String, JsonObject>> subscriptions = new ConcurrentHashMap<>();
    /** Bodies of the error reports posted to admin/report/exception. */
    public final List<String> reports = Collections.synchronizedList(new ArrayList<>());
    /** Requests whose path contains one of these get no answer: the connection is closed (a network fault). */
    public final Set<String> failing = ConcurrentHashMap.newKeySet();
    /** While set, the backend is under maintenance: its API, utils/status included, answers 503. */
    public volatile boolean maintenance;

    private DataServer(int port) throws IOException {
        this.port = port;
        data = new DataSet(Paths.get(DATA));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
    }

    public static DataServer start(int port) {
        try {
            DataServer dataServer = new DataServer(port);
            dataServer.server.start();
            return dataServer;
        } catch (IOException e) {
            throw new IllegalStateException("data server did not start on port " + port, e);
        }
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /**
     * Changes a match (null leaves a value as it is): goals are added as events at the current
     * minute or the last ones removed; status PLAYING/PLAYED/FIXTURE. Bumps lastUpdated, so
     * matches/live/updated returns the match. False for an unknown id.
     */
    public boolean changeMatch(String matchId, Integer scoreA, Integer scoreB, Integer minute, String status) {
        synchronized (data) {
            Match m = data.matches.get(matchId);
            if (m == null) {
                return false;
            }
            if (status != null) {
                m.status = status;
                // A status alone keeps or starts the clock only for PLAYING, where a match without
                // a minute starts at 1, and clears it for any other status. A minute always forces
                // PLAYING, so status=PLAYED&minute=80 leaves the match PLAYING at 80.
                m.minute = status.equals("PLAYING") ? (m.minute != null ? m.minute : 1) : null;
            }
            if (minute != null) {
                m.minute = minute;
                m.status = "PLAYING";
            }
            // The half comes only from the minute: 46 or more gives SECOND_HALF, and no later
            // period is ever set.
            m.period = m.status.equals("PLAYING") ? (m.minute > 45 ? "SECOND_HALF" : "FIRST_HALF")
                    : m.status.equals("PLAYED") ? "FULLTIME" : "UNKNOWN";
            setGoals(m, m.a, scoreA);
            setGoals(m, m.b, scoreB);
            m.updated = data.tick();
            return true;
        }
    }

    /** Sets a top-level key of the configuration to a JSON text (null removes it), e.g. "versions" or "ads". */
    public void setConfig(String key, String json) {
        synchronized (data) {
            JsonObject config = data.app.getAsJsonObject("config");
            if (json == null) {
                config.remove(key);
            } else {
                config.add(key, JsonParser.parseString(json));
            }
        }
    }

    private void setGoals(Match m, Team t, Integer goals) {
        for (int n = DataSet.score(m, t); goals != null && n < goals; n++) {
            // Added goals go alternately to squad entries 10 and 11, with entry 6 as the assist,
            // so a team needs at least 12 people. Removal drops the latest scoring events first.
            DataSet.ev(m, m.minute != null ? m.minute : 90, "GOAL", t.squad.get(n % 2 == 0 ? 10 : 11), t.squad.get(6));
        }
        for (int i = m.evs.size() - 1, n = DataSet.score(m, t); goals != null && i >= 0 && n > goals; i--) {
            if (DataSet.scores(m.evs.get(i), t)) {
                m.evs.remove(i);
                n--;
            }
        }
        DataSet.sortEvents(m);
    }

    // ---- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath(), method = ex.getRequestMethod();
            // A matching path gets its connection closed with no status at all, so the app sees a
            // network failure rather than an HTTP error.
            if (failing.stream().anyMatch(path::contains)) {
                ex.close();
                return;
            }
            // Only /livesoccer/ paths are blocked, so /control/maintenance?on=false and the images
            // still answer during maintenance.
            if (maintenance && path.startsWith("/livesoccer/")) {
                send(ex, 503, "text/plain", "503");
                return;
            }
            if (path.startsWith("/soccer/") || path.startsWith("/static-images/")) {
                image(ex, path);
                return;
            }
            Map<String, List<String>> q = query(ex.getRequestURI().getRawQuery());
            String[] p = path.substring(1).split("/");
            Object res;
            synchronized (data) {
                if (p[0].equals("control") && method.equals("POST") && seg(p, 1).equals("maintenance")) {
                    maintenance = Boolean.parseBoolean(one(q, "on"));
                    res = "maintenance " + maintenance;
                } else if (p[0].equals("control") && method.equals("POST")) {
                    res = changeMatch(seg(p, 2), num(q, "scoreA"), num(q, "scoreB"), num(q, "minute"), one(q, "status"))
                            ? match(data.matches.get(seg(p, 2)), true) : null;
                } else if (!p[0].equals("livesoccer")) {
                    res = null;
                } else if (seg(p, 1).equals("data")) {
                    // p[2], the language segment, is never read, so every language gets the same
                    // data.
                    res = p.length > 3 ? data(Arrays.copyOfRange(p, 3, p.length), q) : null;
                } else if (seg(p, 1).equals("news") && seg(p, 2).endsWith(".html")) {
                    JsonObject n = news(seg(p, 2).replace(".html", ""));
                    if (n != null) {
                        send(ex, 200, "text/html; charset=utf-8", "<html><body><h1>" + n.get("title").getAsString() + "</h1><p>"
                                + n.get("lead").getAsString() + "</p></body></html>");
                        return;
                    }
                    res = null;
                } else {
                    res = other(ex, method, String.join("/", Arrays.copyOfRange(p, 1, p.length)), q);
                }
            }
            if (res == null) {
                send(ex, 404, "text/plain", "");
            } else if (res instanceof String) {
                send(ex, 200, "text/plain; charset=utf-8", (String) res);
            } else {
                send(ex, 200, "application/json; charset=utf-8", gson.toJson(res));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e));
        }
    }

    private static String seg(String[] p, int i) {
        return i < p.length ? p[i] : "";
    }

    private static Map<String, List<String>> query(String raw) {
        Map<String, List<String>> res = new HashMap<>();
        if (raw != null) {
            for (String part : raw.split("&")) {
                int i = part.indexOf('=');
                String v = i < 0 ? "" : URLDecoder.decode(part.substring(i + 1), StandardCharsets.UTF_8);
                res.computeIfAbsent(i < 0 ? part : part.substring(0, i), k -> new ArrayList<>()).add(v);
            }
        }
        return res;
    }

    private static String one(Map<String, List<String>> q, String key) {
        return q.containsKey(key) ? q.get(key).get(0) : null;
    }

    private static Integer num(Map<String, List<String>> q, String key) {
        String v = one(q, key);
        return v == null || v.isEmpty() ? null : Integer.valueOf(v);
    }

    private static String body(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
        }
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        send(ex, status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        // A length of -1 tells HttpServer that there is no body, so an empty 404 is complete as
        // soon as the headers are sent.
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** One placeholder PNG per kind of image (teams, players, competitions, areas; photos for the rest). */
    private void image(HttpExchange ex, String path) throws IOException {
        // Every id of a kind gets the same PNG from stubs/data/img, and any other extension gives
        // 404.
        String kind = path.split("/")[2];
        String file = kind.equals("teams") ? "team" : kind.equals("players") ? "person" : kind.equals("competitions") ? "competition"
                : kind.equals("areas") ? "area" : "photo";
        if (path.endsWith(".png")) {
            send(ex, 200, "image/png", Files.readAllBytes(Paths.get(DATA, "img", file + ".png")));
        } else {
            send(ex, 404, "text/plain", "");
        }
    }

    private String img(String path) {
        return "http://127.0.0.1:" + port + "/soccer/" + path;
    }

    // ---- routes

    private Object data(String[] p, Map<String, List<String>> q) {
        String id = seg(p, 1), what = seg(p, 2);
        switch (p[0]) {
            case "teams": {
                Team t = data.teams.get(id);
                if (t == null) {
                    return null;
                }
                return what.equals("details") ? team(t) : what.equals("squad") ? squad(t) : what.equals("calendar") ? teamCalendar(t) : null;
            }
            case "persons": {
                Person x = data.persons.get(id);
                if (x == null) {
                    return null;
                }
                return what.equals("details") ? person(x) : what.equals("career") ? career(x) : what.equals("videos") ? personVideos(x) : null;
            }
            case "seasons":
                return season(p, q);
            case "rounds":
                return round(p, q);
            case "groups": {
                Group g = data.groups.get(id);
                return g == null || !what.equals("classification") ? null : table(DataSet.groupMatches(g), false, true);
            }
            case "matches":
                return matches(p, q);
            case "competitions": {
                if (id.equals("search")) {
                    List<Object> res = new ArrayList<>();
                    for (Comp c : data.comps.values()) {
                        if (c.area.id.equals(one(q, "areaId"))) {
                            res.add(competition(c, false));
                        }
                    }
                    return res;
                }
                if (id.equals("offers")) {
                    return offers("true".equals(one(q, "onlyOfficial")));
                }
                Comp c = data.comps.get(id);
                return c == null || !what.equals("details") ? null : competition(c, true);
            }
            case "onboarding": {
                if (!id.equals("teams")) {
                    return null;
                }
                String cc = String.valueOf(one(q, "countryCode"));
                List<Object> local = new ArrayList<>(), top = new ArrayList<>();
                List<Team> ts = new ArrayList<>(data.teams.values());
                ts.sort(Comparator.comparingInt((Team t) -> -t.rank));
                for (Team t : ts) {
                    if (cc.equalsIgnoreCase(t.area.code)) {
                        local.add(team(t));
                    }
                    if (top.size() < 4) {
                        top.add(team(t));
                    }
                }
                return o("localizedTeams", local, "topTeams", top);
            }
            case "news":
                return id.isEmpty() ? newsList(q) : null;
            case "videos":
                return what.equals("url") && video(id) != null ? img("videos/" + id + ".mp4") : null;
            default:
                return null;
        }
    }

    private Object other(HttpExchange ex, String method, String path, Map<String, List<String>> q) throws IOException {
        // Without a deviceId header this is the text "null", so all such requests share one set of
        // favourites and subscriptions.
        String device = String.valueOf(ex.getRequestHeaders().getFirst("deviceId"));
        String[] p = path.split("/");
        switch (path) {
            case "config":
                return JsonParser.parseString(data.app.get("config").toString().replace("IMG/", img("")));
            case "utils/status":
                return "200";
            case "user/login":
                // No credentials are checked. The user id is the hex hash of the device, and the
                // type depends only on the device id being 32 characters long.
                return o("userId", "u" + Integer.toHexString(device.hashCode()), "type", device.length() == 32 ? "GUEST" : "ANONYMOUS",
                        "teamSubscriptions", teamSubscriptions(device), "favoriteCompetitions", favoriteCompetitions(device));
            case "admin/report/exception":
                if (method.equals("POST")) {
                    reports.add(body(ex));
                }
                return method.equals("POST") ? "" : null;
            case "users/me/devices/id":
            case "user/install/campaigns":
            case "search/hit":
                // These POSTs are accepted without reading the body, and an empty 200 is their
                // whole effect.
                return method.equals("POST") ? "" : null;
            case "config/highlight/videos": {
                List<Object> res = new ArrayList<>();
                for (JsonElement v : data.app.getAsJsonArray("highlights")) {
                    if (video(v.getAsString()) != null) {
                        res.add(video(v.getAsString()));
                    }
                }
                return res;
            }
            case "search":
                return search(String.valueOf(one(q, "q")).trim().toLowerCase(Locale.ENGLISH));
            case "user/competitions":
                if (method.equals("POST")) {
                    String id = body(ex);
                    if (!data.comps.containsKey(id)) {
                        return null;
                    }
                    favorites.computeIfAbsent(device, k -> new LinkedHashSet<>()).add(id);
                    return favoriteCompetitions(device);
                }
                return null;
            case "user/teams":
                if (method.equals("POST")) {
                    JsonObject st = JsonParser.parseString(body(ex)).getAsJsonObject();
                    if (!st.has("teamId") || !data.teams.containsKey(st.get("teamId").getAsString())) {
                        return null;
                    }
                    subscriptions.computeIfAbsent(device, k -> new LinkedHashMap<>()).put(st.get("teamId").getAsString(), st);
                    return teamSubscriptions(device);
                }
                return null;
            default:
                if (p.length == 3 && path.startsWith("user/competitions/") && method.equals("DELETE")) {
                    favorites.computeIfAbsent(device, k -> new LinkedHashSet<>()).remove(p[2]);
                    return favoriteCompetitions(device);
                }
                if (p.length == 3 && path.startsWith("user/teams/") && method.equals("DELETE")) {
                    subscriptions.computeIfAbsent(device, k -> new LinkedHashMap<>()).remove(p[2]);
                    return teamSubscriptions(device);
                }
                return null;
        }
    }

    private Object season(String[] p, Map<String, List<String>> q) {
        Comp c = null;
        for (Comp x : data.comps.values()) {
            c = x.season.equals(seg(p, 1)) ? x : c;
        }
        if (c == null) {
            return null;
        }
        switch (seg(p, 2)) {
            case "details":
                if (!"true".equals(one(q, "includeStats"))) {
                    return competition(c, true);
                }
                return o("competitionSeason", competition(c, true), "statisticsAggregator", o("goalsStats", stats(c, "GOALS"),
                        "assistsStats", stats(c, "ASSISTS"), "redCardsStats", stats(c, "RED_CARDS"),
                        "yellowCardStats", stats(c, "YELLOW_CARDS")));
            case "classification":
                return seg(p, 3).equals("complete") ? table(c.matches, "TRUE".equalsIgnoreCase(one(q, "live")), c.type.equals("LEAGUE")) : null;
            case "calendar": {
                Map<String, Object> res = competition(c, false);
                res.put("matches", matchList(c.matches, gameWeek(q), false));
                return res;
            }
            case "rounds": {
                List<Object> res = new ArrayList<>();
                for (Round r : c.rounds) {
                    res.add(roundGroup(r, null));
                }
                return res;
            }
            default:
                return null;
        }
    }

    /** gameWeek, else pageNumber (a page is a gameweek here); null when both are absent or -1. */
    private static Integer gameWeek(Map<String, List<String>> q) {
        Integer gw = num(q, "gameWeek");
        // Example: gameWeek=-1&pageNumber=3 gives 3, and with neither parameter every gameweek is
        // listed.
        return gw != null && gw != -1 ? gw : num(q, "pageNumber") != null && num(q, "pageNumber") != -1 ? num(q, "pageNumber") : null;
    }

    private Object round(String[] p, Map<String, List<String>> q) {
        Round r = data.rounds.get(seg(p, 1));
        if (r == null) {
            return null;
        }
        List<Match> ms = DataSet.roundMatches(r);
        if (seg(p, 2).equals("calendar")) {
            Map<String, Object> res = roundGroup(r, null);
            List<List<Match>> ties = new ArrayList<>();
            boolean twoLegs = false;
            for (Match m : ms) {
                List<Match> tie = null;
                for (List<Match> t : ties) {
                    // A match joins an earlier tie whose first match has the same two teams the
                    // other way round. tieWinner reads only the first two matches of a tie.
                    tie = t.get(0).a == m.b && t.get(0).b == m.a ? t : tie;
                }
                twoLegs |= tie != null;
                if (tie != null) {
                    tie.add(m);
                } else {
                    ties.add(new ArrayList<>(List.of(m)));
                }
            }
            if (r.groups.isEmpty() && twoLegs) {
                List<Object> aggregates = new ArrayList<>();
                for (List<Match> t : ties) {
                    aggregates.add(o("match1", match(t.get(0), false), "match2", t.size() > 1 ? match(t.get(1), false) : null,
                            "winnerName", tieWinner(t)));
                }
                res.put("aggregateMatches", aggregates);
            } else {
                res.put("matches", matchList(ms, gameWeek(q), false));
            }
            return res;
        }
        if (seg(p, 2).equals("groups")) {
            List<Object> res = new ArrayList<>();
            for (Group g : r.groups) {
                res.add(roundGroup(r, g));
            }
            return res;
        }
        if (seg(p, 2).equals("classification") && seg(p, 3).equals("groups")) {
            List<Object> res = new ArrayList<>();
            for (Group g : r.groups) {
                res.add(o("groupId", g.id,
                        "classificationElements", table(DataSet.groupMatches(g), "TRUE".equalsIgnoreCase(one(q, "live")), true)));
            }
            return res;
        }
        return null;
    }

    /** The winner's name; "" while undecided (the app compares it with both team names). */
    private static String tieWinner(List<Match> tie) {
        Match m1 = tie.get(0), m2 = tie.size() > 1 ? tie.get(1) : null;
        if (!"PLAYED".equals(m1.status) || m2 != null && !"PLAYED".equals(m2.status)) {
            return "";
        }
        int a = DataSet.score(m1, m1.a) + (m2 == null ? 0 : DataSet.score(m2, m1.a));
        int b = DataSet.score(m1, m1.b) + (m2 == null ? 0 : DataSet.score(m2, m1.b));
        // level on aggregate: away goals
        if (a == b && m2 != null) {
            // Example: legs A 1-0 B and B 2-1 A are level at 2-2. A scored 1 away in the second
            // leg and B scored 0 away in the first, so A wins; equal away goals give "".
            a = DataSet.score(m2, m1.a);
            b = DataSet.score(m1, m1.b);
        }
        return a > b ? m1.a.name : b > a ? m1.b.name : "";
    }

    private Object matches(String[] p, Map<String, List<String>> q) {
        String id = seg(p, 1), what = seg(p, 2);
        if (id.equals("live")) {
            List<Match> ms = new ArrayList<>();
            long now = System.currentTimeMillis(), since = what.equals("updated") ? Long.parseLong(one(q, "lastUpdateTimestamp")) : 0;
            for (Match m : data.matches.values()) {
                boolean playing = "PLAYING".equals(m.status);
                if (what.equals("all") && (playing || Math.abs(m.date - now) < LIVE_WINDOW) || what.equals("updated") && m.updated > since
                        || what.equals("minutes") && playing) {
                    ms.add(m);
                }
            }
            if (what.equals("minutes")) {
                return matchList(ms, null, false);
            }
            Set<Comp> cs = new LinkedHashSet<>();
            for (Match m : ms) {
                cs.add(m.comp);
            }
            List<Object> seasons = new ArrayList<>();
            for (Comp c : cs) {
                seasons.add(competition(c, false));
            }
            return what.equals("all") || what.equals("updated") ? o("competitionSeasons", seasons, "matches", matchList(ms, null, true),
                    "timestamp", data.tick()) : null;
        }
        Match m = data.matches.get(id);
        if (m == null) {
            return null;
        }
        switch (what) {
            case "":
                return match(m, true);
            case "details":
                return o("match", match(m, true));
            case "formations":
                // Formations are always 4-4-2 for both sides, whatever the squad.
                return o("formationTeamA", "4-4-2", "formationTeamB", "4-4-2", "positionsTeamA", positions(m.a),
                        "positionsTeamB", positions(m.b), "lineups", lineups(m));
            case "events":
                return events(m);
            case "commentaries":
                return commentaries(m, "true".equals(one(q, "onlyEvents")));
            case "stats":
                return statistics(m);
            case "photos": {
                List<Object> res = new ArrayList<>();
                // Any started match gets three photo URLs, all served by the one placeholder PNG.
                for (int i = 1; DataSet.started(m) && i <= 3; i++) {
                    res.add(o("bigPic", img("photos/" + m.id + "-" + i + ".png"), "medPic", img("photos/" + m.id + "-" + i + ".png")));
                }
                return res;
            }
            case "videos":
                return matchVideos(m);
            default:
                return null;
        }
    }

    // ---- JSON shapes (keys = the app's model field names)

    static Map<String, Object> o(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] != null) {
                m.put((String) kv[i], kv[i + 1]);
            }
        }
        return m;
    }

    private Map<String, Object> team(Team t) {
        return o("teamId", t.id, "name", t.name, "country", t.area.name, "founded", t.founded, "venueName", t.venue,
                "imageURL", img("teams/150/" + t.id + ".png"), "rank", t.rank);
    }

    private List<Object> teams(List<Team> ts) {
        List<Object> res = new ArrayList<>();
        for (Team t : ts) {
            res.add(team(t));
        }
        return res;
    }

    private Map<String, Object> person(Person x) {
        // Person details are computed, not stored. Shirt 9 in team "23" gives n 3, age 18 + 66 %
        // 16 = 20, height 193, weight 75 and a right foot; shirt 0 is a coach aged 44 + n. team.id
        // must be numeric and the name must hold a space, since names[1] is read.
        int n = Integer.parseInt(x.team.id) % 10, age = x.shirt == 0 ? 44 + n : 18 + (x.shirt * 7 + n) % 16;
        String[] names = x.name.split(" ", 2);
        return o("personId", x.id, "name", x.name, "firstName", names[0], "lastName", names[1], "teamId", x.team.id,
                "type", x.shirt == 0 ? "COACH" : "PLAYER", "position", x.shirt == 0 ? "UNKNOWN" : DataSet.position(x.shirt), "shirtNumber", x.shirt == 0 ? null : x.shirt,
                "age", age, "birthDate", LocalDate.now().minusYears(age).minusDays(x.shirt * 23 + n).atStartOfDay(ZoneId.systemDefault())
                        .toInstant().toEpochMilli(),
                "nationality", x.team.area.name, "nationalityId", x.team.area.id, "height", "" + (170 + (x.shirt * 5 + n) % 25),
                "weight", "" + (65 + (x.shirt * 3 + n) % 20), "foot", x.shirt % 4 == 3 ? "Left" : "Right", "status", "ACTIVE",
                "imageURL", img("players/150/" + x.id + ".png"));
    }

    private List<Object> squad(Team t) {
        List<Object> res = new ArrayList<>();
        for (Person x : t.squad) {
            res.add(person(x));
        }
        return res;
    }

    private List<Object> career(Person x) {
        List<Object> res = new ArrayList<>();
        int year = LocalDate.now().getYear();
        for (Comp c : data.comps.values()) {
            if (!DataSet.teamsOf(c.matches).contains(x.team)) {
                continue;
            }
            int[] n = new int[7]; // appearances, minutes, goals, yellow, red, sub in, sub out
            for (Match m : c.matches) {
                if (!DataSet.started(m) || m.a != x.team && m.b != x.team) {
                    continue;
                }
                Ev in = null, off = null;
                for (Ev e : m.evs) {
                    in = e.type.equals("SUBSTITUTION") && e.p == x ? e : in;
                    off = e.type.equals("SUBSTITUTION") && e.q == x ? e : off;
                    n[2] += (e.type.equals("GOAL") || e.type.equals("PENALTY_GOAL")) && e.p == x ? 1 : 0;
                    n[3] += e.type.equals("YELLOW_CARD") && e.p == x ? 1 : 0;
                    n[4] += e.type.equals("RED_CARD") && e.p == x ? 1 : 0;
                }
                // Shirts 1-11 count as starters, and anyone else appears only when subbed on.
                // Minutes run from coming on (or 0) to going off, else to the live minute, else to
                // 90, so coming on at 60 in a finished match gives 30.
                if (x.shirt >= 1 && x.shirt <= 11 || in != null) {
                    n[0]++;
                    n[1] += (off != null ? off.min : m.minute != null ? m.minute : 90) - (in != null ? in.min : 0);
                    n[5] += in != null ? 1 : 0;
                    n[6] += off != null ? 1 : 0;
                }
            }
            res.add(o("personId", x.id, "competitionName", c.name, "seasonName", year + "/" + String.valueOf(year + 1).substring(2),
                    "teamName", x.team.name, "shirtNumber", String.valueOf(x.shirt), "active", true, "appearances", n[0],
                    "minutesPlayed", n[1], "goals", n[2], "yellowCards", n[3], "redCards", n[4], "substituteIn", n[5], "substituteOut", n[6]));
        }
        return res;
    }

    /** CompetitionSeason; with details, its teams too. */
    private Map<String, Object> competition(Comp c, boolean details) {
        Round r = DataSet.currentRound(c);
        int[] w = DataSet.weeks(c.matches);
        return o("competitionId", c.id, "competitionName", c.name, "seasonId", c.season, "areaId", c.area.id, "rank", c.rank,
                "type", c.type, "currentRoundId", r == null ? null : r.id,
                "weeksInfo", c.type.equals("LEAGUE") ? o("totalGameweeks", w[0], "currentGameweek", w[1]) : null,
                "coverage", o("official", c.official, "liveTable", c.official, "videos", c.videos, "hasCommentaries", true),
                "teams", details ? teams(DataSet.teamsOf(c.matches)) : null);
    }

    private List<Comp> byRank() {
        List<Comp> cs = new ArrayList<>(data.comps.values());
        cs.sort(Comparator.comparingInt((Comp c) -> -c.rank));
        return cs;
    }

    /** Offers by area; the official competitions in one offer (the official leagues screen reads only the first). */
    private List<Object> offers(boolean onlyOfficial) {
        Map<String, List<Object>> byArea = new LinkedHashMap<>();
        for (Comp c : byRank()) {
            if (c.official || !onlyOfficial) {
                byArea.computeIfAbsent(onlyOfficial ? "Official" : c.area.name, k -> new ArrayList<>()).add(competition(c, false));
            }
        }
        List<Object> res = new ArrayList<>();
        byArea.forEach((name, cs) -> res.add(o("name", name, "competitionSeasons", cs)));
        return res;
    }

    /** RoundGroup for a round, or for one of its groups. */
    private Map<String, Object> roundGroup(Round r, Group g) {
        List<Match> ms = g != null ? DataSet.groupMatches(g) : DataSet.roundMatches(r);
        int[] w = DataSet.weeks(ms);
        return o("roundId", r.id, "roundName", r.name, "seasonId", r.comp.season, "groupId", g == null ? null : g.id,
                "groupName", g == null ? null : g.name, "order", g == null ? r.order : g.order,
                "roundType", r.groups.isEmpty() ? "CUP" : "TABLE",
                "weeksInfo", r.groups.isEmpty() ? null : o("totalGameweeks", w[0], "currentGameweek", w[1]));
    }

    private List<Object> table(List<Match> ms, boolean live, boolean zones) {
        int lastGw = 0;
        for (Match m : ms) {
            lastGw = "PLAYED".equals(m.status) && m.gw != null ? Math.max(lastGw, m.gw) : lastGw;
        }
        List<Row> rows = DataSet.table(ms, live, Integer.MAX_VALUE);
        Map<Team, Integer> before = new HashMap<>();
        for (Row r : DataSet.table(ms, false, live ? Integer.MAX_VALUE : lastGw)) {
            before.put(r.team, r.rank);
        }
        // ms must not be empty, because its first match decides whether this is a group table.
        boolean groups = ms.get(0).group != null;
        List<Object> res = new ArrayList<>();
        for (Row r : rows) {
            // Zones are fixed: the top two get green, and outside groups the last team gets red
            // with the label Relegation, whatever the competition.
            boolean top = zones && r.rank <= 2, bottom = zones && !groups && r.rank == rows.size();
            Match m = r.live;
            // positionChange is lastRank minus rank, so moving from 5th to 3rd gives 2.
            res.add(o("rank", r.rank, "lastRank", before.get(r.team), "teamId", r.team.id, "teamName", r.team.name,
                    "imageURL", img("teams/150/" + r.team.id + ".png"), "points", r.pts, "goalsPro", r.gf, "goalsAgainst", r.ga,
                    "matchesTotal", r.played, "matchesWon", r.won, "matchesDraw", r.drawn, "matchesLost", r.lost,
                    "color", top ? "#2E7D32" : bottom ? "#C62828" : null,
                    "label", top ? (groups ? "Semi-finals" : "Continental Champions Cup") : bottom ? "Relegation" : null,
                    "liveElement", m == null ? null : o("matchId", m.id, "teamA", liveTeam(m, m.a), "teamB", liveTeam(m, m.b),
                            "positionChange", before.get(r.team) - r.rank)));
        }
        return res;
    }

    private Map<String, Object> liveTeam(Match m, Team t) {
        return o("teamId", t.id, "teamName", t.name, "areaId", t.area.id, "logo", img("teams/150/" + t.id + ".png"),
                "finalScore", DataSet.score(m, t));
    }

    private List<Object> stats(Comp c, String type) {
        List<Object> res = new ArrayList<>();
        for (Map.Entry<Person, Integer> en : DataSet.playerStats(c, type)) {
            Person x = en.getKey();
            res.add(o("count", en.getValue(), "personId", x.id, "personName", x.name, "imageURL", img("players/150/" + x.id + ".png"),
                    "teamId", x.team.id, "teamName", x.team.name, "type", type));
        }
        return res;
    }

    private Map<String, Object> teamCalendar(Team t) {
        List<Match> ms = new ArrayList<>();
        Set<Comp> cs = new LinkedHashSet<>();
        for (Match m : data.matches.values()) {
            if (m.a == t || m.b == t) {
                ms.add(m);
                cs.add(m.comp);
            }
        }
        List<Object> seasons = new ArrayList<>();
        for (Comp c : cs) {
            seasons.add(competition(c, false));
        }
        return o("competitions", seasons, "matches", matchList(ms, null, false));
    }

    /** Matches by date (and id), of one gameweek when gw is not null. */
    private List<Object> matchList(List<Match> ms, Integer gw, boolean events) {
        List<Match> sorted = new ArrayList<>(ms);
        sorted.sort(Comparator.comparingLong((Match m) -> m.date).thenComparing(m -> m.id));
        List<Object> res = new ArrayList<>();
        for (Match m : sorted) {
            if (gw == null || gw.equals(m.gw)) {
                res.add(match(m, events));
            }
        }
        return res;
    }

    private Map<String, Object> match(Match m, boolean events) {
        boolean started = DataSet.started(m), played = "PLAYED".equals(m.status);
        // Attendance for played matches is 8000 plus the match hash modulo 30000, so it stays the
        // same between calls.
        int sa = DataSet.score(m, m.a), sb = DataSet.score(m, m.b);
        boolean twoLegs = false;
        // A match counts as an aggregate game when its round also holds the reverse fixture.
        // Matches without a round or in a group never do.
        for (Match x : m.round != null && m.group == null ? m.comp.matches : List.<Match>of()) {
            twoLegs |= x.round == m.round && x.a == m.b && x.b == m.a;
        }
        return o("matchId", m.id, "competitionId", m.comp.id, "seasonId", m.comp.season, "roundId", m.round == null ? null : m.round.id,
                "groupId", m.group == null ? null : m.group.id, "gameWeek", m.gw, "date", m.date, "lastUpdated", m.updated,
                "status", m.status, "matchPeriod", m.period, "minute", m.minute,
                "teamA", o("teamId", m.a.id, "teamName", m.a.name, "imageURL", img("teams/150/" + m.a.id + ".png"), "finalScore", started ? "" + sa : null),
                "teamB", o("teamId", m.b.id, "teamName", m.b.name, "imageURL", img("teams/150/" + m.b.id + ".png"), "finalScore", started ? "" + sb : null),
                "winner", !played ? "YET_UNKNOWN" : sa > sb ? "TEAM_A" : sb > sa ? "TEAM_B" : "DRAW",
                "venueName", m.a.venue, "attendance", played ? String.valueOf(8000 + DataSet.hash(m) % 30000) : null,
                "isAggregateGame", twoLegs,
                "coverage", o("videos", m.comp.videos && started, "lineups", true, "photos", started, "live", true,
                        "official", m.comp.official, "visualization", false),
                "events", events ? events(m) : null);
    }

    private Map<String, Object> matchEvent(Person x, Ev e, String type) {
        return o("personId", x.id, "personName", x.name, "imageURL", img("players/150/" + x.id + ".png"), "minute", e.min,
                "minuteExtra", e.extra, "type", type);
    }

    private List<Map<String, Object>> eventPair(Ev e) {
        List<Map<String, Object>> res = new ArrayList<>();
        boolean sub = e.type.equals("SUBSTITUTION");
        res.add(matchEvent(e.p, e, sub ? "SUBSTITUTE_IN" : e.type));
        if (e.q != null) {
            res.add(matchEvent(e.q, e, sub ? "SUBSTITUTE_OUT" : "ASSIST"));
        }
        return res;
    }

    private List<Object> events(Match m) {
        List<Object> res = new ArrayList<>();
        List<Ev> goals = DataSet.goals(m);
        for (int i = 0; i < m.evs.size(); i++) {
            Ev e = m.evs.get(i);
            res.add(o("eventId", m.id + "-" + (i + 1), "matchid", m.id, "minute", e.min, "minuteExtra", e.extra,
                    "teamId", e.p.team.id, "opponentTeamId", (e.p.team == m.a ? m.b : m.a).id, "type", e.type,
                    "events", eventPair(e), "receivedOrder", i + 1, "video", (goals.contains(e) ? video(m, goals.indexOf(e) + 1) : null)));
        }
        return res;
    }

    private Map<String, Object> lineups(Match m) {
        return o("teamA", lineup(m, m.a, 1, 12), "teamABench", lineup(m, m.a, 12, m.a.squad.size()),
                "teamB", lineup(m, m.b, 1, 12), "teamBBench", lineup(m, m.b, 12, m.b.squad.size()));
    }

    private List<Object> lineup(Match m, Team t, int from, int to) {
        List<Object> res = new ArrayList<>();
        for (Person x : t.squad.subList(from, to)) {
            List<Object> evs = new ArrayList<>();
            for (Ev e : m.evs) {
                for (Map<String, Object> me : eventPair(e)) {
                    if (x.id.equals(me.get("personId"))) {
                        evs.add(me);
                    }
                }
            }
            res.add(o("personId", x.id, "personName", x.name, "shirtNumber", x.shirt, "position", DataSet.position(x.shirt),
                    "imageURL", img("players/150/" + x.id + ".png"), "matchEvents", evs));
        }
        return res;
    }

    /** 4-4-2 on the app's grid: line 0 the goalkeeper, columns 0-4. */
    private static List<Object> positions(Team t) {
        int[][] grid = {{0, 2}, {1, 0}, {1, 1}, {1, 3}, {1, 4}, {3, 0}, {3, 1}, {3, 3}, {3, 4}, {5, 1}, {5, 3}};
        List<Object> res = new ArrayList<>();
        for (int i = 0; i < grid.length; i++) {
            res.add(o("personId", t.squad.get(i + 1).id, "lin", grid[i][0], "col", grid[i][1]));
        }
        return res;
    }

    private List<Object> statistics(Match m) {
        List<Object> res = new ArrayList<>();
        if (!DataSet.started(m)) {
            return res;
        }
        int h = DataSet.hash(m), f = m.minute != null ? m.minute : 90, ga = DataSet.score(m, m.a), gb = DataSet.score(m, m.b);
        // The statistics are made up from the match hash and scaled by the minutes played, f/90,
        // so they grow during a live match. Shots on target are at least the goals, and each
        // side's saves are the other side's shots on target minus its goals.
        int possession = 38 + h % 25, targetA = ga + (h % 5) * f / 90, targetB = gb + (h / 5 % 5) * f / 90;
        int[][] v = {{possession, 100 - possession}, {targetA, targetB}, {(h / 7 % 7) * f / 90, (h / 11 % 7) * f / 90},
                {targetA + (h / 13 % 4) * f / 90, targetB + (h / 17 % 4) * f / 90}, {(h / 19 % 8) * f / 90, (h / 23 % 8) * f / 90},
                {(6 + h / 29 % 10) * f / 90, (6 + h / 31 % 10) * f / 90}, {(h / 37 % 4) * f / 90, (h / 41 % 4) * f / 90},
                {Math.max(targetB - gb, 0), Math.max(targetA - ga, 0)}};
        String[] types = {"POSSESSION", "SHOTS_TARGET", "SHOTS_WIDE", "SHOTS_INSIDE_AREA", "CORNERS", "FOULS", "OFFSIDES", "SAVES"};
        for (int i = 0; i < types.length; i++) {
            res.add(o("matchType", types[i], "teamA", String.valueOf(v[i][0]), "teamB", String.valueOf(v[i][1])));
        }
        return res;
    }

    /** Commentary lines from the events plus kick-off, half-time and full-time, newest first. */
    private List<Object> commentaries(Match m, boolean onlyEvents) {
        List<Map<String, Object>> res = new ArrayList<>();
        if (!DataSet.started(m)) {
            return new ArrayList<>();
        }
        List<Ev> goals = DataSet.goals(m);
        if (!onlyEvents) {
            res.add(o("type", "UNKNOWN", "minute", 1, "text", "Kick-off at " + m.a.venue + "."));
        }
        // onlyEvents starts with halfTime set, which suppresses both half-time lines; the kick-off
        // line is skipped separately.
        boolean halfTime = onlyEvents;
        for (Ev e : m.evs) {
            if (!halfTime && e.min > 45) {
                res.add(o("type", "UNKNOWN", "minute", 45, "text", "Half-time."));
                halfTime = true;
            }
            String team = e.p.team.name;
            String text = e.type.equals("GOAL") ? "Goal! " + e.p.name + " scores for " + team + (e.q != null ? ", assisted by " + e.q.name : "") + "."
                    : e.type.equals("PENALTY_GOAL") ? "Penalty converted by " + e.p.name + " (" + team + ")."
                    : e.type.equals("OWN_GOAL") ? "Own goal by " + e.p.name + " (" + team + ")."
                    : e.type.equals("YELLOW_CARD") ? "Yellow card for " + e.p.name + " (" + team + ")."
                    : e.type.equals("RED_CARD") ? "Red card! " + e.p.name + " (" + team + ") is sent off."
                    : "Substitution for " + team + ": " + e.p.name + " replaces " + e.q.name + ".";
            res.add(o("type", e.type, "minute", e.min, "minuteExtra", e.extra, "text", text, "video", (goals.contains(e) ? video(m, goals.indexOf(e) + 1) : null)));
        }
        if (!halfTime && (m.minute == null || m.minute > 45)) {
            res.add(o("type", "UNKNOWN", "minute", 45, "text", "Half-time."));
        }
        if ("PLAYED".equals(m.status)) {
            res.add(o("type", "GAME_END", "minute", 90, "text", "Full-time: " + m.a.name + " " + DataSet.score(m, m.a)
                    + "-" + DataSet.score(m, m.b) + " " + m.b.name + "."));
        }
        Collections.reverse(res);
        return new ArrayList<>(res);
    }

    /** Video k of a started match in a competition with videos: 0 the summary (played matches), k the k-th goal. */
    private Map<String, Object> video(Match m, int k) {
        List<Ev> goals = DataSet.goals(m);
        // Example: a played match with 2 goals has videos 0 to 2, a match still playing has only 1
        // and 2, and competitions without videos have none.
        if (!m.comp.videos || !DataSet.started(m) || k < 0 || k > goals.size() || k == 0 && !"PLAYED".equals(m.status)) {
            return null;
        }
        String id = m.id + "-" + k;
        Ev e = k == 0 ? null : goals.get(k - 1);
        return o("id", id, "matchId", m.id, "type", k == 0 ? "RESUME" : "GOAL", "minute", e == null ? null : e.min,
                "minuteExtra", e == null ? null : e.extra, "duration", k == 0 ? 180 : 45, "imageUrl", img("videos/" + id + ".png"),
                "metadata", e == null ? m.a.name + " " + DataSet.score(m, m.a) + "-" + DataSet.score(m, m.b) + " " + m.b.name
                        : e.p.name + " (" + e.p.team.name + ")");
    }

    private Map<String, Object> video(String id) {
        String[] f = id.split("-");
        Match m = data.matches.get(f[0]);
        // Ids are "{matchId}-{k}", so a match id containing '-' never resolves.
        return m == null || f.length != 2 || !f[1].matches("\\d+") ? null : video(m, Integer.parseInt(f[1]));
    }

    private List<Object> matchVideos(Match m) {
        List<Object> res = new ArrayList<>();
        for (int k = 0; k <= DataSet.goals(m).size(); k++) {
            if (video(m, k) != null) {
                res.add(video(m, k));
            }
        }
        return res;
    }

    private List<Object> personVideos(Person x) {
        List<Object> res = new ArrayList<>();
        for (Match m : data.matches.values()) {
            List<Ev> goals = DataSet.goals(m);
            for (int k = 1; k <= goals.size(); k++) {
                if (goals.get(k - 1).p == x && video(m, k) != null) {
                    res.add(video(m, k));
                }
            }
        }
        return res;
    }

    private JsonObject news(String id) {
        for (JsonElement n : data.app.getAsJsonArray("news")) {
            if (n.getAsJsonObject().get("id").getAsString().equals(id)) {
                return n.getAsJsonObject();
            }
        }
        return null;
    }

    private Map<String, Object> newsItem(JsonObject n) {
        if (n == null) {
            return null;
        }
        long date = n.has("m") ? data.start + n.get("m").getAsInt() * DataSet.MIN
                : LocalDate.now().plusDays(n.get("d").getAsInt()).atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        String id = n.get("id").getAsString(), url = "http://127.0.0.1:" + port + "/livesoccer/news/" + id + ".html";
        return o("id", n.get("id").getAsInt(), "title", n.get("title").getAsString(), "lead", n.get("lead").getAsString(),
                "author", n.get("author").getAsString(), "articleDate", date, "imageURL", img("news/" + id + ".png"),
                "detailsURL", url, "shareURL", url);
    }

    /** News filtered by any of the given ids per kind (team, competition, person, match), category and text. */
    private List<Object> newsList(Map<String, List<String>> q) {
        List<Map<String, Object>> res = new ArrayList<>();
        for (JsonElement ne : data.app.getAsJsonArray("news")) {
            JsonObject n = ne.getAsJsonObject();
            boolean ok = !q.containsKey("category") || q.get("category").contains(n.get("cat").getAsString());
            for (String kind : new String[] {"team", "competition", "person", "match"}) {
                if (q.containsKey(kind)) {
                    boolean any = false;
                    for (JsonElement v : n.has(kind) ? n.getAsJsonArray(kind) : new JsonArray()) {
                        // "-1" matches only items that list at least one value of that kind.
                        any |= q.get(kind).contains(v.getAsString()) || q.get(kind).contains("-1"); // -1: any of that kind
                    }
                    ok &= any;
                }
            }
            String text = one(q, "query");
            if (text != null) {
                text = text.toLowerCase(Locale.ENGLISH);
                ok &= (n.get("title").getAsString() + " " + n.get("lead").getAsString()).toLowerCase(Locale.ENGLISH).contains(text);
            }
            if (ok) {
                res.add(newsItem(n));
            }
        }
        res.sort(Comparator.comparingLong((Map<String, Object> n) -> -(Long) n.get("articleDate")));
        return new ArrayList<>(res);
    }

    /**
     * Case-insensitive substring search on names (a person also on his team's, a competition on its teams'); rank: the
     * entity's rank, +1000 when a word of its own name starts with the text.
     */
    private List<Object> search(String text) {
        List<Map<String, Object>> res = new ArrayList<>();
        if (text.isEmpty()) {
            return new ArrayList<>();
        }
        for (Team t : data.teams.values()) {
            hit(res, text, t.id, "TEAM", t.name, img("teams/150/" + t.id + ".png"), t.area.id, t.rank, "");
        }
        for (Person x : data.persons.values()) {
            hit(res, text, x.id, "PERSON", x.name, img("players/150/" + x.id + ".png"), x.team.id, 100, x.team.name);
        }
        for (Comp c : data.comps.values()) {
            StringBuilder teams = new StringBuilder();
            for (Team t : DataSet.teamsOf(c.matches)) {
                teams.append(t.name).append('|');
            }
            hit(res, text, c.id, "COMPETITION", c.name, img("competitions/" + c.id + ".png"), c.area.id, c.rank, teams.toString());
        }
        for (DataSet.Area a : data.areas.values()) {
            hit(res, text, a.id, "AREA", a.name, img("areas/" + a.id + ".png"), null, 500, "");
        }
        res.sort(Comparator.comparingInt((Map<String, Object> v) -> -(Integer) v.get("rank")));
        return new ArrayList<>(res);
    }

    private static void hit(List<Map<String, Object>> res, String text, String id, String type, String name, String image, String parent,
                            int rank, String related) {
        String lower = name.toLowerCase(Locale.ENGLISH);
        if (lower.contains(text) || related.toLowerCase(Locale.ENGLISH).contains(text)) {
            // Example: "mad" starts a word of "Real Madrid" and adds 1000, while a hit found only
            // through related names gets no boost.
            boolean word = lower.startsWith(text) || lower.contains(" " + text);
            res.add(o("id", id, "valueId", id, "type", type, "description", name, "imageURL", image, "parentId", parent,
                    "rank", rank + (word ? 1000 : 0)));
        }
    }

    private List<Object> favoriteCompetitions(String device) {
        List<Object> res = new ArrayList<>();
        for (String id : favorites.getOrDefault(device, Set.of())) {
            Comp c = data.comps.get(id);
            res.add(o("competitionId", c.id, "competitionName", c.name, "areaId", c.area.id));
        }
        return res;
    }

    private List<Object> teamSubscriptions(String device) {
        return new ArrayList<>(subscriptions.getOrDefault(device, Map.of()).values());
    }
}

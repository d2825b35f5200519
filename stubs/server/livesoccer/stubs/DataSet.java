/*
 * Builds an in-memory model of areas, teams with their squads, competitions, rounds, groups and
 * matches from three JSON files, linking each object to its parent and indexing it by id in
 * insertion-ordered maps. Scores are never stored: score, table and playerStats count them from
 * each match's events, where an own goal counts for the other team, so the events list is the only
 * source of a result. table ranks rows by points, then goal difference, goals scored and team
 * name, and numbers them from 1. weeks and currentRound pick the first gameweek or round that
 * still has an unplayed match. tick shares one clock under a lock, so the timestamps it returns
 * strictly increase even within one millisecond.
 */
package livesoccer.stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The data server's data set, read from stubs/data (teams.json, season.json, app.json). Kick-offs
 * are placed relative to the load time ("d" day offset + "t" HH:mm, "m" minutes from now, or "min"
 * for a match playing now at that minute). Events come from "ev" ("min TYPE person [assist|off]")
 * or are derived from the score "s". Squads: shirt 0 is the coach, 1-11 start, 12-13 are the bench.
 */
class DataSet {

    static final long MIN = 60000L;
    static final Map<String, String> TYPES = Map.of("G", "GOAL", "P", "PENALTY_GOAL", "O", "OWN_GOAL",
            "Y", "YELLOW_CARD", "R", "RED_CARD", "S", "SUBSTITUTION");

    static class Area { String id, name, code; }
    static class Team { String id, name, venue, founded; Area area; int rank; final List<Person> squad = new ArrayList<>(); }
    static class Person { String id, name; Team team; int shirt; }
    static class Comp { String id, season, name, type; Area area; int rank; boolean official, videos;
        final List<Round> rounds = new ArrayList<>(); final List<Match> matches = new ArrayList<>(); }
    static class Round { String id, name; int order; Comp comp; final List<Group> groups = new ArrayList<>(); }
    static class Group { String id, name; int order; Round round; }
    static class Match { String id, status, period; Comp comp; Round round; Group group; Integer gw, minute; Team a, b;
        long date, updated; final List<Ev> evs = new ArrayList<>(); }
    /** q: the assisting player of a goal, or the player going off in a substitution. */
    static class Ev { int min; Integer extra; String type; Person p, q; }
    static class Row { Team team; int played, won, drawn, lost, gf, ga, pts, rank; Match live; }

    final Map<String, Area> areas = new LinkedHashMap<>();
    final Map<String, Team> teams = new LinkedHashMap<>();
    final Map<String, Person> persons = new LinkedHashMap<>();
    final Map<String, Comp> comps = new LinkedHashMap<>();
    final Map<String, Round> rounds = new HashMap<>();
    final Map<String, Group> groups = new HashMap<>();
    final Map<String, Match> matches = new LinkedHashMap<>();
    final JsonObject app;
    final long start = System.currentTimeMillis();
    private long clock = start;

    DataSet(Path dir) throws IOException {
        app = read(dir.resolve("app.json"));
        for (JsonElement ae : read(dir.resolve("teams.json")).getAsJsonArray("areas")) {
            JsonObject ao = ae.getAsJsonObject();
            Area a = new Area();
            a.id = str(ao, "id");
            a.name = str(ao, "name");
            a.code = str(ao, "code");
            areas.put(a.id, a);
            if (ao.has("teams")) {
                for (JsonElement te : ao.getAsJsonArray("teams")) {
                    JsonObject to = te.getAsJsonObject();
                    Team t = new Team();
                    t.id = str(to, "id");
                    t.name = str(to, "name");
                    t.venue = str(to, "venue");
                    t.founded = str(to, "founded");
                    t.area = a;
                    t.rank = 1000 - 20 * teams.size();
                    String[] names = str(to, "squad").split(",");
                    for (int i = 0; i < names.length; i++) {
                        Person p = new Person();
                        p.id = t.id + (i < 10 ? "0" : "") + i;
                        p.name = names[i];
                        p.team = t;
                        p.shirt = i;
                        t.squad.add(p);
                        persons.put(p.id, p);
                    }
                    teams.put(t.id, t);
                }
            }
        }
        long now = start - start % MIN;
        for (JsonElement ce : read(dir.resolve("season.json")).getAsJsonArray("competitions")) {
            JsonObject co = ce.getAsJsonObject();
            Comp c = new Comp();
            c.id = str(co, "id");
            c.season = str(co, "season");
            c.name = str(co, "name");
            c.type = str(co, "type");
            c.area = areas.get(str(co, "area"));
            c.rank = co.get("rank").getAsInt();
            c.official = co.get("official").getAsBoolean();
            c.videos = co.get("videos").getAsBoolean();
            comps.put(c.id, c);
            if (co.has("rounds")) {
                for (JsonElement re : co.getAsJsonArray("rounds")) {
                    JsonObject ro = re.getAsJsonObject();
                    Round r = new Round();
                    r.id = str(ro, "id");
                    r.name = str(ro, "name");
                    r.order = c.rounds.size() + 1;
                    r.comp = c;
                    c.rounds.add(r);
                    rounds.put(r.id, r);
                    if (ro.has("groups")) {
                        for (JsonElement ge : ro.getAsJsonArray("groups")) {
                            Group g = new Group();
                            g.id = str(ge.getAsJsonObject(), "id");
                            g.name = str(ge.getAsJsonObject(), "name");
                            g.order = r.groups.size() + 1;
                            g.round = r;
                            r.groups.add(g);
                            groups.put(g.id, g);
                        }
                    }
                }
            }
            for (JsonElement me : co.getAsJsonArray("matches")) {
                JsonObject mo = me.getAsJsonObject();
                Match m = new Match();
                m.id = str(mo, "id");
                m.comp = c;
                m.group = groups.get(str(mo, "g"));
                m.round = m.group != null ? m.group.round : rounds.get(str(mo, "r"));
                m.gw = mo.has("gw") ? mo.get("gw").getAsInt() : null;
                m.a = teams.get(str(mo, "a"));
                m.b = teams.get(str(mo, "b"));
                m.updated = start;
                if (mo.has("min")) {
                    m.minute = mo.get("min").getAsInt();
                    m.status = "PLAYING";
                    m.period = m.minute > 45 ? "SECOND_HALF" : "FIRST_HALF";
                    m.date = now - (m.minute + (m.minute > 45 ? 15 : 0)) * MIN;
                } else {
                    m.date = mo.has("m") ? now + mo.get("m").getAsInt() * MIN
                            : LocalDate.now().plusDays(mo.get("d").getAsInt()).atTime(LocalTime.parse(str(mo, "t")))
                            .atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
                    m.status = m.date < start ? "PLAYED" : "FIXTURE";
                    m.period = m.date < start ? "FULLTIME" : "UNKNOWN";
                }
                if (mo.has("ev")) {
                    for (JsonElement ee : mo.getAsJsonArray("ev")) {
                        String[] f = ee.getAsString().split(" ");
                        String[] min = f[0].split("\\+");
                        Ev e = ev(m, Integer.parseInt(min[0]), TYPES.get(f[1]), persons.get(f[2]), f.length > 3 ? persons.get(f[3]) : null);
                        e.extra = min.length > 1 ? Integer.valueOf(min[1]) : null;
                    }
                } else if (mo.has("s") && !"FIXTURE".equals(m.status)) {
                    String[] s = str(mo, "s").split("-");
                    derive(m, Integer.parseInt(s[0]), Integer.parseInt(s[1]));
                }
                c.matches.add(m);
                matches.put(m.id, m);
            }
        }
    }

    private static JsonObject read(Path file) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : null;
    }

    /** A timestamp later than every one handed out before. */
    synchronized long tick() {
        return clock = Math.max(System.currentTimeMillis(), clock + 1);
    }

    static Ev ev(Match m, int min, String type, Person p, Person q) {
        Ev e = new Ev();
        e.min = min;
        e.type = type;
        e.p = p;
        e.q = q;
        m.evs.add(e);
        return e;
    }

    static void sortEvents(Match m) {
        m.evs.sort(Comparator.comparingInt((Ev e) -> e.min).thenComparingInt(e -> e.extra == null ? 0 : e.extra));
    }

    /** Goals, one yellow card and the substitutions of a match known only by its score, the same on every load. */
    private static void derive(Match m, int goalsA, int goalsB) {
        int h = hash(m), max = m.minute != null ? m.minute : 90;
        for (int side = 0; side < 2; side++) {
            Team t = side == 0 ? m.a : m.b;
            for (int k = 0; k < (side == 0 ? goalsA : goalsB); k++) {
                int s = new int[] {9, 10, 11, 7, 8}[(h + k + side) % 5], as = new int[] {6, 10, 11}[(h + k) % 3];
                ev(m, 1 + (h / 7 + 23 * k + 41 * side) % max, "GOAL", t.squad.get(s), t.squad.get(as == s ? 6 : as));
            }
            ev(m, 1 + (h / 3 + 31 * side) % max, "YELLOW_CARD", t.squad.get((h + side) % 2 == 0 ? 2 : 4), null);
            if (max >= 60) {
                ev(m, 60 + 5 * side, "SUBSTITUTION", t.squad.get(12), t.squad.get(3));
            }
            if (max >= 75) {
                ev(m, 75 + 3 * side, "SUBSTITUTION", t.squad.get(13), t.squad.get(5));
            }
        }
        sortEvents(m);
    }

    /** A match's seed for derived data (events, statistics, attendance): its number, without the BM_ of official matches. */
    static int hash(Match m) {
        return Math.abs(m.id.replace("BM_", "").hashCode());
    }

    static boolean started(Match m) {
        return "PLAYED".equals(m.status) || "PLAYING".equals(m.status);
    }

    static boolean scores(Ev e, Team t) {
        return (e.type.equals("GOAL") || e.type.equals("PENALTY_GOAL")) && e.p.team == t || e.type.equals("OWN_GOAL") && e.p.team != t;
    }

    static int score(Match m, Team t) {
        int n = 0;
        for (Ev e : m.evs) {
            n += scores(e, t) ? 1 : 0;
        }
        return n;
    }

    static List<Ev> goals(Match m) {
        List<Ev> res = new ArrayList<>();
        for (Ev e : m.evs) {
            if (e.type.endsWith("GOAL")) {
                res.add(e);
            }
        }
        return res;
    }

    static String position(int shirt) {
        return shirt == 0 ? null : shirt == 1 ? "GOALKEEPER" : shirt <= 5 ? "DEFENDER" : shirt <= 9 || shirt == 12 ? "MIDFIELDER" : "ATTACKER";
    }

    static List<Team> teamsOf(List<Match> ms) {
        Set<Team> res = new LinkedHashSet<>();
        for (Match m : ms) {
            res.add(m.a);
            res.add(m.b);
        }
        List<Team> list = new ArrayList<>(res);
        list.sort(Comparator.comparing((Team t) -> t.id));
        return list;
    }

    static List<Match> groupMatches(Group g) {
        List<Match> res = new ArrayList<>();
        for (Match m : g.round.comp.matches) {
            if (m.group == g) {
                res.add(m);
            }
        }
        return res;
    }

    static List<Match> roundMatches(Round r) {
        List<Match> res = new ArrayList<>();
        for (Match m : r.comp.matches) {
            if (m.round == r) {
                res.add(m);
            }
        }
        return res;
    }

    /** The first round (by order) with a match not yet played, else the last; null without rounds. */
    static Round currentRound(Comp c) {
        for (Round r : c.rounds) {
            for (Match m : roundMatches(r)) {
                if (!"PLAYED".equals(m.status)) {
                    return r;
                }
            }
        }
        return c.rounds.isEmpty() ? null : c.rounds.get(c.rounds.size() - 1);
    }

    /** {total gameweeks, current gameweek (first with a match not played, else the last)}. */
    static int[] weeks(List<Match> ms) {
        int total = 0, current = Integer.MAX_VALUE;
        for (Match m : ms) {
            if (m.gw != null) {
                total = Math.max(total, m.gw);
                if (!"PLAYED".equals(m.status)) {
                    current = Math.min(current, m.gw);
                }
            }
        }
        return new int[] {total, Math.min(total, current)};
    }

    /** League table of the played matches (and the playing ones when live), ranked by points, goal difference, goals. */
    static List<Row> table(List<Match> ms, boolean live, int beforeGw) {
        Map<Team, Row> rows = new LinkedHashMap<>();
        for (Team t : teamsOf(ms)) {
            Row r = new Row();
            r.team = t;
            rows.put(t, r);
        }
        for (Match m : ms) {
            if (("PLAYED".equals(m.status) || live && "PLAYING".equals(m.status)) && (m.gw == null || m.gw < beforeGw)) {
                int sa = score(m, m.a), sb = score(m, m.b);
                add(rows.get(m.a), sa, sb, m);
                add(rows.get(m.b), sb, sa, m);
            }
        }
        List<Row> res = new ArrayList<>(rows.values());
        res.sort(Comparator.comparingInt((Row r) -> -r.pts).thenComparingInt(r -> r.ga - r.gf).thenComparingInt(r -> -r.gf)
                .thenComparing(r -> r.team.name));
        for (int i = 0; i < res.size(); i++) {
            res.get(i).rank = i + 1;
        }
        return res;
    }

    private static void add(Row r, int gf, int ga, Match m) {
        r.played++;
        r.gf += gf;
        r.ga += ga;
        r.won += gf > ga ? 1 : 0;
        r.drawn += gf == ga ? 1 : 0;
        r.lost += gf < ga ? 1 : 0;
        r.pts += gf > ga ? 3 : gf == ga ? 1 : 0;
        if ("PLAYING".equals(m.status)) {
            r.live = m;
        }
    }

    /** Per player counts of one PlayerStatsType over the started matches, highest first. */
    static List<Map.Entry<Person, Integer>> playerStats(Comp c, String type) {
        Map<Person, Integer> counts = new LinkedHashMap<>();
        for (Match m : c.matches) {
            for (Ev e : started(m) ? m.evs : List.<Ev>of()) {
                Person p = type.equals("GOALS") && (e.type.equals("GOAL") || e.type.equals("PENALTY_GOAL")) ? e.p
                        : type.equals("ASSISTS") && e.type.equals("GOAL") ? e.q
                        : type.equals("YELLOW_CARDS") && e.type.equals("YELLOW_CARD") ? e.p
                        : type.equals("RED_CARDS") && e.type.equals("RED_CARD") ? e.p : null;
                if (p != null) {
                    counts.merge(p, 1, Integer::sum);
                }
            }
        }
        List<Map.Entry<Person, Integer>> res = new ArrayList<>(counts.entrySet());
        res.sort(Comparator.comparingInt((Map.Entry<Person, Integer> en) -> -en.getValue()).thenComparing(en -> en.getKey().name));
        return res;
    }
}

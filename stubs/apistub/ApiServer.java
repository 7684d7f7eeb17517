// Stands in for the app's REST backend, which cannot be had: the server behind NetworkClient's
// paths (NetworkConstants). A small JDK HTTP server on the loopback address, port 8080 (the
// base_url setting), keeping accounts, profiles, likes, views, favourites, blocks, complaints,
// groups and uploaded pictures in memory and computing every reply from what it was sent. The
// SMS that would carry an OTP is written to System.out.
package apistub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.Period;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class ApiServer {

    public static final int PORT = 8080;

    // Option lists, served as plain data.
    static final List<String> PURPOSES = Arrays.asList("Friendship", "Chat", "Dating", "Relationship", "Marriage");
    static final List<String> SEARCH_FOR = Arrays.asList("Man", "Woman");
    static final List<String> COMPLAINTS = Arrays.asList("Fake profile", "Inappropriate photos", "Offensive messages",
            "Spam or advertising", "Underage user", "Other");
    static final Map<String, List<String>> PERSONAL_OPTIONS = new LinkedHashMap<>();

    static {
        PERSONAL_OPTIONS.put("relationship", Arrays.asList("Single", "Divorced", "Widowed", "Separated", "In a relationship"));
        PERSONAL_OPTIONS.put("height", range(140, 210));
        PERSONAL_OPTIONS.put("weight", range(40, 150));
        PERSONAL_OPTIONS.put("body_type", Arrays.asList("Slim", "Athletic", "Average", "Curvy", "Heavy"));
        PERSONAL_OPTIONS.put("hair_color", Arrays.asList("Black", "Brown", "Blonde", "Red", "Grey", "White"));
        PERSONAL_OPTIONS.put("eyes", Arrays.asList("Brown", "Blue", "Green", "Grey", "Hazel", "Black"));
        PERSONAL_OPTIONS.put("smoking", Arrays.asList("Never", "Sometimes", "Regularly"));
        PERSONAL_OPTIONS.put("alcohol", Arrays.asList("Never", "Socially", "Regularly"));
        PERSONAL_OPTIONS.put("language", Arrays.asList("English", "Spanish", "French", "German", "Hindi", "Arabic", "Chinese", "Russian"));
        PERSONAL_OPTIONS.put("car", Arrays.asList("No", "Yes"));
        PERSONAL_OPTIONS.put("body_has", Arrays.asList("Nothing special", "Tattoos", "Piercings", "Tattoos and piercings"));
        PERSONAL_OPTIONS.put("kids", Arrays.asList("None", "Have kids", "Want kids", "Do not want kids"));
        PERSONAL_OPTIONS.put("education", Arrays.asList("Secondary school", "College", "Bachelor's degree", "Master's degree", "Doctorate"));
        PERSONAL_OPTIONS.put("live_in_family", Arrays.asList("Alone", "With parents", "With partner", "With kids", "With friends"));
        PERSONAL_OPTIONS.put("income", Arrays.asList("Low", "Average", "Above average", "High"));
        PERSONAL_OPTIONS.put("living_arrangement", Arrays.asList("Own house", "Own apartment", "Rented", "Shared"));
    }

    // Stored keys of each profile section (replies use the same keys).
    static final String[] DATING_KEYS = {"looking_for", "what_for", "search_for", "about_me", "age_from", "age_to"};
    static final String[] PERSONAL_KEYS = {"relationship", "height", "weight", "body_type", "hair_color", "eyes",
            "smoking", "alcohol", "language", "car", "body_has", "kids", "education", "occupation", "living_family",
            "income", "living_arrangement"};
    static final String[] PORTRAIT_KEYS = {"favorite_music", "favorite_movie", "favorite_book", "favorite_dishes",
            "favorite_country", "hobbies", "favorite_places", "best_things", "terrible_things", "most_people",
            "can_you_forgive", "religion_your_life", "any_pets", "best_qualities", "shortcomings", "job_intresting",
            "adventurous_things", "like_tv", "about_swearing"};
    // Setting keys and their values for a new account: notifications cycle 0-2, chat flags 0-1.
    static final String[] SETTING_DEFAULTS = {"message_notification", "2", "message_chat", "1",
            "likes_notification", "2", "likes_chat", "1", "views_notification", "2", "views_chat", "1",
            "new_chats_notification", "2", "chat_msg_notification", "2", "new_faces_chat", "1", "news_chat", "1",
            "recevied_time1", "00:00:00", "recevied_time2", "23:00:00", "online_status", "", "stay_online", "0"};

    static class User {
        int id;
        boolean verified, online;
        // full_name, email, mobile, code, password, latitude, longitude, device_type, device_token,
        // login_type, uid, dob, gender, my_location, country, state, city, image, user_status
        final Map<String, String> f = new HashMap<>();
        final Map<String, String> dating = blank(DATING_KEYS), personal = blank(PERSONAL_KEYS),
                portrait = blank(PORTRAIT_KEYS), settings = new LinkedHashMap<>(), search = new LinkedHashMap<>();
        final List<String> images = new ArrayList<>();
        final Map<Integer, String> votes = new LinkedHashMap<>(); // user id -> "like" / "dislike"
        final Set<Integer> favourites = new LinkedHashSet<>(), blocked = new LinkedHashSet<>();

        String get(String key) {
            String v = f.get(key);
            return v == null ? "" : v;
        }
    }

    static class Group {
        int id;
        final Map<String, String> f = new HashMap<>(); // group_id, group_name, create_user_id, latitude, longitude, image
        final Set<Integer> members = new LinkedHashSet<>();
    }

    static class Request {
        final Map<String, String> p = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        String host;

        String get(String key) {
            String v = p.get(key);
            return v == null ? "" : v.trim();
        }
    }

    /** A reply other than success, thrown from deep inside a handler. */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    interface Handler {
        Map<String, Object> handle(Request r);
    }

    private static final Map<String, Handler> HANDLERS = new HashMap<>();

    static {
        HANDLERS.put("register", ApiServer::register);
        HANDLERS.put("createOtp", ApiServer::createOtp);
        HANDLERS.put("verifyOtp", ApiServer::verifyOtp);
        HANDLERS.put("login", ApiServer::login);
        HANDLERS.put("loginSocial", ApiServer::loginSocial);
        HANDLERS.put("logout", ApiServer::logout);
        HANDLERS.put("userDeleteAccount", ApiServer::deleteAccount);
        HANDLERS.put("getHomePageData", ApiServer::home);
        HANDLERS.put("userMyProfile", r -> ok("Profile").put2("profile_data", profile(me(r))));
        HANDLERS.put("getOtherUserProfile", ApiServer::otherProfile);
        HANDLERS.put("userUpdateStatus", ApiServer::updateStatus);
        HANDLERS.put("getDatingProfile", r -> {
            me(r);
            return ok("Dating options").put2("dating_data", datingOptions());
        });
        HANDLERS.put("addDatingProfile", ApiServer::addDating);
        HANDLERS.put("getPersonalInfoProfile", r -> {
            me(r);
            return ok("Personal options").put2("personal_data", personalOptions());
        });
        HANDLERS.put("addPersonalInfoProfile", ApiServer::addPersonal);
        HANDLERS.put("addSelfPortraitProfile", ApiServer::addPortrait);
        HANDLERS.put("userGetSetting", r -> ok("Settings").put2("setting_data", settings(me(r))));
        HANDLERS.put("userSetting", ApiServer::saveSettings);
        HANDLERS.put("searchDataGet", r -> ok("Search settings").put2("search_data", searchData(me(r))));
        HANDLERS.put("searchPeople", ApiServer::saveSearch);
        HANDLERS.put("uploadImage", ApiServer::uploadImage);
        HANDLERS.put("meetNewPeople", ApiServer::meetNewPeople);
        HANDLERS.put("userLikes", ApiServer::userLikes);
        HANDLERS.put("userLikesList", ApiServer::likesList);
        HANDLERS.put("userViewsList", ApiServer::viewsList);
        HANDLERS.put("userFavourite", ApiServer::favourite);
        HANDLERS.put("userFavouriteList", ApiServer::favouriteList);
        HANDLERS.put("blockUser", ApiServer::block);
        HANDLERS.put("getComplaintList", ApiServer::complaintList);
        HANDLERS.put("userSubmitComplaint", ApiServer::submitComplaint);
        HANDLERS.put("groupChatList", ApiServer::groupList);
        HANDLERS.put("groupCreate", ApiServer::groupCreate);
        HANDLERS.put("groupJoin", ApiServer::groupJoin);
    }

    // The data, all in memory.
    private static final Map<Integer, User> users = new LinkedHashMap<>();
    private static final Map<String, String> otps = new HashMap<>(); // mobile -> OTP
    private static final List<long[]> views = new ArrayList<>(); // {viewer id, viewed id, epoch day}
    private static final List<Map<String, String>> complaints = new ArrayList<>();
    private static final List<Group> groups = new ArrayList<>();
    private static final Map<String, byte[]> pictures = new HashMap<>();
    private static int nextId = 1, nextPicture = 1;
    private static final Random random = new Random();
    private static final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private static HttpServer server;

    /** Starts the server once; later calls do nothing. Its threads are daemons. */
    public static synchronized void start() {
        if (server != null) return;
        try {
            HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
            s.setExecutor(Executors.newSingleThreadExecutor(run -> {
                Thread t = new Thread(run, "api-stub");
                t.setDaemon(true);
                return t;
            }));
            s.createContext("/", ApiServer::exchange);
            // The dispatcher thread takes its daemon flag from the thread that starts it.
            Thread starter = new Thread(s::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            server = s;
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("API stand-in could not start on port " + PORT, e);
        }
    }

    /** Forgets every account, group, picture and record. */
    public static synchronized void reset() {
        users.clear();
        otps.clear();
        views.clear();
        complaints.clear();
        groups.clear();
        pictures.clear();
        nextId = 1;
        nextPicture = 1;
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("API stand-in listening on port " + PORT);
        Thread.currentThread().join();
    }

    // ---- HTTP plumbing ----

    private static void exchange(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        byte[] body = readAll(ex.getRequestBody());
        byte[] out;
        String type = "application/json; charset=utf-8";
        int status = 200;
        synchronized (ApiServer.class) {
            Handler h = HANDLERS.get(path);
            if (path.startsWith("uploads/") && pictures.containsKey(path.substring(8))) {
                out = pictures.get(path.substring(8));
                type = path.endsWith(".png") ? "image/png" : "image/jpeg";
            } else if (h == null) {
                status = 404;
                out = gson.toJson(fail(404, "No such path: " + path)).getBytes(StandardCharsets.UTF_8);
            } else {
                Request r = parse(ex, body);
                Map<String, Object> reply;
                try {
                    reply = h.handle(r);
                } catch (Fail f) {
                    reply = fail(f.code, f.getMessage());
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    reply = fail(105, "Server error: " + e);
                }
                out = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
            }
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
        return bytes.toByteArray();
    }

    private static Request parse(HttpExchange ex, byte[] body) throws IOException {
        Request r = new Request();
        String host = ex.getRequestHeaders().getFirst("Host");
        r.host = host != null ? host : "localhost:" + PORT;
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) {
            multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), r);
        } else if (body.length > 0) {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) r.p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return r;
    }

    /** Text parts go to the fields, file parts to files (their file name to the fields). */
    private static void multipart(byte[] b, String boundary, Request r) {
        byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(b, sep, 0);
        while (at >= 0) {
            int start = at + sep.length + 2;
            int next = indexOf(b, sep, start);
            int headEnd = indexOf(b, blank, start);
            if (next < 0 || headEnd < 0 || headEnd > next) break;
            String head = new String(b, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(b, headEnd + 4, next - 2);
            String name = attribute(head, "name"), file = attribute(head, "filename");
            if (file == null) {
                r.p.put(name, new String(content, StandardCharsets.UTF_8));
            } else {
                r.files.put(name, content);
                r.p.put(name, file);
            }
            at = next;
        }
    }

    private static String attribute(String head, String key) {
        Matcher m = Pattern.compile("\\b" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] b, byte[] what, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= b.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (b[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- reply helpers ----

    /** A JSON object whose put returns itself, so replies can be written in one expression. */
    static class Json extends LinkedHashMap<String, Object> {
        Json put2(String key, Object value) {
            put(key, value);
            return this;
        }
    }

    static Json ok(String message) {
        return fail(100, message);
    }

    static Json fail(int code, String message) {
        return new Json().put2("error_code", code).put2("error", code != 100).put2("message", message);
    }

    static Json obj(Object... kv) {
        Json j = new Json();
        for (int i = 0; i < kv.length; i += 2) j.put((String) kv[i], kv[i + 1]);
        return j;
    }

    static List<String> range(int from, int to) {
        List<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) list.add(String.valueOf(i));
        return list;
    }

    static Map<String, String> blank(String[] keys) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String k : keys) m.put(k, "");
        return m;
    }

    static void fill(Map<String, String> m, String... kv) {
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
    }

    static Json copy(Map<String, ?> m) {
        Json j = new Json();
        j.putAll(m);
        return j;
    }

    /** Copies each key that was sent (a field sent as null never arrives) into the section. */
    static void store(Request r, Map<String, String> section, String[] keys) {
        for (String k : keys) if (r.p.containsKey(k)) section.put(k, r.get(k));
    }

    static User user(String id) {
        User u = null;
        try {
            u = users.get(Integer.parseInt(id.trim()));
        } catch (NumberFormatException ignored) {
        }
        if (u == null) throw new Fail(104, "User not found");
        return u;
    }

    static User me(Request r) {
        return user(r.get("user_id"));
    }

    static User byMobile(String mobile) {
        for (User u : users.values()) if (u.get("mobile").equals(mobile)) return u;
        return null;
    }

    /** The value when it is a number, else the fallback. */
    static String number(String value, String fallback) {
        try {
            Double.parseDouble(value);
            return value;
        } catch (NumberFormatException | NullPointerException e) {
            return fallback;
        }
    }

    /** yyyy-MM-dd when it parses, else the fallback. */
    static String date(String value, String fallback) {
        try {
            return LocalDate.parse(value).toString();
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** HH:MM:SS from "9:00:00", "09:00" and the like. */
    static String time(String value, String fallback) {
        try {
            String[] p = (value + ":0:0").split(":");
            LocalTime t = LocalTime.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
            return String.format("%02d:%02d:%02d", t.getHour(), t.getMinute(), t.getSecond());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    static int integer(String value, int fallback) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** Age in whole years, -1 when the date of birth is unset. */
    static int age(User u) {
        String dob = u.get("dob");
        return dob.equals("0000-00-00") ? -1 : Period.between(LocalDate.parse(dob), LocalDate.now()).getYears();
    }

    static String ageText(User u) {
        return age(u) < 0 ? "" : String.valueOf(age(u));
    }

    /** Great-circle distance in km, rounded. */
    static int km(String lat1, String lon1, String lat2, String lon2) {
        double a1 = Math.toRadians(Double.parseDouble(number(lat1, "0"))), a2 = Math.toRadians(Double.parseDouble(number(lat2, "0")));
        double dLat = a2 - a1, dLon = Math.toRadians(Double.parseDouble(number(lon2, "0")) - Double.parseDouble(number(lon1, "0")));
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(a1) * Math.cos(a2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return (int) Math.round(2 * 6371 * Math.asin(Math.min(1, Math.sqrt(h))));
    }

    static int km(User a, User b) {
        return km(a.get("latitude"), a.get("longitude"), b.get("latitude"), b.get("longitude"));
    }

    static boolean blockedBetween(User a, User b) {
        return a.blocked.contains(b.id) || b.blocked.contains(a.id);
    }

    /** Other users that neither side has blocked. */
    static List<User> others(User me) {
        return users.values().stream().filter(o -> o != me && !blockedBetween(me, o)).collect(Collectors.toList());
    }

    static long likesOf(User u) {
        return users.values().stream().filter(o -> "like".equals(o.votes.get(u.id))).count();
    }

    /** One person as the lists give them (BoostUser, MeetDataBean, LikeMeBean and the like). */
    static Json person(User me, User o) {
        return obj("id", String.valueOf(o.id), "full_name", o.get("full_name"), "gender", o.get("gender"),
                "dob", o.get("dob"), "email", o.get("email"), "my_location", o.get("my_location"),
                "image", o.get("image"), "user_status", o.get("user_status"), "distance", km(me, o),
                "imagesAlbum", new ArrayList<>(o.images), "imageCount", o.images.size(),
                "is_like", "like".equals(me.votes.get(o.id)) ? "1" : "0");
    }

    static List<Json> people(User me, List<User> list) {
        return list.stream().map(o -> person(me, o)).collect(Collectors.toList());
    }

    static Json account(User u) {
        return obj("id", String.valueOf(u.id), "full_name", u.get("full_name"), "image", u.get("image"),
                "login_type", u.get("login_type"), "password", "", "uid", u.get("uid"),
                "device_token", u.get("device_token"), "mobile", u.get("mobile"), "email", u.get("email"),
                "mail_sent", false, "status", u.verified ? 1 : 0);
    }

    static Json login(User u) {
        return obj("id", String.valueOf(u.id), "full_name", u.get("full_name"), "image", u.get("image"), "mobile", u.get("mobile"));
    }

    static void newOtp(User u) {
        String otp = String.format("%04d", random.nextInt(10000));
        otps.put(u.get("mobile"), otp);
        System.out.println("SMS to " + u.get("code") + u.get("mobile") + ": your OTP is " + otp);
    }

    // ---- accounts ----

    static Map<String, Object> register(Request r) {
        if (byMobile(r.get("mobile")) != null) throw new Fail(101, "This mobile number is already registered");
        User u = new User();
        u.id = nextId++;
        for (String k : new String[]{"full_name", "email", "mobile", "code", "password", "device_type", "device_token",
                "login_type", "uid", "gender", "my_location"}) {
            u.f.put(k, r.get(k));
        }
        u.f.put("latitude", number(r.get("latitude"), "0"));
        u.f.put("longitude", number(r.get("longitude"), "0"));
        u.f.put("dob", date(r.get("dob"), "0000-00-00"));
        u.f.put("country", r.get("search_country"));
        u.f.put("state", r.get("search_state"));
        u.f.put("city", r.get("search_city"));
        fill(u.settings, SETTING_DEFAULTS);
        fill(u.search, "search_gender", "", "search_city", r.get("search_city"), "search_state", r.get("search_state"),
                "search_country", r.get("search_country"), "search_age", "18 to 70", "search_what_for", "0");
        u.verified = r.get("status").equals("1");
        u.online = u.verified;
        users.put(u.id, u);
        if (!u.verified) newOtp(u);
        return ok(u.verified ? "Registered successfully" : "Registered; an OTP was sent to your mobile").put2("register_data", account(u));
    }

    static Map<String, Object> createOtp(Request r) {
        User u = byMobile(r.get("mobile"));
        if (u == null) throw new Fail(106, "No account is registered with this mobile number");
        newOtp(u);
        return ok("A new OTP was sent to your mobile");
    }

    static Map<String, Object> verifyOtp(Request r) {
        User u = byMobile(r.get("mobile"));
        String otp = otps.get(r.get("mobile"));
        if (u == null || otp == null || !otp.equals(r.get("otp"))) throw new Fail(101, "The OTP is not correct");
        otps.remove(r.get("mobile"));
        u.verified = true;
        u.online = true;
        return ok("Mobile number verified").put2("register_data", account(u));
    }

    static Map<String, Object> login(Request r) {
        User u = byMobile(r.get("mobile"));
        if (u == null || !u.get("password").equals(r.get("password"))) throw new Fail(101, "Wrong mobile number or password");
        u.f.put("latitude", number(r.get("latitude"), u.get("latitude")));
        u.f.put("longitude", number(r.get("longitude"), u.get("longitude")));
        u.f.put("device_type", r.get("device_type"));
        u.f.put("device_token", r.get("device_token"));
        u.online = true;
        return ok("Logged in").put2("login_data", login(u));
    }

    static Map<String, Object> loginSocial(Request r) {
        String uid = r.get("uid");
        for (User u : users.values()) {
            if (!uid.isEmpty() && u.get("uid").equals(uid)) {
                u.f.put("device_type", r.get("device_type"));
                u.f.put("device_token", r.get("device_token"));
                u.online = true;
                return ok("Logged in").put2("login_data", login(u));
            }
        }
        throw new Fail(101, "No account for this login; please sign up");
    }

    static Map<String, Object> logout(Request r) {
        User u = me(r);
        u.online = false;
        u.f.put("device_token", "");
        return ok("Logged out");
    }

    static Map<String, Object> deleteAccount(Request r) {
        User u = me(r);
        users.remove(u.id);
        otps.remove(u.get("mobile"));
        for (User o : users.values()) {
            o.votes.remove(u.id);
            o.favourites.remove(u.id);
            o.blocked.remove(u.id);
        }
        views.removeIf(v -> v[0] == u.id || v[1] == u.id);
        complaints.removeIf(c -> c.get("user_id").equals(String.valueOf(u.id)));
        for (Group g : groups) g.members.remove(u.id);
        for (String url : u.images) pictures.remove(url.substring(url.lastIndexOf('/') + 1));
        return ok("Account deleted");
    }

    // ---- home and profiles ----

    static Map<String, Object> home(Request r) {
        User me = me(r);
        List<User> others = others(me);
        List<User> boosted = others.stream().filter(o -> likesOf(o) > 0)
                .sorted(Comparator.comparingLong(o -> -likesOf(o))).limit(10).collect(Collectors.toList());
        List<User> nearby = others.stream().sorted(Comparator.comparingInt(o -> km(me, o))).collect(Collectors.toList());
        long mine = likesOf(me);
        long rank = 1 + users.values().stream().filter(o -> likesOf(o) > mine).count();
        long viewers = views.stream().filter(v -> v[1] == me.id).map(v -> v[0]).distinct().count();
        return ok("Home").put2("home_data", obj("boostUsers", people(me, boosted), "nearByUsers", people(me, nearby),
                "user_rank", String.valueOf(rank),
                "counterData", obj("likeCount", String.valueOf(mine), "viewCount", String.valueOf(viewers))));
    }

    static Json section(User u, Map<String, String> values) {
        Json j = obj("id", String.valueOf(u.id), "user_id", String.valueOf(u.id));
        j.putAll(values);
        return j;
    }

    static Json profile(User u) {
        Json info = obj("full_name", u.get("full_name"), "location", u.get("my_location"), "dob", u.get("dob"),
                "image", u.get("image"), "premimum_account", "0", "latitude", u.get("latitude"),
                "longitude", u.get("longitude"), "wallet", "0", "status_color", u.online ? "#4CAF50" : "#9E9E9E",
                "user_status", u.get("user_status"), "seen_status", u.online ? "Online" : "Offline");
        return obj("user_info", info, "self_portrait", section(u, u.portrait), "personal_info", section(u, u.personal),
                "dating_profile", section(u, u.dating), "user_images", new ArrayList<>(u.images));
    }

    static Map<String, Object> otherProfile(Request r) {
        User me = me(r), other = user(r.get("view_user_id"));
        if (blockedBetween(me, other)) throw new Fail(101, "This profile is not available");
        if (me != other) views.add(new long[]{me.id, other.id, LocalDate.now().toEpochDay()});
        return ok("Profile").put2("profile_data", profile(other));
    }

    static Map<String, Object> updateStatus(Request r) {
        me(r).f.put("user_status", r.get("status"));
        return ok("Status updated");
    }

    static Json datingOptions() {
        return obj("what_for", PURPOSES, "search", SEARCH_FOR, "age", range(18, 70));
    }

    static Map<String, Object> addDating(Request r) {
        User u = me(r);
        store(r, u.dating, DATING_KEYS);
        return ok("Dating profile saved").put2("dating_data", datingOptions());
    }

    static Json personalOptions() {
        return copy(PERSONAL_OPTIONS);
    }

    static Map<String, Object> addPersonal(Request r) {
        User u = me(r);
        if (r.p.containsKey("hair_colour")) r.p.put("hair_color", r.p.get("hair_colour"));
        store(r, u.personal, PERSONAL_KEYS);
        return ok("Personal profile saved").put2("personal_data", personalOptions());
    }

    static Map<String, Object> addPortrait(Request r) {
        User u = me(r);
        store(r, u.portrait, PORTRAIT_KEYS);
        return ok("Self-portrait saved").put2("personal_data", personalOptions());
    }

    /** Stores a picture and gives the URL this server serves it under. */
    static String keepPicture(Request r, byte[] picture) {
        String name = (nextPicture++) + (r.get("image").toLowerCase().endsWith(".png") ? ".png" : ".jpg");
        pictures.put(name, picture);
        return "http://" + r.host + "/uploads/" + name;
    }

    static Map<String, Object> uploadImage(Request r) {
        User u = me(r);
        byte[] picture = r.files.get("image");
        if (picture == null || picture.length == 0) throw new Fail(101, "No picture was sent");
        String url = keepPicture(r, picture);
        u.images.add(url);
        if (r.get("status").equals("1") || u.get("image").isEmpty()) u.f.put("image", url);
        return ok("Picture uploaded").put2("image_data", obj("image", url));
    }

    // ---- settings and search ----

    static Json settings(User u) {
        Json j = obj("user_id", String.valueOf(u.id), "full_name", u.get("full_name"), "gender", u.get("gender"),
                "dob", u.get("dob"), "age", ageText(u), "my_location", u.get("my_location"),
                "geo_lat", u.get("latitude"), "geo_long", u.get("longitude"));
        j.putAll(u.settings);
        return j;
    }

    static Map<String, Object> saveSettings(Request r) {
        User u = me(r);
        for (String k : new String[]{"full_name", "gender", "my_location"}) if (r.p.containsKey(k)) u.f.put(k, r.get(k));
        u.f.put("dob", date(r.get("dob"), u.get("dob")));
        u.f.put("latitude", number(r.get("latitude"), u.get("latitude")));
        u.f.put("longitude", number(r.get("longitude"), u.get("longitude")));
        for (String k : u.settings.keySet()) {
            if (!r.p.containsKey(k)) continue;
            u.settings.put(k, k.startsWith("recevied_time") ? time(r.get(k), u.settings.get(k)) : r.get(k));
        }
        return ok("Settings saved").put2("profile_data", profile(u));
    }

    static Json searchData(User u) {
        List<Json> purposes = new ArrayList<>();
        for (int i = 0; i < PURPOSES.size(); i++) purposes.add(obj("id", String.valueOf(i + 1), "what_for", PURPOSES.get(i)));
        return obj("userData", copy(u.search), "whatForData", purposes);
    }

    static Map<String, Object> saveSearch(Request r) {
        User u = me(r);
        store(r, u.search, u.search.keySet().toArray(new String[0]));
        return ok("Search settings saved").put2("search_data", searchData(u));
    }

    /** Whether o fits the searcher's settings; a setting or a value left unset matches anything. */
    static boolean matches(Map<String, String> s, User o) {
        for (String k : new String[]{"gender", "city", "state", "country"}) {
            String want = s.get("search_" + k), have = o.get(k);
            if (!want.isEmpty() && !have.isEmpty() && !want.equalsIgnoreCase(have)) return false;
        }
        String[] ages = s.get("search_age").split(" to ");
        int age = age(o);
        if (ages.length == 2 && age >= 0) {
            if (age < integer(ages[0], 0) || age > integer(ages[1], 200)) return false;
        }
        int purpose = integer(s.get("search_what_for"), 0);
        String theirs = o.dating.get("what_for");
        return purpose < 1 || purpose > PURPOSES.size() || theirs.isEmpty() || theirs.equals(PURPOSES.get(purpose - 1));
    }

    static Map<String, Object> meetNewPeople(Request r) {
        User me = me(r);
        int start = integer(r.get("start"), 0), limit = integer(r.get("limit"), 20);
        List<User> page = others(me).stream().filter(o -> !me.votes.containsKey(o.id) && matches(me.search, o))
                .sorted(Comparator.comparingInt(o -> km(me, o))).skip(start).limit(limit).collect(Collectors.toList());
        if (page.isEmpty()) throw new Fail(101, "No more people to meet");
        return ok("People to meet").put2("meet_data", people(me, page));
    }

    // ---- likes, views, favourites, blocks, complaints ----

    static Map<String, Object> userLikes(Request r) {
        User me = me(r), other = user(r.get("like_user_id"));
        switch (r.get("type")) {
            case "like":
                me.votes.put(other.id, "like");
                return ok("Liked");
            case "dislike":
                me.votes.put(other.id, "dislike");
                return ok("Disliked");
            case "unlike":
                me.votes.remove(other.id);
                throw new Fail(101, "Unliked");
            default:
                throw new Fail(103, "Unknown type");
        }
    }

    static Map<String, Object> likesList(Request r) {
        User me = me(r);
        List<User> others = others(me);
        List<User> likeMe = others.stream().filter(o -> "like".equals(o.votes.get(me.id))).collect(Collectors.toList());
        List<User> iLike = others.stream().filter(o -> "like".equals(me.votes.get(o.id))).collect(Collectors.toList());
        List<User> matches = iLike.stream().filter(likeMe::contains).collect(Collectors.toList());
        return ok("Likes").put2("like_data", obj("likeMe", people(me, likeMe), "iLike", people(me, iLike),
                "matches", people(me, matches)));
    }

    static Map<String, Object> viewsList(Request r) {
        User me = me(r);
        long today = LocalDate.now().toEpochDay();
        Map<Integer, Long> last = new LinkedHashMap<>(); // viewer -> day of their latest view
        for (int i = views.size() - 1; i >= 0; i--) {
            long[] v = views.get(i);
            if (v[1] == me.id && !last.containsKey((int) v[0])) last.put((int) v[0], v[2]);
        }
        List<User> others = others(me);
        Json data = new Json();
        String[] keys = {"todayData", "weekData", "monthData"};
        int[] days = {1, 7, 30};
        for (int k = 0; k < keys.length; k++) {
            int span = days[k];
            data.put(keys[k], people(me, last.keySet().stream().filter(id -> today - last.get(id) < span)
                    .map(users::get).filter(others::contains).collect(Collectors.toList())));
        }
        return ok("Views").put2("view_data", data);
    }

    static Map<String, Object> favourite(Request r) {
        User me = me(r), other = user(r.get("favourite_user_id"));
        if (!me.favourites.add(other.id)) throw new Fail(101, "Already in your favourites");
        return ok("Added to favourites");
    }

    static Map<String, Object> favouriteList(Request r) {
        User me = me(r);
        List<Json> list = new ArrayList<>();
        for (int id : me.favourites) {
            User o = users.get(id);
            list.add(obj("id", String.valueOf(o.id), "full_name", o.get("full_name"), "age", ageText(o), "image", o.get("image")));
        }
        return ok("Favourites").put2("favourite_data", list);
    }

    static Map<String, Object> block(Request r) {
        User me = me(r), other = user(r.get("block_user_id"));
        if (me.blocked.remove(other.id)) throw new Fail(102, "User unblocked");
        me.blocked.add(other.id);
        return ok("User blocked");
    }

    static Map<String, Object> complaintList(Request r) {
        List<Json> list = new ArrayList<>();
        for (int i = 0; i < COMPLAINTS.size(); i++) list.add(obj("id", String.valueOf(i + 1), "complaint", COMPLAINTS.get(i)));
        return ok("Complaint reasons").put2("complaint_data", list);
    }

    static Map<String, Object> submitComplaint(Request r) {
        User me = me(r), other = user(r.get("complaint_user_id"));
        if (r.get("complaint").isEmpty()) throw new Fail(101, "Please choose a reason");
        Map<String, String> c = new HashMap<>();
        c.put("user_id", String.valueOf(me.id));
        c.put("complaint_user_id", String.valueOf(other.id));
        c.put("complaint", r.get("complaint"));
        c.put("description", r.get("description"));
        c.put("date", LocalDate.now().toString());
        complaints.add(c);
        return ok("Your complaint was submitted");
    }

    // ---- groups ----

    static Json group(Group g, User me, String lat, String lon, boolean withDistance) {
        Json j = obj("id", String.valueOf(g.id), "latitude", g.f.get("latitude"), "longitude", g.f.get("longitude"),
                "group_name", g.f.get("group_name"), "create_user_id", g.f.get("create_user_id"), "image", g.f.get("image"),
                "total_user", String.valueOf(g.members.size()), "group_id", g.f.get("group_id"));
        if (withDistance) j.put("distance", km(lat, lon, g.f.get("latitude"), g.f.get("longitude")));
        j.put("is_exist", g.members.contains(me.id) ? 1 : 0);
        return j;
    }

    static Map<String, Object> groupList(Request r) {
        User me = me(r);
        String lat = number(r.get("latitude"), me.get("latitude")), lon = number(r.get("longitude"), me.get("longitude"));
        Comparator<Group> byDistance = Comparator.comparingInt(g -> km(lat, lon, g.f.get("latitude"), g.f.get("longitude")));
        List<Json> popular = groups.stream().sorted(Comparator.comparingInt(g -> -g.members.size()))
                .map(g -> group(g, me, lat, lon, false)).collect(Collectors.toList());
        List<Json> nearby = groups.stream().sorted(byDistance).map(g -> group(g, me, lat, lon, true)).collect(Collectors.toList());
        List<Json> mine = groups.stream().filter(g -> g.members.contains(me.id)).sorted(byDistance)
                .map(g -> group(g, me, lat, lon, true)).collect(Collectors.toList());
        return ok("Groups").put2("group_data", obj("popularData", popular, "nearbyData", nearby, "myChatData", mine));
    }

    static Map<String, Object> groupCreate(Request r) {
        User me = user(r.get("create_user_id"));
        if (r.get("group_id").isEmpty() || r.get("group_name").isEmpty()) throw new Fail(101, "A group needs a name and a chat");
        Group g = new Group();
        g.id = groups.size() + 1;
        for (String k : new String[]{"group_id", "group_name", "create_user_id"}) g.f.put(k, r.get(k));
        g.f.put("latitude", number(r.get("latitude"), me.get("latitude")));
        g.f.put("longitude", number(r.get("longitude"), me.get("longitude")));
        g.f.put("image", "");
        byte[] picture = r.files.get("image");
        if (picture != null && picture.length > 0) g.f.put("image", keepPicture(r, picture));
        g.members.add(me.id);
        groups.add(g);
        return ok("Group created");
    }

    static Map<String, Object> groupJoin(Request r) {
        User me = me(r);
        for (Group g : groups) {
            if (g.f.get("group_id").equals(r.get("group_id"))) {
                if (!g.members.add(me.id)) throw new Fail(102, "You are already a member of this group");
                return ok("Joined the group");
            }
        }
        throw new Fail(101, "No such group");
    }
}

/*
 * Serves HTTP on the loopback address only. handle picks what to answer from the last path
 * segment: a data file, an upload kept in memory, or a registered script, and 404 otherwise. Each
 * script reads the fields that Request parses from the query, a form body or multipart parts, and
 * runs one at a time under the lock on tables. Queries filter in-memory rows with select, and
 * writes add or change rows so that later queries see them. answer turns relative photo and image
 * paths into full URLs of this server, and every start reloads seed.json with no uploads.
 */
package schoolserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the two servers the app talks to, which can't be had here:
 * <ul>
 * <li>the school directory that Main2Activity searches ({@code school_names.php}; the app reads its
 * address from the system property {@code myschool.directory.url}), and</li>
 * <li>each school's PHP server, whose address is the {@code urls} value that Login saves in the
 * LoginDetails preferences: the scripts of MySchoolApi that the app calls, the three scripts that
 * InsertTimeTable, InsertExamTimetable and InsertResultMarks post to with Volley, and the files
 * (photos, the assignment PDF) whose addresses its records hand out.</li>
 * </ul>
 * Every school of the directory points at this one server, whose address is worked out from the
 * port it is bound to. The tables live in memory, loaded at start from {@code seed.json} in the
 * data folder; each query filters a table by the fields the app sends, and each write stores what
 * it was sent so that a later query returns it. Files are served from the folder's {@code files}
 * directory; uploads are kept in memory and served under {@code uploads/}. Scripts that MySchoolApi
 * declares but nothing in the app calls (view_stops, getattendencenormal) are not served;
 * view_leaves is, as the list the leave screens read back, and get_standerds (InsertHomework's classes)
 * answers as get_teachar_classes.
 * <p>
 * Start it with {@link #main} (the port as first argument, 0 for any free one) or, in tests, with
 * {@link #start(int)}, and ask {@link #baseUrl()} for its address.
 */
public final class StubSchoolServer {

    /** System property naming the data folder; relative paths are taken from the working directory. */
    public static final String DATA_FOLDER_PROPERTY = "myschool.stub.data";
    public static final String DEFAULT_DATA_FOLDER = "stubs/server/data";

    /** Record keys that hold a file address; replies hand them out as full URLs (except to login). */
    private static final Set<String> FILE_KEYS = new HashSet<>(Arrays.asList("photo", "image_path"));
    private static final DateTimeFormatter DATE_FORMAT = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    private static final DateTimeFormatter TIME_FORMAT = DateTimeFormatter.ofPattern("HH:mm:ss");
    private static final Map<String, String> CONTENT_TYPES = Map.of("png", "image/png", "jpg", "image/jpeg",
            "jpeg", "image/jpeg", "pdf", "application/pdf");
    /** The key that holds a user's own id, by user type (subID in view_user_details and update_profile). */
    private static final Map<String, String> ID_KEYS = Map.of("1", "systemadminID", "2", "teacherID", "3", "studentID",
            "4", "parentsID");
    private static final Pattern DAY_KEY = Pattern.compile("a([1-9]|[12][0-9]|3[01])");

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    private final Map<String, byte[]> uploadedFiles = new ConcurrentHashMap<>();
    private final Map<String, Script> scripts = new HashMap<>();
    private final Path dataFolder;
    private final HttpServer server;

    private interface Script {
        Reply run(Request request) throws IOException;
    }

    public StubSchoolServer(int port, Path dataFolder) throws IOException {
        this.dataFolder = dataFolder;
        loadSeed(dataFolder.resolve("seed.json"));
        registerScripts();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    /** Starts a server on 127.0.0.1 at port (0: any free one) with the data folder of the system property. */
    public static StubSchoolServer start(int port) throws IOException {
        return start(port, Paths.get(System.getProperty(DATA_FOLDER_PROPERTY, DEFAULT_DATA_FOLDER)));
    }

    public static StubSchoolServer start(int port, Path dataFolder) throws IOException {
        StubSchoolServer stubServer = new StubSchoolServer(port, dataFolder);
        stubServer.server.start();
        return stubServer;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubSchoolServer stubServer = start(port);
        System.out.println("Stub school server at " + stubServer.baseUrl()
                + " (data " + stubServer.dataFolder.toAbsolutePath() + ")");
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The address of the directory and of every school, e.g. "http://127.0.0.1:8080/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void loadSeed(Path seedFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(seedFile, StandardCharsets.UTF_8)) {
            JsonObject seed = gson.fromJson(reader, JsonObject.class);
            for (Map.Entry<String, JsonElement> entry : seed.entrySet()) {
                List<JsonObject> rows = table(entry.getKey());
                for (JsonElement row : entry.getValue().getAsJsonArray()) {
                    rows.add(row.getAsJsonObject());
                }
            }
        }
    }

    private void registerScripts() {
        // the school directory
        scripts.put("school_names.php", this::schoolNames);
        // the school's PHP server: queries answering a list of records
        rows("getclasssection.php", "classes");
        rows("view_student_by_teacher.php", "students", "srclasses=std", "srsection=section", "schoolyearID");
        rows("view_result.php", "marks", "classesID", "studentID", "exam", "schoolyearID");
        scripts.put("get_student_marks_teachar.php", this::resultSheets);
        rows("view_teacher_attendence.php", "teacher_attendance", "teacherID", "schoolyearID");
        timetableRows("view_daily_routine.php", "daily_timetables", "classesID", "sectionID", "day", "schoolyearID");
        timetableRows("view_teacher_routein.php", "daily_timetables", "teacherID", "day", "schoolyearID");
        timetableRows("view_exam_timetable.php", "exam_timetables", "classesID", "sectionID", "exam_type=exam", "schoolyearID");
        rows("view_assignment.php", "assignments");
        rows("view_event.php", "events");
        rows("view_notice.php", "notices");
        rows("view_holiday.php", "holidays");
        rows("view_image_slider.php", "sliders");
        rows("pchart.php", "chart_figures");
        rows("view_transports.php", "transports", "transportID");
        rows("view_student_invoice.php", "invoices", "studentID", "schoolyearID");
        rows("view_student_library.php", "library_issues", "studentID", "schoolyearID");
        rows("view_leaves.php", "leaves", "schoolyearID");
        scripts.put("getAllTeacher.php", this::allTeachers);
        scripts.put("due_amount.php", this::dueAmounts);
        // queries answering an object with flags and lists
        scripts.put("get_school_year.php", request -> answer(success("school_years", schoolYearsNewestFirst())));
        listed("getsection.php", "sections", "sections", "classesID");
        listed("get_parent_admin.php", "parents", "parents");
        listed("view_subject.php", "subjects", "subjects", "classesID");
        listed("get_exams.php", "exams", "exams");
        scripts.put("view_student_results.php", this::studentResults);
        listed("view_student_attendance.php", "month_years", "student_attendance", "studentID", "schoolyearID");
        listed("view_homework.php", "homework", "homework", "classesID", "sectionID", "schoolyearID");
        scripts.put("login.php", this::login);
        scripts.put("view_user_details.php", this::userDetails);
        scripts.put("get_teacher_name.php", this::teacherNames);
        scripts.put("get_teachar_classes.php", this::teachingClasses);
        scripts.put("get_standerds.php", this::teachingClasses);
        scripts.put("get_teacher_subject.php", this::teacherSubjects);
        scripts.put("get_route.php", this::route);
        // writes
        scripts.put("scan_attendance.php", this::scanAttendance);
        scripts.put("teacher_in.php", this::teacherIn);
        scripts.put("teacher_out.php", this::teacherOut);
        scripts.put("insert_homework.php", this::insertHomework);
        scripts.put("insert_subject_marks.php", this::insertSubjectMarks);
        scripts.put("insert_emergency_leave.php", this::insertEmergencyLeave);
        scripts.put("update_leave.php", this::updateLeave);
        scripts.put("get_driver_location.php", this::driverLocation);
        scripts.put("update_profile.php", this::updateProfile);
        scripts.put("update_profiless.php", this::uploadProfile);
        // the scripts the app posts to with Volley
        scripts.put("insertdailytimetable.php", request -> insertTimetable(request, "daily_timetables"));
        scripts.put("insertexamtimetable.php", request -> insertTimetable(request, "exam_timetables"));
        scripts.put("insert_student_marks.php", this::insertStudentMarks);
    }

    /** A script answering the rows of a table (or view) that match the sent fields, as a JSON array. */
    private void rows(String script, String tableName, String... pairs) {
        scripts.put(script, request -> answer(select(table(tableName), request.fields, pairs)));
    }

    /** Like rows, but no matching row is answered as one row with success false (the timetables' "no data" row). */
    private void timetableRows(String script, String tableName, String... pairs) {
        scripts.put(script, request -> answer(orNoDataRow(select(table(tableName), request.fields, pairs), "No timetable found")));
    }

    /** A script answering the matching rows under listKey of an object with success, status and message. */
    private void listed(String script, String listKey, String tableName, String... pairs) {
        scripts.put(script, request -> answer(success(listKey, select(table(tableName), request.fields, pairs))));
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            // Only the last segment names a script, so /a/login.php and /login.php run the same
            // one; the /files/ and /uploads/ prefixes are checked first.
            String name = path.substring(path.lastIndexOf('/') + 1);
            Reply reply;
            if (path.startsWith("/files/")) {
                reply = dataFile(name);
            } else if (path.startsWith("/uploads/")) {
                byte[] content = uploadedFiles.get("uploads/" + name);
                reply = content == null ? Reply.text(404, "No such file: " + path)
                        : new Reply(200, contentType(name), content);
            } else if (scripts.containsKey(name)) {
                Request request = Request.read(exchange);
                // Scripts run one at a time under this lock, so a remove-then-add such as
                // insertSubjectMarks' is never seen half done.
                synchronized (tables) {
                    reply = scripts.get(name).run(request);
                }
            } else {
                reply = Reply.text(404, "No such script: " + path);
            }
            exchange.getResponseHeaders().set("Content-Type", reply.contentType);
            // A length of -1 tells HttpExchange there is no body, where 0 would mean a chunked
            // body of any length.
            exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.body);
            }
        } catch (RuntimeException e) {
            byte[] body = e.toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(500, body.length);
            exchange.getResponseBody().write(body);
        } finally {
            exchange.close();
        }
    }

    private Reply dataFile(String name) throws IOException {
        Path filesFolder = dataFolder.resolve("files").normalize();
        Path file = filesFolder.resolve(name).normalize();
        // A name that normalizes outside the files folder, such as "..", answers 404 like a file
        // that does not exist.
        if (!file.startsWith(filesFolder) || !Files.isRegularFile(file)) {
            return Reply.text(404, "No such file: " + name);
        }
        return new Reply(200, contentType(name), Files.readAllBytes(file));
    }

    private static String contentType(String name) {
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        return CONTENT_TYPES.getOrDefault(extension, "application/octet-stream");
    }

    /** A JSON reply whose file paths are made full URLs of this server; the tables keep relative paths. */
    private Reply answer(Object value) {
        return answer(200, value);
    }

    private Reply answer(int status, Object value) {
        // withFullUrls rewrites in place, so it works on a deep copy and the stored rows keep
        // their relative paths.
        JsonElement element = value instanceof JsonElement ? ((JsonElement) value).deepCopy() : gson.toJsonTree(value);
        return Reply.json(status, gson.toJson(withFullUrls(element)));
    }

    private JsonElement withFullUrls(JsonElement element) {
        if (element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) {
                withFullUrls(item);
            }
        } else if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                JsonElement value = entry.getValue();
                if (FILE_KEYS.contains(entry.getKey()) && value.isJsonPrimitive()) {
                    String path = value.getAsString();
                    if (!path.isEmpty() && !path.contains("://")) {
                        entry.setValue(new JsonPrimitive(baseUrl() + path));
                    }
                } else {
                    withFullUrls(value);
                }
            }
        }
        return element;
    }

    // ---------------------------------------------------------------- tables

    /** A table, or one of the views "students" and "parents": the users of type 3 and 4. */
    private List<JsonObject> table(String name) {
        if (name.equals("students") || name.equals("parents")) {
            // These views are new lists built from users on every call, so a row added to them is
            // not stored.
            return usersOfType(name.equals("students") ? "3" : "4");
        }
        return tables.computeIfAbsent(name, key -> new ArrayList<>());
    }

    /**
     * The rows whose keys equal the sent fields. Each pair is "sentField=rowKey", or one name for
     * both. Text compares without regard to case ("Friday" finds "FRIDAY"), except passwords.
     */
    private static List<JsonObject> select(List<JsonObject> rows, Map<String, String> fields, String... pairs) {
        List<JsonObject> selected = new ArrayList<>();
        for (JsonObject row : rows) {
            if (matches(row, fields, pairs)) {
                selected.add(row);
            }
        }
        return selected;
    }

    private static boolean matches(JsonObject row, Map<String, String> fields, String... pairs) {
        for (String pair : pairs) {
            String key = rowKey(pair);
            String sent = fields.get(sentField(pair));
            // A pair whose field was not sent matches no row, so a query that leaves out e.g.
            // schoolyearID answers an empty list.
            if (sent == null || !row.has(key)) {
                return false;
            }
            // A sent " friday " is trimmed and matches "FRIDAY", and a numeric 3 in a row matches
            // "3" through getAsString. A password must match exactly, untrimmed and with the same
            // case.
            boolean same = key.equals("password") ? sent.equals(text(row, key)) : sent.trim().equalsIgnoreCase(text(row, key));
            if (!same) {
                return false;
            }
        }
        return true;
    }

    private static JsonObject first(List<JsonObject> rows) {
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static String text(JsonObject row, String key) {
        JsonElement value = row == null ? null : row.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private List<JsonObject> usersOfType(String userTypeId) {
        return select(table("users"), Collections.singletonMap("usertypeID", userTypeId), "usertypeID");
    }

    private static String idKey(String userTypeId) {
        return ID_KEYS.getOrDefault(userTypeId, "userID");
    }

    private String nextId(String tableName, String key) {
        int highest = 0;
        for (JsonObject row : table(tableName)) {
            try {
                // Ids "1", "7" and "x" give "8", and an empty table gives "1".
                highest = Math.max(highest, Integer.parseInt(text(row, key)));
            } catch (NumberFormatException notNumber) {
                // ids that are not numbers take no part in the count
            }
        }
        return String.valueOf(highest + 1);
    }

    /** A new row holding the sent fields, each pair "sentField=rowKey" or one name for both. */
    private static JsonObject rowOf(Map<String, String> fields, String... pairs) {
        JsonObject row = new JsonObject();
        for (String pair : pairs) {
            row.addProperty(rowKey(pair), fields.getOrDefault(sentField(pair), ""));
        }
        return row;
    }

    /** The sent field of a pair "sentField=rowKey" (or of one name for both). */
    private static String sentField(String pair) {
        return pair.contains("=") ? pair.substring(0, pair.indexOf('=')) : pair;
    }

    private static String rowKey(String pair) {
        return pair.substring(pair.indexOf('=') + 1);
    }

    private static void copyMissing(JsonObject from, JsonObject to, String... keys) {
        for (String key : keys) {
            if (from != null && from.has(key) && !to.has(key)) {
                to.add(key, from.get(key).deepCopy());
            }
        }
    }

    /** The years by their title, newest first: the app takes the first as the working year. */
    private List<JsonObject> schoolYearsNewestFirst() {
        List<JsonObject> years = new ArrayList<>(table("school_years"));
        // The titles compare as text, so a title starting "2024" sorts before one starting "2023".
        years.sort(Comparator.comparing((JsonObject year) -> text(year, "schoolyear")).reversed());
        return years;
    }

    private JsonObject currentSchoolYear() {
        List<JsonObject> years = schoolYearsNewestFirst();
        return years.isEmpty() ? new JsonObject() : years.get(0);
    }

    /** A copy of a user with the school year and the details of the bus it rides or drives. */
    private JsonObject userView(JsonObject user) {
        JsonObject view = user.deepCopy();
        copyMissing(currentSchoolYear(), view, "schoolyearID");
        Map<String, String> yearId = Collections.singletonMap("schoolyearID", text(view, "schoolyearID"));
        copyMissing(first(select(table("school_years"), yearId, "schoolyearID")), view, "schoolyear", "schoolyeartitle");
        Map<String, String> transportId = Collections.singletonMap("transportID", text(view, "transportID"));
        copyMissing(first(select(table("transports"), transportId, "transportID")), view, "route", "route_no", "vehicle", "fare");
        return view;
    }

    private static JsonObject success(String listKey, List<JsonObject> rows) {
        JsonObject reply = message(!rows.isEmpty(), rows.isEmpty() ? "No data found" : rows.size() + " found");
        JsonArray list = new JsonArray();
        for (JsonObject row : rows) {
            list.add(row);
        }
        reply.add(listKey, list);
        return reply;
    }

    /** The rows, or one row with success false when there are none: the "no data" row the adapters read. */
    private static List<JsonObject> orNoDataRow(List<JsonObject> rows, String message) {
        return rows.isEmpty() ? Collections.singletonList(message(false, message)) : rows;
    }

    private static JsonObject message(boolean success, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", success);
        reply.addProperty("status", success);
        reply.addProperty("message", message);
        return reply;
    }

    /** A copy of a row that answers a write, with success and a message. */
    private static JsonObject withMessage(JsonObject row, String message) {
        JsonObject reply = row.deepCopy();
        reply.addProperty("success", true);
        reply.addProperty("message", message);
        return reply;
    }

    /** The attendance month (MM-yyyy) of a student or teacher, added with the sent ids when it is new. */
    private JsonObject attendanceMonth(String tableName, Map<String, String> fields, String idKey, String... moreKeys) {
        JsonObject month = first(select(table(tableName), fields, idKey, "schoolyearID", "monthyear"));
        if (month == null) {
            month = rowOf(fields, idKey, "schoolyearID", "monthyear");
            for (String key : moreKeys) {
                month.addProperty(key, fields.getOrDefault(key, ""));
            }
            table(tableName).add(month);
        }
        return month;
    }

    /** Stores a Base64 picture the app sent in a field as an upload and answers its path; other text stays. */
    private String storePicture(String value, String fileName) {
        // Values shorter than 16 characters, or holding characters outside Base64 such as '.', '_'
        // or ':', are kept as sent. A stored path like "uploads/leave_3.jpg" therefore stays a
        // path.
        if (value == null || value.length() < 16 || !value.matches("[A-Za-z0-9+/=\\s]+")) {
            return value;
        }
        try {
            uploadedFiles.put("uploads/" + fileName, Base64.getMimeDecoder().decode(value));
            return "uploads/" + fileName;
        } catch (IllegalArgumentException notBase64) {
            return value;
        }
    }

    private static String today() {
        return LocalDate.now().format(DATE_FORMAT);
    }

    private static String now() {
        return LocalTime.now().format(TIME_FORMAT);
    }

    // ---------------------------------------------------------------- the directory

    private Reply schoolNames(Request request) {
        String key = request.fields.getOrDefault("key", "").trim().toLowerCase(Locale.ROOT);
        JsonArray schools = new JsonArray();
        for (JsonObject school : table("schools")) {
            if (text(school, "school_name").toLowerCase(Locale.ROOT).contains(key)) {
                JsonObject entry = school.deepCopy();
                entry.addProperty("school_url", baseUrl());
                schools.add(entry);
            }
        }
        return answer(schools);
    }

    // ---------------------------------------------------------------- queries

    /** Login checks isSuccessful, then active; LoginPrefs puts urls before the photo, so it stays relative. */
    private Reply login(Request request) {
        JsonObject user = first(select(table("users"), request.fields, "username", "password"));
        if (user == null) {
            return Reply.json(401, gson.toJson(message(false, "Invalid username or password")));
        }
        JsonObject reply = userView(user);
        boolean active = text(user, "active").equals("1");
        reply.addProperty("success", active);
        reply.addProperty("message", active ? "Welcome " + text(user, "name") : "Your account is not active yet.");
        return Reply.json(200, gson.toJson(reply));
    }

    private Reply userDetails(Request request) {
        String userTypeId = request.fields.getOrDefault("usertypeID", "");
        JsonObject user = first(select(table("users"), request.fields, "usertypeID", "subID=" + idKey(userTypeId)));
        if (user == null) {
            return answer(404, message(false, "No such user"));
        }
        JsonObject reply = message(true, "User details");
        JsonObject details = userView(user);
        details.addProperty("schoolyearID", request.fields.getOrDefault("schoolyearID", text(details, "schoolyearID")));
        reply.add("user_details", details);
        if (userTypeId.equals("3")) {
            JsonObject student = details.deepCopy();
            student.addProperty("student_name", text(user, "name"));
            reply.add("student", student);
        }
        if (userTypeId.equals("1")) {
            reply.add("income_expenses", gson.toJsonTree(select(table("income_expenses"), request.fields, "schoolyearID")));
            JsonObject counts = new JsonObject();
            counts.addProperty("student", String.valueOf(usersOfType("3").size()));
            counts.addProperty("teacher", String.valueOf(usersOfType("2").size()));
            counts.addProperty("parents", String.valueOf(usersOfType("4").size()));
            counts.addProperty("user", String.valueOf(table("users").size()));
            counts.addProperty("subject", String.valueOf(table("subjects").size()));
            reply.add("dashboard_counts", counts);
        }
        return answer(reply);
    }

    /** Admin1 sends "teacher" for the teachers and "user" for the staff users: admins, drivers and others. */
    private Reply allTeachers(Request request) {
        String userType = request.fields.getOrDefault("user_type", "");
        List<JsonObject> users = new ArrayList<>();
        if (userType.equalsIgnoreCase("teacher")) {
            users = usersOfType("2");
        } else if (userType.equalsIgnoreCase("user")) {
            for (JsonObject user : table("users")) {
                if (!Arrays.asList("2", "3", "4").contains(text(user, "usertypeID"))) {
                    users.add(user);
                }
            }
        }
        return answer(users);
    }

    /** InsertTimeTable reads the teacher names of the school from the array "sarver_responce". */
    private Reply teacherNames(Request request) {
        JsonArray names = new JsonArray();
        if (!select(table("schools"), request.fields, "school_name").isEmpty()) {
            for (JsonObject teacher : usersOfType("2")) {
                JsonObject name = new JsonObject();
                name.addProperty("teacherID", text(teacher, "teacherID"));
                name.addProperty("teacher_name", text(teacher, "name"));
                names.add(name);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("sarver_responce", names);
        return answer(reply);
    }

    /** The classes a teacher teaches a subject in or is class teacher of, and the exams to mark. */
    private Reply teachingClasses(Request request) {
        Set<String> classIds = new HashSet<>();
        for (JsonObject taught : select(table("subjects"), request.fields, "teacherID")) {
            classIds.add(text(taught, "classesID"));
        }
        for (JsonObject led : select(table("classes"), request.fields, "teacherID")) {
            classIds.add(text(led, "classesID"));
        }
        List<JsonObject> classes = new ArrayList<>();
        for (JsonObject schoolClass : table("classes")) {
            if (classIds.contains(text(schoolClass, "classesID"))) {
                classes.add(schoolClass);
            }
        }
        JsonObject reply = success("classes", classes);
        reply.add("exam_types", gson.toJsonTree(table("exams")));
        return answer(reply);
    }

    private Reply teacherSubjects(Request request) {
        JsonObject reply = success("sections", select(table("sections"), request.fields, "classesID"));
        reply.add("teacher_subjects", gson.toJsonTree(select(table("subjects"), request.fields, "classesID", "teacherID")));
        return answer(reply);
    }

    /** The bus, with the stop its driver last reported, and the stops of its route. */
    private Reply route(Request request) {
        JsonObject transport = first(select(table("transports"), request.fields, "transportID"));
        if (transport == null) {
            return answer(404, message(false, "No such transport"));
        }
        JsonObject busDetails = transport.deepCopy();
        List<JsonObject> locations = select(table("driver_locations"), request.fields, "transportID");
        if (!locations.isEmpty()) {
            // driverLocation only appends, so the last matching row is the newest report.
            JsonObject latest = locations.get(locations.size() - 1);
            for (String key : Arrays.asList("stop_no", "latitude", "longitude", "location_address", "date", "start_time")) {
                busDetails.add(key, latest.get(key).deepCopy());
            }
        }
        JsonObject reply = success("stops", select(table("stops"), request.fields, "transportID"));
        reply.addProperty("success", true);
        reply.add("bus_details", busDetails);
        return answer(reply);
    }

    /** A student's marks of an exam; an exam without marks answers the "no data" row. */
    private Reply studentResults(Request request) {
        List<JsonObject> marks = select(table("marks"), request.fields, "classesID", "studentID", "examID", "schoolyearID");
        JsonObject reply = success("marks", marks);
        reply.add("marks", gson.toJsonTree(orNoDataRow(marks, "No data found")));
        return answer(reply);
    }

    /** Teachar_results shows each sheet with MarksAdapter: the student's name as subject, the total as mark. */
    private Reply resultSheets(Request request) {
        List<JsonObject> sheets = new ArrayList<>();
        for (JsonObject sheet : select(table("result_sheets"), request.fields, "std", "sec=section", "school_name")) {
            JsonObject row = sheet.deepCopy();
            row.addProperty("subject", text(sheet, "username"));
            row.addProperty("mark", text(sheet, "total"));
            row.addProperty("success", true);
            sheets.add(row);
        }
        return answer(sheets);
    }

    /** Invoices not yet fully paid (paidstatus 2 is paid). */
    private Reply dueAmounts(Request request) {
        List<JsonObject> dues = new ArrayList<>();
        for (JsonObject invoice : select(table("invoices"), request.fields, "studentID", "schoolyearID")) {
            if (!text(invoice, "paidstatus").equals("2")) {
                dues.add(invoice);
            }
        }
        return answer(dues);
    }

    // ---------------------------------------------------------------- writes

    /** Marks a day (a1..a31) of a student's month (MM-yyyy), adding the month when it is new. */
    private Reply scanAttendance(Request request) {
        Map<String, String> fields = request.fields;
        String day = fields.getOrDefault("day", "");
        if (!DAY_KEY.matcher(day).matches() || fields.getOrDefault("studentID", "").isEmpty()) {
            return Reply.text(400, "Attendance not saved: day must be a1 to a31 and studentID given");
        }
        JsonObject month = attendanceMonth("student_attendance", fields, "studentID", "classesID", "sectionID");
        month.addProperty(day, fields.getOrDefault("att", ""));
        month.addProperty("userID", fields.getOrDefault("userID", ""));
        month.addProperty("usertype", fields.getOrDefault("usertype", ""));
        return Reply.text(200, "Attendance " + fields.get("att") + " saved for student " + fields.get("studentID")
                + " on " + day + " of " + fields.get("monthyear"));
    }

    /** A teacher's check-in of today: an open check-in and a "P" in the teacher's attendance month. */
    private Reply teacherIn(Request request) {
        Map<String, String> fields = request.fields;
        JsonObject checkIn = rowOf(fields, "teacherID", "schoolyearID", "usertypeID", "lat=in_lat", "long=in_long",
                "location_address=in_address");
        checkIn.addProperty("ta_id", nextId("teacher_checkins", "ta_id"));
        checkIn.addProperty("create_date", today());
        checkIn.addProperty("start_time", now());
        checkIn.addProperty("end_time", "");
        checkIn.addProperty("ta_in_status", "1");
        table("teacher_checkins").add(checkIn);
        Map<String, String> monthFields = new HashMap<>(fields);
        // today() is dd-MM-yyyy, so dropping its first three characters leaves the MM-yyyy month
        // key.
        monthFields.put("monthyear", today().substring(3));
        attendanceMonth("teacher_attendance", monthFields, "teacherID").addProperty("a" + LocalDate.now().getDayOfMonth(), "P");
        return answer(withMessage(checkIn, "Checked in at " + text(checkIn, "start_time")));
    }

    private Reply teacherOut(Request request) {
        JsonObject checkIn = first(select(table("teacher_checkins"), request.fields, "ta_id"));
        if (checkIn == null) {
            return answer(404, message(false, "No such check-in"));
        }
        checkIn.addProperty("end_time", now());
        checkIn.addProperty("out_lat", request.fields.getOrDefault("lat", ""));
        checkIn.addProperty("out_long", request.fields.getOrDefault("long", ""));
        checkIn.addProperty("out_address", request.fields.getOrDefault("location_address", ""));
        checkIn.addProperty("ta_in_status", "2");
        return answer(withMessage(checkIn, "Checked out at " + text(checkIn, "end_time")));
    }

    private Reply insertHomework(Request request) {
        JsonObject homework = rowOf(request.fields, "teacherID", "std", "sec=section", "subject", "texts", "classesID",
                "sectionID", "schoolyearID", "subjectID");
        String id = nextId("homework", "id");
        homework.addProperty("id", id);
        homework.addProperty("date", today());
        if (request.fields.containsKey("image_path")) {
            homework.addProperty("image_path", storePicture(request.fields.get("image_path"), "homework_" + id + ".jpg"));
        }
        table("homework").add(homework);
        JsonObject reply = message(true, "Homework saved");
        reply.addProperty("id", id);
        return answer(reply);
    }

    /** Saves one subject mark of a student, replacing the earlier mark of the same exam and subject. */
    private Reply insertSubjectMarks(Request request) {
        Map<String, String> fields = request.fields;
        if (!fields.getOrDefault("mark", "").trim().matches("\\d+")) {
            return answer(message(false, "The mark must be a whole number"));
        }
        // Removing the earlier rows before adding keeps at most one mark per year, exam, student
        // and subject.
        table("marks").removeAll(select(table("marks"), fields, "schoolyearID", "examID", "studentID", "subjectID"));
        JsonObject mark = rowOf(fields, "schoolyearID", "examID", "exam", "studentID", "classesID", "subjectID", "subject", "mark");
        JsonObject subject = first(select(table("subjects"), fields, "subjectID"));
        mark.addProperty("percentage", subject == null ? "100" : text(subject, "finalmark"));
        mark.addProperty("success", true);
        table("marks").add(mark);
        return answer(message(true, "Mark saved"));
    }

    private Reply insertEmergencyLeave(Request request) {
        JsonObject leave = rowOf(request.fields, "studentID", "classesID", "sectionID", "parentID", "username",
                "parson_name", "parson_adhar_no", "parson_phone", "leave_reason", "schoolyearID");
        String leaveId = nextId("leaves", "leaveID");
        leave.addProperty("leaveID", leaveId);
        leave.addProperty("date", today());
        JsonObject student = first(select(usersOfType("3"), request.fields, "studentID"));
        if (student != null) {
            leave.addProperty("student_name", text(student, "name"));
            copyMissing(student, leave, "std", "section", "roll", "photo");
        }
        table("leaves").add(leave);
        JsonObject reply = message(true, "Leave request saved");
        reply.addProperty("leaveID", leaveId);
        return answer(reply);
    }

    /** The school's answer to a leave: who allowed it, when, and the picture taken at pick-up. */
    private Reply updateLeave(Request request) {
        JsonObject leave = first(select(table("leaves"), request.fields, "leaveID"));
        if (leave == null) {
            return answer(404, message(false, "No such leave"));
        }
        for (String key : Arrays.asList("parmissionID", "p_time", "p_usertype", "schoolyearID", "image_path")) {
            if (request.fields.containsKey(key)) {
                leave.addProperty(key, request.fields.get(key));
            }
        }
        // This runs on the stored value even when image_path was not sent, so a picture sent
        // earlier as Base64 is also turned into an upload here.
        leave.addProperty("image_path", storePicture(text(leave, "image_path"), "leave_" + text(leave, "leaveID") + ".jpg"));
        return answer(withMessage(leave, "Leave updated"));
    }

    private Reply driverLocation(Request request) {
        JsonObject location = rowOf(request.fields, "driverID", "transportID", "driver_name", "vehicle_no", "latitude",
                "longitude", "location_address", "stop_no");
        location.addProperty("date", today());
        location.addProperty("start_time", now());
        table("driver_locations").add(location);
        return answer(message(true, "Bus reached stop " + text(location, "stop_no")));
    }

    /** Sets a user's photo: a file uploaded before by its name, or any path or address as sent. */
    private Reply updateProfile(Request request) {
        String userTypeId = request.fields.getOrDefault("usertype", "");
        Map<String, String> fields = new HashMap<>(request.fields);
        fields.put("usertypeID", userTypeId);
        JsonObject user = first(select(table("users"), fields, "usertypeID", "subID=" + idKey(userTypeId)));
        if (user == null) {
            return answer(404, message(false, "No such user"));
        }
        String photo = fields.getOrDefault("photo", "");
        user.addProperty("photo", uploadedFiles.containsKey("uploads/" + photo) ? "uploads/" + photo : photo);
        user.addProperty("modify_date", today());
        JsonObject reply = message(true, "Profile updated");
        reply.addProperty("photo", text(user, "photo"));
        return answer(reply);
    }

    /** Keeps the uploaded file under uploads/ and answers its path, relative like the photos login hands out. */
    private Reply uploadProfile(Request request) {
        if (request.files.isEmpty()) {
            return Reply.json(400, gson.toJson(message(false, "No file sent")));
        }
        String path = "";
        for (Map.Entry<String, byte[]> file : request.files.entrySet()) {
            // Characters other than letters, digits, '.', '_' and '-' become '_'. With several
            // files, all are kept but the reply names only the last.
            path = "uploads/" + file.getKey().replaceAll("[^A-Za-z0-9._-]", "_");
            uploadedFiles.put(path, file.getValue());
        }
        JsonObject reply = message(true, "File uploaded");
        reply.addProperty("photo", path);
        return Reply.json(200, gson.toJson(reply));
    }

    /**
     * InsertTimeTable and InsertExamTimetable send the class and section by name; the row is kept
     * under their ids and the current school year, with the teacher of that subject in the class.
     */
    private Reply insertTimetable(Request request, String tableName) {
        Map<String, String> fields = request.fields;
        JsonObject schoolClass = first(select(table("classes"), fields, "std"));
        if (schoolClass == null) {
            return Reply.text(400, "No class " + fields.get("std"));
        }
        Map<String, String> classFields = new HashMap<>(fields);
        classFields.put("classesID", text(schoolClass, "classesID"));
        JsonObject section = first(select(table("sections"), classFields, "classesID", "sec=section"));
        if (section == null) {
            return Reply.text(400, "No section " + fields.get("sec") + " in class " + fields.get("std"));
        }
        JsonObject subject = first(select(table("subjects"), classFields, "classesID", "subject"));
        JsonObject period = rowOf(fields, "school_name", "std", "sec=section", "subject", "start_time", "end_time",
                "table_type", "studentID", "day");
        period.addProperty("classesID", text(schoolClass, "classesID"));
        period.addProperty("sectionID", text(section, "sectionID"));
        period.addProperty("schoolyearID", text(currentSchoolYear(), "schoolyearID"));
        period.addProperty("teacherID", text(subject, "teacherID"));
        period.addProperty("name", text(subject, "teacher_name"));
        period.addProperty("room", "");
        if (fields.containsKey("exam")) {
            period.addProperty("exam", fields.get("exam"));
            period.addProperty("edate", fields.getOrDefault("date", ""));
        }
        period.addProperty("success", true);
        table(tableName).add(period);
        return Reply.text(200, "Data Inserted");
    }

    /** InsertResultMarks' marks sheet of one student and exam, replacing the earlier sheet. */
    private Reply insertStudentMarks(Request request) {
        Map<String, String> fields = request.fields;
        table("result_sheets").removeAll(select(table("result_sheets"), fields, "studentID", "exam"));
        table("result_sheets").add(rowOf(fields, "school_name", "std", "sec=section", "username", "studentID", "exam",
                "english", "hindi", "informationTechnology", "maths", "science", "social_science", "total"));
        return Reply.text(200, "Marks Inserted for " + fields.get("username"));
    }

    // ---------------------------------------------------------------- request and reply

    /** The fields of a request (query string, form body, or multipart text parts) and its uploaded files. */
    private static final class Request {
        final Map<String, String> fields = new HashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();

        static Request read(HttpExchange exchange) throws IOException {
            Request request = new Request();
            request.addEncoded(exchange.getRequestURI().getRawQuery());
            byte[] body = exchange.getRequestBody().readAllBytes();
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            if (contentType != null && contentType.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) {
                request.addMultipart(body, contentType);
            } else {
                request.addEncoded(new String(body, StandardCharsets.UTF_8));
            }
            return request;
        }

        private void addEncoded(String encoded) {
            if (encoded == null || encoded.isEmpty()) {
                return;
            }
            for (String pair : encoded.split("&")) {
                int equalsAt = pair.indexOf('=');
                String name = equalsAt < 0 ? pair : pair.substring(0, equalsAt);
                String value = equalsAt < 0 ? "" : pair.substring(equalsAt + 1);
                fields.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }

        /** Parts with a filename are files; the others are fields. */
        private void addMultipart(byte[] body, String contentType) {
            Matcher boundaryMatch = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
            if (!boundaryMatch.find()) {
                return;
            }
            // ISO-8859-1 maps each byte to one character and back, so file parts keep their exact
            // bytes through the split.
            String whole = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : whole.split(Pattern.quote("--" + boundaryMatch.group(1)))) {
                int headersEnd = part.indexOf("\r\n\r\n");
                if (headersEnd < 0) {
                    continue;
                }
                String headers = part.substring(0, headersEnd);
                String content = part.substring(headersEnd + 4);
                // The CRLF before the next boundary belongs to the delimiter, not to the part's
                // content.
                if (content.endsWith("\r\n")) {
                    content = content.substring(0, content.length() - 2);
                }
                byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                String name = dispositionValue(headers, "name");
                String fileName = dispositionValue(headers, "filename");
                if (fileName != null) {
                    files.put(fileName, bytes);
                } else if (name != null) {
                    fields.put(name, new String(bytes, StandardCharsets.UTF_8));
                }
            }
        }

        private static String dispositionValue(String headers, String attribute) {
            Matcher match = Pattern.compile("(?i)[; ]" + attribute + "=\"([^\"]*)\"").matcher(headers);
            return match.find() ? match.group(1) : null;
        }
    }

    private static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Reply json(int status, String json) {
            return new Reply(status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }

        static Reply text(int status, String text) {
            return new Reply(status, "text/html; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }
    }
}

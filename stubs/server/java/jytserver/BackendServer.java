/*
 * Stand-in for the app's kindergarten server (the jyt_parent backend), for tests and the start command.
 * Answers the /api/... requests the app makes from the data file given at start (data.json), and serves
 * the placeholder images under /Upload/... and the download path from the folder "files" beside that file.
 * Changes (passwords, SMS codes, growth records) are kept in memory only; the data file is never written.
 * Listens on 127.0.0.1 only.
 */
package jytserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUpload;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.UploadContext;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;

/**
 * Every request, and codeSentTo, runs under this instance's lock. The in-memory state (codes, grow
 * albums, the two counters and passwords changed in data) is therefore changed by one request at a
 * time.
 */
public class BackendServer {

	/**
	 * Created grow albums get their Date in this fixed-width form. newestFirst compares Date as
	 * plain strings, which orders correctly only while all dates share this layout.
	 */
	private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
	/**
	 * Paths under this prefix are served from uploadDir and deleted there; all other file paths
	 * come from filesDir.
	 */
	private static final String GROW_PREFIX = "/Upload/grow/";

	private final HttpServer server;
	/**
	 * The parsed data file. list and find hand out its own objects, so a password change edits
	 * this tree directly; nothing writes it back.
	 */
	private final JsonObject data;
	private final File filesDir;
	/**
	 * This server's temporary folder, holding uploaded photos and the upload library's temporary
	 * items. stop removes its files, then the folder.
	 */
	private final File uploadDir;
	private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
	private final SecureRandom random = new SecureRandom();
	/**
	 * Maps a phone to its latest code; each new code replaces the previous one.
	 */
	private final Map<String, String> codes = new HashMap<>();
	/**
	 * Deep copies of the data file's grow albums, so creating and deleting albums never touches
	 * data.
	 */
	private final List<JsonObject> growAlbums = new ArrayList<>();
	/**
	 * Fixed for the life of the server, so every access-token request gets the same token.
	 */
	private final String videoToken;
	/**
	 * One above the highest grow album ID in the data: IDs 3 and 7 make it start at 8.
	 */
	private long nextGrowId = 1;
	/**
	 * Counts photos across all albums, so stored file names stay distinct.
	 */
	private int uploadCount;

	/** A request that cannot be answered with success: answered with State 0 and this message. */
	private static class Fail extends RuntimeException {
		private static final long serialVersionUID = 1L;

		Fail(String message) {
			super(message);
		}
	}

	/**
	 * Order matters here. filesDir comes from the absolute path, so a bare file name still has a
	 * parent folder, and the server starts last, so no request sees unset fields.
	 */
	private BackendServer(int port, File dataFile) throws IOException {
		try (InputStream in = Files.newInputStream(dataFile.toPath())) {
			data = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
		}
		filesDir = new File(dataFile.getAbsoluteFile().getParentFile(), "files");
		uploadDir = Files.createTempDirectory("jytserver-upload").toFile();
		for (JsonObject g : list("growAlbums")) {
			growAlbums.add(g.deepCopy());
			nextGrowId = Math.max(nextGrowId, g.get("ID").getAsLong() + 1);
		}
		videoToken = randomHex(32);
		// Port 0 lets the system choose a free port, which getPort then reports; a backlog of 0
		// asks for the system default.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public static BackendServer start(int port, File dataFile) throws IOException {
		return new BackendServer(port, dataFile);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/**
	 * Stops at once, without waiting for exchanges in progress, then deletes only the files
	 * directly inside uploadDir; listFiles gives null if the folder is already gone.
	 */
	public void stop() {
		server.stop(0);
		File[] left = uploadDir.listFiles();
		if (left != null) {
			for (File f : left) {
				f.delete();
			}
		}
		uploadDir.delete();
	}

	/** The last SMS code made for that phone, or null. */
	public synchronized String codeSentTo(String tel) {
		// Shares the instance lock with handle, so a code stored by a finished GetCode request is
		// visible here.
		return codes.get(tel);
	}

	/**
	 * Takes the port and the data file path. With fewer than two arguments it exits with status 2;
	 * the shutdown hook runs stop, so the upload folder is removed on a normal exit.
	 */
	public static void main(String[] args) throws IOException {
		if (args.length < 2) {
			System.err.println("usage: BackendServer PORT DATA_FILE");
			System.exit(2);
		}
		BackendServer s = start(Integer.parseInt(args[0]), new File(args[1]));
		Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
		System.out.println("BackendServer listening on http://127.0.0.1:" + s.getPort());
	}

	// ---- HTTP plumbing ----

	private synchronized void handle(HttpExchange ex) throws IOException {
		try {
			// The five-character /api/ prefix is cut from the raw path and the rest is decoded, so
			// /api/Notice/GetNoticeDetail/2 becomes the route Notice/GetNoticeDetail/2. URLDecoder
			// also turns a plus sign into a space.
			String path = ex.getRequestURI().getRawPath();
			if (path.startsWith("/api/")) {
				JsonObject answer;
				try {
					answer = api(ex, URLDecoder.decode(path.substring(5), StandardCharsets.UTF_8), query(ex));
				} catch (Fail f) {
					// A Fail is still an HTTP 200 answer, carrying State 0 and its message; an
					// unknown route comes back as null and becomes a 404.
					answer = failed(f.getMessage());
				}
				if (answer == null) {
					sendText(ex, 404, "Not Found");
				} else {
					send(ex, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
				}
			} else {
				serveFile(ex, URLDecoder.decode(path, StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			// Any other exception, for example a field missing from the data, gives a 500 with the
			// exception text; the exchange is closed in every case.
			e.printStackTrace();
			sendText(ex, 500, "Server Error: " + e);
		} finally {
			ex.close();
		}
	}

	/**
	 * Takes the raw query so form can split on & and = before decoding; decoding first would split
	 * values that contain an encoded & or =.
	 */
	private static Map<String, String> query(HttpExchange ex) {
		return form(ex.getRequestURI().getRawQuery());
	}

	/** Decodes an application/x-www-form-urlencoded query string. */
	private static Map<String, String> form(String q) {
		Map<String, String> params = new HashMap<>();
		if (q == null) {
			return params;
		}
		// Empty pairs are skipped, a key without = gets an empty value, only the first = splits,
		// and a repeated key keeps its last value: a=1&b&&c=x%3Dy&a=2 gives a=2, b empty and
		// c=x=y.
		for (String pair : q.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
		return params;
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		// For HEAD, the length -1 tells HttpServer to send headers only; the Content-Type is still
		// set.
		boolean head = "HEAD".equals(ex.getRequestMethod());
		ex.sendResponseHeaders(status, head ? -1 : body.length);
		if (!head) {
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		}
	}

	private static void sendText(HttpExchange ex, int status, String text) throws IOException {
		send(ex, status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * /Upload/grow/g3_1.jpg maps to g3_1.jpg in uploadDir, while /Upload/x.png maps to
	 * Upload/x.png under filesDir.
	 */
	private void serveFile(HttpExchange ex, String path) throws IOException {
		File base = filesDir;
		String rel = path;
		if (path.startsWith(GROW_PREFIX)) {
			base = uploadDir;
			rel = path.substring(GROW_PREFIX.length());
		}
		Path root = base.toPath().toAbsolutePath().normalize();
		// Leading slashes are stripped so the path resolves inside root. After normalizing, four
		// cases get 404: a path that leaves root (through .., for instance), a folder, a missing
		// file, and any method other than GET or HEAD.
		Path file = root.resolve(rel.replaceFirst("^/+", "")).normalize();
		String method = ex.getRequestMethod();
		if (!file.startsWith(root) || !Files.isRegularFile(file) || !("GET".equals(method) || "HEAD".equals(method))) {
			sendText(ex, 404, "Not Found");
			return;
		}
		// The content type comes from the lower-cased extension; an unknown extension is sent as
		// application/octet-stream.
		String name = file.getFileName().toString().toLowerCase();
		String type = name.endsWith(".png") ? "image/png"
				: name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg"
				: name.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
		send(ex, 200, type, Files.readAllBytes(file));
	}

	// ---- answers ----

	private static JsonObject ok(JsonElement body) {
		// The success envelope. Because Gson is built with serializeNulls, a null body is sent as
		// an explicit Body null.
		JsonObject o = new JsonObject();
		o.addProperty("State", 1);
		o.add("CustomMessage", JsonNull.INSTANCE);
		o.add("Body", body == null ? JsonNull.INSTANCE : body);
		return o;
	}

	/**
	 * Unlike ok(null), this success envelope has no Body key at all.
	 */
	private static JsonObject done() {
		JsonObject o = new JsonObject();
		o.addProperty("State", 1);
		o.add("CustomMessage", JsonNull.INSTANCE);
		return o;
	}

	/**
	 * The failure envelope, with State 0. Fail and the wrong-method check both answer with it.
	 */
	private static JsonObject failed(String message) {
		JsonObject o = new JsonObject();
		o.addProperty("State", 0);
		o.addProperty("CustomMessage", message);
		o.add("Body", JsonNull.INSTANCE);
		return o;
	}

	/** Answers one API call; null when the path is unknown (404). */
	private JsonObject api(HttpExchange ex, String route, Map<String, String> p) throws Exception {
		// A route has two or three segments: Notice/GetNoticeList has two and
		// Notice/GetNoticeDetail/2 has three. A trailing slash adds nothing, because split drops
		// trailing empty strings. A third segment is accepted only for the five names checked
		// below.
		String[] parts = route.split("/");
		if (parts.length < 2 || parts.length > 3) {
			return null;
		}
		String name = parts[0] + "/" + parts[1];
		String id = parts.length == 3 ? parts[2] : null;
		if (id != null && !name.equals("SchoolAlbum/GetSchoolPhotoList") && !name.equals("GrowAlbum/GetDeleteGrowAlbum")
				&& !name.equals("Clzss/GetStudentsByClassID") && !name.equals("Expert/GetExpertDetail")
				&& !name.equals("Notice/GetNoticeDetail")) {
			return null;
		}
		// Only album creation takes POST; every other route takes GET or HEAD. A wrong method gets
		// a State 0 answer, not an HTTP error.
		boolean post = name.equals("GrowAlbum/PostCreateGrowAlbum");
		String method = ex.getRequestMethod();
		if (post ? !"POST".equals(method) : !("GET".equals(method) || "HEAD".equals(method))) {
			return failed("不支持的请求方式: " + method);
		}
		switch (name) {
		case "User/GetLogin": {
			// A Type parameter, if present, must be 1, and the password must match exactly.
			checkParentType(p);
			JsonObject parent = parentByTel(need(p, "Tel"));
			if (parent == null || !str(parent, "Password").equals(need(p, "Password"))) {
				throw new Fail("用户名或密码错误");
			}
			return ok(userOf(parent));
		}
		case "User/GetCode": {
			checkParentType(p);
			String tel = need(p, "Tel");
			if (parentByTel(tel) == null) {
				throw new Fail("该手机号未注册");
			}
			// Always six digits, zero-padded, so 42 becomes 000042. The code is printed instead of
			// being sent by SMS and replaces any earlier code for that phone.
			String code = String.format("%06d", random.nextInt(1000000));
			codes.put(tel, code);
			System.out.println("SMS to " + tel + ": 验证码 " + code);
			return ok(null);
		}
		case "User/GetLoginByCode": {
			checkParentType(p);
			String tel = need(p, "Tel");
			JsonObject parent = parentByTel(tel);
			// The code is not used up; it keeps working until a newer GetCode replaces it.
			if (parent == null || codes.get(tel) == null || !codes.get(tel).equals(need(p, "Code"))) {
				throw new Fail("验证码错误");
			}
			return ok(userOf(parent));
		}
		case "User/GetChangePassword": {
			checkParentType(p);
			JsonObject parent = parentByTel(need(p, "Tel"));
			if (parent == null) {
				throw new Fail("该手机号未注册");
			}
			// Neither the old password nor a code is checked. parentByTel returns the object
			// inside data, so GetLogin requires the new password from now until the server
			// restarts.
			parent.addProperty("Password", need(p, "Password"));
			return ok(null);
		}
		case "SchoolAttendance/GetSchoolAttendanceByStudentID": {
			long student = num(p, "StudentID");
			// An unknown student fails; a known student with no records gets an empty array.
			mustFind("students", student, "学生不存在");
			List<JsonObject> days = filter(list("attendance"), a -> a.get("StudentID").getAsLong() == student);
			// Newest first, by comparing the Date strings, then paged.
			days.sort(Comparator.comparing((JsonObject a) -> str(a, "Date")).reversed());
			JsonArray out = new JsonArray();
			for (JsonObject a : page(days, p)) {
				out.add(pick(a, "Date", "InTime", "OutTime", "InPhoto", "OutPhoto"));
			}
			return ok(out);
		}
		case "Course/GetCourse": {
			long week = num(p, "Week");
			long clzss = num(p, "ClzssID");
			// Week must be 0 to 6. Matches come sorted by ClzssTime as strings and are not paged.
			if (week < 0 || week > 6) {
				throw new Fail("参数错误: Week");
			}
			List<JsonObject> found = filter(list("courses"),
					c -> c.get("ClzssID").getAsLong() == clzss && c.get("Week").getAsLong() == week);
			found.sort(Comparator.comparing(c -> str(c, "ClzssTime")));
			JsonArray out = new JsonArray();
			for (JsonObject c : found) {
				out.add(pick(c, "Name", "ClzssTime"));
			}
			return ok(out);
		}
		case "CookBook/GetCookBook": {
			long week = num(p, "Week");
			long school = num(p, "SchoolID");
			long next = num(p, "IsNext");
			// IsNext must be 0 or 1. The first cookbook matching the school, the week and WeekOf
			// is returned; no match is a success with a null Body, not a failure.
			if (next != 0 && next != 1) {
				throw new Fail("参数错误: IsNext");
			}
			String weekOf = next == 1 ? "this" : "next";
			for (JsonObject c : list("cookbooks")) {
				if (c.get("SchoolID").getAsLong() == school && c.get("Week").getAsLong() == week && weekOf.equals(str(c, "WeekOf"))) {
					return ok(pick(c, "Breakfast", "Lunch", "Soup", "AfternoonTea"));
				}
			}
			return ok(null);
		}
		case "SchoolAlbum/GetSchoolAlbumList": {
			long clzss = num(p, "ClzssID");
			List<JsonObject> albums = newestFirst(filter(list("schoolAlbums"), a -> a.get("ClzssID").getAsLong() == clzss));
			JsonArray out = new JsonArray();
			for (JsonObject a : page(albums, p)) {
				JsonObject o = pick(a, "ID", "Name");
				JsonArray photos = a.getAsJsonArray("Photos");
				// The cover is the first photo's Path, or null for an empty album, and Count goes
				// out as a string.
				o.add("Photo", photos.size() > 0 ? photos.get(0).getAsJsonObject().get("Path") : JsonNull.INSTANCE);
				o.addProperty("Count", String.valueOf(photos.size()));
				o.add("Date", a.get("Date"));
				o.add("CreatePersonID", a.get("CreatePersonID"));
				out.add(o);
			}
			return ok(out);
		}
		case "SchoolAlbum/GetSchoolPhotoList": {
			JsonObject album = mustFind("schoolAlbums", idOf(id), "相册不存在");
			return ok(album.getAsJsonArray("Photos").deepCopy());
		}
		case "GrowAlbum/GetGrowAlbumParentList": {
			long parent = num(p, "ParentID");
			String student = String.valueOf(num(p, "StudentID"));
			long clzss = num(p, "ClzssID");
			// An album is shown when it belongs to the class and is open to all (VisibleRange 1),
			// lists the student, or was created by this parent with creator type 2. StudentID
			// passes through a long, so 05 compares as 5, matching how idStrings writes ids.
			List<JsonObject> seen = filter(growAlbums, g -> g.get("ClzssID").getAsLong() == clzss
					&& (g.get("VisibleRange").getAsInt() == 1 || idStrings(g.getAsJsonArray("Students")).contains(student)
					|| (g.get("CreatePersonType").getAsInt() == 2 && g.get("CreatePersonID").getAsLong() == parent)));
			seen = newestFirst(seen);
			JsonArray out = new JsonArray();
			for (JsonObject g : page(seen, p)) {
				out.add(growOut(g));
			}
			return ok(out);
		}
		case "GrowAlbum/GetDeleteGrowAlbum": {
			long gid = idOf(id);
			// The loop runs over a filtered copy, so removing from growAlbums inside it is
			// allowed. Only photos stored under GROW_PREFIX have files to delete, and only the
			// first matching album is removed.
			for (JsonObject g : filter(growAlbums, g -> g.get("ID").getAsLong() == gid)) {
				for (JsonElement photo : g.getAsJsonArray("Photos")) {
					String path = str(photo.getAsJsonObject(), "Path");
					if (path.startsWith(GROW_PREFIX)) {
						new File(uploadDir, path.substring(GROW_PREFIX.length())).delete();
					}
				}
				growAlbums.remove(g);
				return done();
			}
			throw new Fail("相册不存在");
		}
		case "GrowAlbum/PostCreateGrowAlbum":
			return createGrowAlbum(ex);
		case "Clzss/GetStudentsByClassID": {
			long clzss = idOf(id);
			mustFind("classes", clzss, "班级不存在");
			JsonArray out = new JsonArray();
			// An unknown class fails; a class with no students gives an empty array.
			for (JsonObject s : filter(list("students"), s -> s.get("ClzssID").getAsLong() == clzss)) {
				out.add(pick(s, "ID", "Name", "Photo"));
			}
			return ok(out);
		}
		case "Expert/GetExpertList": {
			List<JsonObject> experts = list("experts");
			// Sorted by ID, ascending, before paging.
			experts.sort(Comparator.comparingLong(e -> e.get("ID").getAsLong()));
			JsonArray out = new JsonArray();
			for (JsonObject e : page(experts, p)) {
				out.add(pick(e, "ID", "Name", "ExpertType", "Photo"));
			}
			return ok(out);
		}
		case "Expert/GetExpertDetail":
			return ok(pick(mustFind("experts", idOf(id), "专家不存在"), "ID", "Name", "ExpertType", "Province", "City",
					"District", "WorkAdress", "Introduction", "Tel", "Eamil", "Photo", "Latitude", "Longitude"));
		case "Notice/GetNoticeList": {
			long type = num(p, "Type");
			Predicate<JsonObject> which;
			// Type 1 takes every platform notice. Type 2 needs SchoolID and takes only that
			// school's notices, skipping any whose SchoolID is null. Any other Type fails.
			if (type == 1) {
				which = n -> n.get("Type").getAsInt() == 1;
			} else if (type == 2) {
				long school = num(p, "SchoolID");
				which = n -> n.get("Type").getAsInt() == 2 && !n.get("SchoolID").isJsonNull() && n.get("SchoolID").getAsLong() == school;
			} else {
				throw new Fail("参数错误: Type");
			}
			JsonArray out = new JsonArray();
			for (JsonObject n : page(newestFirst(filter(list("notices"), which)), p)) {
				JsonObject o = pick(n, "ID", "Title", "Date", "Photo", "UserName");
				// The type is copied under a lower-case key, next to the picked fields.
				o.add("type", n.get("Type"));
				out.add(o);
			}
			return ok(out);
		}
		case "Notice/GetNoticeDetail": {
			JsonObject n = mustFind("notices", idOf(id), "公告不存在");
			JsonObject o = pick(n, "ID", "Title", "Content", "Date", "Photo", "IsShowPhotoInDetail");
			JsonElement school = n.get("SchoolID");
			// A school notice names its school and fails if that school is missing; any other
			// notice takes the platform name from the data.
			if (n.get("Type").getAsInt() == 2 && school != null && !school.isJsonNull()) {
				o.add("SchoolName", mustFind("schools", school.getAsLong(), "学校不存在").get("Name"));
			} else {
				o.add("SchoolName", data.get("platformName"));
			}
			return ok(o);
		}
		case "Contact/GetContactParent":
			// The requester's phone comes from the basic Authorization header and is left out of
			// the parent contacts.
			return ok(contacts(num(p, "ClzssID"), requesterTel(ex)));
		case "VideoManager/GetAccessToken":
			return ok(new JsonPrimitive(videoToken));
		case "AppVersion/GetAppVersion": {
			JsonObject v = data.getAsJsonObject("appVersion").deepCopy();
			String url = str(v, "download_url");
			// A relative URL gets http, the loopback address and this server's port put in front,
			// and serveFile then finds the file under filesDir. The answer is built on a copy, so
			// data is left unchanged.
			if (url.startsWith("/")) {
				v.addProperty("download_url", "http://127.0.0.1:" + getPort() + url);
			}
			return ok(v);
		}
		default:
			return null;
		}
	}

	/**
	 * Expands each of the parent's StudentIDs with class and school names; a dangling student,
	 * class or school id fails the whole login. The top-level SchoolID and ClzssName come from the
	 * first child and are left out when there is no child.
	 */
	private JsonObject userOf(JsonObject parent) {
		JsonObject u = pick(parent, "ID", "Name", "Sex", "Password", "Photo", "Adress", "Tel", "Relationship", "IMID", "IMPW");
		u.addProperty("Type", 1);
		u.addProperty("IsActivy", true);
		JsonArray kids = new JsonArray();
		for (JsonElement sid : parent.getAsJsonArray("StudentIDs")) {
			JsonObject s = mustFind("students", sid.getAsLong(), "学生不存在");
			JsonObject clzss = mustFind("classes", s.get("ClzssID").getAsLong(), "班级不存在");
			JsonObject school = mustFind("schools", clzss.get("SchoolID").getAsLong(), "学校不存在");
			JsonObject k = pick(s, "ID", "Name", "Sex", "Birthday", "StudentNumber", "Photo", "ClzssID");
			k.add("ClzssName", clzss.get("Name"));
			k.add("SchoolID", school.get("ID"));
			k.add("SchoolName", school.get("Name"));
			kids.add(k);
		}
		if (kids.size() > 0) {
			u.add("SchoolID", kids.get(0).getAsJsonObject().get("SchoolID"));
			u.add("ClzssName", kids.get(0).getAsJsonObject().get("ClzssName"));
		}
		u.add("Students", kids);
		return u;
	}

	private JsonObject growOut(JsonObject g) {
		JsonObject o = new JsonObject();
		// ID and the student ids go out as strings, while Count here is a number, unlike in the
		// school album list.
		o.addProperty("ID", String.valueOf(g.get("ID").getAsLong()));
		o.add("Name", g.get("Name"));
		o.add("CreatePersonID", g.get("CreatePersonID"));
		o.add("CreatePersonType", g.get("CreatePersonType"));
		o.add("VisibleRange", g.get("VisibleRange"));
		JsonArray students = new JsonArray();
		for (String s : idStrings(g.getAsJsonArray("Students"))) {
			students.add(s);
		}
		o.add("Students", students);
		JsonArray photos = g.getAsJsonArray("Photos");
		o.addProperty("Count", photos.size());
		o.add("Photos", photos.deepCopy());
		o.add("Date", g.get("Date"));
		return o;
	}

	private JsonObject createGrowAlbum(HttpExchange ex) throws Exception {
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		List<FileItem> items = new ArrayList<>();
		String growAlbum = null;
		if (type == null || !type.toLowerCase().startsWith("multipart/form-data")) {
			throw new Fail("请求格式错误，需要 multipart/form-data");
		} else {
			// Parts up to 64 KiB stay in memory and larger ones go to temporary files in
			// uploadDir. The whole request may be at most 32 MiB; a larger one ends in the
			// FileUploadException handled below.
			FileUpload upload = new FileUpload(new DiskFileItemFactory(64 * 1024, uploadDir));
			upload.setSizeMax(32L * 1024 * 1024);
			// parseParameterMap rather than parseRequest: the latter is overloaded with a servlet type not on the class path.
			// Parts are taken by field name in sorted order (file0, file1, ...), each name's parts in upload order.
			try {
				// Names sort as strings, so a part named file10 comes before file2, and its photo
				// is stored first.
				for (Map.Entry<String, List<FileItem>> e : new TreeMap<>(upload.parseParameterMap(new ExchangeContext(ex))).entrySet()) {
					items.addAll(e.getValue());
				}
			} catch (FileUploadException e) {
				throw new Fail("上传内容无法解析: " + e.getMessage());
			}
		}
		try {
			for (FileItem item : items) {
				if (item.isFormField() && "GrowAlbum".equals(item.getFieldName())) {
					growAlbum = item.getString("UTF-8");
				}
			}
			if (growAlbum == null) {
				throw new Fail("缺少 GrowAlbum 字段");
			}
			JsonObject add;
			try {
				add = JsonParser.parseString(growAlbum).getAsJsonObject();
			} catch (RuntimeException e) {
				throw new Fail("GrowAlbum 字段不是有效的 JSON");
			}
			JsonObject attr;
			JsonObject g = new JsonObject();
			try {
				// The field holds a GrowAlbum object (Name, CreatePersonID, ClzssID, and
				// optionally CreatePersonType and VisibleRange) and an optional
				// GrowAlbumStudentIDs array; a GrowAlbumStudentIDs value that is not an array is
				// ignored.
				attr = add.getAsJsonObject("GrowAlbum");
				String name = str(attr, "Name");
				if (name.trim().isEmpty()) {
					throw new Fail("相册名不能为空");
				}
				g.addProperty("Name", name);
				g.addProperty("CreatePersonID", attr.get("CreatePersonID").getAsLong());
				// When absent, CreatePersonType defaults to 2 and VisibleRange to 1.
				g.addProperty("CreatePersonType", attr.has("CreatePersonType") ? attr.get("CreatePersonType").getAsInt() : 2);
				g.addProperty("VisibleRange", attr.has("VisibleRange") ? attr.get("VisibleRange").getAsInt() : 1);
				g.addProperty("ClzssID", attr.get("ClzssID").getAsLong());
				JsonArray students = new JsonArray();
				JsonElement ids = add.get("GrowAlbumStudentIDs");
				if (ids != null && ids.isJsonArray()) {
					for (String s : idStrings(ids.getAsJsonArray())) {
						students.add(s);
					}
				}
				g.add("Students", students);
			} catch (Fail f) {
				// A Fail from the name check is passed on unchanged; any other error, such as a
				// missing field, becomes one general message.
				throw f;
			} catch (RuntimeException e) {
				throw new Fail("GrowAlbum 字段内容不完整");
			}
			// The ID is taken only after every check, so a refused request does not use one up.
			mustFind("classes", g.get("ClzssID").getAsLong(), "班级不存在");
			long gid = nextGrowId++;
			g.addProperty("ID", gid);
			g.addProperty("Date", LocalDateTime.now().format(DATE));
			JsonArray photos = new JsonArray();
			for (FileItem item : items) {
				if (item.isFormField()) {
					continue;
				}
				String ext = "jpg";
				String original = item.getName();
				// The extension is kept, lower-cased, when the name ends in a dot followed by one
				// to five letters or digits; otherwise jpg is used. IMG_1.JPEG becomes jpeg, and
				// for album 8 and the third upload the file is g8_3.jpeg.
				if (original != null && original.matches(".*\\.[A-Za-z0-9]{1,5}")) {
					ext = original.substring(original.lastIndexOf('.') + 1).toLowerCase();
				}
				String file = "g" + gid + "_" + (++uploadCount) + "." + ext;
				item.write(new File(uploadDir, file));
				JsonObject photo = new JsonObject();
				photo.addProperty("Path", GROW_PREFIX + file);
				// Path and SmallPath name the same file; no smaller copy is made.
				photo.addProperty("SmallPath", GROW_PREFIX + file);
				photos.add(photo);
			}
			g.add("Photos", photos);
			growAlbums.add(g);
			return done();
		} finally {
			// Runs on success and on failure, so the library's temporary items do not stay behind.
			for (FileItem item : items) {
				item.delete();
			}
		}
	}

	private JsonObject contacts(long clzssId, String requesterTel) {
		JsonObject clzss = mustFind("classes", clzssId, "班级不存在");
		long school = clzss.get("SchoolID").getAsLong();
		JsonArray principals = new JsonArray();
		// Principals are matched through the class's school, teachers by listing the class in
		// ClzssIDs, and parents by having at least one child in the class; the break adds each
		// parent only once.
		for (JsonObject s : filter(list("principals"), s -> s.get("SchoolID").getAsLong() == school)) {
			principals.add(contact(s, null));
		}
		JsonArray teachers = new JsonArray();
		for (JsonObject t : filter(list("teachers"), t -> idStrings(t.getAsJsonArray("ClzssIDs")).contains(String.valueOf(clzssId)))) {
			teachers.add(contact(t, null));
		}
		JsonArray parents = new JsonArray();
		for (JsonObject parent : list("parents")) {
			// With no Authorization header the phone is null. It never equals a stored Tel, since
			// str never returns null, so no parent is skipped.
			if (str(parent, "Tel").equals(requesterTel)) {
				continue;
			}
			for (JsonElement sid : parent.getAsJsonArray("StudentIDs")) {
				JsonObject s = find("students", sid.getAsLong());
				if (s != null && s.get("ClzssID").getAsLong() == clzssId) {
					parents.add(contact(parent, str(parent, "Relationship")));
					break;
				}
			}
		}
		JsonObject o = new JsonObject();
		o.add("Principals", principals);
		o.add("Teachers", teachers);
		o.add("Parents", parents);
		return o;
	}

	private static JsonObject contact(JsonObject person, String relationship) {
		// Staff contacts get a null Relationship, and keys a person lacks, such as Post for a
		// parent, come out as JSON null.
		JsonObject c = pick(person, "ID", "Name", "IMID", "Photo", "Post");
		c.addProperty("Relationship", relationship);
		c.add("Tel", person.get("Tel"));
		return c;
	}

	/** The Tel from an HTTP basic Authorization header ("Tel:Password"), or null. */
	private static String requesterTel(HttpExchange ex) {
		String auth = ex.getRequestHeaders().getFirst("Authorization");
		// The Basic prefix is matched ignoring case. The text before the first colon is the phone
		// (all of it when there is no colon), and malformed Base64 gives null.
		if (auth == null || !auth.regionMatches(true, 0, "Basic ", 0, 6)) {
			return null;
		}
		try {
			String pair = new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8);
			int colon = pair.indexOf(':');
			return colon < 0 ? pair : pair.substring(0, colon);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	// ---- data helpers ----

	private List<JsonObject> list(String key) {
		// Returns the objects inside data itself, not copies. A missing or non-array key gives an
		// empty list, and an element that is not an object throws.
		List<JsonObject> out = new ArrayList<>();
		JsonElement arr = data.get(key);
		if (arr != null && arr.isJsonArray()) {
			for (JsonElement e : arr.getAsJsonArray()) {
				out.add(e.getAsJsonObject());
			}
		}
		return out;
	}

	/**
	 * A linear search for the first entry whose ID matches; null when none does.
	 */
	private JsonObject find(String key, long id) {
		for (JsonObject o : list(key)) {
			if (o.get("ID").getAsLong() == id) {
				return o;
			}
		}
		return null;
	}

	private JsonObject mustFind(String key, long id, String message) {
		JsonObject o = find(key, id);
		if (o == null) {
			throw new Fail(message);
		}
		return o;
	}

	private JsonObject parentByTel(String tel) {
		for (JsonObject p : list("parents")) {
			if (str(p, "Tel").equals(tel)) {
				return p;
			}
		}
		return null;
	}

	private static List<JsonObject> filter(List<JsonObject> items, Predicate<JsonObject> keep) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject o : items) {
			if (keep.test(o)) {
				out.add(o);
			}
		}
		return out;
	}

	/** Sorted by Date descending, the higher ID first on equal dates. */
	private static List<JsonObject> newestFirst(List<JsonObject> items) {
		// Sorts the given list in place and returns it. Reversing the whole comparator makes both
		// the Date and the ID tie-break descending.
		items.sort(Comparator.comparing((JsonObject o) -> str(o, "Date"))
				.thenComparingLong(o -> o.get("ID").getAsLong()).reversed());
		return items;
	}

	private static List<JsonObject> page(List<JsonObject> items, Map<String, String> p) {
		// Start defaults to 0 and Count to 10, and both are clamped to the list: for 12 items,
		// Start 10 gives the last two and Start 20 an empty list. The result is a view backed by
		// items.
		long start = p.containsKey("Start") ? num(p, "Start") : 0;
		long count = p.containsKey("Count") ? num(p, "Count") : 10;
		if (start < 0 || count < 0) {
			throw new Fail("参数错误: Start/Count");
		}
		int from = (int) Math.min(start, items.size());
		int to = (int) Math.min((long) from + count, items.size());
		return items.subList(from, to);
	}

	private static JsonObject pick(JsonObject src, String... keys) {
		JsonObject o = new JsonObject();
		for (String k : keys) {
			JsonElement v = src.get(k);
			// Keys the source lacks come out as JSON null. Values are deep copies, so changes to
			// the answer do not reach data.
			o.add(k, v == null ? JsonNull.INSTANCE : v.deepCopy());
		}
		return o;
	}

	private static List<String> idStrings(JsonArray arr) {
		List<String> out = new ArrayList<>();
		if (arr != null) {
			for (JsonElement e : arr) {
				JsonPrimitive v = e.getAsJsonPrimitive();
				// Numbers lose trailing zeros and strings are trimmed, so 5, 5.0 and a spaced " 5
				// " all give 5, while the string 05 stays 05. An element that is not a primitive
				// throws.
				out.add(v.isNumber() ? v.getAsBigDecimal().stripTrailingZeros().toPlainString() : v.getAsString().trim());
			}
		}
		return out;
	}

	private static String str(JsonObject o, String key) {
		JsonElement v = o.get(key);
		// A missing or null value gives an empty string, so callers can compare with equals
		// without a null check.
		return v == null || v.isJsonNull() ? "" : v.getAsString();
	}

	private static String need(Map<String, String> p, String key) {
		String v = p.get(key);
		// An empty value counts as missing.
		if (v == null || v.isEmpty()) {
			throw new Fail("缺少参数: " + key);
		}
		return v;
	}

	private static long num(Map<String, String> p, String key) {
		// Trimmed, then parsed as a whole number; 1.5 or abc fail with the parameter's name.
		String v = need(p, key).trim();
		try {
			return Long.parseLong(v);
		} catch (NumberFormatException e) {
			throw new Fail("参数错误: " + key);
		}
	}

	private static long idOf(String id) {
		try {
			// Unlike num, the path segment is not trimmed.
			return Long.parseLong(id);
		} catch (NumberFormatException e) {
			throw new Fail("参数错误: ID");
		}
	}

	private static void checkParentType(Map<String, String> p) {
		// An absent Type is accepted; a present one must be 1 after trimming.
		if (p.containsKey("Type") && !"1".equals(p.get("Type").trim())) {
			throw new Fail("仅支持家长账号(Type=1)");
		}
	}

	private String randomHex(int length) {
		StringBuilder sb = new StringBuilder();
		// Appends one random hex digit per pass, so the result has exactly length characters.
		while (sb.length() < length) {
			sb.append(Integer.toHexString(random.nextInt(16)));
		}
		return sb.toString();
	}

	/** Lets commons-fileupload read a multipart body straight from the exchange. */
	private static class ExchangeContext implements UploadContext {
		private final HttpExchange ex;

		ExchangeContext(HttpExchange ex) {
			this.ex = ex;
		}

		@Override
		public String getCharacterEncoding() {
			// The charset is fixed at UTF-8 rather than read from the request.
			return "UTF-8";
		}

		@Override
		public String getContentType() {
			return ex.getRequestHeaders().getFirst("Content-Type");
		}

		@Override
		public long contentLength() {
			String len = ex.getRequestHeaders().getFirst("Content-Length");
			try {
				// A missing or unparsable Content-Length is reported as -1, meaning unknown.
				return len == null ? -1 : Long.parseLong(len.trim());
			} catch (NumberFormatException e) {
				return -1;
			}
		}

		@Override
		@Deprecated
		public int getContentLength() {
			// Clamped, so a body longer than Integer.MAX_VALUE bytes does not wrap to a negative
			// int.
			return (int) Math.min(Integer.MAX_VALUE, contentLength());
		}

		@Override
		public InputStream getInputStream() {
			// The request body stream, which the parser reads once.
			return ex.getRequestBody();
		}
	}
}

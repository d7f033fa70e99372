// Part of the stand-in for the school's server: its store (loaded from data.json) and the rules
// that compute each answer from the request: lists paged and filtered, accounts, SMS codes,
// sign-ups, new posts and drafts, feedback, uploads, detail pages and files by path.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.imageio.ImageIO;

public class Store {

	/** What the server sends back. */
	static class Answer {
		final int status;
		final String type;
		final byte[] body;

		Answer(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}
	}

	/** Sends of a code to one number beyond this are refused (state 519). */
	static final int MAX_CODE_REQUESTS = 5;

	private final JsonObject data;
	/**
	 * The last code sent to each number; checkcode removes it once it accepts it.
	 */
	private final Map<String, String> codes = new HashMap<String, String>();
	/**
	 * Sends per number since start, never reset: the first five pass, and the sixth and later get
	 * 519.
	 */
	private final Map<String, Integer> codeRequests = new HashMap<String, Integer>();
	/**
	 * Tokens from checkcode, one per number; register and getpwd need one and remove it on
	 * success, so each verification serves only once.
	 */
	private final Map<String, String> tokens = new HashMap<String, String>();
	private final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	private final Random random = new Random();

	Store(String path) throws IOException {
		Reader reader = new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8);
		data = JsonParser.parseReader(reader).getAsJsonObject();
		reader.close();
	}

	/** The last code sent to this number, as the phone's inbox would show it. */
	public synchronized String lastCode(String mobile) {
		return codes.get(mobile);
	}

	synchronized Answer answer(String host, String path, Map<String, String> q, Map<String, byte[]> files) throws IOException {
		switch (path) {
		case "/app/publics/slide":
			return json(select("slides", q));
		case "/app/publics/category":
			return json(select("categories", map("parent", q.get("catid"))));
		case "/app/index/news":
			return json(page(select("news", q), q));
		case "/app/index/announcement":
			return json(page(select("notices", q), q));
		case "/app/activity":
			return json(page(select("activities", q), q));
		case "/app/index/supply":
			return json(page(select("supplies", q), q));
		case "/app/index/rhpt":
			return json(data.get("rhpt"));
		case "/app/index/cycc":
			return json(page(select("cycc", q), q));
		case "/app/index/page":
			return "portal.example".equals(host) ? html("pages", "catid", q.get("catid")) : json(data.get("links"));
		case "/app/publics/versionUpdate":
			return json(data.get("version"));
		case "/app/activity/getactivity":
			JsonObject signedUp = new JsonObject();
			// Without an actid, any signup by that user sets issignup to 1.
			signedUp.addProperty("issignup", !empty(q.get("userid")) && select("signups", q).size() > 0 ? 1 : 0);
			return json(signedUp);
		case "/app/activity/myorder":
			return json(page(signedUp(q), q));
		case "/app/activity/signUp":
			return signUp(q);
		case "/app/activity/addact":
			return addActivity(q);
		case "/app/index/addSupply":
			return addSupply(q);
		case "/app/publics/feedback":
			return feedback(q);
		case "/app/account/login":
			return login(q);
		case "/app/account/register":
			return register(q);
		case "/app/account/checkmobile":
			JsonObject user = find("users", "mobile", q.get("mobile"));
			return user == null ? text(200, "application/json", "[]") : json(profile(user, 100, ""));
		case "/app/account/getpwd":
			return resetPassword(q);
		case "/app/account/setpwd":
			return changePassword(q);
		case "/app/account/setUserInfo":
			return setUserInfo(q);
		case "/app/account/uploadImage":
			return uploadImage(q, files);
		case "/app/account/sendcode":
			return sendCode(q);
		case "/app/account/checkcode":
			return checkCode(q);
		case "/index/news":
			return html("news", "id", q.get("id"));
		case "/index/announcement":
			return html("notices", "id", q.get("id"));
		case "/index/supply":
			return html("supplies", "id", q.get("id"));
		case "/index/activity":
			return html("activities", "id", q.get("id"));
		default:
			return file(path);
		}
	}

	// ---- lists ----

	/**
	 * The rows of a table that match the request: catid (the row's own category or its parent
	 * category), userid and actid as given, drafts only when isdraft=1; without a userid only
	 * rows that passed review.
	 */
	private JsonArray select(String table, Map<String, String> q) {
		JsonArray rows = new JsonArray();
		for (JsonElement element : data.getAsJsonArray(table)) {
			JsonObject row = element.getAsJsonObject();
			boolean match = matches(row, q, "userid") && matches(row, q, "actid") && matches(row, q, "parent")
					&& get(row, "isdraft", "0").equals(get(q, "isdraft", "0"));
			String catid = q.get("catid");
			// Example: catid=3 keeps a row of catid 3, and also a row of catid 7 whose category
			// has parent 3.
			if (catid != null && !catid.isEmpty() && !catid.equals(get(row, "catid", ""))) {
				JsonObject category = find("categories", "catid", get(row, "catid", ""));
				match &= category != null && catid.equals(get(category, "parent", ""));
			}
			if (empty(q.get("userid")) && row.has("ispass") && row.get("ispass").getAsInt() != 1) {
				match = false;
			}
			if (match) {
				rows.add(row);
			}
		}
		return rows;
	}

	/** The activities the user (userid) signed up for; none without a userid. */
	private JsonArray signedUp(Map<String, String> q) {
		JsonArray rows = new JsonArray();
		for (JsonElement signup : empty(q.get("userid")) ? new JsonArray() : select("signups", map("userid", q.get("userid")))) {
			JsonObject activity = find("activities", "id", get(signup.getAsJsonObject(), "actid", ""));
			if (activity != null) {
				rows.add(activity);
			}
		}
		return rows;
	}

	private static boolean matches(JsonObject row, Map<String, String> q, String key) {
		return empty(q.get(key)) || q.get(key).equals(get(row, key, ""));
	}

	private static JsonArray page(JsonArray rows, Map<String, String> q) {
		// A page or pagesize that is not a number throws, and BackendServer answers that with 500.
		int size = Integer.parseInt(get(q, "pagesize", "0"));
		if (size <= 0) {
			return rows;
		}
		// Example: page=2 with pagesize=10 gives rows 10 to 19; a page past the end gives an empty
		// list.
		int from = (Integer.parseInt(get(q, "page", "1")) - 1) * size;
		JsonArray page = new JsonArray();
		for (int i = Math.max(from, 0); i < rows.size() && i < from + size; i++) {
			page.add(rows.get(i));
		}
		return page;
	}

	// ---- posts ----

	private Answer signUp(Map<String, String> q) {
		if (find("users", "userid", q.get("userid")) == null) {
			return state(101, "请先登录");
		}
		if (find("activities", "id", q.get("actid")) == null) {
			return state(102, "活动不存在");
		}
		if (select("signups", q).size() > 0) {
			return state(103, "您已报名");
		}
		data.getAsJsonArray("signups").add(row(map("userid", q.get("userid"), "actid", q.get("actid"))));
		return state(100, "报名成功");
	}

	/** A new activity, pending review, or a draft (isdraft=1); an id of the user's draft updates it. */
	private Answer addActivity(Map<String, String> q) {
		if (find("users", "userid", q.get("userid")) == null) {
			return state(101, "请先登录");
		}
		JsonObject activity = find("activities", "id", q.get("id"));
		// Only the caller's own draft is updated in place; any other id, or an activity that is no
		// draft, gives a new row.
		if (activity == null || !"1".equals(get(activity, "isdraft", "0"))
				|| !get(activity, "userid", "").equals(q.get("userid"))) {
			activity = addRow("activities");
		}
		for (Map.Entry<String, String> param : q.entrySet()) {
			if (!"id".equals(param.getKey())) {
				activity.addProperty(param.getKey(), param.getValue());
			}
		}
		for (String key : new String[] {"starttime", "endtime"}) {
			if (q.containsKey(key)) {
				activity.addProperty(key, seconds(q.get(key)));
			}
		}
		activity.addProperty("isdraft", get(q, "isdraft", "0"));
		// Every save, draft or not, puts the activity back into review.
		activity.addProperty("ispass", 0);
		return state(100, "1".equals(get(q, "isdraft", "0")) ? "保存成功" : "发布成功，等待审核");
	}

	private Answer addSupply(Map<String, String> q) {
		if (find("users", "userid", q.get("userid")) == null) {
			return state(101, "请先登录");
		}
		JsonObject supply = addRow("supplies");
		for (Map.Entry<String, String> param : q.entrySet()) {
			supply.addProperty(param.getKey(), param.getValue());
		}
		supply.addProperty("ispass", 0);
		return state(100, "发布成功，等待审核");
	}

	private Answer feedback(Map<String, String> q) {
		if (empty(q.get("content"))) {
			return state(101, "反馈内容不能为空");
		}
		JsonObject feedback = row(map("userid", get(q, "userid", ""), "content", q.get("content")));
		feedback.addProperty("ctime", System.currentTimeMillis() / 1000);
		data.getAsJsonArray("feedback").add(feedback);
		return state(100, "感谢您的反馈");
	}

	/** A new row at the head of the table (newest first), with the next id and the time now. */
	private JsonObject addRow(String table) {
		JsonArray rows = data.getAsJsonArray(table);
		int id = 0;
		for (JsonElement row : rows) {
			// Example: ids 3, 9 and 5 give the new row id 10; an empty table gives 1.
			id = Math.max(id, Integer.parseInt(get(row.getAsJsonObject(), "id", "0")));
		}
		JsonObject row = row(map("id", String.valueOf(id + 1)));
		row.addProperty("ctime", System.currentTimeMillis() / 1000);
		rows.asList().add(0, row);
		return row;
	}

	/** "yyyy-MM-dd HH:mm" or seconds, as seconds. */
	private static long seconds(String time) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time).getTime() / 1000;
		} catch (ParseException e) {
			// Text that does not parse as the date must be a number of seconds; empty text gives 0
			// and anything else throws.
			return empty(time) ? 0 : Long.parseLong(time);
		}
	}

	// ---- accounts ----

	private Answer login(Map<String, String> q) {
		String account = get(q, "username", "");
		for (JsonElement element : data.getAsJsonArray("users")) {
			JsonObject user = element.getAsJsonObject();
			boolean named = account.equals(get(user, "mobile", "")) || account.equals(get(user, "email", ""))
					|| account.equals(get(user, "username", ""));
			if (named && get(user, "password", "").equals(q.get("password"))) {
				return json(profile(user, 100, "登录成功"));
			}
		}
		return state(101, "账号或密码错误");
	}

	private Answer register(Map<String, String> q) {
		String mobile = q.get("mobile");
		if (!verified(q)) {
			return state(102, "验证已失效，请重新验证手机号");
		}
		if (find("users", "mobile", mobile) != null) {
			return state(101, "该手机号已注册");
		}
		int id = data.getAsJsonArray("users").size() + 1;
		JsonObject user = row(map("userid", String.valueOf(id), "username", q.get("username"), "password",
				q.get("password"), "mobile", mobile, "email", q.get("email"), "company", q.get("company"),
				"position", q.get("position"), "image", ""));
		user.addProperty("ispass", 0);
		data.getAsJsonArray("users").add(user);
		tokens.remove(mobile);
		return state(100, "注册成功，请等待审核");
	}

	private Answer resetPassword(Map<String, String> q) {
		String mobile = q.get("mobile");
		JsonObject user = find("users", "mobile", mobile);
		if (user == null || !verified(q)) {
			return state(102, "验证已失效，请重新验证手机号");
		}
		user.addProperty("password", q.get("password"));
		tokens.remove(mobile);
		return state(100, "密码已重置");
	}

	private Answer changePassword(Map<String, String> q) {
		JsonObject user = find("users", "userid", q.get("userid"));
		if (user == null || !get(user, "password", "").equals(q.get("oldpassword"))) {
			return state(101, "原密码错误");
		}
		user.addProperty("password", q.get("password"));
		return state(100, "修改成功");
	}

	private Answer setUserInfo(Map<String, String> q) {
		JsonObject user = find("users", "userid", q.get("userid"));
		if (user == null) {
			return state(101, "请先登录");
		}
		for (String key : new String[] {"username", "email", "company", "position"}) {
			if (q.containsKey(key)) {
				user.addProperty(key, q.get(key));
			}
		}
		return state(100, "修改成功");
	}

	private Answer uploadImage(Map<String, String> q, Map<String, byte[]> files) {
		JsonObject user = find("users", "userid", q.get("userid"));
		if (user == null || !files.containsKey("image")) {
			return state(101, "上传失败");
		}
		String name = q.get("image");
		// Example: userid 7 on the store's first upload, with file me.png, gives
		// /uploads/portrait/7-1.png; a name without a dot ends in .jpg.
		String path = "/uploads/portrait/" + q.get("userid") + "-" + (uploads.size() + 1)
				+ (name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".jpg");
		uploads.put(path, files.get("image"));
		user.addProperty("image", path);
		JsonObject answer = new JsonObject();
		answer.addProperty("state", 100);
		answer.addProperty("msg", "上传成功");
		answer.addProperty("path", path);
		return json(answer);
	}

	/** True when the request carries the token that checkcode gave for its mobile number. */
	private boolean verified(Map<String, String> q) {
		return !empty(q.get("mobile")) && !empty(q.get("token")) && q.get("token").equals(tokens.get(q.get("mobile")));
	}

	private static JsonObject profile(JsonObject user, int state, String msg) {
		JsonObject profile = user.deepCopy();
		profile.remove("password");
		profile.addProperty("state", state);
		profile.addProperty("msg", msg);
		return profile;
	}

	// ---- SMS codes ----

	/** Makes a code for the number, keeps it and prints it: the phone's inbox. */
	private Answer sendCode(Map<String, String> q) {
		String mobile = get(q, "mobile", "");
		// The count goes up before the checks, so malformed and refused sends count too.
		codeRequests.put(mobile, codeRequests.getOrDefault(mobile, 0) + 1);
		JsonObject answer = new JsonObject();
		if (refusal(mobile) != 0) {
			answer.addProperty("state", refusal(mobile));
		} else {
			String code = String.format("%04d", random.nextInt(10000));
			codes.put(mobile, code);
			System.out.println("[SMS to +" + get(q, "country", "86") + " " + mobile + "] 验证码 " + code);
			answer.addProperty("state", 200);
		}
		return json(answer);
	}

	/** 518 for a malformed number, 519 past the sends allowed to one number, else 0. */
	private int refusal(String mobile) {
		if (!mobile.matches("1\\d{10}")) {
			return 518;
		}
		return codeRequests.containsKey(mobile) && codeRequests.get(mobile) > MAX_CODE_REQUESTS ? 519 : 0;
	}

	private Answer checkCode(Map<String, String> q) {
		String mobile = get(q, "mobile", "");
		JsonObject answer = new JsonObject();
		// The send limit blocks checking too: once a number has had more than five sends,
		// checkcode answers 519 even for the right code.
		if (refusal(mobile) != 0) {
			answer.addProperty("state", refusal(mobile));
		} else if (codes.containsKey(mobile) && codes.get(mobile).equals(q.get("code"))) {
			String token = UUID.randomUUID().toString();
			codes.remove(mobile);
			tokens.put(mobile, token);
			answer.addProperty("state", 200);
			answer.addProperty("token", token);
		} else {
			answer.addProperty("state", 520);
		}
		return json(answer);
	}

	// ---- pages and files ----

	private Answer html(String table, String key, String value) {
		JsonObject row = find(table, key, value);
		if (row == null) {
			return text(404, "text/html; charset=utf-8", "<html><body>not found</body></html>");
		}
		StringBuilder page = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>")
				.append(escape(get(row, "title", ""))).append("</title></head><body><h1>")
				.append(escape(get(row, "title", ""))).append("</h1>");
		for (String field : new String[] {"description", "content", "address", "applytime", "contact", "phone"}) {
			if (row.has(field)) {
				page.append("<p>").append(escape(get(row, field, ""))).append("</p>");
			}
		}
		return text(200, "text/html; charset=utf-8", page.append("</body></html>").toString());
	}

	/**
	 * Uploaded files, the store's own files, files the build makes into target/backend-files (the
	 * signed update APK), and a plain image for each image path the store names.
	 */
	private Answer file(String path) throws IOException {
		String type = path.endsWith(".pdf") ? "application/pdf" : path.endsWith(".html") ? "text/html; charset=utf-8"
				: path.endsWith(".apk") ? "application/vnd.android.package-archive"
				: path.endsWith(".png") ? "image/png" : "image/jpeg";
		if (uploads.containsKey(path)) {
			return new Answer(200, type, uploads.get(path));
		}
		JsonObject files = data.getAsJsonObject("files");
		if (files.has(path)) {
			return text(200, type, files.get(path).getAsString());
		}
		File built = new File("target/backend-files", path.substring(path.lastIndexOf('/') + 1));
		if (path.startsWith("/files/") && built.isFile()) {
			return new Answer(200, type, Files.readAllBytes(built.toPath()));
		}
		// An image is made only for a path that appears quoted somewhere in the data, so paths the
		// data never names get 404.
		if (path.matches(".*\\.(png|jpg|jpeg)") && data.toString().contains("\"" + path + "\"")) {
			BufferedImage image = new BufferedImage(64, 40, BufferedImage.TYPE_INT_RGB);
			// The hue comes from the path's hash, so one path always gets the same colour.
			int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.5f, 0.8f);
			for (int x = 0; x < image.getWidth(); x++) {
				for (int y = 0; y < image.getHeight(); y++) {
					image.setRGB(x, y, rgb);
				}
			}
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			try {
				ImageIO.write(image, "png", png);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			return new Answer(200, "image/png", png.toByteArray());
		}
		return text(404, "text/plain", "not found: " + path);
	}

	// ---- helpers ----

	private JsonObject find(String table, String key, String value) {
		for (JsonElement row : data.getAsJsonArray(table)) {
			if (value != null && value.equals(get(row.getAsJsonObject(), key, null))) {
				return row.getAsJsonObject();
			}
		}
		return null;
	}

	private static String get(JsonObject row, String key, String otherwise) {
		// A JSON null counts as absent, and a number comes back as its text, so a stored 5 matches
		// "5".
		return row.has(key) && !row.get(key).isJsonNull() ? row.get(key).getAsString() : otherwise;
	}

	private static String get(Map<String, String> q, String key, String otherwise) {
		return empty(q.get(key)) ? otherwise : q.get(key);
	}

	private static boolean empty(String value) {
		return value == null || value.isEmpty();
	}

	private static Map<String, String> map(String... pairs) {
		Map<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < pairs.length; i += 2) {
			map.put(pairs[i], pairs[i + 1]);
		}
		return map;
	}

	private static JsonObject row(Map<String, String> values) {
		JsonObject row = new JsonObject();
		for (Map.Entry<String, String> value : values.entrySet()) {
			row.addProperty(value.getKey(), value.getValue());
		}
		return row;
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static Answer state(int state, String msg) {
		JsonObject answer = new JsonObject();
		answer.addProperty("state", state);
		answer.addProperty("msg", msg);
		return json(answer);
	}

	private static Answer json(JsonElement element) {
		return text(200, "application/json; charset=utf-8", element.toString());
	}

	private static Answer text(int status, String type, String text) {
		return new Answer(status, type, text.getBytes(StandardCharsets.UTF_8));
	}
}

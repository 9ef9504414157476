/*
 * Plain stand-in of the app's web API, which cannot be had here (sign-in is not rebuilt: any user
 * name with a non-empty password is let in). Tests start it on 127.0.0.1 and point the api.host
 * setting at it. It serves every endpoint of the Retrofit interfaces under any base path, decrypts
 * the AES "data" field, keeps in memory what one call sets for another to read, and answers a
 * ResponseBean computed from the request; an endpoint with nothing to compute answers the request.
 */
package webapi;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class WebApiServer {
    private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"");
    private final HttpServer server;
    private final Gson gson = new Gson();
    /** The request of each call by its path, decrypted, multipart text fields included. */
    public final Map<String, JsonObject> received = new ConcurrentHashMap<>();
    private final Map<String, Group> groups = new LinkedHashMap<>();
    private final Map<String, Map<String, String>> faces = new HashMap<>();
    private final Map<String, String> faceEnable = new HashMap<>();
    private final Map<String, String> acceptBanner = new HashMap<>();
    private final Map<String, String> ignoredMsgTypes = new HashMap<>();

    private static class Group {
        String chatGroupId;
        String chatGroupName;
        String announce;
        transient Set<String> members = new LinkedHashSet<>();
    }

    private static class Refusal extends Exception {
        Refusal(String message) {
            super(message);
        }
    }

    public WebApiServer(String key) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> handle(exchange, key));
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange, String key) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, Object> reply = new LinkedHashMap<>();
        try {
            Map<String, String> fields = fields(exchange);
            JsonObject request = new JsonObject();
            for (Map.Entry<String, String> field : fields.entrySet()) {
                if (!field.getKey().equals("data") && !field.getKey().equals("faceFile")) {
                    request.addProperty(field.getKey(), field.getValue());
                }
            }
            if (fields.containsKey("data")) {
                for (Map.Entry<String, JsonElement> e : decrypt(key, fields.get("data")).entrySet()) {
                    request.add(e.getKey(), e.getValue());
                }
            } else if (!fields.containsKey("deviceId") && !path.endsWith("/getSlogan")) {
                throw new Refusal("data is missing");
            }
            received.put(path, request);
            reply.put("data", answer(path.substring(path.lastIndexOf('/') + 1), request, fields.get("faceFile")));
            reply.put("success", true);
        } catch (Exception e) {
            reply.put("success", false);
            reply.put("message", e.getMessage());
        }
        byte[] body = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Object answer(String endpoint, JsonObject request, String face) throws Refusal {
        String psncode = text(request, "psncode") != null ? text(request, "psncode") : text(request, "psnCode");
        String staffId = text(request, "staffId");
        switch (endpoint) {
            case "login":
                if (text(request, "password") == null || text(request, "password").isEmpty()) {
                    throw new Refusal("password is empty");
                }
                return user(text(request, "userName"));
            case "registerFace":
            case "bindDevice":
                faces.computeIfAbsent(text(request, "deviceId"), d -> new HashMap<>()).put(psncode, face);
                return request;
            case "loginFace":
                for (Map.Entry<String, String> registered : faces.getOrDefault(text(request, "deviceId"), new HashMap<>()).entrySet()) {
                    if (registered.getValue().equals(face)) {
                        return user(registered.getKey());
                    }
                }
                throw new Refusal("face not recognised on this device");
            case "updateFaceSetting":
                faceEnable.put(psncode, text(request, "faceEnable"));
                return request;
            case "getFaceSetting":
                JsonObject setting = new JsonObject();
                setting.addProperty("psncode", psncode);
                setting.addProperty("faceEnable", faceEnable.get(psncode));
                return setting;
            case "changeADStutas":
                acceptBanner.put(psncode, text(request, "isAcceptBanner"));
                return request;
            case "getAdShowEnable":
                return acceptBanner.get(psncode);
            case "saveIgnoreMsgType":
                ignoredMsgTypes.put(psncode, text(request, "msgTypes"));
                return request;
            case "getIgnoreMsg":
                List<Map<String, String>> messages = new ArrayList<>();
                for (String type : ignoredMsgTypes.getOrDefault(psncode, "").split(",")) {
                    if (!type.isEmpty()) {
                        messages.add(Collections.singletonMap("msgType", type));
                    }
                }
                return messages;
            case "jionGroup":
            case "joinGroupBatch":
                Group joined = groups.computeIfAbsent(text(request, "chatGroupId"), id -> new Group());
                joined.chatGroupId = text(request, "chatGroupId");
                joined.chatGroupName = text(request, "chatGroupName");
                joined.members.add(staffId);
                for (String other : (text(request, "listStaffId") == null ? "" : text(request, "listStaffId")).split(",")) {
                    if (!other.isEmpty()) {
                        joined.members.add(other);
                    }
                }
                return request;
            case "quitGroup":
                group(text(request, "chatGroupId")).members.remove(staffId);
                return request;
            case "getGroupStaff":
                List<Map<String, String>> staff = new ArrayList<>();
                for (String member : group(text(request, "groupId")).members) {
                    staff.add(Collections.singletonMap("staffId", member));
                }
                return staff;
            case "getChatGroupInfo":
                return group(text(request, "groupId"));
            case "getGroupTopNotice":
                return group(text(request, "chatGroupId"));
            case "saveChatGroupAnnounce":
                group(text(request, "chatGroupId")).announce = text(request, "announce");
                return request;
            case "getGroup":
                return find(g -> g.chatGroupName.contains(text(request, "chatGroupName")));
            case "getGroupList":
                return find(g -> g.members.contains(staffId));
            case "getGroundGroup":
                return find(g -> g.chatGroupName.startsWith(text(request, "base")));
            case "getJoinedGroundGroup":
                return find(g -> g.chatGroupName.startsWith(text(request, "base")) && g.members.contains(staffId));
            case "queryF2FGroup":
                Group f2f = groups.computeIfAbsent("f2f-" + text(request, "chatGroupName"), id -> new Group());
                f2f.chatGroupId = "f2f-" + text(request, "chatGroupName");
                f2f.chatGroupName = text(request, "chatGroupName");
                f2f.members.add(staffId);
                return Collections.singletonMap("groupId", f2f.chatGroupId);
            case "f2fEnterGroup":
                group(text(request, "groupId")).members.add(staffId);
                return request;
            case "f2fGroupDelete":
                groups.remove(group(text(request, "groupId")).chatGroupId);
                return request;
            case "getAllBase":
            case "checkIsHCC":
                return Collections.singletonMap("psncode", psncode);
            default:
                return request;
        }
    }

    private List<Group> find(Predicate<Group> test) {
        List<Group> found = new ArrayList<>();
        for (Group group : groups.values()) {
            if (test.test(group)) {
                found.add(group);
            }
        }
        return found;
    }

    private Group group(String id) throws Refusal {
        Group group = groups.get(id);
        if (group == null) {
            throw new Refusal("no group " + id);
        }
        return group;
    }

    private static Map<String, String> user(String psncode) {
        Map<String, String> user = new LinkedHashMap<>();
        user.put("staffId", "staff-" + psncode);
        user.put("staffCode", psncode);
        return user;
    }

    private static String text(JsonObject request, String name) {
        JsonElement value = request.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static JsonObject decrypt(String key, String data) throws Refusal {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            return new JsonParser().parse(new String(cipher.doFinal(Base64.getDecoder().decode(data)), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            throw new Refusal("data can't be decrypted");
        }
    }

    /** Form fields, or multipart parts as ISO-8859-1 text so that file bytes stay as they are. */
    private static Map<String, String> fields(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
        }
        String body = new String(bytes.toByteArray(), StandardCharsets.ISO_8859_1);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        Map<String, String> fields = new LinkedHashMap<>();
        if (type != null && type.startsWith("multipart/")) {
            for (String part : body.split(Pattern.quote("--" + type.substring(type.indexOf("boundary=") + 9)))) {
                int split = part.indexOf("\r\n\r\n");
                Matcher name = PART_NAME.matcher(part.substring(0, Math.max(split, 0)));
                if (split >= 0 && name.find()) {
                    fields.put(name.group(1), part.substring(split + 4, part.length() - 2));
                }
            }
        } else {
            for (String pair : body.split("&")) {
                int split = pair.indexOf('=');
                if (split > 0) {
                    fields.put(URLDecoder.decode(pair.substring(0, split), "UTF-8"), URLDecoder.decode(pair.substring(split + 1), "UTF-8"));
                }
            }
        }
        return fields;
    }
}

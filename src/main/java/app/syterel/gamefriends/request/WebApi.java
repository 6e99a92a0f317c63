/*
 * Each public call builds form parameters with params and queues send, passing an Answer that
 * parses the body and calls the matching myInterfaces listener. send runs request on the shared
 * worker and hands the body to done, or logs an IO or JSON error and calls failed. Calls made with
 * no Answer are fire-and-forget. request puts the parameters in the query or the body depending on
 * the method, and accepts only status 200.
 */
package app.syterel.gamefriends.request;

import app.syterel.gamefriends.MyInterfaces;
import app.syterel.gamefriends.config.Config;
import app.syterel.gamefriends.helper.HJson;
import app.syterel.gamefriends.helper.HLog;
import app.syterel.gamefriends.model.Filter;
import app.syterel.gamefriends.model.User;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Client of the server at Config.SERVER_URL. Every call runs on one background thread, in the
 * order the calls were made, and answers on that thread through the matching listener of
 * myInterfaces, read when the answer arrives. Calls send form parameters; the server answers JSON.
 */
public class WebApi {
    /**
     * Static, so requests from every WebApi instance share this one queue and run strictly one
     * after another.
     */
    private static final ExecutorService requests = Executors.newSingleThreadExecutor();

    public MyInterfaces myInterfaces = new MyInterfaces();

    /**
     * Per-call continuation: a JSONException thrown from done is caught by send and turned into a
     * failed() call.
     */
    private interface Answer {
        void done(String json) throws JSONException;

        void failed();
    }

    public void getAvatar() {
        send("GET", "avatars", "", new Answer() {
            @Override
            public void done(String json) throws JSONException {
                // The body must be a JSON array; anything else throws here and ends in
                // onGetAvatar.onError.
                JSONArray names = new JSONArray(json);
                ArrayList<String> avatar = new ArrayList<>();
                for (int i = 0; i < names.length(); i++) {
                    avatar.add(names.getString(i));
                }
                myInterfaces.onGetAvatar.success(avatar);
            }

            @Override
            public void failed() {
                myInterfaces.onGetAvatar.onError();
            }
        });
    }

    public void saveUser(User user) {
        // Sends every field but _id; birthday and gender become text by concatenation, so a null
        // birthday would go out as "null".
        String params = params("playerName", user.getPlayerName(), "characterId", user.getCharacterId(),
                "name", user.getName(), "birthday", "" + user.getBirthday(), "country", user.getCountry(),
                "language", user.getLanguage(), "bio", user.getBio(), "gender", "" + user.getGender(),
                "avatarUrl", user.getAvatarUrl());
        send("POST", "users", params, new Answer() {
            @Override
            public void done(String json) {
                // false is passed as the fallback for both flags, so an answer lacking them reads
                // as neither saved nor updated.
                myInterfaces.onUserSave.success(HJson.getInstance().getBool(json, "saved", false),
                        HJson.getInstance().getBool(json, "updated", false));
            }

            @Override
            public void failed() {
                // OnUserSave has no error callback; the sign-up screen stays open.
            }
        });
    }

    public void getUsers(int limit, int skip, Filter filter) {
        // Filter values are sent as they are; for example, limit 10 with skip 0, 10 and 20 pages
        // 25 players as 10, 10 and 5 rows.
        String params = params("limit", "" + limit, "skip", "" + skip, "ageFrom", "" + filter.getAgeFrom(),
                "ageTo", "" + filter.getAgeTo(), "country", filter.getCountry(), "language", filter.getLanguage(),
                "gender", "" + filter.getGender(), "newest", "" + filter.getNewest());
        send("GET", "users", params, new Answer() {
            @Override
            public void done(String json) throws JSONException {
                JSONArray array = new JSONArray(json);
                ArrayList<User> users = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    // Each element is re-serialized for toUser; an element that is not an object
                    // throws JSONException, and the whole page fails.
                    users.add(toUser(array.getJSONObject(i).toString()));
                }
                myInterfaces.onGetUsers.success(users);
            }

            @Override
            public void failed() {
                myInterfaces.onGetUsers.onError();
            }
        });
    }

    public void getUser(String playerName) {
        send("GET", "user", params("playerName", playerName), new Answer() {
            @Override
            public void done(String json) {
                myInterfaces.onGetUser.success(toUser(json));
            }

            @Override
            public void failed() {
                myInterfaces.onGetUser.onError();
            }
        });
    }

    public void removeProfile(String id) {
        // No Answer is given, so success is silent and a failure is only logged.
        send("POST", "remove", params("id", id), null);
    }

    public void reportUser(String id) {
        // Same fire-and-forget path as removeProfile.
        send("POST", "report", params("id", id), null);
    }

    public void getAppNextPlacementId() {
        send("GET", "placement", "", new Answer() {
            @Override
            public void done(String json) {
                // An absent placementId yields the empty fallback; a failed request calls no
                // listener.
                myInterfaces.onAppnextPlacement.done(HJson.getInstance().getString(json, "placementId", ""));
            }

            @Override
            public void failed() {
                // No placement, no ad.
            }
        });
    }

    private static User toUser(String json) {
        HJson h = HJson.getInstance();
        // Missing keys take the fallbacks passed here (empty strings, birthday 0, gender 0), so a
        // partial object still yields a User.
        return new User(h.getString(json, "_id", ""), h.getString(json, "playerName", ""),
                h.getString(json, "characterId", ""), h.getString(json, "name", ""),
                h.getLong(json, "birthday", 0), h.getString(json, "country", ""),
                h.getString(json, "language", ""), h.getString(json, "bio", ""),
                h.getInt(json, "gender", 0), h.getString(json, "avatarUrl", ""));
    }

    /**
     * Form-encodes name, value, name, value, ...
     */
    private static String params(String... pairs) {
        StringBuilder params = new StringBuilder();
        try {
            // Only values are encoded, so names must already be URL-safe; params("id", "a b")
            // gives "id=a+b", no arguments give "", and an odd count throws at pairs[i + 1].
            for (int i = 0; i < pairs.length; i += 2) {
                params.append(i == 0 ? "" : "&").append(pairs[i]).append('=')
                        .append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
            }
        } catch (IOException e) {
            // Every Java platform must support UTF-8, so this wraps an
            // UnsupportedEncodingException that cannot occur.
            throw new IllegalStateException(e);
        }
        return params.toString();
    }

    private void send(final String method, final String path, final String params, final Answer answer) {
        // The method returns at once; the Runnable runs after every earlier queued request has
        // finished.
        requests.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String json = request(method, path, params);
                    if (answer != null)
                        answer.done(json);
                } catch (IOException | JSONException e) {
                    // Only these two exceptions reach failed(); any other exception thrown by done
                    // is not reported through the Answer.
                    HLog.log(method + " " + path + " failed: " + e);
                    if (answer != null)
                        answer.failed();
                }
            }
        });
    }

    /**
     * GET sends the parameters in the query, POST in the body. Any answer but 200 is an error.
     */
    private static String request(String method, String path, String params) throws IOException {
        boolean get = method.equals("GET");
        // GET always appends '?', so empty params give a URL such as SERVER_URL + "avatars?".
        URL url = new URL(Config.SERVER_URL + path + (get ? "?" + params : ""));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            // An expired timeout throws SocketTimeoutException, an IOException, which send reports
            // as a failure.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod(method);
            if (!get) {
                // Must be set before getOutputStream; writing the body sends the request before
                // the status is read.
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write(params.getBytes("UTF-8"));
                out.close();
            }
            // Any other code, including other 2xx ones, becomes an IOException, and the body is
            // not read.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                throw new IOException("HTTP " + connection.getResponseCode());
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads until -1 so that bodies larger than the 4096-byte buffer are kept whole, and
            // decodes once at the end so that no UTF-8 character is split between chunks.
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}

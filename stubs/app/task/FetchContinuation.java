// Part of the Firebase Remote Config stand-in (firebase-config is not served): the fetch step. The config
// server can't be had, so the fetch asks the content server's replacement (GET v1/config/remote on the base
// URL of the system property app.api.baseUrl, the setting that points the app at this machine), sending the
// request headers; the answer's entries become the fetched configs (activated by the next step). With no
// such setting, an unreachable server or an error answer, the fetch fails and the values stay as they were.
package app.task;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import remoteconfigcore.ConfigContainer;
import remoteconfigcore.RemoteConfigSettingsHolder;

public final class FetchContinuation implements Continuation<ConfigContainer, Task<ConfigContainer>> {
    private final RemoteConfigSettingsHolder holder;
    private final long minimumIntervalSeconds;
    private final Map<String, String> headers;

    public FetchContinuation(RemoteConfigSettingsHolder holder, long minimumIntervalSeconds, Map<String, String> headers) {
        this.holder = holder;
        this.minimumIntervalSeconds = minimumIntervalSeconds;
        this.headers = headers;
    }

    @Override
    public Task<ConfigContainer> then(Task<ConfigContainer> cached) {
        try {
            ConfigContainer fetched = new ConfigContainer(fetch(), System.currentTimeMillis());
            holder.fetchedConfigs.put(fetched);
            holder.fetchInterval.prefs.edit().putLong("last_fetch_time_in_millis", fetched.getFetchTime()).apply();
            return Tasks.forResult(fetched);
        } catch (IOException | RuntimeException e) {
            return Tasks.forException(e);
        }
    }

    private Map<String, String> fetch() throws IOException {
        String base = System.getProperty("app.api.baseUrl");
        if (base == null) throw new IOException("no config server: app.api.baseUrl is not set");
        HttpURLConnection connection = (HttpURLConnection) new URL(new URL(base), "v1/config/remote").openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(10000);
        for (Map.Entry<String, String> header : headers.entrySet()) connection.setRequestProperty(header.getKey(), header.getValue());
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("config fetch answered HTTP " + connection.getResponseCode());
            }
            JsonObject answer;
            try (InputStream in = connection.getInputStream()) {
                answer = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
            if (answer.get("errorCode").getAsInt() != 0) {
                throw new IOException("config fetch failed: " + answer.get("errorMsg").getAsString());
            }
            Map<String, String> values = new HashMap<>();
            for (Map.Entry<String, JsonElement> e : answer.getAsJsonObject("data").getAsJsonObject("entries").entrySet()) {
                values.put(e.getKey(), e.getValue().getAsString());
            }
            return values;
        } finally {
            connection.disconnect();
        }
    }
}

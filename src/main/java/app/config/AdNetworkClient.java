package app.config;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

// Posts bytes to a collector and hands back the answer; a request that can't be made gives code 0.
public class AdNetworkClient {
    private static final AdNetworkClient INSTANCE = new AdNetworkClient();
    private final OkHttpClient client = new OkHttpClient();

    public static AdNetworkClient getInstance() {
        return INSTANCE;
    }

    public HttpResponse post(String url, byte[] body) {
        try {
            Request request = new Request.Builder().url(url)
                    .post(RequestBody.create(body, MediaType.parse("application/octet-stream"))).build();
            try (Response response = client.newCall(request).execute()) {
                ResponseBody rb = response.body();
                return new HttpResponse(response.code(), rb != null ? rb.string() : "");
            }
        } catch (Exception e) {
            return new HttpResponse(0, "");
        }
    }
}

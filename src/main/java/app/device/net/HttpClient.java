package app.device.net;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

// Posts an analytics batch to the fallback collector.
public class HttpClient {
    private static final HttpClient INSTANCE = new HttpClient();
    private final OkHttpClient client = new OkHttpClient();

    public static HttpClient getInstance() {
        return INSTANCE;
    }

    public Response post3(String url, byte[] body) throws IOException {
        Request request = new Request.Builder().url(url)
                .post(RequestBody.create(body, MediaType.parse("application/octet-stream"))).build();
        return client.newCall(request).execute();
    }
}

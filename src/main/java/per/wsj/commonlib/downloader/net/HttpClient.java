package per.wsj.commonlib.downloader.net;

import java.io.IOException;
import java.io.InputStream;

import app.download.file.FileUtils2;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The downloader's requests over one shared OkHttp client.
 */
public class HttpClient {
    private static final HttpClient INSTANCE = new HttpClient();
    private final OkHttpClient client = new OkHttpClient();

    public static HttpClient getInstance() {
        return INSTANCE;
    }

    /**
     * A plain GET, answered on the calling thread.
     */
    public Response request(String url) throws IOException {
        return client.newCall(new Request.Builder().url(url).build()).execute();
    }

    /**
     * Asks for the whole file as a range, valid only while the file still has the given
     * Last-Modified: the server answers 206 when it is unchanged and 200 with the new file if not.
     */
    public Response requestResume(String url, String lastModify) throws IOException {
        Request.Builder builder = new Request.Builder().url(url).header("Range", "bytes=0-");
        if (lastModify != null && !lastModify.isEmpty()) {
            builder.header("If-Range", lastModify);
        }
        return client.newCall(builder.build()).execute();
    }

    /**
     * Requests bytes start..end (inclusive) and answers on OkHttp's threads.
     */
    public Call enqueueRange(String url, long start, long end, Callback callback) {
        Call call = client.newCall(new Request.Builder().url(url)
                .header("Range", "bytes=" + start + "-" + end).build());
        call.enqueue(callback);
        return call;
    }

    public void closeStreams(InputStream... inputStreams) {
        for (InputStream in : inputStreams) {
            FileUtils2.closeQuietly(in);
        }
    }
}

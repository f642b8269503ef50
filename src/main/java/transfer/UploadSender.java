package transfer;

import com.amap.location.collect.upload.UploadResult;
import com.amap.location.support.AmapContext;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.network.HttpRequest;
import com.amap.location.support.network.HttpResponse;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Posts a collection upload through the library's network. The service answers {"code":1} when it
 * took the batch and {"code":-1,"delay":seconds} when the quota is used up for now.
 */
public class UploadSender {

    private static final String URL = "https://collect-upload.example/collection/upload";

    public static UploadResult send(int type, byte[] body) {
        HttpRequest request = new HttpRequest();
        request.url = URL + "?type=" + type;
        request.addHeader("Content-Encoding", "gzip");
        request.body = body;
        request.timeout = 15000;
        return post(request);
    }

    /** Posts a request to the upload service and reads its answer. */
    public static UploadResult post(HttpRequest request) {
        try {
            HttpResponse response = AmapContext.getNetwork().post(request);
            if (response == null || response.errorException != null || response.statusCode != 200
                    || response.body == null) {
                return UploadResult.FAILURE;
            }
            JSONObject reply = new JSONObject(new String(response.body, StandardCharsets.UTF_8));
            int code = reply.optInt("code", 0);
            if (code == 1) {
                return UploadResult.SUCCESS;
            }
            if (code == -1) {
                return new UploadResult(-1, reply.optLong("delay", 0) * 1000L, 0);
            }
        } catch (Exception e) {
            ALLog.e("UploadSender", e);
        }
        return UploadResult.FAILURE;
    }
}

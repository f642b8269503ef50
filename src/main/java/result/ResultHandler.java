package result;

import org.json.JSONObject;

/**
 * The verdict of one discern run: code (0 nothing found, the stage number of the stage that
 * found something, or a status such as -1 disabled, -2 no location, 7 error, 8/9 no network
 * fix), the type of the stage, its score and a detail text.
 */
public class ResultHandler {
    public int code;
    public int type;
    public int score;
    public String detail;

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("type", type);
            json.put("score", score);
            json.put("detail", detail == null ? "" : detail);
        } catch (Exception e) {
            // Only numbers and a string go in.
        }
        return json;
    }
}

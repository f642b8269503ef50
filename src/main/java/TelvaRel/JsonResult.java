/*
 * A result that also carries a JSON object payload.
 */
package TelvaRel;

import org.json.JSONObject;

public class JsonResult extends BaseResult {
    public JSONObject data;

}

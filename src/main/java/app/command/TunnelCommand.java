/*
 * Command of type 1 that reads tunnelType from the nested cmdBody object and accepts only tunnel
 * types 3 and 4.
 */
package app.command;

import org.json.JSONObject;

/**
 * 隧道定位指令
 */
public class TunnelCommand extends BaseCommand {

    /**
     * 隧道模式类型
     */
    private int tunnelType;

    public TunnelCommand(JSONObject json) {
        super(json);
        commandType = 1;
    }

    @Override
    public void parseBody(JSONObject json) {
        JSONObject cmdBody = json.optJSONObject("cmdBody");
        if (cmdBody != null) {
            // A missing tunnelType gives -1 and a missing cmdBody leaves the default 0, so both
            // fail isValid.
            tunnelType = cmdBody.optInt("tunnelType", -1);
        }
    }

    @Override
    public boolean isValid() {
        // 处理已知的隧道模式类型
        return tunnelType == 3 ||
                tunnelType == 4;
    }

    public int getTunnelType() {
        return tunnelType;
    }

}

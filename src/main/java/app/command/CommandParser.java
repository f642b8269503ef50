/*
 * Turns a JSON object into a command: commandType 1 yields a TunnelCommand, whose body is parsed
 * and which is returned only if it reports itself valid, otherwise null.
 */
package app.command;

import com.amap.location.support.log.ALLog;

import org.json.JSONObject;

/**
 * 解析器
 */
public class CommandParser {

    public static BaseCommand parseCommand(JSONObject json) {
        BaseCommand command = null;
        // A missing or non-integer commandType becomes -1 and matches no command.
        int commandType = json.optInt("commandType", -1);
        if (commandType == 1) {
            command = new TunnelCommand(json);
        }
        if (command != null) {
            try {
                command.parseBody(json);
            } catch (Exception e) {
                // A parse failure is only logged, and isValid still decides, so a half-parsed
                // command is rejected.
                ALLog.d(e);
            }
            if (command.isValid()) {
                return command;
            }
        }
        return null;
    }
}

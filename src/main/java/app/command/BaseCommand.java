/*
 * Abstract command that keeps its raw JSON and a numeric type; subclasses set commandType, read
 * their fields in parseBody and decide acceptance in isValid.
 */
package app.command;

import org.json.JSONObject;

/**
 * 指令基类
 */
public abstract class BaseCommand {

    public JSONObject json;

    /**
     * 指令类型
     */
    public int commandType;

    public BaseCommand(JSONObject json) {
        this.json = json;
    }

    public JSONObject getJson() {
        return json;
    }

    public abstract void parseBody(JSONObject json);

    public abstract boolean isValid();

}

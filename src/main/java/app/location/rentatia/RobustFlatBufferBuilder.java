/*
 * FlatBufferBuilder whose createString never passes a failure on: any Throwable is logged with the
 * offending text (or "null") and an empty string is written instead, so one bad value doesn't
 * abort a whole message.
 */
package app.location.rentatia;

import com.amap.location.support.log.ALLog;
import com.google.flatbuffers.FlatBufferBuilder;

import java.nio.ByteBuffer;

/**
 * 防止字符串异常
 */
public class RobustFlatBufferBuilder extends FlatBufferBuilder {
    public RobustFlatBufferBuilder(ByteBuffer bb) {
        super(bb);
    }

    @Override
    public int createString(CharSequence s) {
        try {
            return super.createString(s);
        } catch (Throwable t) {
            ALLog.e("RobustFlatBufferBuilder", s == null ? "null" : s.toString(), t);
            return super.createString("");
        }
    }
}

/*
 * Checks that OpenId.OpenIdStub.asInterface wraps a plain Binder in OpenIdProxy, and that
 * queryOpenId makes one transaction. The in-process service checks the interface token and reads
 * three strings in order. It replies with an exception header followed by a string built from the
 * transaction code and the arguments. So "1:com.example/sig/OUID" shows both the code used, 1, and
 * the order of the arguments.
 */
package openid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OpenIdTest {

    @Test
    public void proxyAsksTheServiceForTheIdInOneTransaction() {
        Binder service = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                data.enforceInterface("com.heytap.openid.IOpenID");
                String id = code + ":" + data.readString() + "/" + data.readString() + "/" + data.readString();
                reply.writeNoException();
                reply.writeString(id);
                return true;
            }
        };
        OpenId openId = OpenId.OpenIdStub.asInterface(service);
        assertTrue(openId instanceof OpenId.OpenIdStub.OpenIdProxy);
        assertEquals("1:com.example/sig/OUID",
                ((OpenId.OpenIdStub.OpenIdProxy) openId).queryOpenId("com.example", "sig", "OUID"));
    }
}

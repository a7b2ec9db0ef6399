/*
 * Checks ApiClient's request signature against one built by hand. The signed text is appId, then
 * the service name, then the data as key=value pairs in case-sensitive key order joined by &, then
 * loginKey. That text is URL-encoded as UTF-8, hashed with MD5 and written as 32 lowercase hex
 * digits.
 */
package network;

import static org.junit.Assert.assertEquals;

import com.player.sdk.model.sdk.InitParams;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import sdk.core.SdkManager;

@RunWith(RobolectricTestRunner.class)
public class ApiClientSignTest {

    @After
    public void tearDown() {
        // Clears the SdkManager singleton so the initParams set here don't leak into other tests.
        SdkManager.manager = null;
    }

    @Test
    public void signIsMd5OfUrlEncodedAppIdServiceSortedDataAndLoginKey() throws Exception {
        InitParams params = new InitParams();
        params.setAppId("A1");
        params.setLoginKey("K&y");
        SdkManager.getInstance().initParams = params;

        String sign = ApiClient.getInstance().getSign("sdk.user.login",
                new JSONObject("{\"username\":\"bob\",\"passwd\":\"x y\",\"Zone\":\"9\"}"));

        // keys in case-sensitive order, joined by "&", between appId+service and loginKey
        String text = URLEncoder.encode("A1sdk.user.loginZone=9&passwd=x y&username=bobK&y", "UTF-8");
        // "Zone" comes first because uppercase letters sort before lowercase. URLEncoder turns
        // spaces into +, & into %26 and = into %3D before hashing.
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        // %032x keeps the leading zeros BigInteger drops, so a digest starting 0x0a still gives 32
        // digits.
        assertEquals(String.format("%032x", new BigInteger(1, digest)), sign);
    }
}

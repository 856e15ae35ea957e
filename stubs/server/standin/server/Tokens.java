// Stand-in for the token service of the app's servers: signs and checks JWTs (HS256) with a key
// made at start, so tokens carry their claims and expiry the way the real ones do.
package standin.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.UUID;

final class Tokens {

    private final byte[] key = new byte[32];

    Tokens() {
        new SecureRandom().nextBytes(key);
    }

    /** Signs the claims, adding iat, exp (when ttlSeconds > 0) and a unique jti. */
    String issue(JsonObject claims, long ttlSeconds) {
        JsonObject payload = claims.deepCopy();
        long now = System.currentTimeMillis() / 1000;
        payload.addProperty("iat", now);
        payload.addProperty("iatMs", System.currentTimeMillis());
        if (ttlSeconds > 0) payload.addProperty("exp", now + ttlSeconds);
        payload.addProperty("jti", UUID.randomUUID().toString());
        String header = encode("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
        String body = encode(payload.toString().getBytes(StandardCharsets.UTF_8));
        return header + "." + body + "." + encode(sign(header + "." + body));
    }

    /** The claims of a well-signed, unexpired token, else null. */
    JsonObject verify(String token) {
        if (token == null) return null;
        String[] parts = token.split("\\.");
        if (parts.length != 3) return null;
        byte[] expected = sign(parts[0] + "." + parts[1]);
        byte[] given;
        try {
            given = Base64.getUrlDecoder().decode(parts[2]);
        } catch (IllegalArgumentException e) {
            return null;
        }
        if (!MessageDigest.isEqual(expected, given)) return null;
        JsonObject claims = JsonParser.parseString(
                new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
        if (claims.has("exp") && claims.get("exp").getAsLong() <= System.currentTimeMillis() / 1000) return null;
        return claims;
    }

    private byte[] sign(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return mac.doFinal(data.getBytes(StandardCharsets.US_ASCII));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String encode(byte[] bytes) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }
}

// Stand-in for the in-house request-signing library (not public): signs the request with a SHA-256 hex
// digest of device id, app key and version. The content-server replacement does not check it.
package com.common.secure;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class ApiValidator {
    private ApiValidator() {}

    public static String getSign(String deviceId, String appKey, String version) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest((deviceId + "|" + appKey + "|" + version).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

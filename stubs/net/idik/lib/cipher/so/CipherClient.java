// Stand-in for the cipher.so library, which no registry serves: the real one hands back secrets
// built into native code. This build holds no secret, so adtype() gives an empty string.
package net.idik.lib.cipher.so;

public class CipherClient {
    public static String adtype() {
        return "";
    }
}

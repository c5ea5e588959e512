/*
 * Reports the current loader target as a fixed string, the same value on every call.
 */
package architectury_inject_better_client_common_0ffa75107f4f4833b22c927f1fd2af85_1739371b15a5b0ffb9592ee69aa7c0867a83faf035908ac7767598b87d55862bbetter_client1101rawjar;

public final class PlatformMethods {
    // An architectury method
    public static String getCurrentTarget() {
        return "neoforge";
    }
}

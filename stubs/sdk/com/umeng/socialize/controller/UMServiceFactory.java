// Stand-in for the umeng social SDK's service factory (the real SDK is not available here).
package com.umeng.socialize.controller;

/**
 * Hands out the one share / sign-in service.
 */
public class UMServiceFactory {

    private static UMSocialService service;

    public static synchronized UMSocialService getUMSocialService(String descriptor) {
        if (service == null) {
            service = new UMSocialService(descriptor);
        }
        return service;
    }
}

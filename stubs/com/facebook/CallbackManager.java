// Stand-in for the Facebook SDK's CallbackManager: the handle a login callback is registered
// with. The stand-in's sign-in is local and reports straight to the callback, so it carries no
// activity results.
package com.facebook;

public interface CallbackManager {

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
            };
        }
    }
}

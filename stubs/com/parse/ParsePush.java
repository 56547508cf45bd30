// Stand-in for Parse's ParsePush (push channel subscriptions): there is no push service here, so it does nothing.
package com.parse;

public final class ParsePush {
    private ParsePush() {
    }

    public static void subscribeInBackground(String channel) {
    }

    public static void unsubscribeInBackground(String channel) {
    }
}

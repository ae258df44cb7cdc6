/*
 * Stand-in for tests and the start launcher: replaces com.crashlytics.android.Crashlytics (a crash
 * reporting service). Calls are accepted; log lines, exceptions and the user id are kept in memory
 * (the newest 500 lines; test hooks getLogLines(), getUserIdentifier()); nothing is sent.
 */
package com.crashlytics.android;

import java.util.ArrayList;
import java.util.List;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
    private static final int MAX_LINES = 500;
    private static final List<String> lines = new ArrayList<>();
    private static String userIdentifier;

    public static void log(int priority, String tag, String msg) {
        keep(priority + " " + tag + " " + msg);
    }

    public static void logException(Throwable throwable) {
        keep("exception " + throwable);
    }

    public static synchronized void setUserIdentifier(String identifier) {
        userIdentifier = identifier;
    }

    /** Test hook. */
    public static synchronized String getUserIdentifier() {
        return userIdentifier;
    }

    /** Test hook: the kept lines, oldest first. */
    public static synchronized List<String> getLogLines() {
        return new ArrayList<>(lines);
    }

    private static synchronized void keep(String line) {
        if (lines.size() == MAX_LINES) {
            lines.remove(0);
        }
        lines.add(line);
    }
}

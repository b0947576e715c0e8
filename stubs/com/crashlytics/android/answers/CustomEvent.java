/* Stand-in for the analytics SDK, which no registry serves here: an event is its name. */
package com.crashlytics.android.answers;

public class CustomEvent {
    final String name;

    public CustomEvent(String name) {
        this.name = name;
    }
}

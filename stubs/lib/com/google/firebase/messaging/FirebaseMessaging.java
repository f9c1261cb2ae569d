// Stand-in for com.google.firebase:firebase-messaging (no Firebase here): only the members Fast Speed calls, and getTopics for tests.
package com.google.firebase.messaging;

import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private final Set<String> topics = new LinkedHashSet<>();

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public synchronized void subscribeToTopic(String topic) {
        topics.add(topic);
    }

    public synchronized void unsubscribeFromTopic(String topic) {
        topics.remove(topic);
    }

    //the topics subscribed now (for tests)
    public synchronized Set<String> getTopics() {
        return new LinkedHashSet<>(topics);
    }
}

// Stand-in for Simple Facebook (a sign-in library that is not served here): a listener.
package com.sromku.simple.fb.listeners;

public interface OnPublishListener {
    void onFail(String reason);
    void onException(Throwable throwable);
    void onThinking();
    void onComplete(String postId);
}

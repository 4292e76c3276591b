package com.norvobex.invqoh.module;

/** What the channel layer needs to know of the channel that it wraps. */
public interface CommonInterface {
    String getChannelName();

    int getChannelId();

    String getChannelVersion();
}

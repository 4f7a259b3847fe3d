package com.hyphenate.chat;

import java.io.File;

/**
 * Stand-in for the Hyphenate chat SDK's EMVideoMessageBody: the video file of a video message, its
 * thumbnail and its length in seconds.
 */
public class EMVideoMessageBody extends EMFileMessageBody {
    private final String localThumb;
    private final int length;

    public EMVideoMessageBody(String videoFilePath, String thumbPath, int duration) {
        super(new File(videoFilePath));
        localThumb = thumbPath;
        length = duration;
    }

    public String getLocalThumb() {
        return localThumb;
    }

    public int getDuration() {
        return length;
    }
}

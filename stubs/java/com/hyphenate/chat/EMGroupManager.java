package com.hyphenate.chat;

/**
 * Stand-in for the Hyphenate chat SDK's EMGroupManager. The in-process IM client keeps no group
 * list apart from the conversations, so loading the groups has nothing to read.
 */
public class EMGroupManager {
    public void loadAllGroups() {
    }
}

package com.calletro.util.achievements;

/**
 * An achievement (badge) the user can earn.
 */
public class Achievement {

    private String name;
    private String achievementTitle;
    private String onAchiveMessage;

    public Achievement(String name, String achievementTitle, String onAchiveMessage) {
        this.name = name;
        this.achievementTitle = achievementTitle;
        this.onAchiveMessage = onAchiveMessage;
    }

    public String getName() {
        return name;
    }

    public String getAchievementTitle() {
        return achievementTitle;
    }

    public String getOnAchiveMessage() {
        return onAchiveMessage;
    }
}

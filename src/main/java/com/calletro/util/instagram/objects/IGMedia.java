package com.calletro.util.instagram.objects;

import com.google.gson.annotations.SerializedName;

/** One Instagram media item (image or video) as the media server sends it. */
public class IGMedia {

    private String id;
    private String type;
    private User user;
    private IGCaption caption;
    private Comments comments;
    private Likes likes;
    private Resolutions images;
    private Resolutions videos;
    @SerializedName("created_time")
    private long createdTime;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public User getUser() {
        return user;
    }

    public IGCaption getCaption() {
        return caption;
    }

    public Comments getComments() {
        return comments;
    }

    public Likes getLikes() {
        return likes;
    }

    public Resolutions getImages() {
        return images;
    }

    public Resolutions getVideos() {
        return videos;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public static class User {
        private String username;
        @SerializedName("profile_picture")
        private String profilePictureURL;

        public String getUsername() {
            return username;
        }

        public String getProfilePictureURL() {
            return profilePictureURL;
        }
    }

    public static class Comments {
        private int count;

        public int getCommentCount() {
            return count;
        }
    }

    public static class Likes {
        private int count;

        public int getLikesCount() {
            return count;
        }
    }

    public static class Resolutions {
        @SerializedName("standard_resolution")
        private Media standardResolution;

        public Media getStandardResolution() {
            return standardResolution;
        }
    }

    public static class Media {
        private String url;
        private int width;
        private int height;

        public String getUrl() {
            return url;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}

package com.calletro.feed.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calletro.achievement.commons.AchievementCenterInterface;
import com.calletro.feed.interfaces.ChallengeModeI;
import com.calletro.feed.score.AnswerScoreStore;
import com.calletro.feed.util.CombinedFeedCustomizationUtil.CustomizationArea;
import com.calletro.feed.util.viewholders.FeedViewHolder;
import com.calletro.feed.util.viewholders.ViewHolder;
import com.calletro.loader.image.ImageLoader.ImageHolder;
import com.calletro.stars.commons.loader.InlineQuestionPostAnswer;
import com.calletro.stars.commons.model.AnswerEntry;
import com.calletro.stars.commons.model.APTimeline;
import com.calletro.stars.commons.utils.FeedPersistentUtil;
import com.calletro.stars.commons.utils.FeedUtil;
import com.calletro.util.APLogger;
import com.calletro.util.OSUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.Collections;
import java.util.List;

/**
 * Builds the feed's views: the answers of an inline question (posting the chosen one and scoring
 * it), the round buttons and the like, retweet and new-stories looks.
 */
public class CombinedFeedViewsUtil {

    private static final String TAG = "CombinedFeedViewsUtil";

    /**
     * One button per answer. Once answered (or timed out) the answers are disabled and the chosen one
     * is marked. Choosing posts the answer; a correct answer to a question that is not a poll earns,
     * in challenge mode, the score the question is worth at that moment.
     */
    public static void setInlineQuestionUi(final Context context, final ViewGroup container, final ImageHolder holder,
                                           final String episodeId, boolean detail, final String timelineId) {
        if (container == null) return;
        container.removeAllViews();
        String answersJson = holder.getExtension("INLINE_QUESTION_ANSWERS");
        if (answersJson == null) return;
        List<AnswerEntry> answers = new Gson().fromJson(answersJson, new TypeToken<List<AnswerEntry>>() {}.getType());
        final String entryId = holder.getExtension("feed_entry_id");
        String chosen = FeedPersistentUtil.getAnswerQuestionAnswered(episodeId, entryId);
        boolean open = chosen == null && CombinedFeedUtil.isQuestionAlive(holder);
        int main = CombinedFeedCustomizationUtil.getAreaColor(context, CustomizationArea.main_color, timelineId);
        int text = CombinedFeedCustomizationUtil.getAreaColor(context, CustomizationArea.text_color, timelineId);
        for (final AnswerEntry answer : answers == null ? Collections.<AnswerEntry>emptyList() : answers) {
            TextView button = new TextView(context);
            boolean picked = answer.getName() != null && answer.getName().equals(chosen);
            button.setText(picked && answer.getFeedback() != null ? answer.getWording() + " - " + answer.getFeedback() : answer.getWording());
            button.setPadding(OSUtil.convertDPToPixels(12), OSUtil.convertDPToPixels(8), OSUtil.convertDPToPixels(12), OSUtil.convertDPToPixels(8));
            button.setTextColor(picked ? main : text);
            button.setBackgroundColor(picked ? text : main);
            button.setEnabled(open);
            button.setAlpha(open || picked ? 1f : 0.5f);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    answer(context, container, holder, episodeId, detail, timelineId, answer);
                }
            });
            container.addView(button, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private static void answer(final Context context, final ViewGroup container, final ImageHolder holder, final String episodeId,
                               final boolean detail, final String timelineId, final AnswerEntry answer) {
        final String questionId = holder.getExtension("INLINE_QUESTION_ID");
        final String score = AnswerScoreStore.get(questionId);
        for (int i = 0; i < container.getChildCount(); i++) container.getChildAt(i).setEnabled(false);
        new InlineQuestionPostAnswer(context, holder.getExtension("FEED_WIDGET_QUESTION_URL"), questionId, answer.getName(),
                new AsyncTaskListener<String>() {
                    @Override
                    public void onTaskStart() {
                    }

                    @Override
                    public void onTaskComplete(String result) {
                        FeedPersistentUtil.setAnswerQuestionAnswered(episodeId, holder.getExtension("feed_entry_id"), answer.getName());
                        JsonObject reply = new Gson().fromJson(result, JsonObject.class);
                        boolean correct = reply != null && reply.has("correct") && reply.get("correct").getAsBoolean();
                        APTimeline timeline = FeedUtil.getTimeline(timelineId);
                        if (correct && !Boolean.valueOf(holder.getExtension("IS_POLL")) && timeline != null
                                && context instanceof ChallengeModeI && ((ChallengeModeI) context).isChallengeMode()) {
                            AchievementCenterInterface.fireChallengeAction(timeline.getArn(), "answer_correct", score, context, true);
                        }
                        setInlineQuestionUi(context, container, holder, episodeId, detail, timelineId);
                    }

                    @Override
                    public void handleException(Exception e) {
                        APLogger.error(TAG, "answer not posted: " + e);
                        setInlineQuestionUi(context, container, holder, episodeId, detail, timelineId);
                    }
                }).postAnswer();
    }

    public static void loadIcons(ViewHolder viewHolder, boolean tablet, String timelineId) {
        if (viewHolder instanceof FeedViewHolder && ((FeedViewHolder) viewHolder).playIcon != null) {
            int icon = OSUtil.getDrawableResourceIdentifier(tablet ? "combined_feed_play_icon_tablet" : "combined_feed_play_icon");
            if (icon != 0) ((FeedViewHolder) viewHolder).playIcon.setImageResource(icon);
        }
    }

    /**
     * A round background: feed items (type 0) and questions in the main colour, social items in the
     * secondary one; pressed is a shade darker.
     */
    public static GradientDrawable getCircleButtonsBackground(Context context, int type, int size, boolean circle, boolean pressed, String timelineId) {
        CustomizationArea area = type == 0 || type == 4 ? CustomizationArea.main_color : CustomizationArea.secondary_color;
        int color = CombinedFeedCustomizationUtil.getAreaColor(context, area, timelineId);
        if (pressed) {
            float[] hsv = new float[3];
            Color.colorToHSV(color, hsv);
            hsv[2] *= 0.85f;
            color = Color.HSVToColor(hsv);
        }
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(circle ? GradientDrawable.OVAL : GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        drawable.setSize(OSUtil.convertDPToPixels(size), OSUtil.convertDPToPixels(size));
        return drawable;
    }

    private static void tint(Context context, ImageView icon, boolean on, String timelineId) {
        if (icon == null) return;
        CustomizationArea area = on ? CustomizationArea.text_color : CustomizationArea.secondary_text_color;
        icon.setColorFilter(CombinedFeedCustomizationUtil.getAreaColor(context, area, timelineId), PorterDuff.Mode.SRC_IN);
        icon.setAlpha(on ? 1f : 0.5f);
    }

    public static void setLikeIcon(Context context, ImageView icon, boolean liked, boolean tablet, String timelineId) {
        tint(context, icon, liked, timelineId);
    }

    public static void updateRetweetIconUI(Context context, boolean retweeted, ImageView icon, String timelineId) {
        tint(context, icon, retweeted, timelineId);
    }

    public static void setNewStoriesColors(Context context, View newStories, String timelineId) {
        if (newStories == null) return;
        newStories.setBackgroundColor(CombinedFeedCustomizationUtil.getAreaColor(context, CustomizationArea.text_color, timelineId));
        if (newStories instanceof TextView)
            ((TextView) newStories).setTextColor(CombinedFeedCustomizationUtil.getAreaColor(context, CustomizationArea.main_color, timelineId));
    }
}

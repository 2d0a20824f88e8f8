package com.calletro.util.ui;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Pager that pages forward (or backward when RTL) on a timer and lets auto and user scrolls
 * animate at different speeds.
 */
public class AutoScrollPager extends ViewPager {
    private Context context;

    private boolean _isRunning;
    private long _scrollDelay;
    private Timer timer;
    private DurationScroller _mScroller = null;
    private double _userScrollDurationFactor;
    private double _autoScrollDurationFactor;
    private boolean isRTL = false;
    private boolean mStopScrollTimer = false;

    private class DurationScroller extends Scroller {
        private double durationFactor = 1;

        public DurationScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        public void setDurationFactor(double factor) {
            durationFactor = factor;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy,
                                int duration) {
            // Scales every scroll animation, e.g. a 600 ms scroll with factor 1.5 runs 900 ms; the
            // cast truncates the result.
            super.startScroll(startX, startY, dx, dy,
                    (int) (duration * durationFactor));
        }
    }

    /**
     * Instantiates a new pager (using the super constructor for ViewPager).
     *
     * @param context
     */
    public AutoScrollPager(Context context) {
        super(context);
        init(context);
    }

    /**
     * Instantiates a new pager (using the super constructor for ViewPager).
     *
     * @param context
     * @param attrs
     */
    public AutoScrollPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Initializes internal variables.
     *
     * @param context
     */
    private void init(Context context) {
        this.context = context;

        /**
         * Disable sound effects.
         */
        this.setSoundEffectsEnabled(false);

        // Returns false so the touch still reaches normal ViewPager handling. With
        // setStopScrollTimerOnTouch, a touch stops auto-scroll until startScrollTimer; otherwise
        // it restarts the full delay.
        super.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mStopScrollTimer) {
                    stopScrollTimer();
                } else {
                    runScrollTimer();
                }

                return false;
            }
        });

        super.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Switches back to the user factor so a following swipe is not animated at the
                // auto-scroll speed.
                if (_mScroller != null) {
                    _mScroller.setDurationFactor(_userScrollDurationFactor);
                }
                // Restarts the countdown on every page change. This is the only rescheduling,
                // since each task is one-shot.
                runScrollTimer();
            }
        });

        /**
         * Use reflection to override mScroller (which will control the speed of
         * the Scroller during auto slid and user initiated slide).
         */
        try {
            // Swaps ViewPager's private scroller for one whose duration can be scaled. If the
            // fields are not found, the exception is ignored and _mScroller stays null, so the
            // duration factors have no effect; every use checks for null.
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            Field interpolator = ViewPager.class
                    .getDeclaredField("sInterpolator");
            interpolator.setAccessible(true);
            _mScroller = new DurationScroller(getContext(),
                    (Interpolator) interpolator.get(null));
            scroller.set(this, _mScroller);
        } catch (Exception ign) {
        }

        /**
         * Defaults
         */
        _scrollDelay = 4000;
        _userScrollDurationFactor = 1;
        _autoScrollDurationFactor = 1;

        _isRunning = false;
    }

    /**
     * Run scroll timer.
     */
    private void runScrollTimer() {
        if (_isRunning) {
            if (timer != null) {
                // A cancelled Timer cannot schedule again, so a new one is made each time. Only
                // one scroll is ever pending.
                timer.cancel();

            }
            timer = new Timer();

            // Runs once after the delay; the page change it causes reschedules through
            // onPageSelected.
            timer.schedule(new ScrollTask(), _scrollDelay);
        }
    }

    /**
     * Adds an on page change listener.
     *
     * @param listener
     */
    @Override
    public void addOnPageChangeListener(final ViewPager.OnPageChangeListener listener) {
        // Each added listener is wrapped so it also resets the factor and restarts the timer
        // before the caller's listener runs.
        super.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
                listener.onPageScrollStateChanged(arg0);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                listener.onPageScrolled(arg0, arg1, arg2);
            }

            @Override
            public void onPageSelected(int arg0) {
                if (_mScroller != null) {
                    _mScroller.setDurationFactor(_userScrollDurationFactor);
                }
                runScrollTimer();
                listener.onPageSelected(arg0);
            }
        });
    }

    public boolean isRTL() {
        return isRTL;
    }

    /**
     * Scrolls the pager.
     *
     * @param forward
     * @param isAutoScroll if running due to scheduled timer, or user initiated this
     *                     call
     */
    public void scrollPager(boolean forward, boolean isAutoScroll) {

        // The factor is only changed for auto scrolls; a user scroll uses whatever factor is
        // current.
        if (_mScroller != null & isAutoScroll) {
            _mScroller.setDurationFactor(_autoScrollDurationFactor);
        }

        int current = getCurrentItem();
        // Unlike ScrollTask this does not wrap around. With an empty adapter last is -1, so
        // neither branch moves.
        int last = getAdapter().getCount() - 1;
        if (forward) {
            if (current < last) {
                setCurrentItem(++current, true);
            }
        } else {
            if (current > 0) {
                setCurrentItem(--current, true);
            }
        }
    }

    public void scrollPager(boolean forward, boolean isAutoScroll, double factor) {
        // The given factor lasts only for this scroll; onPageSelected then resets it to the user
        // factor.
        if (_mScroller != null & isAutoScroll) {
            _mScroller.setDurationFactor(factor);
        }

        int current = getCurrentItem();
        int last = getAdapter().getCount() - 1;
        if (forward) {
            if (current < last) {
                setCurrentItem(++current, true);
            }
        } else {
            if (current > 0) {
                setCurrentItem(--current, true);
            }
        }
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        // RTL auto-scroll moves toward index 0, so it starts at the last page. setRTL must be
        // called before this to take effect.
        if (isRTL() && adapter != null) {
            setCurrentItem(adapter.getCount() - 1);
        }
    }

    /**
     * Set a new factor to affect the duration of the animation during auto slid
     * through the pager
     *
     * @param factor
     */
    public void setAutoScrollDurationFactor(double factor) {
        _autoScrollDurationFactor = factor;
    }

    /**
     * Sets the on touch listener.
     *
     * @param listener
     */
    @Override
    public void setOnTouchListener(final OnTouchListener listener) {
        // Replaces the touch listener set in init, so setStopScrollTimerOnTouch no longer applies.
        // Every touch restarts the delay before the given listener runs.
        super.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent ev) {
                runScrollTimer();
                return listener.onTouch(view, ev);
            }
        });
    }

    public void setRTL(boolean RTL) {
        this.isRTL = RTL;
    }

    /**
     * Set a new delay between scroll animations.
     *
     * @param delay
     */
    public void setScrollDelay(long delay) {
        // Used from the next runScrollTimer on; a pending task keeps its old delay.
        _scrollDelay = delay;
    }

    /**
     * Set new factors to affect the duration of the animation through the
     * pager
     *
     * @param user factor for user initiated scrolls
     * @param auto factor for auto scrolls
     */
    public void setScrollDurationFactors(double user, double auto) {
        _userScrollDurationFactor = user;
        _autoScrollDurationFactor = auto;
    }

    public void setStopScrollTimerOnTouch() {
        mStopScrollTimer = true;
    }

    /**
     * Set a new factor to affect the duration of the animation initiated by
     * user
     *
     * @param factor
     */
    public void setUserScrollDurationFactor(double factor) {
        _userScrollDurationFactor = factor;
    }

    /**
     * Starts the scroll TimerTask (which is responsible for auto scrolling).
     */
    public void startScrollTimer() {
        _isRunning = true;
        runScrollTimer();
    }

    /**
     * Stops the scroll TimerTask (which is responsible for auto scrolling).
     */
    public void stopScrollTimer() {
        // Clearing _isRunning also stops page changes from scheduling a new task.
        _isRunning = false;
        if (timer != null) {
            timer.cancel();

        }
    }

    /**
     * TimerTask that will cause the pager to animate to the next pager.
     */
    private class ScrollTask extends TimerTask {

        /**
         * Runs on the Timer thread, so the page change is posted to the UI thread. The context
         * must be an Activity.
         */
        @Override
        public void run() {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (_mScroller != null) {
                            _mScroller.setDurationFactor(_autoScrollDurationFactor);
                        }

                        int current = getCurrentItem();
                        int last = getAdapter().getCount() - 1;
                        // Wraps without animation at the end. With 5 pages, LTR at index 4 jumps
                        // to 0, and RTL at index 0 jumps to 4.
                        if (isRTL) {
                            if (current > 0) {
                                setCurrentItem(--current, true);
                            } else {
                                setCurrentItem(last, false);
                            }
                        } else {
                            if (current < last) {
                                setCurrentItem(++current, true);
                            } else {
                                setCurrentItem(0, false);
                            }
                        }
                    } catch (Throwable th) {
                    }
                }
            });
        }
    }
}

package com.landalin.shopinglist.animation;

import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

import androidx.collection.ArrayMap;

/**
 * Flips between view1 and view2 every time seconds, turning the visible view edge-on and then
 * turning the other one in.
 */
public class Flip3d {

    View view1;
    View view2;
    boolean isRun;
    private boolean isFirstImage = true;
    int time;
    TaskScheduler timer;
    Runnable task = new Runnable() {

        @Override
        public void run() {
            // Odd ticks turn view1 from 0 to 90 degrees, even ticks turn view2 from 0 to -90. The
            // flag is toggled after applyRotation because applyRotation reads it to choose the
            // view and the next half.
            if (isFirstImage) {
                applyRotation(0, 90);
                isFirstImage = !isFirstImage;
            } else {
                applyRotation(0, -90);
                isFirstImage = !isFirstImage;
            }
        }
    };

    /**
     * time is in seconds. Each flip is two 500 ms halves, so a time below 1 starts a new flip
     * before the previous one ends.
     */
    public Flip3d(View v1, View v2, int time) {
        this.view1 = v1;
        this.view2 = v2;
        this.time = time;
        timer = new TaskScheduler();
    }

    public void run() {
        // This overload runs the task at once, so the first flip starts on run().
        timer.scheduleAtFixedRate(task, time * 1000);
    }

    /**
     * Removes only the pending repeat; a flip already running and its posted swap still complete.
     */
    public void stop() {
        if (timer != null) {
            timer.stop(task);
        }
    }

    private void applyRotation(float start, float end) {
        // Центр вращения.
        final float centerX = view1.getWidth() / 2.0f;
        final float centerY = view1.getHeight() / 2.0f;
        // Создание нового 3d проекционного эффекта лицевой анимации поворота.
        final Flip3dAnimation rotation = new Flip3dAnimation(start, end, centerX, centerY);
        rotation.setDuration(500);
        // fillAfter keeps the view at 90 degrees (edge-on) until SwapViews hides it.
        rotation.setFillAfter(true);
        rotation.setInterpolator(new AccelerateInterpolator());
        rotation.setAnimationListener(new DisplayNextView(isFirstImage));
        if (isFirstImage)
            view1.startAnimation(rotation);
        else
            view2.startAnimation(rotation);
    }

    /**
     * Этот класс listener для получения уведомлений о состоянии анимации поворота.
     */
    public final class DisplayNextView implements Animation.AnimationListener {
        /**
         * true when view1 is the one that just turned away.
         */
        private boolean mCurrentView;

        public DisplayNextView(boolean currentView) {
            mCurrentView = currentView;
        }

        public void onAnimationStart(Animation animation) {
        }

        public void onAnimationEnd(Animation animation) {
            // Смена вьюшек откладывается через очередь сообщений, чтобы выполниться
            // после завершения предыдущей анимации
            view1.post(new SwapViews(mCurrentView));
        }

        public void onAnimationRepeat(Animation animation) {
        }

        /**
         * Этот класс runnable, используемый для мены вьюшек и начала другой анимации
         */
        public final class SwapViews implements Runnable {
            /**
             * true means view1 turned away: view2 is shown and turns from -90 to 0; otherwise
             * view1 turns from 90 to 0.
             */
            private boolean mIsFirstView;

            public SwapViews(boolean isFirstView) {
                mIsFirstView = isFirstView;
            }

            public void run() {
                final float centerX = view1.getWidth() / 2.0f;
                final float centerY = view1.getHeight() / 2.0f;
                Flip3dAnimation rotation;
                if (mIsFirstView) {
                    view1.setVisibility(View.GONE);
                    view2.setVisibility(View.VISIBLE);
                    view2.requestFocus();
                    rotation = new Flip3dAnimation(-90, 0, centerX, centerY);

                } else {
                    view2.setVisibility(View.GONE);
                    view1.setVisibility(View.VISIBLE);
                    view1.requestFocus();
                    rotation = new Flip3dAnimation(90, 0, centerX, centerY);
                }
                rotation.setDuration(500);
                rotation.setFillAfter(true);
                rotation.setInterpolator(new DecelerateInterpolator());
                if (mIsFirstView)
                    view2.startAnimation(rotation);
                else
                    view1.startAnimation(rotation);
            }
        }
    }

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that creates it, so
     * Flip3d has to be built on a thread with a Looper, such as the main thread.
     */
    private class TaskScheduler extends Handler {

        /**
         * Maps each caller task to its repeating wrapper so stop() can find and remove it.
         * Scheduling the same task twice replaces the entry, and the first wrapper can then no
         * longer be stopped.
         */
        private ArrayMap<Runnable, Runnable> tasks;

        private TaskScheduler() {
            this.tasks = new ArrayMap<>();
        }

        /**
         * Schedule a task for repeated fixed-rate execution after a specific delay has passed.
         *
         * @param task   the task to execute
         * @param delay  the amount of time in milliseconds before first execution.
         * @param period the interval in milliseconds between subsequent executions.
         */
        public void scheduleAtFixedRate(final Runnable task, final long delay, final long period) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    task.run();
                    // The next run is posted after task.run() returns, so the period is counted
                    // from that point.
                    postDelayed(this, period);
                }
            };
            tasks.put(task, runnable);
            postDelayed(runnable, delay);
        }

        /**
         * Run a task immediately and then repeatedly at a fixed rate.
         *
         * @param task   the task to execute
         * @param period the interval in milliseconds between subsequent executions.
         */
        public void scheduleAtFixedRate(final Runnable task, final long period) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    task.run();
                    postDelayed(this, period);
                }
            };
            tasks.put(task, runnable);
            runnable.run();
        }

        public void stop(Runnable task) {
            final Runnable runnable = tasks.remove(task);
            if (runnable != null) {
                removeCallbacks(runnable);
            }
        }
    }

}

/*
 * Timing values in milliseconds for the double-tap seek animations, plus the seek step.
 */
package com.brideno.refactor.exoPlayer.actionButton;

public class ConstantVariableDoubleClicking {

    /**
     * Each fade view shows white, then light gray, for these periods before clearing.
     */
    public static final int TIME_OF_SHOW_FIRST_COLOR = 200;
    public static final int TIME_OF_SHOW_SECOND_COLOR = 200;
    public static final int TIME_OF_SHOW_THIRD_COLOR = 200;
    /**
     * Staggered start delays; with 200 ms per color, a view started at 300 clears at 700.
     */
    public static final int TIME_OF_START_FIRST_VIEW = 0;
    public static final int TIME_OF_START_SECOND_VIEW = 150;
    public static final int TIME_OF_START_THIRD_VIEW = 300;
    public static final int TIME_SHOW_NUMBER_TEXT = 500;
    public static final int TIME_TOTAL_SHOW_VIEW = 600;

    /**
     * One seek step: 10 seconds written in ms.
     */
    public static final int TIME_MILLISECONDS_FAST_ACTION = 1000 * 10;
    public static final int TIME_FAST_ACTION = 10;

    /**
     * Used both as the double-tap window and by the animator's hide check.
     */
    public static final int TOTAL_TIME_ANIMATION = 700;

}

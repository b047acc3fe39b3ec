package com.garvetor.dmarketwallet;

/**
 * Attribute sets the custom views read as StyleableAttrs.X; each is the styleable array R.styleable.X
 * of the same name (res/values/attrs.xml), whose order gives the indices the views read.
 */
public final class StyleableAttrs {
    private StyleableAttrs() {
    }

    public static final int[] ActionBarView = R.styleable.ActionBarView;
    public static final int[] ActionTextLayout = R.styleable.ActionTextLayout;
    public static final int[] DotTabsView = R.styleable.DotTabsView;
    public static final int[] ErrorStateEditText = R.styleable.ErrorStateEditText;
    public static final int[] LeveledProgressView = R.styleable.LeveledProgressView;
    public static final int[] NavigationBottomView = R.styleable.NavigationBottomView;
    public static final int[] PasswordEditText = R.styleable.PasswordEditText;
    public static final int[] SquareImageView = R.styleable.SquareImageView;
    public static final int[] StepView = R.styleable.StepView;
    public static final int[] StickingButton = R.styleable.StickingButton;
}

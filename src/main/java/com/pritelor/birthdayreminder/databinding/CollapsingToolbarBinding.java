/*
 * Holds the views shared by two collapsing toolbar layouts, so callers can work with either layout
 * through one type. Each subclass maps its own layout, casts the views and passes them up through
 * the constructor. A subclass may pass null for a view its layout lacks, as the nested image
 * variant does for contentLayout and toolbarTitle, so callers must check those two fields for
 * null.
 */
package com.pritelor.birthdayreminder.databinding;

import android.view.View;

public abstract class CollapsingToolbarBinding extends android.binding.ViewDataBinding  {

    // views
    public final android.support.design.widget.AppBarLayout appBarLayout;
    public final android.support.design.widget.CollapsingToolbarLayout collapsingToolbarLayout;
    public final com.pritelor.birthdayreminder.imgtransitionlib.TransitionImageView image;
    public final android.widget.LinearLayout contentLayout;
    public final android.support.v4.widget.NestedScrollView nsView;
    public final android.support.v7.widget.Toolbar toolbar;
    public final android.widget.TextView toolbarTitle;

    protected CollapsingToolbarBinding(android.binding.BindingComponent bindingComponent, View root, int localFieldCount, android.support.design.widget.AppBarLayout appBarLayout, android.support.design.widget.CollapsingToolbarLayout collapsingToolbarLayout, com.pritelor.birthdayreminder.imgtransitionlib.TransitionImageView image, android.widget.LinearLayout contentLayout, android.support.v4.widget.NestedScrollView nsView, android.support.v7.widget.Toolbar toolbar, android.widget.TextView toolbarTitle) {
        // The view references are stored as given, with no null checks, so a null passed by a
        // subclass stays null.
        super(bindingComponent, root, localFieldCount);
        this.appBarLayout = appBarLayout;
        this.collapsingToolbarLayout = collapsingToolbarLayout;
        this.image = image;
        this.contentLayout = contentLayout;
        this.nsView = nsView;
        this.toolbar = toolbar;
        this.toolbarTitle = toolbarTitle;
    }
}

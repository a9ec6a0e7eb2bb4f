/*
 * Gives the add and edit form one type for its twelve views, whichever orientation's layout was
 * inflated. Each subclass finds the views and passes them in, and this class stores them in public
 * fields that screens read directly.
 */
package com.pritelor.birthdayreminder.databinding;

import android.binding.BindingComponent;
import android.binding.ViewDataBinding;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.pritelor.birthdayreminder.imgtransitionlib.TransitionImageView;

/**
 * Shared base for the portrait and landscape bindings of the add and edit form. Every view field
 * is final and set once, in the constructor.
 */
public abstract class EventFormBinding extends ViewDataBinding {
  public final AppCompatButton saveButton;
  public final CheckBox dontKnowYearCheckBox;
  public final EditText emailEditText;
  public final EditText eventDateEditText;
  public final EditText nameEditText;
  public final EditText phoneEditText;
  public final TransitionImageView profileImage;
  public final AppCompatSpinner eventTypeSpinner;
  public final TextInputLayout emailLayout;
  public final TextInputLayout eventDateLayout;
  public final TextInputLayout nameLayout;
  public final TextInputLayout phoneLayout;

  /**
   * Four parameters are EditText and four are TextInputLayout, so swapping two of the same type
   * still compiles and binds the wrong view. Check subclasses against this order. For example,
   * AddEventBinding passes slot 11 (etEmail) as emailEditText and slot 7 (etName) as nameEditText.
   */
  protected EventFormBinding(BindingComponent bindingComponent, View root,
      int localFieldCount, AppCompatButton saveButton, CheckBox dontKnowYearCheckBox,
      EditText emailEditText, EditText eventDateEditText, EditText nameEditText,
      EditText phoneEditText, TransitionImageView profileImage,
      AppCompatSpinner eventTypeSpinner, TextInputLayout emailLayout,
      TextInputLayout eventDateLayout, TextInputLayout nameLayout, TextInputLayout phoneLayout) {
    // Both subclasses pass 0 here, since the form observes no variables.
    super(bindingComponent, root, localFieldCount);
    this.saveButton = saveButton;
    this.dontKnowYearCheckBox = dontKnowYearCheckBox;
    this.emailEditText = emailEditText;
    this.eventDateEditText = eventDateEditText;
    this.nameEditText = nameEditText;
    this.phoneEditText = phoneEditText;
    this.profileImage = profileImage;
    this.eventTypeSpinner = eventTypeSpinner;
    this.emailLayout = emailLayout;
    this.eventDateLayout = eventDateLayout;
    this.nameLayout = nameLayout;
    this.phoneLayout = phoneLayout;
  }
}

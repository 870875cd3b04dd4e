/*
 * Binds the app_detail_describe_os40 layout. inflate builds the view tree, and bind finds each
 * required child by id and passes the views to a private constructor that stores them in public
 * final fields. bind checks the ids one at a time and throws on the first absent one, naming it,
 * so a returned binding never holds a null view. Callers reach the children through the fields and
 * the root through getRoot.
 */
package com.cymerio.powersaving.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cymerio.powersaving.abe.SelfDefineIcon;
import com.cymerio.powersaving.view.ListContentTextView;
import com.torviria.widget.dividerline.VDivider;
import com.torviria.widget.listitem.VListContent;
import com.torviria.widget.selection.VRadioButton;

import app.res2.LayoutIds;
import app.res2.ViewIds;

public final class AppDetailDescribeOs40Binding implements ViewBinding {
  /**
   * The LinearLayout at the top of the inflated tree, returned by getRoot; bind casts the passed
   * root to this type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout allIntel;

  @NonNull
  public final RelativeLayout allOpt;

  @NonNull
  public final RelativeLayout allVosButtonOptRestrict;

  @NonNull
  public final LinearLayout app;

  @NonNull
  public final ListContentTextView appName;

  @NonNull
  public final SelfDefineIcon appNewIconView;

  @NonNull
  public final VListContent backPowerTimeContent;

  @NonNull
  public final LinearLayout powerRadioContainer;

  @NonNull
  public final VDivider restrictDivider;

  @NonNull
  public final VRadioButton vosButtonIntel;

  @NonNull
  public final VRadioButton vosButtonOpt;

  @NonNull
  public final VRadioButton vosButtonOptRestrict;

  @NonNull
  public final ListContentTextView vosControlIntel;

  @NonNull
  public final ListContentTextView vosControlOpt;

  @NonNull
  public final ListContentTextView vosControlOptSubtitle;

  @NonNull
  public final ListContentTextView vosControlRestrictSubtitle;

  @NonNull
  public final ListContentTextView vosControlRestrictTitle;

  @NonNull
  public final ListContentTextView vosDesIntel;

  /**
   * Private and called only from bind, which passes the views in this parameter order; each
   * argument is stored unchanged.
   */
  private AppDetailDescribeOs40Binding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout allIntel, @NonNull RelativeLayout allOpt,
      @NonNull RelativeLayout allVosButtonOptRestrict, @NonNull LinearLayout app,
      @NonNull ListContentTextView appName, @NonNull SelfDefineIcon appNewIconView,
      @NonNull VListContent backPowerTimeContent, @NonNull LinearLayout powerRadioContainer,
      @NonNull VDivider restrictDivider, @NonNull VRadioButton vosButtonIntel,
      @NonNull VRadioButton vosButtonOpt, @NonNull VRadioButton vosButtonOptRestrict,
      @NonNull ListContentTextView vosControlIntel, @NonNull ListContentTextView vosControlOpt,
      @NonNull ListContentTextView vosControlOptSubtitle,
      @NonNull ListContentTextView vosControlRestrictSubtitle,
      @NonNull ListContentTextView vosControlRestrictTitle,
      @NonNull ListContentTextView vosDesIntel) {
    this.rootView = rootView;
    this.allIntel = allIntel;
    this.allOpt = allOpt;
    this.allVosButtonOptRestrict = allVosButtonOptRestrict;
    this.app = app;
    this.appName = appName;
    this.appNewIconView = appNewIconView;
    this.backPowerTimeContent = backPowerTimeContent;
    this.powerRadioContainer = powerRadioContainer;
    this.restrictDivider = restrictDivider;
    this.vosButtonIntel = vosButtonIntel;
    this.vosButtonOpt = vosButtonOpt;
    this.vosButtonOptRestrict = vosButtonOptRestrict;
    this.vosControlIntel = vosControlIntel;
    this.vosControlOpt = vosControlOpt;
    this.vosControlOptSubtitle = vosControlOptSubtitle;
    this.vosControlRestrictSubtitle = vosControlRestrictSubtitle;
    this.vosControlRestrictTitle = vosControlRestrictTitle;
    this.vosDesIntel = vosDesIntel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppDetailDescribeOs40Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout parameters from the XML are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppDetailDescribeOs40Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false and adds the view by hand afterwards, so bind receives the
    // layout's own root rather than the parent that inflate would return when attaching.
    View root = inflater.inflate(LayoutIds.app_detail_describe_os40, parent, false);
    // parent must be non-null when attachToParent is true; a null parent throws here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppDetailDescribeOs40Binding bind(@NonNull View rootView) {
    // Holds the id of the latest lookup, so the code after the block can name the view that was
    // missing.
    int id;
    // Any failed lookup breaks out of this labeled block to the throw below; the block itself can
    // only end by returning.
    missingId: {
      // Ids are checked in this fixed order and only the first missing one is reported: if both
      // app_name and vos_des_intel were absent, the message would name app_name.
      id = ViewIds.all_intel;
      // The cast relies on the layout: a view with this id but another type throws
      // ClassCastException instead of the missing-view error.
      RelativeLayout allIntel = (RelativeLayout)ViewBindings.findChildViewById(rootView, id);
      if (allIntel == null) {
        break missingId;
      }

      id = ViewIds.all_opt;
      RelativeLayout allOpt = (RelativeLayout)ViewBindings.findChildViewById(rootView, id);
      if (allOpt == null) {
        break missingId;
      }

      id = ViewIds.all_vos_button_opt_restrict;
      RelativeLayout allVosButtonOptRestrict = (RelativeLayout)ViewBindings.findChildViewById(rootView, id);
      if (allVosButtonOptRestrict == null) {
        break missingId;
      }

      id = ViewIds.app;
      LinearLayout app = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
      if (app == null) {
        break missingId;
      }

      id = ViewIds.app_name;
      ListContentTextView appName = (ListContentTextView)ViewBindings.findChildViewById(rootView, id);
      if (appName == null) {
        break missingId;
      }

      id = ViewIds.app_new_icon_view;
      SelfDefineIcon appNewIconView = (SelfDefineIcon)ViewBindings.findChildViewById(rootView, id);
      if (appNewIconView == null) {
        break missingId;
      }

      id = ViewIds.back_power_time_content;
      VListContent backPowerTimeContent = (VListContent)ViewBindings.findChildViewById(rootView, id);
      if (backPowerTimeContent == null) {
        break missingId;
      }

      id = ViewIds.power_radio_container;
      LinearLayout powerRadioContainer = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
      if (powerRadioContainer == null) {
        break missingId;
      }

      id = ViewIds.restrict_divider;
      VDivider restrictDivider = (VDivider)ViewBindings.findChildViewById(rootView, id);
      if (restrictDivider == null) {
        break missingId;
      }

      id = ViewIds.vos_button_intel;
      VRadioButton vosButtonIntel = (VRadioButton)ViewBindings.findChildViewById(rootView, id);
      if (vosButtonIntel == null) {
        break missingId;
      }

      id = ViewIds.vos_button_opt;
      VRadioButton vosButtonOpt = (VRadioButton)ViewBindings.findChildViewById(rootView, id);
      if (vosButtonOpt == null) {
        break missingId;
      }

      id = ViewIds.vos_button_opt_restrict;
      VRadioButton vosButtonOptRestrict = (VRadioButton)ViewBindings.findChildViewById(rootView, id);
      if (vosButtonOptRestrict == null) {
        break missingId;
      }

      id = ViewIds.vos_control_intel;
      ListContentTextView vosControlIntel = (ListContentTextView)ViewBindings.findChildViewById(rootView, id);
      if (vosControlIntel == null) {
        break missingId;
      }

      id = ViewIds.vos_control_opt;
      ListContentTextView vosControlOpt = (ListContentTextView)ViewBindings.findChildViewById(rootView, id);
      if (vosControlOpt == null) {
        break missingId;
      }

      id = ViewIds.vos_control_opt_subtitle;
      ListContentTextView vosControlOptSubtitle = (ListContentTextView)ViewBindings.findChildViewById(rootView, id);
      if (vosControlOptSubtitle == null) {
        break missingId;
      }

      id = ViewIds.vos_control_restrict_subtitle;
      ListContentTextView vosControlRestrictSubtitle = (ListContentTextView)ViewBindings.findChildViewById(rootView, id);
      if (vosControlRestrictSubtitle == null) {
        break missingId;
      }

      id = ViewIds.vos_control_restrict_title;
      ListContentTextView vosControlRestrictTitle = (ListContentTextView)ViewBindings.findChildViewById(rootView, id);
      if (vosControlRestrictTitle == null) {
        break missingId;
      }

      id = ViewIds.vos_des_intel;
      ListContentTextView vosDesIntel = (ListContentTextView)ViewBindings.findChildViewById(rootView, id);
      if (vosDesIntel == null) {
        break missingId;
      }

      // The root is not looked up by id but cast, so a layout whose root element is not a
      // LinearLayout fails here with ClassCastException.
      return new AppDetailDescribeOs40Binding((LinearLayout) rootView, allIntel, allOpt,
          allVosButtonOptRestrict, app, appName, appNewIconView, backPowerTimeContent,
          powerRadioContainer, restrictDivider, vosButtonIntel, vosButtonOpt, vosButtonOptRestrict,
          vosControlIntel, vosControlOpt, vosControlOptSubtitle, vosControlRestrictSubtitle,
          vosControlRestrictTitle, vosDesIntel);
    }
    // getResourceName yields the full package:type/entry form, so the message ends in something
    // like id/app_name.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as an exception rather than as a null field, which keeps the
    // @NonNull fields reliable for callers.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

package com.torviria.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import app.widget.ListItemData;

import com.torviria.widget.selection.VCheckBox;

import java.util.Arrays;
import java.util.List;

/**
 * Builder of the widget dialog VDialog: icon, title, an optional view above the message, message,
 * description, "don't remind" check box, custom view or item list, and up to two buttons.
 * The text views and the check box exist from construction, so callers can reach them
 * (getMessageView(), getDescriptionView(), getCheckBox()) before create() builds the dialog.
 * A negative type takes the context's alert dialog theme, as the app's other dialogs; any other
 * value is used as the theme resource.
 */
public class VDialogBuilder {
    private final Context context;
    private final int type;
    private final TextView titleView;
    private final TextView messageView;
    private final TextView descriptionView;
    private final VDialogCustomCheckBox checkBox;
    private Drawable icon;
    private View topView;
    private View contentView;
    private List items;
    private DialogInterface.OnClickListener itemListener;
    private int checkedItem = -1;
    private boolean singleChoice;
    private CharSequence positiveText;
    private DialogInterface.OnClickListener positiveListener;
    private CharSequence negativeText;
    private DialogInterface.OnClickListener negativeListener;
    private DialogInterface.OnCancelListener cancelListener;
    private DialogInterface.OnKeyListener keyListener;

    /**
     * Only the views are made here. The dialog, its layout and its listeners are wired in
     * create(), so the setters may come in any order.
     */
    public VDialogBuilder(Context context, int type) {
        this.context = context;
        this.type = type;
        this.titleView = new TextView(context);
        // The title is 18sp and centred; the message and description keep the TextView defaults.
        this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        this.titleView.setGravity(Gravity.CENTER_HORIZONTAL);
        this.messageView = new TextView(context);
        this.descriptionView = new TextView(context);
        this.checkBox = new VDialogCustomCheckBox(context, VCheckBox.TYPE_ALL_NONE_DIALOG);
    }

    /** Title. */
    public VDialogBuilder setTitle(CharSequence title) {
        titleView.setText(title);
        return this;
    }

    public VDialogBuilder setTitle(int titleId) {
        return setTitle(context.getText(titleId));
    }

    /** Text of the "don't remind" check box; the box is shown only when it has a text. */
    public VDialogBuilder setCheckBoxText(CharSequence text) {
        checkBox.setText(text);
        // VCheckBox gives its text a start gap only when built with a text; this box gets its text later.
        checkBox.setPaddingRelative(dp(8), checkBox.getPaddingTop(), checkBox.getPaddingEnd(), checkBox.getPaddingBottom());
        return this;
    }

    public VDialogBuilder setCheckBoxText(int textId) {
        return setCheckBoxText(context.getText(textId));
    }

    /** The check box of the dialog. */
    public CheckBox getCheckBox() {
        return checkBox;
    }

    /** Message. */
    public VDialogBuilder setMessage(CharSequence message) {
        messageView.setText(message);
        return this;
    }

    public VDialogBuilder setMessage(int messageId) {
        return setMessage(context.getText(messageId));
    }

    /** The message view. */
    public TextView getMessageView() {
        return messageView;
    }

    /** Description under the message. */
    public VDialogBuilder setDescription(CharSequence description) {
        descriptionView.setText(description);
        return this;
    }

    /** The description view. */
    public TextView getDescriptionView() {
        return descriptionView;
    }

    public VDialogBuilder setIcon(Drawable icon) {
        this.icon = icon;
        return this;
    }

    public VDialogBuilder setIcon(int iconId) {
        return setIcon(context.getDrawable(iconId));
    }

    /** Custom content view, in place of the message area's lower part. */
    public VDialogBuilder setView(View view) {
        this.contentView = view;
        return this;
    }

    /** View placed above the message. */
    public VDialogBuilder setTopView(View view) {
        this.topView = view;
        return this;
    }

    /**
     * Item list; a click reports the item's index. ListItemData items show their title, or their
     * hint when they have no title, with their icon, and are checked as the item is when the
     * dialog shows.
     */
    public VDialogBuilder setItems(List items, DialogInterface.OnClickListener listener) {
        this.items = items;
        this.itemListener = listener;
        return this;
    }

    /**
     * Single-choice list: each item is a radio row and the checked one starts checked. A click
     * checks the row and reports its index; the dialog stays open (the listener dismisses it).
     */
    public VDialogBuilder setSingleChoiceItems(CharSequence[] items, int checkedItem, DialogInterface.OnClickListener listener) {
        this.items = Arrays.asList((Object[]) items);
        this.checkedItem = checkedItem;
        this.singleChoice = true;
        this.itemListener = listener;
        return this;
    }

    public VDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        this.positiveText = text;
        this.positiveListener = listener;
        return this;
    }

    public VDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        return setPositiveButton(context.getText(textId), listener);
    }

    public VDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        this.negativeText = text;
        this.negativeListener = listener;
        return this;
    }

    public VDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        return setNegativeButton(context.getText(textId), listener);
    }

    public VDialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener) {
        this.cancelListener = listener;
        return this;
    }

    public VDialogBuilder setOnKeyListener(DialogInterface.OnKeyListener listener) {
        this.keyListener = listener;
        return this;
    }

    /**
     * Builds the dialog. The builder's views move into it, so each builder builds one dialog.
     */
    public VDialog create() {
        TypedValue alertTheme = new TypedValue();
        // This is resolved on every create() but used only when type is negative.
        context.getTheme().resolveAttribute(android.R.attr.alertDialogTheme, alertTheme, true);
        final VDialog dialog = new VDialog(context, type < 0 ? alertTheme.resourceId : type);
        // This must come before setContentView, because a window feature cannot be requested once
        // content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = dp(24);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // The padding is 24dp on three sides and 12dp at the bottom, under the buttons.
        root.setPadding(padding, padding, padding, dp(12));
        if (icon != null) {
            ImageView iconView = new ImageView(context);
            iconView.setImageDrawable(icon);
            // Weight 0 keeps the icon at its own height; only the scroll view stretches.
            root.addView(iconView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0));
            ((LinearLayout.LayoutParams) iconView.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL;
        }
        addIfText(root, titleView);
        LinearLayout body = new LinearLayout(context);
        body.setOrientation(LinearLayout.VERTICAL);
        if (topView != null) {
            // A view can have only one parent, and addView throws if it already has one. So any
            // earlier parent, such as the dialog from a previous create(), gives the view up
            // first.
            detach(topView);
            body.addView(topView);
        }
        addIfText(body, messageView);
        addIfText(body, descriptionView);
        if (contentView != null) {
            detach(contentView);
            body.addView(contentView);
        }
        if (items != null) {
            // There is one row per item, below the custom view and in the same scroll view as the
            // message.
            for (int i = 0; i < items.size(); i++) {
                body.addView(createItem(dialog, i));
            }
        }
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(body);
        // Height 0 with weight 1 gives the scroll area only the height that the icon, title, check
        // box and buttons leave. The buttons then stay on screen under long content.
        root.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
        // The check box sits outside the scroll view, so it stays visible whenever it has text.
        addIfText(root, checkBox);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.END);
        buttons.setBaselineAligned(false);
        // The negative button is added first, so it sits before the positive one in the
        // end-aligned row.
        if (negativeText != null) {
            buttons.addView(createButton(dialog, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE));
        }
        if (positiveText != null) {
            buttons.addView(createButton(dialog, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE));
        }
        // There is no button row at all when neither button has text.
        if (buttons.getChildCount() > 0) {
            root.addView(buttons);
        }
        dialog.setContentView(root);
        dialog.setOnCancelListener(cancelListener);
        dialog.setOnKeyListener(keyListener);
        return dialog;
    }

    private View createItem(final VDialog dialog, final int index) {
        Object item = items.get(index);
        // Single-choice lists get radio rows, ListItemData items get checkable rows, and anything
        // else gets a plain text row.
        TextView itemView = singleChoice ? new RadioButton(context)
                : item instanceof ListItemData ? new CheckedTextView(context) : new TextView(context);
        if (itemView instanceof RadioButton) {
            ((RadioButton) itemView).setChecked(index == checkedItem);
        }
        CharSequence text;
        if (item instanceof ListItemData) {
            final ListItemData data = (ListItemData) item;
            // A null title falls back to the hint, which may itself be null.
            text = data.getTitle() != null ? data.getTitle() : data.getHint();
            itemView.setCompoundDrawablesRelativeWithIntrinsicBounds(data.getIcon(), null, null, null);
            // The gap between icon and title of the app's list rows.
            itemView.setCompoundDrawablePadding(dp(12));
            TypedValue indicator = new TypedValue();
            // The check mark is the theme's single-choice indicator.
            context.getTheme().resolveAttribute(android.R.attr.listChoiceIndicatorSingle, indicator, true);
            ((CheckedTextView) itemView).setCheckMarkDrawable(indicator.resourceId);
            // Callers set the items' checked state just before show(): take it on each show.
            itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    ((CheckedTextView) v).setChecked(data.isChecked());
                    // This jumps the check mark straight to its state, so showing the dialog plays
                    // no check animation.
                    v.jumpDrawablesToCurrentState();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        } else {
            // A null item shows as "null".
            text = String.valueOf(item);
        }
        itemView.setText(text);
        // Rows are at least 48dp high.
        itemView.setMinHeight(dp(48));
        itemView.setGravity(Gravity.CENTER_VERTICAL);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (singleChoice) {
                    checkedItem = index;
                    ViewGroup list = (ViewGroup) v.getParent();
                    // The body also holds the message and other views. Only radio rows are
                    // touched, and only the clicked one stays checked.
                    for (int i = 0; i < list.getChildCount(); i++) {
                        if (list.getChildAt(i) instanceof RadioButton) {
                            ((RadioButton) list.getChildAt(i)).setChecked(list.getChildAt(i) == v);
                        }
                    }
                }
                // Item clicks never dismiss the dialog here, in plain and single-choice lists
                // alike.
                if (itemListener != null) {
                    itemListener.onClick(dialog, index);
                }
            }
        });
        return itemView;
    }

    private Button createButton(final VDialog dialog, CharSequence text, final DialogInterface.OnClickListener listener, final int which) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so it can still read the check box. The dialog
                // closes even without a listener.
                if (listener != null) {
                    listener.onClick(dialog, which);
                }
                dialog.dismiss();
            }
        });
        return button;
    }

    private static void addIfText(LinearLayout parent, TextView view) {
        // Empty or null text keeps the view out of the layout.
        if (!TextUtils.isEmpty(view.getText())) {
            detach(view);
            parent.addView(view);
        }
    }

    private static void detach(View view) {
        // Only a ViewGroup parent can remove a child; a view without a parent is left as it is.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    private int dp(int value) {
        // This rounds to the nearest pixel: dp(12) at density 2.625 is 31.5 + 0.5, which gives 32.
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

/*
 * Builds a bottom-anchored feedback dialog with a grid of checkable options, a free-text box
 * capped at 300 characters, and submit, cancel, help and clear controls. onCreate inflates the
 * views, configures the window, then binds listeners, in that order. The text watcher and the
 * adapter's selection callback both call updateSubmitState, so the submit button stays enabled
 * only while the text and checked options allow it. Submit and cancel dismiss the dialog first and
 * then call the caller's listener. Callers read the results afterwards through getInputText and
 * getSelectedOptions.
 */
package app.feedback;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.tipshelper.DrawableRes2;
import com.vivo.tipshelper.IdRes2;
import com.vivo.tipshelper.IntegerRes;
import com.vivo.tipshelper.LayoutRes2;
import com.vivo.tipshelper.RawRes;
import com.vivo.tipshelper.StringRes;
import com.vivo.tipshelper.StyleRes2;
import com.vivo.tipshelper.ui.DrawableStartTextView;
import com.vivo.tipshelper.util.common.ReflectUtil;
import com.vivo.tipshelper.util.common.SLog;

import java.lang.ref.WeakReference;
import java.text.MessageFormat;
import java.util.ArrayList;

import app.tips.support.CustomerServiceUtil;
import app.tips.support.DeviceInfoUtils;
import app.tips.support.FontSizeUtils;
import app.tips.support.TalkBackManager;

/**
 * 提供了问题反馈对话框.
 */
public class FeedbackDialog extends AlertDialog {
    private View.OnClickListener submitListener, cancelListener, helpListener;
    private TextView countView, titleView;
    private DrawableStartTextView hintView;
    private View clearView, countBar, divider;
    private EditText inputEdit;
    private RecyclerView optionList;
    private OptionAdapter optionAdapter;
    private Button submitButton, cancelButton;
    private Context context;
    private LinearLayout rootLayout;
    /**
     * Called by the dialog's own dismiss listener set in bindListeners, so outside code should use
     * setDismissListener; calling setOnDismissListener after onCreate would replace that
     * forwarding.
     */
    private OnDismissListener dismissListener;
    private TextWatcher textWatcher;
    /**
     * Read by both the GridLayoutManager and the item decoration, so it must be set before
     * initViews runs for the two to agree.
     */
    private int columnCount = 3;

    public FeedbackDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * 绑定事件函数.
     */
    private void bindListeners() {
        // An existing watcher is removed before it is added again below, so calling bindListeners
        // more than once on the same EditText never registers it twice.
        if (textWatcher != null) {
            inputEdit.removeTextChangedListener(textWatcher);
        } else {
            textWatcher = new TextWatcher() {
                // Trimmed length seen by the previous callback; it starts at 0 to match the empty
                // field, so the crossing checks below fire only on real transitions.
                private int prevLen = 0;
                private static final int MAX_LENGTH = 300;

                @Override
                public void beforeTextChanged(CharSequence text, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence text, int start, int before, int count) {
                    // Reads the whole field rather than the callback's text argument and trims it,
                    // so whitespace-only input counts as empty for the hint, the clear button and
                    // the limit colors.
                    Editable editable = inputEdit.getText();
                    String content = (editable != null ? editable.toString().trim() : "");
                    final int contentLength = content.length();
                    boolean hasContent = contentLength > 0;

                    inputEdit.setHint(hasContent ? "" : context.getResources().getString(StringRes.stringTitle));
                    // Colors change only when the length crosses the limit, for example 300 to 301
                    // switches once and 301 to 302 does nothing, so each change is applied only
                    // once per crossing.
                    if (contentLength > MAX_LENGTH && prevLen <= MAX_LENGTH) {
                        countView.setTextColor(Color.parseColor("#E02020"));
                        countBar.setBackgroundColor(Color.parseColor("#1AE02020"));
                        inputEdit.setContentDescription(context.getString(StringRes.stringLoading));
                    } else if (contentLength <= MAX_LENGTH && prevLen > MAX_LENGTH) {
                        countView.setTextColor(Color.parseColor("#B2B2B2"));
                        countBar.setBackgroundColor(Color.parseColor("#EAEAEA"));
                        inputEdit.setContentDescription(text);
                    }
                    // The clear button appears when the trimmed length rises from 0 and hides when
                    // it drops back to 0.
                    if (contentLength > 0 && prevLen == 0) {
                        clearView.setVisibility(View.VISIBLE);
                    } else if (contentLength == 0 && prevLen > 0) {
                        clearView.setVisibility(View.GONE);
                    }
                    prevLen = contentLength;
                    // Each edit re-checks the submit button using the current checked state.
                    updateSubmitState(optionAdapter.hasSelection());
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // The counter uses the untrimmed length, unlike the checks above, so leading
                    // or trailing spaces count toward it.
                    String txt = MessageFormat.format("{0}/{1}", editable == null ? 0 : editable.length(), MAX_LENGTH);
                    countView.setText(txt);
                    if (editable != null) {
                        // The editable's length picks the plural form, and the length and
                        // MAX_LENGTH are the format arguments.
                        countView.setContentDescription(context.getResources().getQuantityString(RawRes.rawAnimation, editable.length(), editable.length(), MAX_LENGTH));
                    }
                }
            };
        }
        inputEdit.addTextChangedListener(textWatcher);
        // Click handlers are attached only here, so the views must already exist from initViews.
        submitButton.setOnClickListener(view -> onSubmitClicked(view));
        cancelButton.setOnClickListener(view -> onCancelClicked(view));
        hintView.setOnClickListener(view -> onHelpClicked(view));
        clearView.setOnClickListener(view -> onClearClicked(view));
        this.setOnDismissListener(dialog -> notifyDismiss(dialog));
    }

    /**
     * 初始化每个子View.
     */
    private void initViews() {
        View contentView = LayoutInflater.from(getContext()).inflate(LayoutRes2.layoutTips, null);
        rootLayout = contentView.findViewById(IdRes2.idSwitch);
        titleView = contentView.findViewById(IdRes2.idScrollView);
        hintView = contentView.findViewById(IdRes2.idTabHost);
        TalkBackManager.getInstance().applyAccessibilityDelegate(hintView, context.getString(StringRes.stringClose), true);
        // The help entry is hidden unless CustomerServiceUtil reports an installed browser.
        if (!CustomerServiceUtil.isBrowserInstalled(getContext())) {
            hintView.setVisibility(View.GONE);
        }
        inputEdit = contentView.findViewById(IdRes2.idPrimaryLabel);
        // If setting the cursor drawable throws, the error is logged and the field keeps its
        // default cursor.
        try {
            // 设置光标样式
            inputEdit.setTextCursorDrawable(DrawableRes2.drawableDivider);
        } catch (Exception e) {
            SLog.e("FeedbackDialog", "e = " + e);
        }
        divider = contentView.findViewById(IdRes2.idSubtitle);
        countView = contentView.findViewById(IdRes2.idContent);
        // The starting counter repeats the watcher's limit of 300, so the two values must be
        // changed together.
        countView.setText(MessageFormat.format("{0}/{1}", 0, 300));
        countView.setContentDescription(context.getResources().getQuantityString(RawRes.rawAnimation, 0, 0, 300));
        clearView = contentView.findViewById(IdRes2.idBody);
        ReflectUtil.setViewNightMode(clearView, 0);
        TalkBackManager.getInstance().setAccessibilityLabel(clearView, clearView.getContext().getResources().getString(StringRes.stringOk));
        countBar = contentView.findViewById(IdRes2.idImage);
        ReflectUtil.setViewNightMode(countBar, 0);
        submitButton = contentView.findViewById(IdRes2.idTitle);
        // Submit starts disabled because there is neither text nor a checked option yet.
        submitButton.setEnabled(false);
        cancelButton = contentView.findViewById(IdRes2.idHeader);
        optionList = contentView.findViewById(IdRes2.idSecondaryLabel);
        optionAdapter = new OptionAdapter(getContext());
        // The adapter passes its hasSelection result as an Object, which is cast back to Boolean
        // here.
        optionAdapter.setCallback(hasSelection -> updateSubmitState((Boolean) hasSelection));
        optionList.setAdapter(optionAdapter);
        optionList.setLayoutManager(new GridLayoutManager(getContext(), columnCount));
        optionList.addItemDecoration(new RecyclerView.ItemDecoration() {
            // The spacing is read once, when the decoration is created.
            final int itemSpacing = getContext().getResources().getDimensionPixelOffset(IntegerRes.integerDefault);

            @Override
            public void getItemOffsets(@NonNull Rect outRect,
                                       @NonNull View view,
                                       @NonNull RecyclerView parent,
                                       @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                int position = parent.getChildAdapterPosition(view);
                int itemCount = parent.getAdapter().getItemCount();
                // Position is split into column and row, for example position 4 with 3 columns
                // gives column 1, row 1.
                int columnIdx = position % columnCount;
                int columnRow = position / columnCount;

                // Every column except the last gets spacing on its end side; that is the left side
                // in RTL and the right side otherwise.
                if (columnIdx != columnCount - 1) {
                    if (DeviceInfoUtils.isRtlLayout()) {
                        outRect.left = itemSpacing;
                    } else {
                        outRect.right = itemSpacing;
                    }
                }

                // Rows below itemCount / columnCount get bottom spacing. With 4 or 5 items and 3
                // columns that limit is 1, so only row 0 is spaced.
                if (columnRow < itemCount / columnCount) {
                    outRect.bottom = itemSpacing;
                }
            }
        });
        this.setContentView(contentView);
    }

    private void notifyDismiss(DialogInterface dialogInterface) {
        if (dismissListener != null) {
            dismissListener.onDismiss(dialogInterface);
        }
    }

    /**
     * Dismiss runs first, but the views stay in place, so the submit listener can still read
     * getInputText and getSelectedOptions.
     */
    private void onSubmitClicked(View view) {
        this.dismiss();
        if (submitListener != null) {
            submitListener.onClick(view);
        }
    }

    /**
     * With an option checked, any text length up to 300, including empty, allows submit. With none
     * checked, 1 to 300 characters are required. For example, 0 characters with no option keeps
     * submit disabled, and 301 characters disables it either way.
     */
    private void updateSubmitState(Boolean hasSelection) {
        CharSequence text = inputEdit.getText();
        boolean canSubmit;
        if (hasSelection) {
            canSubmit = text == null || text.length() >= 0 && text.length() <= 300;
        } else {
            canSubmit = text != null && text.length() > 0 && text.length() <= 300;
        }
        submitButton.setEnabled(canSubmit);
    }

    private void onCancelClicked(View view) {
        this.dismiss();
        if (cancelListener != null) {
            cancelListener.onClick(view);
        }
    }

    private void onHelpClicked(View view) {
        if (helpListener != null) {
            helpListener.onClick(view);
        }
    }

    private void onClearClicked(View view) {
        // Setting empty text runs the watcher, which hides the clear button and re-checks submit.
        inputEdit.setText("");
    }

    /**
     * optionAdapter is only created in initViews, so this and removeExtraOption work only after
     * the dialog has been created.
     */
    public void addExtraOption() {
        optionAdapter.addExtraItem();
    }

    public void removeExtraOption() {
        optionAdapter.removeExtraItem();
    }

    /**
     * 用于通知回调的接口.
     */
    public interface SelectionCallback {
        void callback(Object result);
    }

    /**
     * 关闭对话框触发.
     */
    @Override
    public void dismiss() {
        // Focus is cleared after the window is dismissed; the null check covers dismissal before
        // onCreate has inflated the views.
        super.dismiss();
        if (inputEdit != null) {
            inputEdit.clearFocus();
        }
    }

    /**
     * Returns the description strings of the checked items, not their labels or numeric values.
     */
    public ArrayList getSelectedOptions() {
        return optionAdapter.getSelectedValues();
    }

    public String getInputText() {
        // Returns the raw untrimmed text, or an empty string when the field has none.
        return inputEdit.getText() != null ? inputEdit.getText().toString() : "";
    }

    public void setSubmitListener(View.OnClickListener listener) {
        this.submitListener = listener;
    }

    public void setCancelListener(View.OnClickListener listener) {
        this.cancelListener = listener;
    }

    public void setHelpListener(View.OnClickListener listener) {
        this.helpListener = listener;
    }

    public void setDismissListener(OnDismissListener listener) {
        this.dismissListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature must be requested before super.onCreate and setContentView. Views
        // are inflated before the window is configured and listeners are bound, because
        // bindListeners uses them.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        initViews();
        configureWindow();
        bindListeners();
    }

    public void configureWindow() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // Clearing these flags lets the dialog window take focus and interact with the input
        // method, so the EditText can open the keyboard that the SOFT_INPUT_STATE_VISIBLE mode
        // above asks for.
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The dialog is pinned to the bottom at full width, with content height and no vertical
        // offset.
        window.setGravity(Gravity.BOTTOM);
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.y = 0;
        // Window animation style chosen by comparing the product name from DeviceInfoUtils with a
        // fixed string.
        window.setWindowAnimations(TextUtils.equals(DeviceInfoUtils.getProductName(), "PD2236") ? StyleRes2.styleLarge : StyleRes2.styleDefault);
        window.setBackgroundDrawableResource(DrawableRes2.drawableLoading);
        // The edited attributes take effect only when written back here.
        window.setAttributes(layoutParams);
        ReflectUtil.disableWindowSlide(this);
    }

    /**
     * 自定义适配器 OptionAdapter.
     */
    private static final class OptionAdapter extends RecyclerView.Adapter {
        /**
         * Holds OptionItem objects: four fixed ones, plus one optional extra at index 4.
         */
        private final ArrayList items = new ArrayList();
        /**
         * The context is held weakly; addExtraItem adds nothing once it has been collected.
         */
        private WeakReference contextRef;
        private SelectionCallback callback;

        private OptionAdapter(Context context) {
            this.contextRef = new WeakReference(context);
            context = (Context) this.contextRef.get();
            if (context != null) {
                // The four fixed options carry values 1001 to 1004, each with a label and a
                // separate description.
                items.add(new OptionItem(context.getString(StringRes.stringSubtitle), 1001, context.getString(StringRes.stringTipsLabel)));
                items.add(new OptionItem(context.getString(StringRes.stringMore), 1002, context.getString(StringRes.stringLess)));
                items.add(new OptionItem(context.getString(StringRes.stringDetails), 1003, context.getString(StringRes.stringSkip)));
                items.add(new OptionItem(context.getString(StringRes.stringNext), 1004, context.getString(StringRes.stringBack)));
            }
        }

        /**
         * 响应选中状态变化.
         */
        private void onItemChecked(OptionItem optionItem, OptionViewHolder optionViewHolder, CompoundButton compoundButton, boolean checked) {
            // The model is updated before the callback, so hasSelection already sees the new
            // state.
            optionItem.checked = checked;
            TalkBackManager.getInstance().applyAccessibilityDelegate(optionViewHolder.checkBox, optionViewHolder.checkBox.getContext().getString(!optionItem.checked ? StringRes.stringCancel : StringRes.stringError), true);
            notifyCallback();
        }

        private void notifyCallback() {
            if (callback != null) {
                callback.callback(hasSelection());
            }
        }

        public ArrayList getSelectedValues() {
            ArrayList selectedList = new ArrayList();
            for (Object o : items) {
                OptionItem optionItem = (OptionItem) o;
                if (optionItem.checked) {
                    selectedList.add(optionItem.description);
                }
            }
            return selectedList;
        }

        public void setCallback(SelectionCallback callback) {
            this.callback = callback;
        }

        public boolean hasSelection() {
            for (Object o : items) {
                OptionItem optionItem = (OptionItem) o;
                if (optionItem.checked) {
                    return true;
                }
            }
            return false;
        }

        public void removeExtraItem() {
            // The extra item is removed only when exactly five items exist, so repeated calls do
            // nothing.
            if (items.size() == 5) {
                items.remove(4);
                notifyDataSetChanged();
            }
        }

        public void addExtraItem() {
            Context context = (Context) contextRef.get();
            // The extra item, value 1005, is added only when exactly four items exist, so it is
            // never added twice.
            if (context != null && items.size() == 4) {
                items.add(new OptionItem(context.getString(StringRes.stringDone), 1005, context.getString(StringRes.stringShare)));
                notifyDataSetChanged();
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // Checked state lives in the OptionItem, not the recycled view, and is restored on
            // each bind.
            OptionItem optionItem = (OptionItem) items.get(position);
            if (viewHolder instanceof OptionViewHolder && optionItem != null) {
                String des = optionItem.label;
                OptionViewHolder optionViewHolder = (OptionViewHolder) viewHolder;
                OptionAdapter optionAdapter = this;
                optionViewHolder.checkBox.setText(des);
                // setChecked runs before the new listener is set, so the old listener left on the
                // recycled holder is cleared first and cannot update the previously bound item.
                optionViewHolder.checkBox.setOnCheckedChangeListener(null);
                optionViewHolder.checkBox.setChecked(optionItem.checked);
                optionViewHolder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    optionAdapter.onItemChecked(optionItem, optionViewHolder, buttonView, isChecked);
                });

                // 适配无障碍
                FontSizeUtils.limitFontSize(optionViewHolder.checkBox.getContext(), optionViewHolder.checkBox, 7);
                if (optionViewHolder.checkBox != null) {
                    optionViewHolder.checkBox.setContentDescription(des);
                    // The accessibility delegate gets one of two strings, chosen by the box's
                    // checked state.
                    TalkBackManager.getInstance().applyAccessibilityDelegate(optionViewHolder.checkBox, optionViewHolder.checkBox.getContext().getString(!optionViewHolder.checkBox.isChecked() ? StringRes.stringCancel : StringRes.stringError), true);
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View contentView = LayoutInflater.from(viewGroup.getContext()).inflate(LayoutRes2.layoutItem, viewGroup, false);
            return new OptionViewHolder(contentView);
        }

        /**
         * RecyclerView渲染的每个Item对应一个OptionViewHolder.
         */
        private static final class OptionViewHolder extends RecyclerView.ViewHolder {
            CheckBox checkBox;

            OptionViewHolder(@NonNull View itemView) {
                super(itemView);
                checkBox = itemView.findViewById(IdRes2.idFooter);
                ReflectUtil.setViewNightMode(checkBox, 0);
            }
        }

        /**
         * OptionViewHolder中的itemView使用的OptionItem.
         */
        private static final class OptionItem {
            String label;
            boolean checked = false;
            int value;
            String description;

            OptionItem(String label, int value, String description) {
                this.label = label;
                this.value = value;
                this.description = description;
            }
        }
    }
}
